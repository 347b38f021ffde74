package com.callelix.gujaratikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;

import inputtools.TransliterationServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a device would: the start-up screen for a new user who
 * allowed the permissions, the keyboard bound to a text field, then the settings screen. Each
 * screen is written as a PNG under target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The app's transliteration requests go to the server started here.
        TransliterationServer server = TransliterationServer.start();
        ALSHDVPR_Constants.transliterationUrl = server.baseUrl();
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Another keyboard is the default, so the start-up screen shows its steps rather than
        // moving on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");

        Activity startUp = Robolectric.buildActivity(ALSHDVPR_StartUpActivity.class).setup().get();
        ImeHost.idle();
        System.out.println("start-up screen: " + ImeHost.screenshot(startUp.getWindow().getDecorView(), "start-up"));

        ImeHost keyboard = new ImeHost(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        // The service's getWindow() returns a Dialog, so a second getWindow() is needed to reach
        // its decor view.
        System.out.println("keyboard: " + ImeHost.screenshot(keyboard.service.getWindow().getWindow().getDecorView(), "keyboard"));

        Activity settings = Robolectric.buildActivity(ALSHDVPR_SettingsActivity.class).setup().get();
        ImeHost.idle();
        System.out.println("settings screen: " + ImeHost.screenshot(settings.getWindow().getDecorView(), "settings"));
        server.stop();
    }
}
