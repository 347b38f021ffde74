package com.callelix.gujaratikeyboard;

import android.os.Bundle;
import android.os.IBinder;
import android.window.WindowTokenClient;
import android.window.WindowTokenClientController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Lets the input method's window attach, as the system's window manager does for a bound IME. */
@Implements(value = WindowTokenClientController.class, isInAndroidSdk = false, minSdk = 34)
public class ShadowWindowTokenClientController {
    /**
     * Returning true reports the IME window as attached, as it would be for a bound input method;
     * this only applies from SDK 34.
     */
    @Implementation
    protected boolean attachToDisplayArea(WindowTokenClient c, int type, int displayId, Bundle o) {
        return true;
    }

    @Implementation
    protected boolean attachToWindowToken(WindowTokenClient c, IBinder windowToken) {
        return true;
    }
}
