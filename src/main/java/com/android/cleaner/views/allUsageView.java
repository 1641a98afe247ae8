/*
 * Compound view that reads the toolsView attributes, inflates layout_allusageview into itself and
 * fills two size labels and a progress bar. The kind attribute selects the data source:
 * ActivityManager memory info for "ram", or StorageUtils internal and SD card space for "storage".
 * Byte counts are divided by 1048576 to show whole megabytes, and the bar shows the percentage
 * used. Refreshes run as Runnables posted on this view that re-post themselves, every 5000 ms for
 * RAM and every 10000 ms for storage. Any other kind gets no refresh, so the labels keep their
 * layout values.
 */
package com.android.cleaner.views;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.monstudio.cleaner.R;

import io.montech.sdk.storage.StorageInfo;
import io.montech.sdk.storage.StorageUtils;

/**
 * Shows used and total size with a percentage bar for RAM or storage, chosen by the kind
 * attribute. It keeps refreshing through its own queue while it is attached to a window.
 */
public class allUsageView extends RelativeLayout {

  /**
   * Title from the titleText attribute, set on the title view at each refresh.
   */
  String title;
  String colorValue;
  /**
   * Title size from titleSize; 0 means the attribute was not set.
   */
  int textSize;
  private TextView titleView;
  private LayoutInflater inflater;
  private ProgressBar progressBar;
  private TextView usedText, allText;
  View rootView;
  private ImageView iconView;
  Context context;

  public allUsageView(Context context) {
    super(context);
    this.context = context;
    inflater = LayoutInflater.from(context);
  }

  public allUsageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    inflater = LayoutInflater.from(context);
    init(attrs);
  }

  public allUsageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    inflater = LayoutInflater.from(context);
    init(attrs);
  }

  public void init(AttributeSet attributeSet) {
    TypedArray style = getContext().obtainStyledAttributes(attributeSet, R.styleable.toolsView);

    String kind = style.getString(R.styleable.toolsView_kind);
    title = style.getString(R.styleable.toolsView_titleText);
    colorValue = style.getString(R.styleable.toolsView_titleColor);
    textSize = style.getInt(R.styleable.toolsView_titleSize, 0);
    style.recycle();


    rootView = inflater.inflate(R.layout.layout_allusageview, this, true);
    usedText = rootView.findViewById(R.id.tvUsed);
    allText = rootView.findViewById(R.id.tvAll);
    titleView = rootView.findViewById(R.id.tvTitle);


    progressBar = rootView.findViewById(R.id.pro_memory);
    iconView = rootView.findViewById(R.id.imgIcon);


    // Null when titleColor is not set, which leaves the layout's color unchanged.
    if (colorValue != null) {
      titleView.setTextColor(Color.parseColor(colorValue));
    }
    // Only positive sizes are applied; the default 0 leaves the layout's size.
    if (textSize > 0) {
      titleView.setTextSize(textSize);
    }

    // Refresh the shown usage periodically depending on the configured kind
    switch (kind) {
      // The first RAM refresh is posted with no delay, so the labels fill on the next pass of the
      // message loop rather than inside init.
      case "ram":
        // Reposts itself every 5 s through this view, which holds it while detached.
        postDelayed(new Runnable() {
          @Override
          public void run() {
            getRam();
            postDelayed(this, 5000);
          }
        }, 0);
        break;
      case "storage":
        // Called directly so the storage figures appear before the first draw; the posted Runnable
        // then runs it again at once and every 10 s after that.
        getStorage();
        postDelayed(new Runnable() {
          @Override
          public void run() {
            getStorage();
            postDelayed(this, 10000);
          }
        }, 0);
        break;

    }
  }
  /**
   * Clamps a long into int range, e.g. 3000000000L becomes 2147483647, and a value already in
   * range is returned unchanged.
   */
  static public int safeLongToInt(long l) {
    return (int) Math.max(Math.min(Integer.MAX_VALUE, l), Integer.MIN_VALUE);
  }

  private void getRam() {
    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
    ActivityManager activityManager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
    activityManager.getMemoryInfo(mi);
    // Both values are cut down to whole megabytes before the percentage, e.g. 2147483648 bytes
    // free becomes 2048 MB.
    long availableMegs = mi.availMem / 1048576L;
    long totalMegs = mi.totalMem / 1048576L;
    // Percentage free, using integer division: 2048 MB free of 4096 MB gives 100 * 2048 / 4096 =
    // 50.
    int result = safeLongToInt(100 * availableMegs / totalMegs);

    allText.setText(String.valueOf(totalMegs) + " MB");
    usedText.setText(String.valueOf(totalMegs - availableMegs) + " MB");
    titleView.setText(title);

    // Converts free to used, so 50 % free shows a bar at 50, and 30 % free shows 70.
    progressBar.setProgress(100 - result);
    iconView.setImageResource(R.drawable.ic_chip_white);
    // The icon and progress drawable are set again on every 5 s refresh, not once in init.
    Drawable drawable = getResources().getDrawable(R.drawable.bg_batteryprocess);
    progressBar.setProgressDrawable(drawable);
  }


  /**
   * Totals internal space with the SD card when StorageUtils reports one, then shows used and
   * total sizes in MB and the used share on the bar.
   */
  private void getStorage() {
    titleView.setText(title);
    StorageInfo sdCardInfo = StorageUtils.getSDCardInfo();
    StorageInfo systemSpaceInfo = StorageUtils.getSystemSpaceInfo(context);
    long freeSpaces = 0, totalSpaces = 0;

    // With no SD card info, only system space is counted.
    if (sdCardInfo != null) {
      freeSpaces = systemSpaceInfo.available + sdCardInfo.available;
      totalSpaces = systemSpaceInfo.total + sdCardInfo.total;
    } else {
      freeSpaces = systemSpaceInfo.available;
      totalSpaces = systemSpaceInfo.total;
    }
    allText.setText(String.valueOf(totalSpaces / 1048576L) + " MB");
    // Each figure is truncated to MB separately, so 1.5 MB total and 0.9 MB free shows 1 - 0 = 1
    // MB used.
    usedText.setText(String.valueOf(totalSpaces / 1048576L - freeSpaces / 1048576L) + " MB");
    // The percentage uses raw bytes and is truncated toward zero: 64 GiB total with 16 GiB free
    // gives 48 / 64 * 100 = 75.
    progressBar.setProgress((int) ((double) (totalSpaces - freeSpaces) / (double) totalSpaces * 100));
    iconView.setImageResource(R.drawable.ic_database_white);
  }
}
