/*
 * Shows storage use as a progress bar and two megabyte labels, computed once at inflation.
 * getStorage asks StorageUtils for SD card and system space figures. When SD card info is present
 * the two are summed; otherwise system space is used alone.
 */
package com.android.cleaner.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

import io.montech.sdk.storage.StorageInfo;
import io.montech.sdk.storage.StorageUtils;

public class storageUsingView extends RelativeLayout
{
    Context context;
    View rootView;

    private LayoutInflater inflater;

    private ProgressBar storageBar;
    private TextView usedText, availableText;

    /**
     * This constructor skips init, so no layout is inflated and no storage figures are read.
     */
    public storageUsingView(final Context context)
    {
        super(context);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public storageUsingView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.init(attrs);
    }

    public storageUsingView(final Context context, final AttributeSet attrs,
                        final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.init(attrs);
    }

    public void init(final AttributeSet attrs)
    {
        rootView = inflater.inflate(R.layout.layout_storageusinginfo, this, true);
        storageBar = (ProgressBar) rootView.findViewById(R.id.pro_memory);
        usedText = (TextView) rootView.findViewById(R.id.tvUsed);
        availableText = (TextView) rootView.findViewById(R.id.tvAvailable);

        this.getStorage();
    }

    /**
     * Both branches compute the same labels and bar and differ only in whether the SD card totals
     * are added in. systemSpaceInfo is read on both paths.
     */
    private void getStorage()
    {

        long totalStorage, availableStorage;

        StorageInfo sdCardInfo = StorageUtils.getSDCardInfo();
        StorageInfo systemSpaceInfo = StorageUtils.getSystemSpaceInfo(context);

        if (sdCardInfo != null)
        {
            // Get memory info

            availableStorage = sdCardInfo.available + systemSpaceInfo.available;
            totalStorage = sdCardInfo.total + systemSpaceInfo.total;

            // Each label divides by 1048576 on its own, so the used text is a difference of
            // truncated megabyte values. It can differ by one from truncating the byte difference.
            availableText.setText(String.valueOf(availableStorage / 1048576L) + " MB");
            usedText.setText(String.valueOf(totalStorage / 1048576L - availableStorage / 1048576L) + " MB");


            // The percentage is computed from raw bytes as a double. For 24,000 MB used of 32,000
            // MB it gives 75.0, and the int cast truncates, so 74.9 would show as 74.
            double percentageUsed = ((double) (totalStorage - availableStorage) / (double) totalStorage) * 100;

            storageBar.setProgress((int) percentageUsed);
        } else
        {
            // Get memory info
            availableStorage = systemSpaceInfo.available;
            // Without SD card info, both the bar and the labels reflect system space only.
            totalStorage = systemSpaceInfo.total;

            availableText.setText(String.valueOf(availableStorage / 1048576L) + " MB");
            usedText.setText(String.valueOf(totalStorage / 1048576L - availableStorage / 1048576L) + " MB");

            double percentageUsed = ((double) (totalStorage - availableStorage) / (double) totalStorage) * 100;
            storageBar.setProgress((int) percentageUsed);
        }


    }


}
