/*
 * Checks how OptInPreferences.create moves the always-send-reports opt-in from an old preference
 * store to a new one. Each test opens two stores, old_store and new_store, through d, and hands
 * the old one's PreferenceContext to create so the old values can be read. Once create has run
 * against an empty new store, later changes in the old store go unseen until the new store is
 * cleared. A value already held in the new store is kept over the old one.
 */
package com.a.crashreport.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.a.a.a.a.f.c_2;
import io.a.a.a.a.f.d;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptInPreferencesTest {

    /**
     * Key of the opt-in in both stores.
     */
    private static final String OPT_IN = "always_send_reports_opt_in";
    private PreferenceContext oldContext;
    private c_2 oldStore;
    private c_2 newStore;

    @Before
    public void openStores() {
        Context context = RuntimeEnvironment.getApplication();
        oldContext = new PreferenceContext(context, "old_store");
        oldStore = new d(oldContext);
        newStore = new d(new PreferenceContext(context, "new_store"));
    }

    @Test
    public void theOptInIsCopiedOnceFromTheOldStore() {
        assertFalse(OptInPreferences.create(newStore, oldContext).getAlwaysSendReports());

        // The old store now says true, but the first create above already settled the new store,
        // so the result stays false.
        oldStore.save(oldStore.edit().putBoolean(OPT_IN, true));
        assertFalse(OptInPreferences.create(newStore, oldContext).getAlwaysSendReports());

        // Clearing the new store makes create copy again, this time picking up true.
        newStore.save(newStore.edit().clear());
        assertTrue(OptInPreferences.create(newStore, oldContext).getAlwaysSendReports());
    }

    @Test
    public void aValueAlreadyInTheNewStoreWins() {
        oldStore.save(oldStore.edit().putBoolean(OPT_IN, true));
        newStore.save(newStore.edit().putBoolean(OPT_IN, false));
        // Both stores hold the key, and the new store's false is returned over the old store's
        // true.
        assertFalse(OptInPreferences.create(newStore, oldContext).getAlwaysSendReports());
    }
}
