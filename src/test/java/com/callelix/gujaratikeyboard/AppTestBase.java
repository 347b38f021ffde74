/*
 * Gives each Robolectric test a paused frame clock, media players that report a length, the
 * application and a session manager over it. Tests change session values before building an
 * ImeHost, so the service reads them as it starts.
 */
package com.callelix.gujaratikeyboard;

import android.Manifest;
import android.app.Application;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Common set-up: frames run with the clock, media has a length, the session is at hand. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowWindowTokenClientController.class)
public abstract class AppTestBase {
    /** What the start-up screen asks for. */
    protected static final String[] PERMISSIONS = {Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.VIBRATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NETWORK_STATE};
    protected Application app;
    protected ALSHDVPR_SessionManager session;

    @Before
    public void setUpApp() {
        // This must come before any view work, so frames run only when idle moves the clock.
        ImeHost.pauseFrames();
        // Every data source reports a 250 ms duration, so media players the keyboard creates have
        // media info.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(250, 0));
        app = RuntimeEnvironment.getApplication();
        session = new ALSHDVPR_SessionManager(app);
    }
}
