/*
 * Shows the splash layout and plays a start-up sound that releases itself when it ends. A
 * background thread then waits 3 s, opens MainActivity and closes the splash screen.
 */
package com.quarolor.ruletadelamor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

public class SplassScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splass_screen);

        Animation animacion = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.move);


        final MediaPlayer mp = MediaPlayer.create(this, R.raw.inicio);

        // Frees the player as soon as the sound finishes.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        mp.start();
        // The 3 s wait runs off the UI thread so the splash keeps drawing. If the thread is
        // interrupted, the stack trace is printed and MainActivity is never started.
        Thread tiempo = new Thread() {
            public void run() {
                try {

                    sleep(3000);

                    Intent a = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(a);
                    finish();

                } catch (InterruptedException e) {
                    e.printStackTrace();

                }

            }

        };
        tiempo.start();
    }
}
