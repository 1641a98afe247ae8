/*
 * Hosts a NotificationBox view from the fragment_notication_box layout. Each time the view is
 * created, it looks the box up and calls its Build method before returning the layout.
 */
package com.android.cleaner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monstudio.cleaner.R;

import io.mon.NotificationBox;

public class NotificationFragment extends Fragment {
    private NotificationBox notificationBox;

    public NotificationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notication_box, container, false);

        initNotificationBox(view);

        return view;
    }

    private void initNotificationBox(View view) {
        notificationBox = (NotificationBox) view.findViewById(R.id.notificationBox);
        // Build runs while onCreateView is still executing, before the fragment manager attaches
        // the view to the screen.
        notificationBox.Build();
    }
}
