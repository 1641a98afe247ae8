/*
 * Shows a static system-information screen built only from the fragment_system_info layout, with
 * no state or listeners.
 */
package com.android.cleaner.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monstudio.cleaner.R;

public class SystemInfoFragment extends Fragment {

    public SystemInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container.
        return inflater.inflate(R.layout.fragment_system_info, container, false);
    }
}
