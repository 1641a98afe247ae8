/*
 * Shows installed apps in a RecyclerView, split into user apps and system apps by each package's
 * FLAG_SYSTEM bit. onCreateView inflates the layout and hands its rvApps list to the static
 * showApps with userApps true, and SystemAppFragment calls the same method with false. showApps
 * reads every installed package from the package manager and builds an AppInfo for each one of the
 * wanted kind. It then sets a linear layout manager and an AppManagerAdapter over that list.
 */
package com.android.cleaner.fragment;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.cleaner.adapter.AppManagerAdapter;
import com.android.cleaner.model.AppInfo;
import com.monstudio.cleaner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the user apps installed on the device.
 */
public class InstalledAppFragment extends Fragment {

    public InstalledAppFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_installed_app, container, false);
        // The user-apps tab: true keeps only packages without FLAG_SYSTEM.
        showApps((RecyclerView) view.findViewById(R.id.rvApps), true);
        return view;
    }

    /**
     * Fills the list with the installed apps, user apps or system apps, read from the package
     * manager.
     */
    static void showApps(RecyclerView recyclerView, boolean userApps) {
        Context context = recyclerView.getContext();
        PackageManager packageManager = context.getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // inRom is true for packages that carry FLAG_SYSTEM, so userApps true skips system
            // packages and userApps false skips user packages.
            boolean inRom = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if (inRom == userApps) {
                continue;
            }
            AppInfo app = new AppInfo();
            app.setAppName(applicationInfo.loadLabel(packageManager).toString());
            app.setAppIcon(applicationInfo.loadIcon(packageManager));
            app.setPackageName(packageInfo.packageName);
            app.setVersion(packageInfo.versionName);
            app.setUid(applicationInfo.uid);
            app.setUserApp(!inRom);
            app.setInRom(inRom);
            // Size is the length of the APK at sourceDir only; File.length gives 0 when that file
            // is missing or unreadable.
            app.setPkgSize(new File(applicationInfo.sourceDir).length());
            apps.add(app);
        }
        // The layout manager and adapter are replaced on each call, so the list shows the snapshot
        // just built.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new AppManagerAdapter(apps, context));
    }
}
