/*
 * Tests the launch path: SplashScreen starts MainActivity and finishes, and nothing is left on the
 * main looper after it is destroyed. MainActivity then opens on HomeFragment. The home-screen
 * shortcut broadcast goes out on the first MainActivity start and is recorded under isShortcut
 * through PreferenceHelper, so a second MainActivity start sends none. The test ends by printing
 * the reached screen, its title and the drawer items.
 */
package com.android.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.widget.TextView;

import com.android.cleaner.fragment.HomeFragment;
import com.monstudio.cleaner.R;

import com.android.cleaner.PhoneTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import storage.prefs.helper.PreferenceHelper;

/** The app's start in its host: SplashScreen, then MainActivity on Home. */
public class LaunchTest extends PhoneTest {

    /**
     * Counts the INSTALL_SHORTCUT broadcasts that Robolectric has recorded for the app so far.
     */
    private int shortcutBroadcasts() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void splashStartsMainOnHomeAndSendsTheShortcutOnce() {
        ActivityController<SplashScreen> start = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = start.get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After destroy and five seconds of main looper time, no task remains scheduled, so the
        // splash leaves no delayed work behind.
        start.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

        // MainActivity is built from the intent that the splash sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof HomeFragment);
        assertEquals(1, shortcutBroadcasts());
        assertTrue(PreferenceHelper.with(main).readBoolean("isShortcut"));

        // A second MainActivity finds the flag set and sends no new shortcut.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, shortcutBroadcasts());

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            items.append(i == 0 ? "" : ", ").append(menu.getItem(i).getTitle());
        }
        // Prints a summary to the log only; nothing is asserted on it.
        System.out.println("Screen reached: " + main.getClass().getSimpleName() + " \""
                + ((TextView) main.findViewById(R.id.tvTitle)).getText() + "\"; drawer: " + items);
    }
}
