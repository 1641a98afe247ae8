/*
 * Lists installed apps in a RecyclerView, showing each app's icon, name and size, two badges
 * derived from the permissions it requests, and a button that opens the system uninstall screen
 * for it. onCreateViewHolder inflates a row and ViewHolder looks up its views once.
 * onBindViewHolder fills those views from the AppInfo at that position and queries permissions
 * through getAppPermissions on every bind.
 */
package com.android.cleaner.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.cleaner.model.AppInfo;
import com.monstudio.cleaner.R;

import io.montech.sdk.util.StorageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppManagerAdapter extends RecyclerView.Adapter<AppManagerAdapter.ViewHolder> {


    private Context context;
    /**
     * Starts as an empty list until the constructor replaces it; getItemCount reads its size.
     */
    private List<AppInfo> apps = Collections.emptyList();
    private LayoutInflater inflater;

    public AppManagerAdapter(List<AppInfo> apps, Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppInfo app = apps.get(position);
        // A null entry is skipped, and its row keeps whatever it last showed.
        if (app == null)
            return;
        //set app icon
        holder.appIconView.setImageDrawable(app.getAppIcon());
        // set app title
        holder.titleView.setText(app.getAppName());
        // Marking the title selected is what lets a TextView with marquee ellipsizing scroll.
        holder.titleView.setSelected(true);
        //set file size
        holder.sizeView.setText(StorageUtils.convertStorage(app.getPkgSize()));
        List<String> permissionList = getAppPermissions(context, app.getPackageName());
        // Both badges are hidden first because rows are recycled; each one is shown again only
        // when a requested permission name contains its marker text.
        holder.backgroundView.setVisibility(View.GONE);
        holder.autostartView.setVisibility(View.GONE);
        for (int i = 0; i < permissionList.size(); i++) {
            System.out.println("permission " + permissionList.get(i));

            // This is a substring match, so the full name
            // android.permission.RECEIVE_BOOT_COMPLETED counts and shows the autostart badge.
            if (permissionList.get(i).contains("RECEIVE_BOOT_COMPLETED")) {
                holder.autostartView.setText(context.getString(R.string.autostart));
                holder.autostartView.setVisibility(View.VISIBLE);
            }

            // Likewise, any name containing BIND_ACCESSIBILITY_SERVICE shows the background badge.
            if (permissionList.get(i).contains("BIND_ACCESSIBILITY_SERVICE")) {
                holder.backgroundView.setText(context.getString(R.string.background));
                holder.backgroundView.setVisibility(View.VISIBLE);
            }

        }

        holder.uninstallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DELETE with a package: URI asks the system to uninstall that package;
                // e.g. com.example.app gives package:com.example.app.
                Intent intent=new Intent();
                intent.setAction(Intent.ACTION_DELETE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + app.getPackageName()));
                context.startActivity(intent);

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_item_app_manager, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * Returns the package's requested permission names in declared order, or an empty list when it
     * requests none (requestedPermissions is null) or when the package is not found.
     */
    public static ArrayList<String> getAppPermissions(Context context, String packageName) {
        ArrayList<String> result = new ArrayList<>();

        try {
            //Get the package info
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);

            //Get Permissions
            String[] permissions = info.requestedPermissions;

            if (permissions != null) {
                for (int i = 0; i < permissions.length; i++) {
                    result.add(permissions[i]);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding does not search the
     * layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView uninstallButton;
        private ImageView appIconView;
        private TextView titleView;
        private TextView autostartView;
        private TextView backgroundView;
        private TextView sizeView;

        public ViewHolder(View itemView) {
            super(itemView);
            appIconView = (ImageView) itemView.findViewById(R.id.app_icon);
            sizeView = (TextView) itemView.findViewById(R.id.tvAppSize);
            uninstallButton = (ImageView) itemView.findViewById(R.id.btnUninstall);
            titleView = (TextView) itemView.findViewById(R.id.tvAppTitle);
            autostartView = (TextView) itemView.findViewById(R.id.tvAutostart);
            backgroundView = (TextView) itemView.findViewById(R.id.tvBackground);

        }
    }

}
