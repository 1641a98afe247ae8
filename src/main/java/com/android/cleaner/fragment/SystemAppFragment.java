/*
 * Shows the system apps by reusing InstalledAppFragment's list builder, so both tabs share one row
 * layout and differ only in which packages the FLAG_SYSTEM test keeps.
 */
package com.android.cleaner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monstudio.cleaner.R;

/**
 * Lists the system apps installed on the device.
 */
public class SystemAppFragment extends Fragment {

    public SystemAppFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_app, container, false);
        // false keeps only packages that carry FLAG_SYSTEM.
        InstalledAppFragment.showApps((RecyclerView) view.findViewById(R.id.rvApps), false);
        return view;
    }
}
