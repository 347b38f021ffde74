package com.callelix.gujaratikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * A keyboard layout from res/xml whose enter key (code 10) is labelled for the editor's action.
 */
public class ALSHDVPR_LatinKeyboard extends Keyboard {

    private Key mEnterKey;
    private CharSequence mEnterLabel;

    public ALSHDVPR_LatinKeyboard(Context context, int xmlLayoutResId) {
        this(context, xmlLayoutResId, 0);
    }

    /**
     * modeId is the resource id of the integer that rows name in android:keyboardMode; rows naming
     * another mode are left out.
     */
    public ALSHDVPR_LatinKeyboard(Context context, int xmlLayoutResId, int modeId) {
        super(context, xmlLayoutResId, modeId);
        // When a layout has more than one key with code 10, the last one wins. Its label is kept
        // in mEnterLabel so an action label set earlier can be undone.
        for (Key key : getKeys()) {
            if (key.codes[0] == 10) {
                mEnterKey = key;
                mEnterLabel = key.label;
            }
        }
    }

    /**
     * Labels the enter key Go, Next, Search or Send after the editor's action; any other action
     * keeps the layout's own label.
     */
    public void setImeOptions(Resources res, int options) {
        // A layout with no code-10 key is left unchanged.
        if (mEnterKey == null) {
            return;
        }
        // The no-enter-action flag stays in the mask, so an editor that sets it never matches an
        // action case. It falls to default, even with IME_ACTION_GO set.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = "Send";
                break;
            default:
                // This restores the layout's own label, which an earlier editor's action may have
                // replaced.
                mEnterKey.label = mEnterLabel;
                break;
        }
    }
}
