/*
 * Exercises PermissionRequester with an ApkFileCleanActivity host that starts with an empty file
 * list handed over through FileListHandover. Each request takes the host's gr_data view and a
 * PermissionCallback. The callback records each granted permission in granted, so an empty list
 * means nothing was granted yet. The tests cover a permission already held, a missing one
 * requested under its code, and one whose rationale snackbar must be confirmed before the request.
 */
package com.android.cleaner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.ApkFileCleanActivity;
import com.android.cleaner.callback.PermissionCallback;
import com.monstudio.cleaner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import storage.prefs.helper.PreferenceHelper;

public class PermissionRequesterTest extends PhoneTest {

    private final List<String> granted = new ArrayList<>();
    private final PermissionCallback callback = new PermissionCallback() {
        @Override
        public void onGrant(String permission) {
            granted.add(permission);
        }
    };

    private Activity startHost() {
        // The apkfile extra is the handover key for an empty JSON array, so the host starts with
        // no files listed.
        return Robolectric.buildActivity(ApkFileCleanActivity.class,
                new Intent().putExtra("apkfile", FileListHandover.save(app, "test", "[]"))).setup().get();
    }

    @Test
    public void aHeldPermissionGrantsAtOnce() {
        Activity host = startHost();
        new PermissionRequester(host).requestReadStoragePermissions(host.findViewById(R.id.gr_data), callback);
        assertEquals(Collections.singletonList(Manifest.permission.READ_EXTERNAL_STORAGE), granted);
        // A held permission is granted through the callback without any request to the system.
        assertNull(shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void aMissingPermissionIsRequestedUnderItsCode() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_CALL_LOG);
        Activity host = startHost();
        new PermissionRequester(host).requestWriteCallLog(host.findViewById(R.id.gr_data), callback);

        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Write call log is requested under code 2, and the rationale test below shows that read
        // call log uses code 3.
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_CALL_LOG}, request.requestedPermissions);
        assertTrue(granted.isEmpty());
    }

    @Test
    public void afterADenialTheRationaleYesRequestsAgainAndGrantsNothingYet() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_CALL_LOG);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CALL_LOG, true);
        Activity host = startHost();
        new PermissionRequester(host).requestReadCallLog(host.findViewById(R.id.gr_data), callback);
        // With the rationale flag set, the requester shows a snackbar first instead of requesting,
        // so no request exists yet.
        settle(host);
        assertNull(shadowOf(host).getLastRequestedPermission());

        // The action button of the design library's snackbar is the Yes that goes on to the real
        // request.
        View yes = host.findViewById(android.support.design.R.id.snackbar_action);
        yes.performClick();
        assertEquals(3, shadowOf(host).getLastRequestedPermission().requestCode);
        // can_read_calllog stays false, and nothing is granted, until the system answers the
        // request.
        assertFalse(PreferenceHelper.with(host).readBoolean("can_read_calllog"));
        assertTrue(granted.isEmpty());
    }
}
