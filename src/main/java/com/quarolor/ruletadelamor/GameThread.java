/*
 * Draws the game on its own thread: while running is set, each pass locks the view's canvas, has
 * GameView.onDraw paint it, posts it and sleeps until the next pass.
 */
package com.quarolor.ruletadelamor;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class GameThread extends Thread {
    static final long FPS = 30;
    private final GameView view;
    private volatile boolean running = false;

    public GameThread(GameView view) {
        this.view = view;
    }

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        SurfaceHolder holder = view.getHolder();
        while (running) {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    // Holding the holder's lock means other threads that take it, as GameTest
                    // does, change drawn state only between frames.
                    synchronized (holder) {
                        view.onDraw(canvas);
                    }
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            try {
                // 1000 / 30 is integer division, so each pass sleeps 33 ms after drawing.
                sleep(1000 / FPS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
