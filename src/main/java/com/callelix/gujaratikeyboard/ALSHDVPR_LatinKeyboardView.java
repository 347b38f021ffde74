/*
 * Paints the keyboard in place of the default key drawing. Each draw reads the theme from the
 * session, turns names into drawables and strings into colours, then, for every key, draws its
 * background inset inside the key bounds and its label centred on top, so a changed theme shows at
 * the next redraw.
 */
package com.callelix.gujaratikeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

/**
 * Keyboard view that draws every key in the theme stored in the session: letter keys with the
 * normal / pressed key drawables, function keys (negative codes and enter) with the special pair,
 * and each label in the matching text colour.
 */
public class ALSHDVPR_LatinKeyboardView extends KeyboardView {

    /**
     * One anti-aliased paint is reused for every label; only its colour and size change per key,
     * and centre alignment makes the x passed to drawText the middle of the text.
     */
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ALSHDVPR_LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The superclass draw is not called, so only what this method paints appears; with no keyboard
     * set nothing is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot read.
        ALSHDVPR_SessionManager sessionManager = new ALSHDVPR_SessionManager(getContext());
        Drawable keyNormal = themeDrawable(sessionManager.getNormalKeyColor());
        Drawable keyPressed = themeDrawable(sessionManager.getPressedKeyColor());
        Drawable specialKeyNormal = themeDrawable(sessionManager.getSpecialNormalKeyColor());
        Drawable specialKeyPressed = themeDrawable(sessionManager.getSpecialPressedKeyColor());
        int foreground = Color.parseColor(sessionManager.getForegroundColor());
        int specialForeground = Color.parseColor(sessionManager.getSpecialKeyForegroundColor());
        // Two dp in device pixels, e.g. 6 px at density 3, left bare on each side of a key so
        // neighbouring backgrounds keep a gap.
        int inset = Math.round(2 * getResources().getDisplayMetrics().density);

        for (Keyboard.Key key : keyboard.getKeys()) {
            // Negative codes are the framework's function keys such as shift and delete; 10 is
            // enter.
            boolean special = key.codes[0] < 0 || key.codes[0] == 10;
            Drawable background = special ? (key.pressed ? specialKeyPressed : specialKeyNormal)
                    : (key.pressed ? keyPressed : keyNormal);
            int left = getPaddingLeft() + key.x;
            int top = getPaddingTop() + key.y;
            background.setBounds(left + inset, top + inset, left + key.width - inset, top + key.height - inset);
            background.draw(canvas);
            if (key.label == null) {
                continue;
            }
            String label = key.label.toString();
            if (!special && keyboard.isShifted()) {
                label = label.toUpperCase();
            }
            mLabelPaint.setColor(special ? specialForeground : foreground);
            // Multi-character labels get a smaller size: on a key 140 px high a single letter is
            // drawn at 70 px and a word at 40 px.
            mLabelPaint.setTextSize(label.length() > 1 ? key.height / 3.5f : key.height / 2f);
            // ascent is negative, so height minus ascent minus descent, halved, puts the text's
            // vertical middle on the key's middle.
            float baseline = top + (key.height - mLabelPaint.ascent() - mLabelPaint.descent()) / 2f;
            canvas.drawText(label, left + key.width / 2f, baseline, mLabelPaint);
        }
    }

    /**
     * The lookup is by name among this package's drawables, so the session must hold drawable
     * resource names.
     */
    private Drawable themeDrawable(String name) {
        return getContext().getDrawable(getResources().getIdentifier(name, "drawable", getContext().getPackageName()));
    }
}
