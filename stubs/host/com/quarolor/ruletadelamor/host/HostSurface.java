// Stand-in for the device's surface, which Robolectric (the host) never makes: once the SurfaceView is attached
// to its window its callbacks hear surfaceCreated, lockCanvas hands a Canvas over a Bitmap of the view's size,
// and unlockCanvasAndPost keeps that frame as the one on screen. Compiled with the tests only.
package com.quarolor.ruletadelamor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class HostSurface extends ShadowSurfaceView {
    private final Holder holder = new Holder();
    private volatile boolean created;
    private volatile Bitmap frame;
    private volatile int posted;

    @Implementation
    protected void onAttachedToWindow() {
        created = true;
        // Only surfaceCreated is sent; Android's SurfaceView follows it with surfaceChanged.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
    }

    @Implementation
    protected void onDetachedFromWindow() {
        created = false;
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceDestroyed(holder);
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** The frame last posted, or null. */
    public Bitmap frame() {
        return frame;
    }

    /** How many frames were posted. */
    public int posted() {
        return posted;
    }

    private class Holder extends FakeSurfaceHolder {
        private Bitmap next;

        @Override
        public Canvas lockCanvas() {
            int width = realView.getWidth(), height = realView.getHeight();
            if (!created || width == 0 || height == 0) return null;
            next = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(next);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The canvas argument is ignored; Android's holder throws for one it did not hand out.
            frame = next;
            posted++;
        }
    }
}
