/*
 * Holds two static keyboard references shared across the process, both null until other code
 * assigns them.
 */
package com.callelix.gujaratikeyboard.utils;

import com.callelix.gujaratikeyboard.ALSHDVPR_LatinKeyboard;

public class ALSHDVPR_KeyboardState {

    public static  ALSHDVPR_LatinKeyboard keyboard = null;
    public static  ALSHDVPR_LatinKeyboard phoneKeyboard = null;
}
