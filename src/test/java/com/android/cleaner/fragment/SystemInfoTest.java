/*
 * Checks the System info screen, whose content is a column of five cards reached through cards():
 * device, battery, Wi-Fi, RAM and storage. Wi-Fi state is set on the Robolectric connectivity and
 * Wi-Fi shadows before cards() opens the screen. Another test checks that the screen's timed
 * refreshes leave nothing scheduled once a different screen is picked.
 */
package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

public class SystemInfoTest extends PhoneTest {

    @Test
    public void showsDeviceBatteryRamAndStorage() {
        ViewGroup cards = cards();
        View device = cards.getChildAt(0);
        View battery = cards.getChildAt(1);
        // Index 2 is the Wi-Fi card, which the last test reads.
        View ram = cards.getChildAt(3);
        View storageCard = cards.getChildAt(4);

        assertEquals(Build.VERSION.RELEASE, text(device, R.id.tvVersion));
        assertEquals(Build.MODEL, text(device, R.id.tvModel));
        assertEquals("80 %", text(battery, R.id.tvUsed));
        // Temperature is shown in Celsius with one decimal and in whole Fahrenheit: 31.5 × 9/5 +
        // 32 = 88.7, shown as 89.
        assertEquals("31.5°C (89°F)", text(battery, R.id.tvAvailable));
        assertEquals("3072 MB", text(ram, R.id.tvUsed));
        // Used plus available gives the totals that Home shows: 3072 + 1024 = 4096 MB for RAM, and
        // 12288 + 4096 = 16384 MB for storage.
        assertEquals("1024 MB", text(ram, R.id.tvAvailable));
        assertEquals("12288 MB", text(storageCard, R.id.tvUsed));
        assertEquals("4096 MB", text(storageCard, R.id.tvAvailable));
    }

    @Test
    public void refreshesStopOnceTheirScreensAreLeft() {
        MainActivity main = startMain();
        pick(main, R.id.nav_info);
        pick(main, R.id.nav_settings);
        // If a refresh were still scheduled after System info was left, the main looper would
        // still hold a future task after this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Duration.ZERO as the next scheduled time means the main looper holds no pending task.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void wifiShowsItsDottedAddressAndNoWifiIsNotConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null TYPE_WIFI network info is the no-Wi-Fi case, which the card shows as Not
        // connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        assertEquals("Not connected", text(cards().getChildAt(2), R.id.tvIsConnect));

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Connected Wi-Fi needs both a connected NetworkInfo and WifiManager connection info that
        // carries the address, which the card then shows in dotted form.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
        assertEquals("192.168.1.20", text(cards().getChildAt(2), R.id.tvIP));
    }

    /** Opens System info from the drawer and gives its cards: device, battery, Wi-Fi, RAM, storage. */
    private static ViewGroup cards() {
        // Each call starts a new MainActivity, so the second cards() call in the Wi-Fi test reads
        // the Wi-Fi state set just before it.
        MainActivity main = startMain();
        pick(main, R.id.nav_info);
        return (ViewGroup) ((ViewGroup) main.getSupportFragmentManager()
                .findFragmentById(R.id.content).getView()).getChildAt(0);
    }
}
