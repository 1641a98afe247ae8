/*
 * Shows the splash layout and stores two preference values. It schedules a repeating bounce
 * animation on the icon, then starts MainActivity and finishes within the same onCreate. The
 * handler is shared by the runnable and onDestroy, which clears every pending post.
 */
package com.android.cleaner.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.a.a.a_2;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.monstudio.cleaner.R;

import io.a.a.a.c_2;
import storage.prefs.helper.PreferenceHelper;

public class SplashScreen extends Activity {

    final Handler handler = new Handler();
    private int splashCounter=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c_2.with(this,new a_2());
        setContentView(R.layout.activity_splash);

        PreferenceHelper.with(SplashScreen.this).write("FACEBOOK_TEST", "YOUR_FACEBOOK_TEST_DEVICE_HASH");
        PreferenceHelper.with(SplashScreen.this).write("TEST_DEVICE", "YOUR_TEST_DEVICE_ID");


        // The animation is first posted after 1 second and then reposts itself every 3 seconds
        // until the screen is destroyed.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                YoYo.with(Techniques.RubberBand)
                        .playOn(findViewById(R.id.splash_icon));
                handler.postDelayed(this, 3000);
            }
        }, 1000);
        // MainActivity is started straight away, without waiting for the delayed animation.
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();

    }

    @Override
    protected void onDestroy() {
        // A null token removes all callbacks and messages on this handler, which stops the
        // self-reposting runnable.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
