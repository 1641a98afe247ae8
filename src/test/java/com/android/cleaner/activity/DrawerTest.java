/*
 * Tests MainActivity's navigation drawer. The menu button opens it, and each drawer item swaps the
 * fragment in the content container and sets the title. Back closes an open drawer before leaving,
 * rate opens the store page through a dialog, and feedback mails the typed text but starts nothing
 * for an empty message. Each test starts MainActivity afresh and calls settle after each action,
 * so drawer slides and posted work finish before the checks.
 */
package com.android.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.fragment.AnalyzeStorageFragment;
import com.android.cleaner.fragment.AppManagerFragment;
import com.android.cleaner.fragment.HomeFragment;
import com.android.cleaner.fragment.NotificationFragment;
import com.android.cleaner.fragment.SettingsFragment;
import com.android.cleaner.fragment.SystemInfoFragment;
import com.monstudio.cleaner.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DrawerTest extends PhoneTest {

    @Test
    public void menuButtonOpensDrawerAndEachItemShowsItsScreen() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // btnList is the menu button; settle lets the drawer finish sliding before the check.
        main.findViewById(R.id.btnList).performClick();
        settle(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Each row holds the item id, the fragment class that must fill R.id.content and the title
        // expected in the drawer layout's tvTitle.
        Object[][] screens = {
                {R.id.nav_app_manager, AppManagerFragment.class, "App manager"},
                {R.id.nav_analyzestorage, AnalyzeStorageFragment.class, "Analyze storage"},
                {R.id.nav_info, SystemInfoFragment.class, "System info"},
                {R.id.nav_notication, NotificationFragment.class, "Notification box"},
                {R.id.nav_settings, SettingsFragment.class, "Settings"},
                {R.id.nav_home, HomeFragment.class, "Phone Cleaner"},
        };
        for (Object[] screen : screens) {
            // pick performs the menu action and settles, so the fragment transaction has run
            // before the checks.
            pick(main, (Integer) screen[0]);
            assertEquals(screen[1], main.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
            assertEquals(screen[2], text(drawer, R.id.tvTitle));
        }
        // After the picks, the drawer is left shut.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() {
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        settle(main);

        // The first back only closes the drawer, and the activity stays.
        main.onBackPressed();
        settle(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        // With the drawer shut, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        MainActivity main = startMain();
        pick(main, R.id.nav_rate);
        // The rate item shows a dialog, and only its positive button starts the store intent.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(main);

        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A market URI carrying the app's own package id.
        assertEquals("market://details?id=com.monstudio.cleaner", store.getDataString());
    }

    @Test
    public void feedbackSendsTheTextByMailAndNothingWhenEmpty() {
        MainActivity main = startMain();
        pick(main, R.id.nav_feedback);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The feedback dialog's text field is still empty here, so confirming starts nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(main);
        assertNull(shadowOf(main).getNextStartedActivity());

        pick(main, R.id.nav_feedback);
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).setText("Great cleaner");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(main);
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // Sent to a bare mailto: address, with the message in EXTRA_TEXT.
        assertEquals("mailto:", mail.getDataString());
        assertEquals("Great cleaner", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
