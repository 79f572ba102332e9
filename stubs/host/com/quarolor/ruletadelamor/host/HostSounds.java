// Stand-in media-info provider for Robolectric (the host), which knows no sound until told: it reads each
// sound's real length from its own file, so that MediaPlayer.create(context, R.raw.x) gives a player.
// Robolectric resets it between tests: install() it before each run and each test. Compiled with the tests only.
package com.quarolor.ruletadelamor.host;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class HostSounds implements ShadowMediaPlayer.MediaInfoProvider {
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new HostSounds());
    }

    @Override
    public MediaInfo get(DataSource source) {
        String uri = ReflectionHelpers.getField(source, "dataSource");
        int id = Integer.parseInt(uri.substring(uri.lastIndexOf('/') + 1));
        InputStream raw = RuntimeEnvironment.getApplication().getResources().openRawResource(id);
        // Only formats javax.sound reads by default, such as WAV, get a length; others throw,
        // though Android's MediaPlayer would play them.
        try (AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(raw))) {
            return new MediaInfo((int) (in.getFrameLength() * 1000 / in.getFormat().getFrameRate()), 0);
        } catch (Exception e) {
            throw new IllegalArgumentException(uri, e);
        }
    }
}
