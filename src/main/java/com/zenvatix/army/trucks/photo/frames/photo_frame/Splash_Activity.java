package com.zenvatix.army.trucks.photo.frames.photo_frame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Splash_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.starting_activity);

        // Waits 3 s off the main thread. The finally block opens StartActivity even if the sleep
        // is interrupted, unless the splash was left meanwhile (onPause finishes it).
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    if (!isFinishing()) {
                        Intent mymain = new Intent(Splash_Activity.this, StartActivity.class);
                        startActivity(mymain);
                        finish();
                    }
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on pause keeps the splash out of the back stack.
        finish();
    }
}
