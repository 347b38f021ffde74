package com.callelix.gujaratikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Binds the keyboard service to a focused EditText as the input method framework does. */
public class ImeHost {
    public final EditText editText;
    public final ALSHDVPR_MyKeyboard service;

    public ImeHost(int inputType, int imeOptions) {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        editText = new EditText(activity);
        editText.setInputType(inputType);
        editText.setImeOptions(imeOptions);
        activity.setContentView(editText);
        // The EditText is focused before the service binds, as on a device.
        editText.requestFocus();
        idle();
        controller.windowFocusChanged(true);
        // ALSHDVPR_MyKeyboard is created directly, the way the framework would create it.
        service = Robolectric.buildService(ALSHDVPR_MyKeyboard.class).create().get();
        InputMethod im = service.onCreateInputMethodInterface();
        // The service's window needs a token before it can be shown.
        im.attachToken(new Binder());
        EditorInfo ei = new EditorInfo();
        // onCreateInputConnection fills ei with the EditText's input type and IME options. This is
        // how the service sees what the test passed in.
        InputConnection ic = editText.onCreateInputConnection(ei);
        im.bindInput(new InputBinding(ic, new Binder(), Process.myUid(), Process.myPid()));
        im.startInput(ic, ei);
        // Showing the window creates the input view, so find() works after this.
        service.showWindow(true);
        idle();
    }

    /** Presses and releases a key as the keyboard view reports a tap. */
    public void tap(int... codes) {
        for (int code : codes) {
            // Press, key, release is the order KeyboardView reports for a tap. One frame runs
            // after each tap so posted work completes.
            service.onPress(code);
            service.onKey(code, new int[]{code});
            service.onRelease(code);
            idle();
        }
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            // Each char is sent as its own code, for example 'a' as 97.
            tap(c);
        }
    }

    public String text() {
        return editText.getText().toString();
    }

    public <T extends View> T find(int id) {
        return service.getWindow().findViewById(id);
    }

    /**
     * Runs the main looper for one frame's time. The screens pulse endlessly, so frames are run
     * only as time passes (see {@link #pauseFrames}).
     */
    public static void idle() {
        // 20 ms is a little over one 60 Hz frame (16.7 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Call first in each test: frames then run only when the looper's clock moves. */
    public static void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Idles the main looper until the condition holds, for replies that come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit uses wall-clock time because the replies come from real threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Sleeping gives the other threads time to post. Idling then runs what they
                // posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }

    public Keyboard keyboard() {
        return this.<ALSHDVPR_LatinKeyboardView>find(R.id.keyboard).getKeyboard();
    }

    /**
     * Returns the first key whose primary code matches, or null when none does.
     */
    public Keyboard.Key key(int code) {
        for (Keyboard.Key key : keyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        return null;
    }

    /** Names the layout shown, by a key that only that layout has. */
    public String layout() {
        // names and codes are parallel and checked in order, so the first match wins.
        String[] names = {"qwerty", "other_shift", "other", "gujarati_symbols_shift", "gujarati_symbols", "symbols_shift", "symbols", "numeric"};
        int[] codes = {'q', 'અ', 'ક', '₹', '૧', 'π', '#', '0'};
        for (int i = 0; i < codes.length; i++) {
            if (key(codes[i]) != null) {
                return names[i];
            }
        }
        return null;
    }

    public static Bitmap render(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Draws the view into a PNG under target/ and returns its file. */
    public static File screenshot(View view, String name) throws IOException {
        Bitmap bitmap = render(view);
        // The target directory must exist, or FileOutputStream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
