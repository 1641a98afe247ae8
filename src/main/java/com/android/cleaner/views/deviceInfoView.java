/*
 * Fills an inflated layout once with the Android release string, the device model, and a yes or no
 * answer to whether an "su" file exists in any of eight fixed directories. The values are read in
 * init and never refreshed.
 */
package com.android.cleaner.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

import java.io.File;

public class deviceInfoView extends RelativeLayout {

    View rootView;

    private LayoutInflater inflater;

    private TextView versionText, modelText,rootedText;

     Context context;

    /**
     * Only context and inflater are set here; the layout is inflated and filled only when init
     * runs, which the attribute constructors do.
     */
    public deviceInfoView(Context context) {
        super(context);

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public deviceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    public deviceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    public void init(AttributeSet attrs){

        rootView    = inflater.inflate(R.layout.layout_deviceinfo,this,true);

        //Text
        versionText       =   (TextView) rootView.findViewById(R.id.tvVersion);
        modelText  = (TextView) rootView.findViewById(R.id.tvModel);
        rootedText  = (TextView) rootView.findViewById(R.id.tvRooted);

        //value set
        versionText.setText(String.valueOf(Build.VERSION.RELEASE));
        modelText.setText(String.valueOf(Build.MODEL));
        // The yes and no texts come from string resources, so they can be localized like other app
        // strings.
        if(isRooted()){
            rootedText.setText(R.string.yes);
        }else {
            rootedText.setText(R.string.no);
        }
    }

    private static boolean isRooted() {
        return findBinary("su");
    }

    /**
     * Each directory already ends in "/", so the name is appended directly, e.g.
     * "/system/xbin/su"; the loop stops at the first path that exists, and only existence is
     * tested, not whether the file can run.
     */
    public static boolean findBinary(String binaryName) {
        boolean found = false;
        String[] places = { "/sbin/", "/system/bin/", "/system/xbin/",
                "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/",
                "/system/bin/failsafe/", "/data/local/" };
        for (String where : places) {
            if (new File(where + binaryName).exists()) {
                found = true;
                break;
            }
        }
        return found;
    }

}
