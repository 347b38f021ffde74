/*
 * Exercises the keyboard service end to end through ImeHost: typing and editing, shift timing,
 * caps mode, layouts chosen per input type and switched by keys, the enter label, drawing,
 * feedback, toolbar buttons and committing. Each test sets session values before building a host,
 * because the service reads them then.
 */
package com.callelix.gujaratikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Vibrator;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class KeyboardTest extends AppTestBase {
    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void typesLettersShiftedLettersSpacePunctuationAndEnter() {
        ImeHost ime = new ImeHost(TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0);
        ime.type("h");
        // Shift lasts for one letter, so of "ii" only the first is capitalised, giving "hIi".
        ime.tap(Keyboard.KEYCODE_SHIFT);
        ime.type("ii, ok.");
        // Code 10 in a multi-line field inserts a newline.
        ime.tap(10);
        assertEquals("hIi, ok.\n", ime.text());
        ime.editText.setSelection(0);
        // Typing at the moved cursor inserts before the old text, and the space commits "ab".
        ime.type("ab ");
        assertEquals("ab hIi, ok.\n", ime.text());
    }

    @Test
    public void shiftTwiceQuicklyLocksCapitalsAndTwiceSlowlyDoesNot() throws InterruptedException {
        ImeHost ime = new ImeHost(TEXT, 0);
        // Two taps 20 ms apart lock capitals, so "ab" becomes "AB"; two more quick taps unlock it.
        ime.tap(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        ime.type("ab");
        ime.tap(Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT);
        ime.type("c");
        ime.tap(Keyboard.KEYCODE_SHIFT);
        // With 700 ms between them the second tap only undoes the first, so "d" stays lower case.
        Thread.sleep(700);
        ime.tap(Keyboard.KEYCODE_SHIFT);
        ime.type("d");
        assertEquals("ABcd", ime.text());
    }

    @Test
    public void deleteShortensTheComposedWordElseDeletesCommittedText() {
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("abc");
        // Delete trims the composing word; the span still starting at 0 shows "ab" is being
        // composed.
        ime.tap(Keyboard.KEYCODE_DELETE);
        assertEquals("ab", ime.text());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(ime.editText.getText()));
        // The space commits "ab ", then each delete removes one committed character.
        ime.tap(' ', Keyboard.KEYCODE_DELETE, Keyboard.KEYCODE_DELETE);
        assertEquals("a", ime.text());
    }

    @Test
    public void capitalisesFromTheEditorsCapsModeOnlyWhenTheOptionIsOn() {
        int sentences = TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        ImeHost on = new ImeHost(sentences, 0);
        on.type("hi");
        assertEquals("Hi", on.text());
        // Read when the next host is built, so the second field ignores caps mode.
        session.setAutoCapitalize(false);
        ImeHost off = new ImeHost(sentences, 0);
        off.type("hi");
        assertEquals("hi", off.text());
    }

    @Test
    public void emailFieldsGetTheEmailRowAndNumberFieldsTheNumericKeysWithoutPreview() {
        // Preview is switched on to show that the numeric layout still turns it off.
        session.setPopup(true);
        ImeHost email = new ImeHost(TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, 0);
        assertEquals("qwerty", email.layout());
        assertNotNull(email.key('@'));
        // 30000 is the key that moves to the Gujarati layouts, as the next test shows; e-mail
        // fields leave it out.
        assertNull(email.key(30000));
        ImeHost number = new ImeHost(InputType.TYPE_CLASS_PHONE, 0);
        assertEquals("numeric", number.layout());
        number.type("5");
        assertFalse(number.<KeyboardView>find(R.id.keyboard).isPreviewEnabled());
        assertEquals("5", number.text());
    }

    @Test
    public void switchesBetweenEnglishGujaratiAndSymbolLayoutsAndTypesZwnj() {
        ImeHost ime = new ImeHost(TEXT, 0);
        String[] expected = {"other", "other_shift", "other", "gujarati_symbols", "gujarati_symbols_shift", "other"};
        // Each tap pairs with the layout at the same index in expected: 30000 enters Gujarati,
        // shift toggles its shifted form, and mode change moves to and from Gujarati symbols.
        int[] keys = {30000, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE};
        for (int i = 0; i < keys.length; i++) {
            ime.tap(keys[i]);
            assertEquals(expected[i], ime.layout());
        }
        // Code -10001 inserts a zero-width non-joiner, U+200C, between the two letters.
        ime.tap('ક', -10001, 'ક', ' ');
        assertEquals("ક\u200Cક ", ime.text());
        // onText inserts a multi-character string as it is.
        ime.service.onText("ક્ષ");
        ime.tap('ક');
        assertEquals("ક\u200Cક ક્ષક", ime.text());
        // 30000 from Gujarati goes back to qwerty, whose mode change reaches the Latin symbols.
        expected = new String[]{"qwerty", "symbols", "symbols_shift", "symbols", "qwerty"};
        keys = new int[]{30000, Keyboard.KEYCODE_MODE_CHANGE, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_SHIFT, Keyboard.KEYCODE_MODE_CHANGE};
        for (int i = 0; i < keys.length; i++) {
            ime.tap(keys[i]);
            assertEquals(expected[i], ime.layout());
        }
    }

    @Test
    public void enterKeyIsLabelledForTheEditorsAction() {
        assertEquals("Search", new ImeHost(TEXT, EditorInfo.IME_ACTION_SEARCH).key(10).label);
        // Done is none of the four relabelled actions, so the layout's own Enter label stays.
        assertEquals("Enter", new ImeHost(TEXT, EditorInfo.IME_ACTION_DONE).key(10).label);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawsTheStoredBackgroundKeysAndLabels() {
        // Native graphics make render produce real pixels; the session holds drawable names for
        // the background and both key pairs.
        session.setBackgroundColor("image_bg2");
        session.setNormalKeyColor("image2_key_normal");
        session.setPressedKeyColor("image2_key_pressed");
        // Special keys get the swapped pair, so an unpressed shift key looks like the pressed 's'.
        session.setSpecialNormalKeyColor("image2_key_pressed");
        session.setSpecialPressedKeyColor("image2_key_normal");
        session.setForegroundColor("#0B2A0E");
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.key('s').pressed = true;
        View keyboardArea = ime.find(R.id.ll_keyboard);
        Bitmap picture = ImeHost.render(keyboardArea);
        assertEquals(0xFFE8F5E9, pixel(picture, ime.key('a'), 0.5f, 0.9f));
        assertEquals(0xFF1B5E20, pixel(picture, ime.key('s'), 0.5f, 0.9f));
        assertEquals(0xFF1B5E20, pixel(picture, ime.key(Keyboard.KEYCODE_SHIFT), 0.5f, 0.9f));
        // At across 1 the point lies in the inset gap at the key's right edge, where the
        // background picture shows.
        assertEquals(0xFF66BB6A, pixel(picture, ime.key('q'), 1f, 0.5f));
        assertTrue(hasPixel(picture, ime.key('a'), 0xFF0B2A0E));

        // A colour string instead of a drawable name gives a plain ColorDrawable background.
        session.setBackgroundColor("#123456");
        View plain = new ImeHost(TEXT, 0).find(R.id.ll_keyboard);
        assertEquals(0xFF123456, ((ColorDrawable) plain.getBackground()).getColor());
    }

    /**
     * Key coordinates are used as bitmap coordinates: a key at x 0, y 0, width 100 and height 160,
     * with across 0.5 and down 0.9, samples pixel (50, 144).
     */
    private static int pixel(Bitmap picture, Keyboard.Key key, float across, float down) {
        return picture.getPixel(key.x + Math.round(key.width * across), key.y + Math.round(key.height * down));
    }

    /**
     * Scans every pixel of the key rectangle and stops at the first match; used to find label text
     * in the foreground colour.
     */
    private static boolean hasPixel(Bitmap picture, Keyboard.Key key, int color) {
        for (int x = key.x; x < key.x + key.width; x++) {
            for (int y = key.y; y < key.y + key.height; y++) {
                if (picture.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void keysPlayTheStoredSoundVibrateAndPreviewLetters() {
        session.setSound(true);
        session.setSoundName("tick");
        session.setVibration(true);
        session.setPopup(true);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects the shadow of each media player created, so the first one can be checked after
        // a key press.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("a");
        assertEquals(R.raw.tick, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // One key press vibrates for 50 ms.
        assertEquals(50, shadowOf(ime.service.getSystemService(Vibrator.class)).getMilliseconds());
        assertTrue(ime.<KeyboardView>find(R.id.keyboard).isPreviewEnabled());
    }

    @Test
    public void toolbarOpensSettingsOnItsTabAndFlipsTransliteration() {
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.find(R.id.btn_theme).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(ALSHDVPR_SettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The theme button sets the flag to 2 so the settings screen opens on Themes; the settings
        // button sets 1.
        assertEquals(2, ALSHDVPR_Constants.viewFlag);
        ime.find(R.id.btn_settings).performClick();
        assertEquals(ALSHDVPR_SettingsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, ALSHDVPR_Constants.viewFlag);

        ImageView transliterationSwitch = ime.find(R.id.iv_switch);
        // Each click flips the stored flag and swaps the switch icon between enable and disable.
        ime.find(R.id.ll_transliteration).performClick();
        assertTrue(session.getTransliteration());
        assertEquals(R.drawable.enable, shadowOf(transliterationSwitch.getDrawable()).getCreatedFromResId());
        ime.find(R.id.ll_transliteration).performClick();
        assertFalse(session.getTransliteration());
        assertEquals(R.drawable.disable, shadowOf(transliterationSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void closeKeyAndSwipeDownCommitTheComposedWord() {
        ImeHost ime = new ImeHost(TEXT, 0);
        ime.type("ab");
        // Cancel commits the composed word, leaving no composing span (-1).
        ime.tap(Keyboard.KEYCODE_CANCEL);
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.editText.getText()));
        ime.type("cd");
        ime.service.swipeDown();
        assertEquals("abcd", ime.text());
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(ime.editText.getText()));
    }

    @Test
    public void hardwareKeysAreTranslatedWhilePredictionsAreOn() {
        ImeHost ime = new ImeHost(TEXT, 0);
        // A hardware key press goes into the composing word, like a tap on the same letter.
        ime.service.onKeyDown(KeyEvent.KEYCODE_C, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_C));
        assertEquals("c", ime.text());
        assertEquals(0, BaseInputConnection.getComposingSpanStart(ime.editText.getText()));
    }
}
