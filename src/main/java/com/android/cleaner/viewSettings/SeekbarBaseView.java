/*
 * Base view that links a seek bar and a value label supplied by a subclass to an integer
 * preference. Once the change listener is installed, each progress change shows the number in the
 * label and stores it under prefkey. getProcessBar also writes the current value whenever it is
 * read.
 */
package com.android.cleaner.viewSettings;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import storage.prefs.helper.PreferenceHelper;

public class SeekbarBaseView extends RelativeLayout {

    private  SeekBar seekBar;
    private TextView valueView;
    private String prefkey;
    Context context;

    /**
     * Installs its own change listener on the seek bar; until this is called, progress changes
     * neither update the label nor write the preference.
     */
    public void setOnSeekListener(View.OnClickListener listener) {

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                valueView.setText(String.valueOf(progress));
                // Runs for programmatic changes as well as user drags, so setProcessBar also
                // persists the value once this listener is installed.
                PreferenceHelper.with(context).writeInt(prefkey, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public int getProcessBar() {
        int i = seekBar.getProgress();
        // Reading has a side effect: the current progress is written to the preference each time.
        PreferenceHelper.with(context).writeInt(prefkey, i);
        return i;
    }

    public void setProcessBar(int start) {
        try {
            seekBar.setProgress(start);
        } catch (Exception e) {
            // Any exception thrown by setProgress is caught and shown to the user as a short toast
            // instead of being propagated.
            Toast.makeText(context, "Out off value", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Protected, so only subclasses choose the seek bar, label and key; the context is kept for
     * preference access.
     */
    protected SeekbarBaseView(Context context, SeekBar seekBar, TextView valueView, String prefkey) {
        super(context);
        this.context = context;
        this.seekBar = seekBar;
        this.valueView = valueView;
        this.prefkey = prefkey;
    }
}
