/*
 * Shows the battery charge percent, a progress bar and the temperature in Celsius and Fahrenheit,
 * refreshed by a runnable that init posts on this view. Both getBatteryLevel and
 * batteryTemperature read the last sticky battery broadcast through the stored context, so each
 * refresh queries it again and keeps no battery state between runs.
 */
package com.android.cleaner.views;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

import java.text.DecimalFormat;

public class batteryInfoView extends RelativeLayout {

    View rootView;

    private LayoutInflater inflater;

    private TextView usedText, availableText;
    private ProgressBar batteryProgress;
     Context context;

    /**
     * Only context and inflater are set here; nothing is inflated and no refresh starts until init
     * is called, which the two attribute constructors do.
     */
    public batteryInfoView(Context context) {
        super(context);

        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public batteryInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    public batteryInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        inflater = LayoutInflater.from(context);

        init(attrs);
    }

    public void init(AttributeSet attrs){

        rootView    = inflater.inflate(R.layout.layout_batteryinfo,this,true);

        batteryProgress=(ProgressBar) rootView.findViewById(R.id.pro_memory);

        //Text
        usedText       =   (TextView) rootView.findViewById(R.id.tvUsed);
        availableText   =   (TextView) rootView.findViewById(R.id.tvAvailable);

        // The first run is posted with zero delay, and after that the runnable re-posts itself
        // every 30 seconds through this view, which holds it while detached.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                 getBatteryLevel();

                postDelayed(this, 30000);// 30 seconds
            }
        },0);

    }
    public void getBatteryLevel() {
        // A null receiver only returns the current sticky battery intent; nothing is registered,
        // so nothing needs unregistering.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int percent = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        // Pattern "00" gives at least two integer digits and no decimals: 31.5 °C gives 32 + 56.7
        // = 88.7, shown as "89".
        DecimalFormat df = new DecimalFormat("00");
        // = 32 + temp * 1.8
        double value = 32+batteryTemperature()*1.8;
        availableText.setText(String.valueOf(batteryTemperature()) +"°C"+" ("+df.format(value)+"°F)");
        usedText.setText(String.valueOf(percent)+" %");
        batteryProgress.setProgress(percent);
    }

    public float batteryTemperature(){
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The extra is in tenths of a degree Celsius, so 315 becomes 31.5; when the extra is
        // absent the default 0 gives 0.0.
        int tenths = batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return tenths / 10.0f;
    }
}
