/*
 * Settings row that binds a Switch to a boolean preference whose key comes from the prefKey XML
 * attribute. init reads the styled attributes, inflates layout_switch into this view, styles the
 * title and sets the switch from the stored value. It then installs a click listener that saves
 * each new state. Finally it writes the current state back, so the key exists after the first
 * inflation.
 */
package com.android.cleaner.viewSettings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import storage.prefs.helper.PreferenceHelper;
import com.monstudio.cleaner.R;

public class SwitchBaseView extends RelativeLayout {

  private Switch switchView;
  private TextView titleView;

  private LayoutInflater inflater;
  Context context;
  View layoutView;
  String titleText, prefKey;

  /**
   * This constructor does not call init, so no layout is inflated and switchView stays null.
   */
  public SwitchBaseView(Context context) {
    super(context);
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public SwitchBaseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflater = LayoutInflater.from(context);
    this.context = context;
    init(attrs);

  }

  public SwitchBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    inflater = LayoutInflater.from(context);
    this.context = context;
    init(attrs);
  }

  public void init(AttributeSet attributeSet) {
    // Attributes are read before inflation because the title text, color and size are applied to
    // the inflated title view.
    TypedArray style = getContext().obtainStyledAttributes(attributeSet, R.styleable.SwitchBaseView);

    titleText = style.getString(R.styleable.SwitchBaseView_titleText);
    String color = style.getString(R.styleable.SwitchBaseView_titleColor);
    prefKey = style.getString(R.styleable.SwitchBaseView_prefKey);
    int textSize = style.getInt(R.styleable.SwitchBaseView_titleSize, 0);
    // Recycled right after reading; the TypedArray must not be used after this call.
    style.recycle();

    layoutView = inflater.inflate(R.layout.layout_switch, this, true);
    titleView = layoutView.findViewById(R.id.tvTitle);
    this.switchView  = layoutView.findViewById(R.id.switchBar);
    // Only a title of two or more characters replaces the layout's own text; a one-character title
    // is ignored.
    if (titleText.length() > 1) {
      titleView.setText(titleText);
    }
    // The color string is parsed with Color.parseColor, so it needs a form such as "#RRGGBB",
    // "#AARRGGBB" or a named color.
    if (color.length() != 0) {
      titleView.setTextColor(Color.parseColor(color));
    }
    // 0 is the default when the attribute is absent, which leaves the layout's size in place;
    // TextView.setTextSize(float) treats the number as sp.
    if (textSize != 0) {
      titleView.setTextSize(textSize);
    }
    // An absent key reads as false, so a new setting starts unchecked.
    if (PreferenceHelper.with(context).readBoolean(prefKey, false)) {
      switchView.setChecked(true);
    } else {
      switchView.setChecked(false);
    }
    // A Switch flips its state before calling the click listener, so isChecked here is the new
    // state being saved.
    switchView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (switchView.isChecked()) {
          PreferenceHelper.with(context).writeBoolean(prefKey, true);
        } else {
          PreferenceHelper.with(context).writeBoolean(prefKey, false);
        }
      }
    });
    // Writes back the value just loaded; for a key that did not exist, this stores false.
    if (switchView.isChecked()) {
      PreferenceHelper.with(context).writeBoolean(prefKey, true);
    } else {
      PreferenceHelper.with(context).writeBoolean(prefKey, false);
    }
  }

  /**
   * Replaces the persisting listener set in init, so clicks stop writing the preference unless the
   * new listener does it.
   */
  public void setOntouchSwitchListener(View.OnClickListener listener) {
    switchView.setOnClickListener(listener);
  }

  /**
   * Also writes the current state to the preference each time it is read.
   */
  public boolean getChecked() {
    if (switchView.isChecked()) {
      PreferenceHelper.with(context).writeBoolean(prefKey, true);
      return true;
    } else {
      PreferenceHelper.with(context).writeBoolean(prefKey, false);
      return false;
    }
  }

  public void setChecked(boolean check) {

  }
}
