package com.quarolor.ruletadelamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quarolor.ruletadelamor.host.HostSounds;
import com.quarolor.ruletadelamor.host.HostSurface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<MainActivity> main;
    private GameView game;
    private HostSurface surface;

    @Before
    public void open() {
        HostSounds.install();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewGroup full = (ViewGroup) ((ViewGroup) main.get().findViewById(android.R.id.content)).getChildAt(0);
        game = (GameView) full.getChildAt(0);
        surface = Shadow.extract(game);
    }

    @After
    public void close() {
        if (!main.get().isDestroyed()) main.pause().stop().destroy();
    }

    /** The next frame begun after this call, once posted. */
    private Bitmap nextFrame() throws InterruptedException {
        int posted = surface.posted();
        long end = System.currentTimeMillis() + 5000;
        while (surface.posted() < posted + 2 && System.currentTimeMillis() < end) Thread.sleep(5);
        assertTrue("the game loop posts frames", surface.posted() >= posted + 2);
        return surface.frame();
    }

    private void touch(int action, float x, float y) {
        game.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void assertColor(int expected, int actual) {
        assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
    }

    @Test
    public void gameThreadDrawsTheFrame() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 400);
        Bitmap frame = nextFrame();
        int cx = frame.getWidth() / 2, cy = frame.getHeight() / 2;
        assertColor(Color.rgb(255, 236, 179), frame.getPixel(5, frame.getHeight() - 5));
        assertColor(0xFFC62828, frame.getPixel(cx, cy));
        assertColor(0xFF1A237E, frame.getPixel(cx + 20, 5));
        assertColor(0xFFFF8F00, frame.getPixel(cx + 57 + 15, 15));
        assertColor(0xFF6A1B9A, frame.getPixel(frame.getWidth() - 100 + 60, cy - 200 + 30));
        assertColor(0xFF2E7D32, frame.getPixel(100 + 20, 400 + 20));
        boolean black = false;
        for (int x = cx + 25; x < cx + 57; x++) for (int y = 5; y < 25; y++) black |= frame.getPixel(x, y) == Color.BLACK;
        assertTrue("coin count drawn", black);

        main.pause().stop().destroy();
        int posted = surface.posted();
        Thread.sleep(200);
        assertEquals(posted, surface.posted());
    }
}
