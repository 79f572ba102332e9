/*
 * Robolectric tests that the app starts as its manifest says. The launcher splash shows the app
 * name, starts the inicio sound and after 3 s opens MainActivity. MainActivity lays the GameView
 * over the whole screen with the banner at the bottom and prepares the interstitial. Activities
 * open through Start.open and are kept in a list, so that teardown destroys each one; HostSounds
 * is installed before each test so that sounds get a length.
 */
package com.quarolor.ruletadelamor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quarolor.ruletadelamor.host.HostSounds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Shadows of every MediaPlayer created during the test, in creation order, filled by the
     * listener set in sounds().
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void sounds() {
        HostSounds.install();
        // The listener is set before any activity opens, so the splash's first player lands at
        // index 0.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @After
    public void close() {
        // Takes every opened activity through pause, stop and destroy, so none outlives its test.
        for (ActivityController<?> activity : opened) activity.pause().stop().destroy();
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        opened.add(Start.open(intent));
        return opened.get(opened.size() - 1).get();
    }

    @Test
    public void splashPlaysInicioThenOpensMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent is resolved from the manifest, so this fails if SplassScreen stops
        // being the launcher activity.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(splash instanceof SplassScreen);
        View content = Start.shown(splash);
        assertEquals(app.getString(R.string.app_name), ((TextView) content).getText().toString());
        assertEquals(R.raw.inicio, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Thread.sleep lets 3.5 s of wall-clock time pass, half a second more than the splash's 3
        // s wait.
        Thread.sleep(3500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainActivityLaysGameViewUnderBannerAndPreparesInterstitial() throws Exception {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        ViewGroup full = (ViewGroup) Start.shown(main);
        View game = full.getChildAt(0);
        AdView banner = (AdView) full.getChildAt(1);
        assertTrue(game instanceof GameView);
        // The game view fills the screen and the banner overlaps its bottom edge; left + right
        // equal to the width means the banner is centred, e.g. a 320-wide banner on a 480-wide
        // screen sits at 80..400, and 80 + 400 = 480.
        assertEquals(full.getWidth(), game.getWidth());
        assertEquals(full.getHeight(), game.getHeight());
        assertEquals(full.getHeight(), banner.getBottom());
        assertEquals(full.getWidth(), banner.getLeft() + banner.getRight());
        // The banner height comes from the AdAd size in dp times the density, which must stay
        // below the screen height.
        assertTrue(banner.getHeight() > 0 && banner.getHeight() < full.getHeight());
        // The ad classes keep the last test device and unit ID they were given in public fields,
        // which these asserts read.
        assertEquals("YOUR_TEST_DEVICE_ID_1", banner.request.testDevice);

        // mInterstitialAd is read by reflection, so renaming that field in MainActivity breaks
        // this test.
        InterstitialAd interstitial = ReflectionHelpers.getField(main, "mInterstitialAd");
        assertEquals("YOUR_INTERSTITIAL_AD_UNIT_ID", interstitial.adUnitId);
        assertEquals("YOUR_TEST_DEVICE_ID_2", interstitial.request.testDevice);
    }
}
