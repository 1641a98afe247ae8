/*
 * Serves the call log to the app in tests. register fills a static list with one row per requested
 * call type and installs the provider under CallLog.AUTHORITY through Robolectric. query returns
 * every stored row in a MatrixCursor with number, type, date and duration columns, whatever the
 * URI, projection or selection. delete empties the list and returns how many rows it held, and
 * insert and update change nothing.
 */
package com.android.cleaner;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** The phone's call log, registered under the call_log authority for a test. */
public class CallLogProvider extends ContentProvider {

    /**
     * Static, so the list that register returns is the same one that every provider instance
     * queries and clears.
     */
    private static final List<Object[]> calls = new ArrayList<>();

    /** Registers the provider with one call of each given type. */
    public static List<Object[]> register(int... types) {
        // Earlier rows are dropped first, so each call to register leaves only the calls it was
        // given.
        calls.clear();
        for (int type : types) {
            // Each row's date is a fixed base plus its index, so dates rise by one millisecond in
            // insertion order; number and duration are the same for all rows.
            calls.add(new Object[]{"0123456789", String.valueOf(type), String.valueOf(1700000000000L + calls.size()), "60"});
        }
        Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        return calls;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // All values are stored as strings, type and date included; the projection, selection and
        // sort order are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION});
        for (Object[] call : calls) {
            cursor.addRow(call);
        }
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Any delete removes every row, whatever the selection.
        int count = calls.size();
        calls.clear();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
