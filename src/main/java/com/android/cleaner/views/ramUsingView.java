/*
 * Shows current RAM use as a progress bar and two megabyte labels, refreshed every 30 seconds.
 * init inflates the layout and posts a Runnable that reposts itself and calls updateMemoryInfo.
 * updateMemoryInfo reads ActivityManager.MemoryInfo and converts bytes to whole megabytes.
 */
package com.android.cleaner.views;

import android.app.ActivityManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

public class ramUsingView extends RelativeLayout
{
    Context context;
    View rootView;

    private LayoutInflater inflater;

    private ProgressBar memoryBar;
    private TextView usedText, availableText;

    /**
     * This constructor skips init, so it inflates nothing and schedules no refresh.
     */
    public ramUsingView(final Context context)
    {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public ramUsingView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.init(attrs);
    }

    public ramUsingView(final Context context, final AttributeSet attrs,
                        final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.init(attrs);
    }

    /**
     * Clamps a long into the int range before casting, so a value above Integer.MAX_VALUE becomes
     * Integer.MAX_VALUE instead of wrapping around.
     */
    public static int safeLongToInt(long l) {
        return (int) Math.max(Math.min(Integer.MAX_VALUE, l), Integer.MIN_VALUE);
    }

    public void init(final AttributeSet attrs)
    {
        rootView = inflater.inflate(R.layout.layout_ramusinginfo, this, true);
        memoryBar = (ProgressBar) rootView.findViewById(R.id.pro_memory);
        usedText = (TextView) rootView.findViewById(R.id.tvUsed);
        availableText = (TextView) rootView.findViewById(R.id.tvAvailable);

        // The first run has a zero delay, and each run then reposts itself 30,000 ms later
        // through this view, which holds it while detached.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                updateMemoryInfo();
                postDelayed(this, 30000);
            }
        }, 0);
    }

    /**
     * This runs through a Runnable posted on the view, which runs on the UI thread, so it sets the
     * text and progress directly.
     */
    private void updateMemoryInfo()
    {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        activityManager.getMemoryInfo(mi);

        // Dividing by 1048576 truncates to whole megabytes; for example, 3,221,225,472 available
        // bytes become 3072.
        long availableMegs = mi.availMem / 1048576L;
        long totalMegs = mi.totalMem / 1048576L;

        // The free percentage uses integer division. With 1536 MB free of 4096 MB, 100*1536/4096
        // gives 37, so the bar shows 63 percent used.
        int progress = safeLongToInt((100 * availableMegs / totalMegs));

        availableText.setText(String.valueOf(availableMegs) + " MB");
        // Used memory is derived as total minus available megabytes; it is not read from
        // MemoryInfo.
        usedText.setText(String.valueOf(totalMegs - availableMegs) + " MB");

        memoryBar.setProgress(100 - progress);
    }
}
