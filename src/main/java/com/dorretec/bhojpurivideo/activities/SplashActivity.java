/*
 * Waits two seconds, then opens MainActivity and finishes itself so back does not return here.
 * onDestroy removes the pending navigation, so leaving earlier does not launch the main screen.
 */
package com.dorretec.bhojpurivideo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {


    Handler handler = new Handler();

    Runnable navigateRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        navigateRunnable = new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        };

        // The delay is in milliseconds, and the runnable runs on the main thread that created the
        // handler.
        handler.postDelayed(navigateRunnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            if (navigateRunnable != null) {
                // Removing the runnable stops a splash that was closed early from starting
                // MainActivity afterwards.
                handler.removeCallbacks(navigateRunnable);
            }

            handler.removeCallbacks(null);
            handler = null;
        }
    }
}
