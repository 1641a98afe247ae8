package com.android.cleaner.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.android.cleaner.PhoneTest;
import com.android.cleaner.activity.MainActivity;
import com.monstudio.cleaner.R;

import org.junit.Test;

public class SystemInfoTest extends PhoneTest {

    @Test
    public void showsDeviceBatteryRamAndStorage() {
        MainActivity main = startMain();
        pick(main, R.id.nav_info);
        ViewGroup cards = (ViewGroup) ((ViewGroup) main.getSupportFragmentManager()
                .findFragmentById(R.id.content).getView()).getChildAt(0);
        View device = cards.getChildAt(0);
        View battery = cards.getChildAt(1);
        View ram = cards.getChildAt(3);
        View storageCard = cards.getChildAt(4);

        assertEquals(Build.VERSION.RELEASE, text(device, R.id.tvVersion));
        assertEquals(Build.MODEL, text(device, R.id.tvModel));
        assertEquals("80 %", text(battery, R.id.tvUsed));
        assertEquals("31.5°C (89°F)", text(battery, R.id.tvAvailable));
        assertEquals("3072 MB", text(ram, R.id.tvUsed));
        assertEquals("1024 MB", text(ram, R.id.tvAvailable));
        assertEquals("12288 MB", text(storageCard, R.id.tvUsed));
        assertEquals("4096 MB", text(storageCard, R.id.tvAvailable));
    }
}
