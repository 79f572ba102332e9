/*
 * Robolectric tests of the game screen that read real frames. HostSurface gives the GameView a
 * bitmap-backed surface, so touches are sent on the test thread while the GameThread draws, and
 * pixels are read from the last posted frame. Spin timers run on the main looper's clock, moved
 * with idle(), while frames take wall-clock time and are polled by nextFrame(). Each test opens
 * MainActivity fresh and destroys it after, so its game loop does not outlive the test. The
 * asserts pin GameView's colours, coin and level counts, spin lengths and the angle-to-kiss
 * mapping.
 */
package com.quarolor.ruletadelamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private ActivityController<MainActivity> main;
    private GameView game;
    private HostSurface surface;
    /**
     * Half the view's width and height, the centre that touches and pixel probes are measured
     * from.
     */
    private int cx, cy;

    @Before
    public void open() {
        HostSounds.install();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        game = (GameView) ((ViewGroup) Start.shown(main.get())).getChildAt(0);
        surface = Shadow.extract(game);
        cx = game.getWidth() / 2;
        cy = game.getHeight() / 2;
    }

    @After
    public void close() {
        if (!main.get().isDestroyed()) main.pause().stop().destroy();
    }

    /** The next frame begun after this call, once posted. */
    private Bitmap nextFrame() throws InterruptedException {
        // Waits for two more posts, not one: the first may be a frame begun before this call, so
        // only the second surely shows state from after it; after 5 s without them the assert
        // fails.
        int posted = surface.posted();
        long end = System.currentTimeMillis() + 5000;
        while (surface.posted() < posted + 2 && System.currentTimeMillis() < end) Thread.sleep(5);
        assertTrue("the game loop posts frames", surface.posted() >= posted + 2);
        return surface.frame();
    }

    private void touch(int action, float x, float y) {
        // downTime and metaState are 0; under Robolectric the test thread is the main thread, so
        // the view handles the event before this returns.
        game.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Presses above the centre, drags to (x, y) and lets go. */
    private void spin(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, cx, cy - 100);
        touch(MotionEvent.ACTION_MOVE, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock, running every delayed post due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void assertColor(int expected, int actual) {
        // Compares as hex strings so that a failure prints both ARGB values readably.
        assertEquals(Integer.toHexString(expected), Integer.toHexString(actual));
    }

    @Test
    public void gameThreadDrawsTheFrame() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 100, 400);
        Bitmap frame = nextFrame();
        assertColor(Color.rgb(255, 236, 179), frame.getPixel(5, frame.getHeight() - 5));
        assertColor(0xFFC62828, frame.getPixel(cx, cy));
        assertColor(0xFF1A237E, frame.getPixel(cx + 20, 5));
        assertColor(0xFFFF8F00, frame.getPixel(cx + 57 + 15, 15));
        // The probe points are written as offsets from the view's edges and centre, so moving or
        // recolouring a drawn element breaks its line.
        assertColor(0xFF6A1B9A, frame.getPixel(frame.getWidth() - 100 + 60, cy - 200 + 30));
        // This probe is written as an offset from the press at (100, 400) above.
        assertColor(0xFF2E7D32, frame.getPixel(100 + 20, 400 + 20));
        assertTrue("coin count drawn", hasBlack(frame, cx + 25, cx + 57, 5, 25));

        // Detaching the view must end its loop and re-adding it must start one that posts again;
        // loops() counts GameThreads JVM-wide, so one left alive by any earlier test also fails
        // these asserts.
        ViewGroup screen = (ViewGroup) game.getParent();
        screen.removeView(game);
        assertEquals(0, loops());
        screen.addView(game, 0);
        nextFrame();
        main.pause().stop().destroy();
        assertEquals(0, loops());
    }

    /** How many game loops are alive. */
    private static long loops() {
        // Counts live threads of that class in the whole JVM via getAllStackTraces.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof GameThread).count();
    }

    @Test
    public void touchPaysACoinAndSpinsTheWheelForItsTime() throws Exception {
        nextFrame();
        ShadowMediaPlayer rulet = shadowOf(game.mp), win = shadowOf(game.win);
        touch(MotionEvent.ACTION_DOWN, cx, cy - 100);
        // Each press costs one coin: 30 are dealt, so 29 remain after the first.
        assertEquals(29, game.Coins);
        touch(MotionEvent.ACTION_MOVE, cx + 100, cy);
        assertEquals(0, game._activeRotation, 0);
        touch(MotionEvent.ACTION_MOVE, cx + 100, cy - 100);
        assertEquals(45, game._activeRotation, 0.01);
        touch(MotionEvent.ACTION_UP, cx + 100, cy - 100);
        assertTrue(game.running);
        assertEquals(ShadowMediaPlayer.State.STARTED, rulet.getState());
        // This drag makes a spin of 23 s of looper time: still running at 22.9 s, stopped by 23.1
        // s, when mp pauses and win starts.
        idle(22_900);
        assertTrue(game.running);
        idle(200);
        assertFalse(game.running);
        assertEquals(ShadowMediaPlayer.State.PAUSED, rulet.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, win.getState());
        // Two frames after the stop the rotation must not change, so the loop no longer turns the
        // wheel once running is false.
        nextFrame();
        int rotation = game.rotation;
        nextFrame();
        assertEquals(rotation, game.rotation);

        // The spin's length depends on the drag: this one ends between 9.9 s and 10.1 s.
        spin(cx + 100, cy + 100);
        idle(9_900);
        assertTrue(game.running);
        idle(200);
        assertFalse(game.running);
    }

    /** Spins a little, stops the wheel at the angle given and draws the frame after the spin's end. */
    private Bitmap spinTo(int angle) throws InterruptedException {
        // Setting running and the angle under the holder's lock keeps the game thread from drawing
        // between the two writes; the 3 s idle lets the spin's timers run, and the second
        // nextFrame is surely drawn after all this.
        spin(cx + 10, cy - 100);
        synchronized (game.getHolder()) {
            game.running = false;
            game.rotation = angle;
        }
        idle(3000);
        nextFrame();
        return nextFrame();
    }

    private static boolean hasBlack(Bitmap frame, int left, int right, int top, int bottom) {
        // Matches only fully opaque black, so grey anti-aliased text pixels do not count.
        for (int x = left; x < right; x++) for (int y = top; y < bottom; y++) if (frame.getPixel(x, y) == Color.BLACK) return true;
        return false;
    }

    @Test
    public void theWheelsAngleShowsItsKiss() throws Exception {
        nextFrame();
        // As in LevelsTest, angles 0 and 64 give kiss 0, whose box shows no text, while 200 gives
        // kiss 6, whose text is texto_6.
        assertFalse(hasBlack(spinTo(0), 10, 150, 10, 40));
        assertFalse(hasBlack(spinTo(64), 10, 150, 10, 40));
        assertTrue(hasBlack(spinTo(200), 10, 150, 10, 40));
        assertEquals(game.getResources().getString(R.string.texto_6), game.mText);
    }

    @Test
    public void lastCoinStopsTheSpinRaisesTheLevelAndDealsTheCoinsAgain() throws Exception {
        nextFrame();
        // The spins are not waited out: each press lands while the wheel is still turning, and 29
        // of them leave one coin of the 30.
        for (int i = 0; i < 29; i++) spin(cx + 10, cy - 100);
        assertTrue(game.running);
        // This press spends the last coin, which stops the spin, raises Nivel to 2 and deals 30
        // coins again.
        touch(MotionEvent.ACTION_DOWN, cx, cy - 100);
        Bitmap frame = nextFrame();
        nextFrame();
        assertEquals(2, game.Nivel);
        assertEquals(30, game.Coins);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(game.mp).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(game.win).getState());
        assertColor(0xFFC62828, frame.getPixel(cx, cy));
        spinTo(200);
        assertEquals(game.getResources().getString(R.string.texto_6), game.mText);
    }
}
