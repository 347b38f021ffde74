package com.callelix.gujaratikeyboard.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Values shared between the keyboard service and the settings screen.
 */
public class ALSHDVPR_Constants {

    /**
     * Which settings tab the keyboard's toolbar asked for: 2 opens Themes, anything else Settings.
     */
    public static int viewFlag = 0;
    public static boolean isFromKeyboard = false;

    /**
     * Address of the online transliteration service; the keyboard appends its query to it.
     */
    public static String transliterationUrl = "https://www.google.com/inputtools/request";

    /**
     * Returns false when there is no active network or it is not connected. Reading it needs
     * ACCESS_NETWORK_STATE.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
