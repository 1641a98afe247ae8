/*
 * Reads the device call log when the view is built from XML attributes, and shows total, outgoing,
 * incoming and missed call counts. The attribute constructors call init, which inflates the layout
 * and calls getCallDetails to fill the four lists. It then writes the counts and hides each
 * section whose list is empty. init also hands PreferenceHelper a "hascallog" flag saying whether
 * any calls were found. The checkbox is set from, and writes back to, the "deleteCalllog" flag.
 */
package com.android.cleaner.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import storage.prefs.helper.PreferenceHelper;

import com.android.cleaner.model.ItemInfo;
import com.monstudio.cleaner.R;

import java.util.ArrayList;
import java.util.Date;

public class getCallLogView extends RelativeLayout
{
    /**
     * Each per-type list gets one ItemInfo per matching row in getCallDetails; init reads only the
     * sizes.
     */
    ArrayList<ItemInfo> outgoingCalls = new ArrayList<ItemInfo>();

    /**
     * getCallDetails replaces this list rather than appending to it, and leaves it empty when the
     * call log permission is missing.
     */
    ArrayList<ItemInfo> allCalls = new ArrayList<ItemInfo>();

    ArrayList<ItemInfo> incomingCalls = new ArrayList<ItemInfo>();

    ArrayList<ItemInfo> missedCalls = new ArrayList<ItemInfo>();

    Handler handler = new Handler();
    Context context;
    View rootView;

    private LayoutInflater inflater;

    private TextView tvTitle, tvCount, tvOutgoing, tvCountOutgoing, tvIngoing, tvCountIngoing, tvMissing, tvCountMissing;
    private LinearLayout layoutInfo, outgoingLayout, incomingLayout, missedLayout;
    private CheckBox checkBox;

    /**
     * Unlike the two attribute constructors, this one does not call init, so no layout is inflated
     * and every list stays empty.
     */
    public getCallLogView(final Context context)
    {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public getCallLogView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.init(attrs);
    }

    public getCallLogView(final Context context, final AttributeSet attrs,
            final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.init(attrs);
    }

    
    public void init(final AttributeSet attrs)
    {
        // Attaching to this view makes the inflated layout its child, and every lookup below
        // searches it; an id the layout lacks leaves that field null.
        rootView = inflater.inflate(R.layout.layout_calllogview, this, true);
        tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        tvCount = (TextView) rootView.findViewById(R.id.tvCount);
        checkBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        tvOutgoing = (TextView) rootView.findViewById(R.id.tvOutgoing);
        tvCountOutgoing = (TextView) rootView.findViewById(R.id.tvCountOutgoing);
        tvIngoing = (TextView) rootView.findViewById(R.id.tvIngoing);
        tvCountIngoing = (TextView) rootView.findViewById(R.id.tvCountIngoing);
        tvMissing = (TextView) rootView.findViewById(R.id.tvMissing);
        tvCountMissing = (TextView) rootView.findViewById(R.id.tvCountMissing);
        layoutInfo = (LinearLayout) rootView.findViewById(R.id.layout_info);
        outgoingLayout = (LinearLayout) rootView.findViewById(R.id.layout_outcoming);
        incomingLayout  = (LinearLayout) rootView.findViewById(R.id.layout_incoming);
        missedLayout  = (LinearLayout) rootView.findViewById(R.id.layout_missing);

        // This must run before the counts are written, because the labels read the list sizes.
        // With only 3 outgoing, 5 incoming and 2 missed rows, tvCount shows "10 Calls".
        getCallDetails();
        tvCount.setText(String.valueOf(allCalls.size()) + " Calls");
        tvCountIngoing.setText(String.valueOf(incomingCalls.size()) + " Calls");
        tvCountMissing.setText(String.valueOf(missedCalls.size()) + " Calls");
        tvCountOutgoing.setText(String.valueOf(outgoingCalls.size()) + " Calls");

        // An empty log, including the case where permission was denied, hides the whole info block
        // and writes false under "hascallog".
        if(allCalls.size() < 1) {
            layoutInfo.setVisibility(GONE);
            PreferenceHelper.with(getContext()).writeBoolean("hascallog", false);
        }else {
            PreferenceHelper.with(getContext()).writeBoolean("hascallog", true);
        }

        // Each category section is hidden on its own when it has zero calls, even while the others
        // stay visible.
        if(incomingCalls.size() < 1) {
            incomingLayout.setVisibility(GONE);
        }

        if(outgoingCalls.size() < 1) {
            outgoingLayout.setVisibility(GONE);
        }

        if(missedCalls.size() < 1) {
            missedLayout.setVisibility(GONE);
        }

        // The checkbox mirrors the stored flag and is unchecked when the flag was never written.
        if(PreferenceHelper.with(getContext()).readBoolean("deleteCalllog",false)) {
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when the click listener runs, so the
                // stored flag follows each toggle.
                if(checkBox.isChecked()) {
                    PreferenceHelper.with(getContext()).writeBoolean("deleteCalllog",true);
                }else {
                    PreferenceHelper.with(getContext()).writeBoolean("deleteCalllog",false);
                }
            }
        });
    }


    /**
     * Returns early, leaving every list empty, unless READ_CALL_LOG is granted. Otherwise it walks
     * every call log row, newest first.
     */
    public void getCallDetails()
    {

        ArrayList<ItemInfo> lists = new ArrayList<>();

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // A null projection asks for all columns. The four column indices are resolved once and
        // reused for every row.
        Cursor managedCursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, null, null, CallLog.Calls.DATE + " DESC");
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        while (managedCursor.moveToNext())
        {
            String phNumber = managedCursor.getString(number);
            String callType = managedCursor.getString(type);
            String callDate = managedCursor.getString(date);

            // DATE holds epoch milliseconds as text, so it is parsed to a long and rendered with
            // Date.toString for display.
            Date callDayTime = new Date(Long.valueOf(callDate));
            String callDuration = managedCursor.getString(duration);
            String dir = null;
            // TYPE is parsed to an int. A row of any other type matches no case, keeps a null
            // direction and goes into no per-type list.
            int dircode = Integer.parseInt(callType);
            switch (dircode)
            {
                case CallLog.Calls.OUTGOING_TYPE:
                    dir = "OUTGOING";
                    outgoingCalls.add(new ItemInfo (phNumber,phNumber,"OUTGOING",callDayTime.toString()));
                    break;

                case CallLog.Calls.INCOMING_TYPE:
                    dir = "INCOMING";
                    incomingCalls.add(new ItemInfo (phNumber,phNumber,"INCOMING",callDayTime.toString()));
                    break;

                case CallLog.Calls.MISSED_TYPE:
                    dir = "MISSED";
                    missedCalls.add(new ItemInfo (phNumber,phNumber,"MISSED",callDayTime.toString()));
                    break;
            }
            // Every row is added here whatever its type, so allCalls can exceed the sum of the
            // three per-type counts.
            lists.add(new ItemInfo(phNumber,phNumber,dir, callDayTime.toString()));
        }
        // The cursor is closed before the collected rows replace allCalls.
        managedCursor.close();
        allCalls = lists;
    }

}
