/*
 * Drives the start-up and settings screens under Robolectric and checks what they show and store.
 * Start-up tests put the default input method into secure settings and build the start-up
 * activity. They then change the enabled list, the default or the granted permissions and
 * re-trigger its checks through pause/resume or a window-focus change. Settings tests set the
 * static view flag before each build to pick the opening tab, click rows, grid cells and tabs, and
 * read results back from the session and from the drawable resource ids.
 */
package com.callelix.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

public class ScreensTest extends AppTestBase {
    /**
     * The default input method is written before the activity is built, so its first check already
     * sees it. Callers pass the stock Latin keyboard's id so that this app's keyboard starts out
     * as not the default.
     */
    private ActivityController<ALSHDVPR_StartUpActivity> startUp(String defaultInputMethod) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultInputMethod);
        ActivityController<ALSHDVPR_StartUpActivity> controller = Robolectric.buildActivity(ALSHDVPR_StartUpActivity.class).setup();
        ImeHost.idle();
        return controller;
    }

    /**
     * Makes this app's keyboard service the only enabled input method in the shadow
     * InputMethodManager, replacing whatever list was set before.
     */
    private void enableKeyboardInSettings() {
        InputMethodInfo keyboard = new InputMethodInfo(app.getPackageName(), ALSHDVPR_MyKeyboard.class.getName(), "Gujarati Keyboard", null);
        shadowOf(app.getSystemService(InputMethodManager.class)).setEnabledInputMethodInfoList(Arrays.asList(keyboard));
    }

    /**
     * The view flag is a static field read while the activity is set up, so it must be assigned
     * before the build. In these tests 2 opens on the colour palette and 1 on the settings rows.
     */
    private Activity settings(int viewFlag) {
        ALSHDVPR_Constants.viewFlag = viewFlag;
        Activity settings = Robolectric.buildActivity(ALSHDVPR_SettingsActivity.class).setup().get();
        ImeHost.idle();
        return settings;
    }

    /**
     * Throws a NullPointerException if the activity has no view with that id, which fails the test
     * instead of returning a visibility.
     */
    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Robolectric's drawable shadow reports the resource the drawable was created from, which
     * tells checkbox_check apart from checkbox_uncheck.
     */
    private static int imageOf(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startUpShowsTheStepThatMatchesTheKeyboardsState() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Permissions are granted before start-up, so the "Information" dialog and the enable step
        // appear on the first pass.
        ActivityController<ALSHDVPR_StartUpActivity> controller = startUp("com.android.inputmethod.latin/.LatinIME");
        Activity activity = controller.get();
        assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_enable));
        activity.findViewById(R.id.iv_enable).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        enableKeyboardInSettings();
        // Pausing and resuming makes the activity re-check the enabled list, which now holds the
        // keyboard, so it moves from the enable step to the select step.
        controller.pause().resume();
        assertEquals(View.GONE, shown(activity, R.id.ll_enable));
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_select));
        activity.findViewById(R.id.iv_select).performClick();

        // The value is the package name plus a class name that starts with a dot, the short form
        // of the keyboard's component name.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.ALSHDVPR_MyKeyboard");
        activity.onWindowFocusChanged(true);
        // Moves the main looper's clock forward 200 ms so that work the focus change posted with a
        // delay up to then runs before the asserts.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, shown(activity, R.id.ll_done));
        assertFalse(session.getFirstRun());
        activity.findViewById(R.id.iv_done).performClick();
        // Moves the clock forward 1100 ms after the tap, and only then is the settings activity
        // expected to be started and start-up to be finishing.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(ALSHDVPR_SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startUpWaitsForThePermissionsBeforeShowingItsSteps() {
        enableKeyboardInSettings();
        ActivityController<ALSHDVPR_StartUpActivity> controller = startUp("com.android.inputmethod.latin/.LatinIME");
        // With no permissions granted yet, no dialog is shown and the select step stays hidden,
        // even though the keyboard is already enabled.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, shown(controller.get(), R.id.ll_select));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                app.getPackageName() + "/.ALSHDVPR_MyKeyboard");
        controller.get().onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Once the permissions are granted, the next resume is expected to bring up both the
        // dialog and the select step.
        shadowOf(app).grantPermissions(PERMISSIONS);
        controller.pause().resume();
        assertEquals("Information", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(View.VISIBLE, shown(controller.get(), R.id.ll_select));
    }

    @Test
    public void consentIsAskedOnceInsideTheEeaAndTheAnswerIsKept() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // The flag is static, so the finally block resets it to keep later tests outside the EEA.
        ConsentSDK.userLocationWithinEea = true;
        try {
            startUp("com.android.inputmethod.latin/.LatinIME");
            AlertDialog consent = ConsentSDK.Builder.dialog;
            assertTrue(consent.isShowing());
            consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ImeHost.idle();
            assertFalse(consent.isShowing());
            // Clearing the static dialog field lets the second start-up show whether it asks
            // again. It stays null, so the agreed answer was kept and no new dialog was built.
            ConsentSDK.Builder.dialog = null;
            startUp("com.android.inputmethod.latin/.LatinIME");
            assertNull(ConsentSDK.Builder.dialog);
        } finally {
            ConsentSDK.userLocationWithinEea = false;
        }
    }

    @Test
    public void settingsRowsFlipTheirStoredOptionAndCheckImage() {
        Activity screen = settings(1);
        int[] rows = {R.id.rl_auto_capitalize, R.id.rl_suggestions, R.id.rl_vibrate, R.id.rl_popup, R.id.rl_sound};
        int[] checkboxes = {R.id.checkbox_auto_capitalize, R.id.checkbox_suggestions, R.id.checkbox_vibrate, R.id.checkbox_popup, R.id.checkbox_sound};
        // The suppliers are in the same order as rows and checkboxes, so index i pairs each row
        // with its stored option and its image.
        List<BooleanSupplier> stored = Arrays.asList(session::isAutoCapitalize, session::isSuggestionEnabled,
                session::getVibration, session::getPopup, session::getSound);
        for (int i = 0; i < rows.length; i++) {
            boolean before = stored.get(i).getAsBoolean();
            screen.findViewById(rows[i]).performClick();
            assertEquals(!before, stored.get(i).getAsBoolean());
            // One click flips the option, and the image shows the new state. For example,
            // before=false gives true after the click and expects checkbox_check.
            assertEquals(before ? R.drawable.checkbox_uncheck : R.drawable.checkbox_check, imageOf(screen, checkboxes[i]));
        }
        screen.findViewById(R.id.rl_voice).performClick();
        assertTrue(session.isSpeechToText());
        screen.findViewById(R.id.rl_enable_disable).performClick();

        // A fresh screen reads back the stored values. After one flip each, auto-capitalize is
        // expected off and sound on, which holds only if they start on and off. Voice is on
        // because of its own click above.
        Activity again = settings(1);
        assertEquals(R.drawable.checkbox_uncheck, imageOf(again, R.id.checkbox_auto_capitalize));
        assertEquals(R.drawable.checkbox_check, imageOf(again, R.id.checkbox_voice));
        assertEquals(R.drawable.checkbox_check, imageOf(again, R.id.checkbox_sound));
    }

    @Test
    public void themeTapStoresItsValuesMarksItsCellAndTheKeyboardShowsIt() {
        GridView grid = settings(2).findViewById(R.id.color_palette);
        // Position 3 and id 3. Every theme value stored comes from element 3 of its string array.
        grid.performItemClick(null, 3, 3);
        ImeHost.idle();
        String[] stored = {session.getBackgroundColor(), session.getForegroundColor(), session.getSpecialKeyForegroundColor(),
                session.getNormalKeyColor(), session.getPressedKeyColor(), session.getSpecialNormalKeyColor(), session.getSpecialPressedKeyColor()};
        int[] themes = {R.array.image_theme_background, R.array.image_theme_foreground, R.array.image_theme_special_key_foreground,
                R.array.image_theme_key_normal, R.array.image_theme_key_pressed, R.array.image_theme_special_key_normal, R.array.image_theme_special_key_pressed};
        for (int i = 0; i < themes.length; i++) {
            assertEquals(app.getResources().getStringArray(themes[i])[3], stored[i]);
        }
        // The tapped cell gets the 0xFFE65100 background, while cell 0 keeps colour 0, which is
        // fully transparent.
        assertEquals(0xFFE65100, ((ColorDrawable) grid.getChildAt(3).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());

        // The keyboard is built after the tap, so it reads the stored theme, and its area shows
        // image_bg4 for position 3.
        View keyboardArea = new ImeHost(InputType.TYPE_CLASS_TEXT, 0).find(R.id.ll_keyboard);
        assertEquals(R.drawable.image_bg4, shadowOf(keyboardArea.getBackground()).getCreatedFromResId());
    }

    @Test
    public void soundTapStoresItMarksItsCellAndPlaysItOnce() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded, so the size check counts exactly how
        // many players the tap made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity screen = settings(1);
        screen.findViewById(R.id.tab_sounds).performClick();
        ImeHost.idle();
        GridView grid = screen.findViewById(R.id.color_palette);
        // Position 2 on the sounds tab stores "water" and creates a single player from
        // R.raw.water.
        grid.performItemClick(null, 2, 2);
        ImeHost.idle();
        assertEquals("water", session.getSoundName());
        assertEquals(1, players.size());
        assertEquals(R.raw.water, players.get(0).getSourceResId());
        assertEquals(0xFFE65100, ((ColorDrawable) grid.getChildAt(2).getBackground()).getColor());
    }

    @Test
    public void settingsOpensOnThemesFromTheKeyboardElseOnSettingsAndShowsThePolicy() {
        assertNotNull(settings(2).findViewById(R.id.color_palette));
        Activity screen = settings(1);
        assertNotNull(screen.findViewById(R.id.rl_auto_capitalize));
        screen.findViewById(R.id.tab_policy).performClick();
        ImeHost.idle();
        // innerText gathers the text of the whole view tree under the container, so the policy
        // text is found wherever the fragment places it.
        assertTrue(ShadowView.innerText(screen.findViewById(R.id.fragment_container)).contains(app.getString(R.string.policy_text)));
    }
}
