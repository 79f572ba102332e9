/*
 * Starts the Mobile Ads SDK, locks the screen to portrait and builds the screen in code. A
 * full-screen RelativeLayout holds the GameView, a banner ad at the bottom centre and an empty
 * vertical LinearLayout. It then loads the banner and prepares an interstitial ad.
 */
package com.quarolor.ruletadelamor;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {



    private InterstitialAd mInterstitialAd;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The SDK is initialised before super.onCreate, with an empty completion listener, so
        // nothing waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        super.onCreate(savedInstanceState);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


      final TextView tv = new TextView(this);


        // GameView loads its bitmaps, sounds and level settings in its constructor, so it is ready
        // before it is added to the layout.
        GameView gameView = new GameView (this);

        LinearLayout ly =new LinearLayout (this.getApplicationContext());
        ly.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ly.setOrientation(LinearLayout.VERTICAL);
        ly.setGravity(Gravity.CENTER);







        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(400,1500,  Gravity.CENTER);





        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        // A background colour of 0 is fully transparent, so the game shows through around the
        // banner.
        adView.setBackgroundColor(0);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Pins the banner to the bottom edge, centred horizontally.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
       adView.setLayoutParams(params2);

        gameView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);


        final RelativeLayout layout = new RelativeLayout(this);
        layout.setLayoutParams(params2);
        RelativeLayout fullLayout = new RelativeLayout(this);
        // The order children are added sets their stacking: the ad and the LinearLayout are drawn
        // over the game view.
        fullLayout.addView(gameView);
        fullLayout.addView(adView);
        fullLayout.addView(ly);
        fullLayout.setLayoutParams(params);



        // The request registers a test device through the builder.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_1").build();

        Log.d("Ads", "Before");
        adView.loadAd(adRequest);
        Log.d("Ads", "After");



        setContentView(fullLayout);

        preparedAd();



    }

    /**
     * Replaces any earlier interstitial with a new one and starts loading an ad into it.
     */
    public void  preparedAd(){
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");


        AdRequest adRequest2 = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID_2").build();



        mInterstitialAd.loadAd(adRequest2);



    }


}
