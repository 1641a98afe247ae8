/*
 * Shows a static screen built only from the fragment_analyze_home layout, with no state or
 * listeners; HomeFragment swaps it into its content area when analyze is pressed.
 */
package com.android.cleaner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monstudio.cleaner.R;

public class AnalyzeHomeFragment extends Fragment {

    public AnalyzeHomeFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Passing false keeps the inflater from attaching the view, because the fragment manager
        // adds the returned view to the container itself.
        return inflater.inflate(R.layout.fragment_analyze_home, container, false);
    }
}
