/*
 * Checks the settings screen's delete-rule switches: there are seven rows, and the first is titled
 * APK files at 16 sp. A tap on its switch writes deleteAPK through PreferenceHelper, and the
 * checked state survives leaving the screen and opening it again.
 */
package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import org.junit.Test;

import storage.prefs.helper.PreferenceHelper;

public class SettingsTest extends PhoneTest {

    /** The settings screen's switch rows, in layout order. */
    private static ViewGroup rules(MainActivity main) {
        pick(main, R.id.nav_settings);
        // The fragment's root view holds the rows directly, so its children are the rules in
        // layout order.
        return (ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
    }

    @Test
    public void aSwitchedRuleIsStoredForCleanAndShownOnReturn() {
        MainActivity main = startMain();
        ViewGroup rules = rules(main);
        assertEquals(7, rules.getChildCount());
        TextView title = rules.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("APK files", title.getText().toString());
        // 16 sp converted to pixels is 16 times scaledDensity, for example 32 px at a scaled
        // density of 2.0, compared within 0.01.
        assertEquals(16 * app.getResources().getDisplayMetrics().scaledDensity, title.getTextSize(), 0.01);

        Switch apkRule = rules.getChildAt(0).findViewById(R.id.switchBar);
        assertFalse(apkRule.isChecked());
        apkRule.performClick();
        assertTrue(PreferenceHelper.with(app).readBoolean("deleteAPK"));

        // Going to Home and back builds a new settings view, so the checked switch must come from
        // the stored preference and not from the old view.
        pick(main, R.id.nav_home);
        apkRule = rules(main).getChildAt(0).findViewById(R.id.switchBar);
        assertTrue(apkRule.isChecked());
    }
}
