/*
 * Persists keyboard settings in one private SharedPreferences file, with a getter and setter per
 * key. Getters read straight from the preferences with a fixed default, so a key never written
 * reports that default. Setters write through the editor made at construction and apply it, which
 * updates memory at once and saves to disk in the background. saveMap and loadMap keep a string
 * map as one JSON string under a caller-given key.
 */
package com.callelix.gujaratikeyboard.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint({ "ApplySharedPref", "CommitPrefEdits" })
public class ALSHDVPR_SessionManager {

	private static final String PREFS_NAME = "keyboard_prefs";
	private static final String AUTO_CAPITALIZE_KEY = "auto_capitalize";
	private static final String SUGGESTION_KEY = "suggestion";
	private static final String SPEECH_TO_TEXT_KEY = "speech_to_text";
	private static final String SOUND_KEY = "sound";
	private static final String SOUND_NAME_KEY = "sound_name";
	private static final String TRANSLITERATION_KEY = "transliteration";
	private static final String VIBRATION_KEY = "vibration";
	private static final String POPUP_KEY = "popup";
	private static final String FONT_KEY = "key_font";

	private static final String BACKGROUND_COLOR = "background_color";
	private static final String OPEN_COUNT = "open_count";
	private static final String ENABLE_KEY = "enable";
	// Both stay null when the constructor gets a null context; only saveMap and loadMap check for
	// that, so every other method then throws NullPointerException.
	private SharedPreferences mPrefs;
	// Reused by every setter except setRequestCompleted and saveMap; each put is followed by
	// apply, so no change waits in it between calls.
	private SharedPreferences.Editor editor;
	// Mirrors only this instance's last setRequestCompleted call; isRequestCompleted() reads the
	// stored value, so writes from another instance show there but not here.
	public boolean isRequestCompleted = false;

	private static final String FOREGROUND_COLOR = "foreground_color";
	private static final String SPECIAL_KEY_FOREGROUND_COLOR = "special_foreground_color";
	private static final String NORMAL_KEY_COLOR = "normal_key_color";
	private static final String PRESSED_KEY_COLOR = "pressed_key_color";
	private static final String SPECIAL_NORMAL_KEY_COLOR = "special_normal_key_color";
	private static final String SPECIAL_PRESSED_KEY_COLOR = "special_pressed_key_color";
	private static final String TRANSLITERATION_ON_COLOR = "transliteration_on_color";
	private static final String TRANSLITERATION_OFF_COLOR = "transliteration_off_color";


	// removeAds is refreshed by getRemoveAds and setRemoveAds, keyboard only by setKeyboard; the
	// getters return the stored values.
	private Boolean removeAds;
	private Boolean keyboard;
	// These stored keys are upper case, unlike the lower-case constants above, so they are
	// separate entries in the same file.
	private String keyboardKey = "KEYBOARD";
	private String removeAdsKey = "REMOVE_ADS";

	public ALSHDVPR_SessionManager(Context context) {
		if (context != null) {
			mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			editor = mPrefs.edit();
		}
	}

	// Auto-capitalize and suggestions default to true when never set; the other flags default to
	// false, except getFirstRun.
	public Boolean isAutoCapitalize() {
		return mPrefs.getBoolean(AUTO_CAPITALIZE_KEY, true);
	}

	public void setAutoCapitalize(Boolean bool) {
		editor.putBoolean(AUTO_CAPITALIZE_KEY, bool);
		editor.apply();
	}

	public Boolean isSuggestionEnabled() {
		return mPrefs.getBoolean(SUGGESTION_KEY, true);
	}

	public void setSuggestion(Boolean bool) {
		editor.putBoolean(SUGGESTION_KEY, bool);
		editor.apply();
	}

	public Boolean isSpeechToText() {
		return mPrefs.getBoolean(SPEECH_TO_TEXT_KEY, false);
	}

	public void setSpeechToText(Boolean bool) {
		editor.putBoolean(SPEECH_TO_TEXT_KEY, bool);
		editor.apply();
	}

	public Boolean getSound() {
		return mPrefs.getBoolean(SOUND_KEY, false);
	}

	public void setSound(Boolean bool) {
		editor.putBoolean(SOUND_KEY, bool);
		editor.apply();
	}

	public String getSoundName() {
		return mPrefs.getString(SOUND_NAME_KEY, "default_sound");
	}

	public void setSoundName(String soundName) {
		editor.putString(SOUND_NAME_KEY, soundName);
		editor.apply();
	}

	public Boolean getTransliteration() {
		return mPrefs.getBoolean(TRANSLITERATION_KEY, false);
	}

	public void setTransliteration(Boolean bool) {
		editor.putBoolean(TRANSLITERATION_KEY, bool);
		editor.apply();
	}

	public Boolean getVibration() {
		return mPrefs.getBoolean(VIBRATION_KEY, false);
	}

	public void setVibration(Boolean bool) {
		editor.putBoolean(VIBRATION_KEY, bool);
		editor.apply();
	}

	public Boolean getPopup() {
		return mPrefs.getBoolean(POPUP_KEY, false);
	}

	public void setPopup(Boolean bool) {
		editor.putBoolean(POPUP_KEY, bool);
		editor.apply();
	}

	public String getFont() {
		return mPrefs.getString(FONT_KEY, "fonts/default.ttf");
	}

	public void setFont(String font) {
		editor.putString(FONT_KEY, font);
		editor.apply();
	}


	// Colour settings hold either hex codes such as #000000 or plain names such as hot_theme2;
	// they are stored and returned unchecked.
	public String getBackgroundColor() {
		return mPrefs.getString(BACKGROUND_COLOR, "hot_theme2");
	}

	public void setBackgroundColor(String colorCode) {
		editor.putString(BACKGROUND_COLOR, colorCode);
		editor.apply();
	}

	public String getForegroundColor() {
		return mPrefs.getString(FOREGROUND_COLOR, "#000000");
	}

	public void setForegroundColor(String colorCode) {
		editor.putString(FOREGROUND_COLOR, colorCode);
		editor.apply();
	}

	public String getSpecialKeyForegroundColor() {
		return mPrefs.getString(SPECIAL_KEY_FOREGROUND_COLOR, "#FFFFFF");
	}

	public void setSpecialKeyForegroundColor(String colorCode) {
		editor.putString(SPECIAL_KEY_FOREGROUND_COLOR, colorCode);
		editor.apply();
	}

	public String getNormalKeyColor() {
		return mPrefs.getString(NORMAL_KEY_COLOR, "hot_theme2_key_normal");
	}

	public void setNormalKeyColor(String colorCode) {
		editor.putString(NORMAL_KEY_COLOR, colorCode);
		editor.apply();
	}

	public String getPressedKeyColor() {
		return mPrefs.getString(PRESSED_KEY_COLOR, "hot_theme2_key_pressed");
	}

	public void setPressedKeyColor(String colorCode) {
		editor.putString(PRESSED_KEY_COLOR, colorCode);
		editor.apply();
	}

	// With nothing stored, the special normal colour equals the plain pressed default and the
	// special pressed colour equals the plain normal default.
	public String getSpecialNormalKeyColor() {
		return mPrefs.getString(SPECIAL_NORMAL_KEY_COLOR, "hot_theme2_key_pressed");
	}

	public void setSpecialNormalKeyColor(String colorCode) {
		editor.putString(SPECIAL_NORMAL_KEY_COLOR, colorCode);
		editor.apply();
	}

	public String getSpecialPressedKeyColor() {
		return mPrefs.getString(SPECIAL_PRESSED_KEY_COLOR, "hot_theme2_key_normal");
	}

	public void setSpecialPressedKeyColor(String colorCode) {
		editor.putString(SPECIAL_PRESSED_KEY_COLOR, colorCode);
		editor.apply();
	}


	public String getBtnOnForegroundColor() {
		return mPrefs.getString(TRANSLITERATION_ON_COLOR, "#09eeb6");
	}

	public void setBtnOnForegroundColor(String colorCode) {
		editor.putString(TRANSLITERATION_ON_COLOR, colorCode);
		editor.apply();
	}

	public String getBtnOffForegroundColor() {
		return mPrefs.getString(TRANSLITERATION_OFF_COLOR, "#F94541");
	}

	public void setBtnOffForegroundColor(String colorCode) {
		editor.putString(TRANSLITERATION_OFF_COLOR, colorCode);
		editor.apply();
	}


	// Returns 0 until first set; nothing here increments it, so a caller reads, adds and writes
	// back, e.g. 3 read then setOpenCount(4).
	public int getOpenCount() {
		return mPrefs.getInt(OPEN_COUNT, 0);
	}

	public void setOpenCount(int value) {
		editor.putInt(OPEN_COUNT, value);
		editor.apply();
	}

	// Stored under the key enable and true until setFirstRun(false), so fresh preferences report a
	// first run.
	public Boolean getFirstRun() {
		return mPrefs.getBoolean(ENABLE_KEY, true);
	}

	public void setFirstRun(Boolean bool) {
		editor.putBoolean(ENABLE_KEY, bool);
		editor.apply();
	}

	public Boolean getRemoveAds() {
		removeAds = mPrefs.getBoolean(removeAdsKey, false);
		return removeAds;
	}

	public void setRemoveAds(Boolean bool) {
		removeAds = bool;
		editor.putBoolean(removeAdsKey, removeAds);
		editor.apply();
	}

	public Boolean getKeyboard() {
		return mPrefs.getBoolean(keyboardKey, false);
	}

	public void setKeyboard(Boolean bool) {
		keyboard = bool;
		editor.putBoolean(keyboardKey, keyboard);
		editor.apply();
	}

	public void setRequestCompleted(boolean value) {
		SharedPreferences.Editor editor = mPrefs.edit();
		this.isRequestCompleted = value;
		editor.putBoolean("IS_REQUEST_COMPLETED", isRequestCompleted);
		editor.apply();
	}

	public boolean isRequestCompleted() {
		return mPrefs.getBoolean("IS_REQUEST_COMPLETED", false);
	}

	// Converts the map with JSONObject, e.g. {lang=gu} becomes {"lang":"gu"}, replacing whatever
	// was stored under key. Any exception is printed and swallowed, leaving the earlier value in
	// place.
	@SuppressLint("CommitPrefEdits")
	public void saveMap(Map<String, String> map, String key) {
		try {
			if (null != mPrefs) {
				String mapString = new JSONObject(map).toString();
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putString(key, mapString);
				editor.apply();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Returns an empty map when prefs are missing, the key is absent, or the JSON is invalid. A value
	// saved as null is loaded as null.
	public Map<String, String> loadMap(String key) {
		Map<String, String> outputMap = new HashMap<>();
		try {
			if (null != mPrefs) {
				// An absent key falls back to the text {}, which parses to an empty object, so no
				// separate case is needed.
				JSONObject jsonObject = new JSONObject(mPrefs.getString(key, (new JSONObject()).toString()));
				Iterator<String> keysItr = jsonObject.keys();
				while (keysItr.hasNext()) {
					String k = keysItr.next();
					Object v = jsonObject.get(k);
					// Each value is cast to String; a stored number or nested object throws
					// ClassCastException, caught below, so entries read before it stay and the
					// rest are dropped.
					outputMap.put(k, JSONObject.NULL.equals(v) ? null : (String) v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return outputMap;
	}
}
