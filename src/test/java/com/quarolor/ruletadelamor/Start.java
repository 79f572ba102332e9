/*
 * Gives the tests one way to open and inspect the app: open builds and fully starts whichever
 * activity an intent names, shown returns an activity's content view and print dumps a view tree's
 * positions. The start test chains them the way a run of the app goes. AppTest and GameTest reuse
 * open and shown, so a change here reaches all three test classes.
 */
package com.quarolor.ruletadelamor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.quarolor.ruletadelamor.host.HostSounds;
import com.quarolor.ruletadelamor.host.HostSurface;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the app as a device would, with Robolectric as the device: `mvn -q test -Dtest=Start`. It starts the
 * manifest's launcher activity, lets the splash's 3 s pass, starts what the splash sent, prints what is on
 * screen and writes the frame that the game loop last posted to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        HostSounds.install();
        Context app = RuntimeEnvironment.getApplication();
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        // 3.5 s of wall-clock time covers the splash's 3 s with half a second to spare.
        Thread.sleep(3500);
        // The intent the splash started is opened the same way, so whatever activity it names is
        // the one printed.
        Activity main = open(shadowOf(splash).getNextStartedActivity()).get();
        View shown = shown(main);
        print(shown, "");
        // A second of wall-clock time lets the game loop post frames; if none was posted, frame()
        // is null and compress throws.
        Thread.sleep(1000);
        Bitmap frame = ((HostSurface) Shadow.extract(((ViewGroup) shown).getChildAt(0))).frame();
        // FileOutputStream does not create directories, so target/ must already exist, as it does
        // under a Maven build.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screen.png");
    }

    static ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; its class is loaded by name, and asSubclass
        // throws ClassCastException if it is not an Activity.
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started " + activity.getSimpleName());
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views are laid out and attached when this returns.
        return Robolectric.buildActivity(activity, intent).setup();
    }

    /** The view that the activity set as its content. */
    static View shown(Activity activity) {
        // android.R.id.content is the frame that holds the view given to setContentView, which is
        // its child 0.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getSimpleName() + " at " + view.getLeft() + "," + view.getTop()
                + " size " + view.getWidth() + "x" + view.getHeight());
        // Recurses depth-first, adding two spaces of indent per level.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
