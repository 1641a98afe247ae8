/*
 * Shows a static screen inflated from the fragment_analyze_storage layout; the fragment holds no
 * state and adds no listeners, so all its content comes from the layout.
 */
package com.android.cleaner.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.monstudio.cleaner.R;

public class AnalyzeStorageFragment extends Fragment {

    public AnalyzeStorageFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The false flag stops the inflater from attaching the view, since the fragment manager
        // adds it to the container.
        return inflater.inflate(R.layout.fragment_analyze_storage, container, false);
    }
}
