/*
 * Runs an Android input method service that shows one of several XML key layouts, gathers typed
 * characters in a composing buffer, and commits that buffer to the focused editor. Key presses
 * from the on-screen view arrive through onKey. Hardware keys arrive through onKeyDown and
 * translateKeyDown. From there they go to backspace, shift, layout switching or handleCharacter.
 * While transliteration is on and the QWERTY layout is shown, the typed word is sent over HTTP
 * through a shared Volley queue: getSugessions fills a tappable candidate strip as letters arrive,
 * and a space calls loadRequest to replace the word with the first candidate and cache it in a
 * local table that is read instead when there is no network. With transliteration off, candidates
 * come from a database through SelectDataTask and setSuggestions. onCreateInputView binds the
 * views and the speech recognizer, and most key handlers use those views without null checks, so
 * it must run before keys are handled.
 */
package com.callelix.gujaratikeyboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.text.method.MetaKeyKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.callelix.gujaratikeyboard.database.ALSHDVPR_DatabaseManager;
import com.callelix.gujaratikeyboard.db.ALSHDVPR_DataBaseAdapter;
import com.callelix.gujaratikeyboard.emojicon.ALSHDVPR_EmojiconGridView;
import com.callelix.gujaratikeyboard.emojicon.ALSHDVPR_EmojiconsKeyboard;
import com.callelix.gujaratikeyboard.emojicon.emoji.Emojicon;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_KeyboardState;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Class provide Features such as key tone,Vibration,auto capitalize,
 */
public class ALSHDVPR_MyKeyboard extends InputMethodService
        implements KeyboardView.OnKeyboardActionListener {

    /**
     * Handling input view.
     */
    private ALSHDVPR_LatinKeyboardView mInputView;
    /**
     * Panels of the inflated input layout, bound in onCreateInputView: the keyboard area whose
     * height and background onStartInputView sets, the transliteration toggle, the listening panel
     * and the scrollable candidate strip.
     */
    LinearLayout ll_keyboard, ll_transliteration, ll_mic, sv_suggessions;
    /**
     * Holds the user's saved settings (sound, vibration, popups, transliteration, suggestions,
     * theme). It is read on nearly every key press, so a toggle takes effect on the next key
     * without restarting the service.
     */
    private ALSHDVPR_SessionManager sessionManager;
    /**
     * Variables for keyboard height, auto caps etc
     */
    private CompletionInfo[] mCompletions;
    /**
     * Toggled by two shift presses within 600 ms in checkToggleCapsLock; while true,
     * updateShiftKeyState and handleShift keep the QWERTY layout shifted whatever the editor's
     * caps mode says.
     */
    private boolean mCapsLock;
    /**
     * Width that onInitializeInterface last built the keyboards for; a later call with the same
     * width skips the rebuild.
     */
    private int mLastDisplayWidth;
    /**
     * Time of the previous shift press in milliseconds, or 0 right after a caps-lock toggle so
     * that a third quick press starts a new pair.
     */
    private long mLastShiftTime;
    private long mLastKeyTime;
    /**
     * Hardware meta-key state (shift, alt and so on) kept by MetaKeyKeyListener across key down
     * and up events; cleared in onStartInput unless the input is restarting.
     */
    private long mMetaState;
    /**
     * True only for plain text fields that are not passwords, email, URI, filter or auto-complete
     * fields; it gates database suggestions and hardware key translation.
     */
    private boolean mPredictionOn;
    /**
     * Set for auto-complete fields in fullscreen mode; when true, a tapped candidate commits the
     * editor's own completion at that index instead of the typed word.
     */
    private boolean mCompletionOn;
    /**
     * Characters that end a word, loaded once from resources in onCreate; isWordSeparator tests
     * key codes against this string.
     */
    private String mWordSeparators;
    /**
     * Reset to 0 each time the input view starts; when above 20, backspace deletes two characters
     * at a time or clears the whole composing buffer at once.
     */
    private int mDeleteCount;


    /**
     * Variables for speech to text
     */
    private SpeechRecognizer mSpeechRecognizer;
    /**
     * Request handed to the recognizer for free-form speech, rebuilt with the recognizer in every
     * onCreateInputView.
     */
    private Intent mSpeechRecognizerIntent;
    /**
     * True between a mic-button start and the next stop, error or end of the input view; the mic
     * button reads it to choose between starting and stopping.
     */
    private boolean mIslistening;
    private final int REQ_CODE_SPEECH_INPUT = 100;


    /**
     * To create the instance of the all the keyboard view
     */
    private ALSHDVPR_LatinKeyboard mCurKeyboard;
    /**
     * Each layout is built in onInitializeInterface and compared by reference throughout, so the
     * displayed layout is identified by identity rather than by any type field.
     */
    private ALSHDVPR_LatinKeyboard mSymbolsKeyboard;
    private ALSHDVPR_LatinKeyboard mSymbolsShiftedKeyboard;
    private ALSHDVPR_LatinKeyboard mGujaratiSymbolsKeyboard;
    private ALSHDVPR_LatinKeyboard mGujaratiSymbolsShiftedKeyboard;
    private ALSHDVPR_LatinKeyboard mQwertyKeyboard;
    private ALSHDVPR_LatinKeyboard mQwertyEmailKeyboard;
    private ALSHDVPR_LatinKeyboard mOtherKeyboard;
    private ALSHDVPR_LatinKeyboard mOtherShiftedKeyboard;
    private ALSHDVPR_LatinKeyboard mNumericKeyboard;

    /**
     * Views and other variables
     */
    private int emojiCounter = 0;
    /**
     * Row that receives one TextView per candidate; it is emptied before each refill and whenever
     * a word ends.
     */
    LinearLayout ll_suggessions;
    private LinearLayout inputViewAdds;
    ImageView iv_switch;
    private ImageView btnTheme, btn_mic, btnEmoji, btnSettings;
    private RelativeLayout mRelativeLayout;
    private ALSHDVPR_EmojiconsKeyboard emojiconsKeyboard;
    private boolean isEmojiKeyboardOpen = false;
    private boolean isTransliterationEnabled = false;
    /**
     * Text typed into the editor's composing region that is not yet committed. setComposingText
     * shows it underlined, and commitTyped commits it and empties it.
     */
    private StringBuilder mComposing = new StringBuilder();
    /**
     * Characters entered since the last word reset, starting at 1 so that the trailing space is
     * already counted. For example, typing "ab" raises it to 3, which is how many characters the
     * offline space path deletes before writing the cached result.
     */
    int numberOfChracters = 1;
    /**
     * Candidate words last shown by setSuggestions; a tapped entry is read back from here by its
     * index.
     */
    private ArrayList<String> list;
    ALSHDVPR_DataBaseAdapter dataBaseAdapter;
    /**
     * Number of times the input view has been shown; it is loaded from the session in onCreate and
     * written back on each onStartInputView.
     */
    private int openCounter;
    /**
     * The current word as handleCharacter builds it, kept URL-encoded because it is pasted into
     * request URLs and used as the offline cache key.
     */
    String word = "";
    /**
     * Database for word suggestions, created in onStartInput only when prediction is on.
     * updateCandidates runs only under that same flag, so SelectDataTask never reaches it before
     * it exists.
     */
    private ALSHDVPR_DatabaseManager db;
    // One queue for the service's transliteration requests, made on the first one
    private RequestQueue queue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Loaded once per service instance; isWordSeparator assumes it is not null.
        mWordSeparators = getResources().getString(R.string.word_separators);
        //Initialize the session manager for preferences
        Log.e("session", "sessionManager call from MyKeyBoard");
        sessionManager = new ALSHDVPR_SessionManager(getApplicationContext());
        // Starts the in-memory count from the stored value so that increments in onStartInputView
        // carry across service restarts.
        openCounter = sessionManager.getOpenCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ALSHDVPR_MyKeyboard", "onDestroy called");
        // The recognizer holds a system connection, so it is released with the service; it may be
        // null if no input view was ever created.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        // Stops the Volley queue's worker threads; queued requests whose callbacks would touch
        // views are not delivered afterwards.
        if (queue != null) {
            queue.stop();
        }

    }

    /**
     * Overrided method for onFinish evets
     */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        super.onFinishInputView(finishingInput);
        Log.e("ALSHDVPR_MyKeyboard", "onFinishInputView called");
        // Hides the listening panel and stops any recognition in progress, so speech does not keep
        // running after the keyboard leaves the screen.
        if (ll_mic != null) {
            ll_mic.setVisibility(View.GONE);
        }
        if (mIslistening) {
            if (mSpeechRecognizer != null) {
                mSpeechRecognizer.stopListening();
                mIslistening = false;
            }
        }
    }

    @Override
    public void onFinishCandidatesView(boolean finishingInput) {
        super.onFinishCandidatesView(finishingInput);
        Log.e("ALSHDVPR_MyKeyboard", "onFinishCandidatesView called");

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("ALSHDVPR_MyKeyboard", "onTaskRemoved called");
    }

    //Override method for onpress
    public void onPress(int primaryCode) {
        /**
         * Method to called when key is pressed
         */
        Log.e("onPress", "primaryCode = " + primaryCode);
        // With nothing being composed, any leftover word from an earlier edit is dropped before
        // this key adds to it.
        if (mComposing.length() <= 0) {
            word = "";
        }
        // Finds every key whose first code matches the pressed one and sets the key-preview popup
        // for it. Modifier keys and the numeric layout never show a preview; other keys follow the
        // popup setting.
        List<Keyboard.Key> keyList = mInputView.getKeyboard().getKeys();
        for (int i = 0; i < keyList.size(); i++) {
            Keyboard.Key currentKey = keyList.get(i);
            if (currentKey.codes[0] == primaryCode) {
                if (currentKey.modifier) {
                    mInputView.setPreviewEnabled(false);
                } else {
                    // phoneKeyboard is set in onStartInput when a number, date or phone field
                    // picks the numeric layout.
                    if (ALSHDVPR_KeyboardState.phoneKeyboard == mInputView.getKeyboard()) {
                        mInputView.setPreviewEnabled(false);
                    } else {
                        boolean popupEnabled = sessionManager.getPopup();
                        mInputView.setPreviewEnabled(popupEnabled);
                    }
                }
            }
        }

    }

    @Override
    public void onRelease(int primaryCode) {
    }

    /**
     * Override the KeyboardView.onkeyboardActionListener's methods
     */
    public void onKey(int primaryCode, int[] keyCodes) {
        /**
         * This is the point where you will get the
         * key event and also in the keyCodes its the
         * asci number which is user to find the character.
         */
        Log.e("onKey", "primaryCode = " + primaryCode + " , keyCodes = " + keyCodes);
        // Feedback runs first, for every key including close, so a sound or vibration follows each
        // press whatever the key does.
        sound_vibrate();
        // A separator ends the word: the composing text is committed before the separator itself
        // is sent, so the separator lands after the word, for example "hello" then ",".
        if (isWordSeparator(primaryCode)) {
            if (mComposing.length() > 0) {
                commitTyped(getCurrentInputConnection());
            }
            sendKey(primaryCode);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
            handleBackspace();
        } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
            handleShift();
        } else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
            handleClose();
            return;
        } else if (primaryCode == -100) {
            // This key code has no action
        } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE && mInputView != null) {
            // The mode key moves between layers: a Latin symbols layer goes to QWERTY and turns
            // transliteration on again if saved as on; a Gujarati symbols layer goes to the other
            // layout; the other layout goes to Gujarati symbols; any other layout (QWERTY, email,
            // numeric) goes to Latin symbols. Only QWERTY shows the transliteration toggle.
            Keyboard current = mInputView.getKeyboard();


            // Both inner branches do the same thing, so either Latin symbols layer always returns
            // to QWERTY.
            if (current == mSymbolsKeyboard || current == mSymbolsShiftedKeyboard) {
                if (current == mGujaratiSymbolsKeyboard) {
                    setLatinKeyboard(mQwertyKeyboard);
                    ll_transliteration.setVisibility(View.VISIBLE);
                    if (sessionManager.getTransliteration()) {
                        isTransliterationEnabled = true;
                    } else {
                        isTransliterationEnabled = false;
                    }
                } else {
                    setLatinKeyboard(mQwertyKeyboard);
                    ll_transliteration.setVisibility(View.VISIBLE);
                    if (sessionManager.getTransliteration()) {
                        isTransliterationEnabled = true;
                    } else {
                        isTransliterationEnabled = false;
                    }
                }
            } else if (current == mGujaratiSymbolsKeyboard || current == mGujaratiSymbolsShiftedKeyboard) {
                if (current == mSymbolsKeyboard) {
                    setLatinKeyboard(mOtherKeyboard);
                    ll_transliteration.setVisibility(View.GONE);
                    isTransliterationEnabled = false;
                } else {
                    setLatinKeyboard(mOtherKeyboard);
                    ll_transliteration.setVisibility(View.GONE);
                    isTransliterationEnabled = false;
                }
            } else if (current == mOtherKeyboard || current == mOtherShiftedKeyboard) {
                // The target layer is unshifted explicitly because handleShift may have left its
                // flag set.
                setLatinKeyboard(mGujaratiSymbolsKeyboard);
                mGujaratiSymbolsKeyboard.setShifted(false);
                ll_transliteration.setVisibility(View.GONE);
                isTransliterationEnabled = false;
            } else {
                setLatinKeyboard(mSymbolsKeyboard);
                mSymbolsKeyboard.setShifted(false);
                ll_transliteration.setVisibility(View.GONE);
                isTransliterationEnabled = false;
            }

        } else if (primaryCode == 30000) {
            // Switches mCurKeyboard, not the displayed layout, between QWERTY and the other
            // layout; if mCurKeyboard is neither, the same keyboard is simply shown again. The
            // toggle button appears only on QWERTY.
            if (mCurKeyboard == mQwertyKeyboard) {
                mCurKeyboard = mOtherKeyboard;
                ll_transliteration.setVisibility(View.GONE);
                isTransliterationEnabled = false;
            } else if (mCurKeyboard == mOtherKeyboard) {
                mCurKeyboard = mQwertyKeyboard;
                ll_transliteration.setVisibility(View.VISIBLE);
                isTransliterationEnabled = true;
            }
            setLatinKeyboard(mCurKeyboard);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else if (primaryCode == -10000) {
            // This key code has no action
        } else if (primaryCode == -10001) {
            // U+200C, the zero width non-joiner, goes into the composing text so that it moves
            // with the word it splits.
            mComposing.append('\u200C');
            getCurrentInputConnection().setComposingText(mComposing, 1);
        } else if (primaryCode == -10002) {
            mComposing.append("ẋ");
            getCurrentInputConnection().setComposingText(mComposing, 1);
        } else if (primaryCode == -10003) {
            mComposing.append("Ẋ");
            getCurrentInputConnection().setComposingText(mComposing, 1);

        } else if (primaryCode == 1567) {
            // 1567 is 0x61F, the code point of the character appended here, so the key's code and
            // its text are the same value.
            String unicodeString = "\u061F";
            mComposing.append(unicodeString);
            getCurrentInputConnection().setComposingText(mComposing, 1);
        } else {
            // Any other code is treated as a typed character; keyCodes may be null here when the
            // key came from translateKeyDown.
            handleCharacter(primaryCode, keyCodes);
        }
        /**
         * Here we are not a new word event space is pressed ,
         * other wise we are a string
         */
        if (primaryCode == 32) {
            /**
             * If transliteration is active then we will
             * first check the internet connections if there is a
             * internet availability or not , then we will move forward
             * otherwise we work on databases automatically
             */

            if (sessionManager.getTransliteration() && isTransliterationEnabled && mCurKeyboard == mQwertyKeyboard) {
                // The space has already been handled by the branches above; this block then
                // replaces the finished word with its transliteration. It is used only when
                // transliteration is saved as on, enabled for this layout and mCurKeyboard is
                // QWERTY.
                if (ALSHDVPR_Constants.isNetworkAvailable(getApplicationContext())) {
                    try {
                        // Sends the URL-encoded word built by handleCharacter; the response
                        // arrives later on the main thread and does the replacement there.
                        loadRequest(word);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (word.toLowerCase().equals("") || word.toLowerCase().equals(null)) {
                        Log.e("MyKeyboard", "deleteSurroundingText called at 421");
                        // With nothing typed the count is still 1, so this removes the space just
                        // entered (and one character after the cursor) and writes a single space
                        // back, leaving word and count at their starting values.
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 1);
                        getCurrentInputConnection().setComposingText(" ", 1);
                        getCurrentInputConnection().finishComposingText();
                        word = "";
                        numberOfChracters = 1;
                    } else {
                        // Looks up the cached transliteration stored by an earlier online request
                        // for the same lowercased word. The word plus its space (numberOfChracters
                        // characters, e.g. 3 for "ab ") are deleted and the cached text plus a
                        // space is written in their place.
                        String sinlgeEntry = dataBaseAdapter.getSinlgeEntry(word.toLowerCase());
                        Log.e("MyKeyboard", "deleteSurroundingText called at 436");
                        getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 1);
                        getCurrentInputConnection().setComposingText(sinlgeEntry + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                        word = "";
                        numberOfChracters = 1;
                    }
                }
            } else {
                /**
                 * If Suggestion enabled means we can work on it
                 */
                word = "";
                numberOfChracters = 1;
                // Without transliteration the word simply ends: the strip is cleared and the
                // toolbar buttons come back, with the mic only when speech-to-text is enabled.
                ll_suggessions.removeAllViews();
                sv_suggessions.setVisibility(View.GONE);
                btnTheme.setVisibility(View.VISIBLE);
                if (sessionManager.isSpeechToText()) {
                    Log.e("MyKeyboard", "btn_mic VISIBLE at 400");
                    btn_mic.setVisibility(View.VISIBLE);
                } else {
                    Log.e("MyKeyboard", "btn_mic GONE at 400");
                    btn_mic.setVisibility(View.GONE);
                }
                ll_transliteration.setVisibility(View.GONE);
                btnSettings.setVisibility(View.VISIBLE);
                Log.e("btnSettings", "btnSettings VISIBLE at 410");
                btnEmoji.setVisibility(View.VISIBLE);
            }
            // Database suggestions are refreshed only while transliteration is saved as off and
            // mCurKeyboard is QWERTY; updateCandidates itself also needs prediction on.
            if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
                if (mCurKeyboard == mQwertyKeyboard) {
                    updateCandidates();
                }
            }
        }
    }


    public void loadRequest(final String text) throws UnsupportedEncodingException {
        /**
         * This method is used to load the request from google using
         *
         * @text string a part of volley library for android, its a parameter for the url
         * of the api query.
         */
        Log.e("MyKeyboard", "loadRequest called");
        Log.d("Inputttt", text);
        // One queue is shared with getSugessions and made on first use, so typing does not create
        // a new set of network threads per request.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // The caller's text is URL-encoded again here before being added to the query string, with
        // a fixed English-to-Gujarati transliteration parameter.
        String url = ALSHDVPR_Constants.transliterationUrl + "?ime=transliteration_en_gu&text=" + URLEncoder.encode(text, "utf-8");
        Log.d("Requeste URL", url);
        // Volley delivers both listeners on the main thread, so the callbacks can change the
        // editor and views directly.
        StringRequest sr = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                /**
                 * In case of efficiency our first match
                 * is best choice for us , so we are transliterating
                 * text to the first option its place in commpletion
                 */

                if (!response.equals("")) {
                    Log.d("RRRRRRRRR", response);

                    try {
                        // The reply is a nested JSON array; the candidate list sits at [1][0][1],
                        // and its first entry is the one used. A reply of another shape throws
                        // JSONException, which is printed and leaves the text unchanged.
                        JSONArray array = new JSONArray(response);
                        JSONArray array2 = array.getJSONArray(1);
                        JSONArray array3 = array2.getJSONArray(0);
                        JSONArray array4 = array3.getJSONArray(1);
                        Log.d("aaaaaaaaa", "" + array4.getString(0));
                        String resultstringloadrequest = array4.getString(0);
                        Log.e("MyKeyboard", "resultstringloadrequest = " + resultstringloadrequest);
                        // The candidate may contain percent escapes, so it is decoded before being
                        // shown in the editor.
                        String decodedstringloadrequest = URLDecoder.decode(resultstringloadrequest);

                        // In fullscreen auto-complete fields the editor's first completion is
                        // committed instead of the transliteration.
                        if (mCompletionOn && mCompletions != null && mCompletions.length > 0) {
                            getCurrentInputConnection().commitCompletion(mCompletions[0]);
                            updateShiftKeyState(getCurrentInputEditorInfo());
                        } else {
                            // When this was started by speech or a composing word, the composing
                            // region is still open and commitTyped replaces it, so nothing is
                            // deleted. After a space key, numberOfChracters counts the word plus
                            // the space, e.g. 4 for "abc ".
                            if (mComposing.length() == 0) {
                                // space already committed the typed word and itself: replace both
                                getCurrentInputConnection().deleteSurroundingText(numberOfChracters, 0);
                            }
                            mComposing.setLength(0);
                            try {
                                // The trailing space stands in for the space that was deleted or
                                // not yet typed, so the next word starts separated.
                                mComposing = new StringBuilder(decodedstringloadrequest + " ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Commits the transliteration plus its space in place of the composing
                            // region and empties the buffer.
                            commitTyped(getCurrentInputConnection());
                        }
                        // The word is done, so the counters restart and the toolbar returns from
                        // candidate mode to its buttons.
                        word = "";
                        numberOfChracters = 1;
                        ll_suggessions.removeAllViews();
                        sv_suggessions.setVisibility(View.GONE);
                        Log.e("MyKeyboard", "sv_suggessions GONE at 560");
                        btnTheme.setVisibility(View.VISIBLE);
                        if (sessionManager.isSpeechToText()) {
                            Log.e("MyKeyboard", "btn_mic VISIBLE at 564");
                            btn_mic.setVisibility(View.VISIBLE);
                        } else {
                            Log.e("MyKeyboard", "btn_mic GONE at 564");
                            btn_mic.setVisibility(View.GONE);
                        }
                        ll_transliteration.setVisibility(View.VISIBLE);
                        btnSettings.setVisibility(View.VISIBLE);
                        Log.e("btnSettings", "btnSettings VISIBLE at 578");
                        btnEmoji.setVisibility(View.VISIBLE);
                        // Caches the raw, undecoded candidate under the lowercased request text;
                        // the offline branch in onKey reads this table with the same lowercased
                        // word.
                        dataBaseAdapter.insertEntry(text.toLowerCase(), array4.getString(0));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the typed word stays as it is, with its space already
                // committed.
                Log.d("Volley", "onErrorResponse: " + error);
            }
        });
        // Requests run one after another in the order queued, but a reply can arrive after more
        // keys have been typed.
        queue.add(sr);
    }

    /**
     * Private class for finding the suggestion from
     * database using thread background.
     */
    private class SelectDataTask extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Stays null unless getSubtype was given the QWERTY keyboard; the null is passed to the
         * database query as it is.
         */
        private String subType;

        /**
         * Method for getting the type of keyboard to perform the operation
         *
         * @param latinKeyboard from this keyboard we will take its instance for finding the substring
         */
        void getSubtype(ALSHDVPR_LatinKeyboard latinKeyboard) {

            // Only the QWERTY layout maps to a subtype.
            if (latinKeyboard == mQwertyKeyboard) {
                subType = "english";
            }
        }

        /**
         * Runs on a background thread so the database query does not block key handling; it needs
         * db, which onStartInput creates when prediction is on.
         */
        @Override
        protected ArrayList<String> doInBackground(String... params) {
            /**
             * Fetches the words matching params[0] for the keyboard subtype from the database
             */
            return db.getAllRow(params[0], subType);
        }

        @Override
        protected void onPostExecute(ArrayList<String> arrayList) {
            super.onPostExecute(arrayList);
            // The result replaces the list seeded by updateCandidates, so the click handlers in
            // setSuggestions index into the same list they display.
            list = arrayList;
            sv_suggessions.setVisibility(View.VISIBLE);
            Log.e("sv_suggessions", "sv_suggessions VISIBLE at 1603");
            btnTheme.setVisibility(View.GONE);
            btn_mic.setVisibility(View.GONE);
            Log.e("MyKeyboard", "btn_mic GONE at 1600");
            ll_transliteration.setVisibility(View.GONE);
            btnSettings.setVisibility(View.GONE);
            Log.e("btnSettings", "btnSettings GONE at 1622");
            btnEmoji.setVisibility(View.GONE);
            // The toolbar buttons are hidden so the candidate strip takes their place.
            setSuggestions(arrayList, true, true);
        }
    }

    /**
     * Commits the text of a key that outputs a whole string.
     */

    public void onText(CharSequence text) {
        // Keys that carry whole strings come here instead of onKey; with no editor attached there
        // is nothing to commit to.
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // The batch makes the word commit and the string commit reach the editor as one change, so
        // the editor sees one update instead of two.
        ic.beginBatchEdit();
        // Any word still being composed is committed first, so the key's text follows it instead
        // of replacing it.
        if (mComposing.length() > 0) {
            commitTyped(ic);
        }
        ic.commitText(text, 1);
        ic.endBatchEdit();
        // After inserting text, caps mode may change, for example after a sentence end, so shift
        // is re-read from the editor.
        updateShiftKeyState(getCurrentInputEditorInfo());
    }

    /**
     * Swiping left acts as backspace and swiping down closes the keyboard; the other swipes do
     * nothing.
     */
    public void swipeLeft() {
        handleBackspace();
    }

    public void swipeRight() {
    }

    public void swipeDown() {
        handleClose();
    }

    public void swipeUp() {
    }

    /**
     * Builds all keyboards; skipped when the display width is unchanged.
     */
    @Override
    public void onInitializeInterface() {

        // The first call always builds, since mOtherKeyboard is still null. On later calls the
        // build is skipped when the width is unchanged; the width is recorded only on these later
        // calls, so it stays 0 after the first build.
        if (mOtherKeyboard != null) {
            int displayWidth = getMaxWidth();
            if (displayWidth == mLastDisplayWidth) return;
            mLastDisplayWidth = displayWidth;
        }

        // Both QWERTY variants use the same XML and differ only by the mode resource passed in,
        // which selects which rows of that XML are used.
        mNumericKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.numeric);
        mQwertyKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_normal);
        mQwertyEmailKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.qwerty, R.integer.keyboard_email);
        mSymbolsKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.symbols);
        mGujaratiSymbolsKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.gujarati_symbols);
        mSymbolsShiftedKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.symbols_shift);
        mGujaratiSymbolsShiftedKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.gujarati_symbols_shift);
        mOtherKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.other);
        mOtherShiftedKeyboard = new ALSHDVPR_LatinKeyboard(this, R.xml.other_shift);
        dataBaseAdapter = new ALSHDVPR_DataBaseAdapter(getApplicationContext());
        // open() returns the adapter to use, so the field is reassigned to it; the adapter is
        // re-opened each time the keyboards are rebuilt.
        dataBaseAdapter = dataBaseAdapter.open();

    }

    /**
     * Helper to determine if a given character code is alphabetic.
     */
    private boolean isAlphabet(int code) {
        // Character.isLetter covers non-Latin letters too, so Gujarati code points count as
        // alphabetic.
        return Character.isLetter(code);
    }


    @Override
    public View onCreateInputView() {
        Log.e("MyKeyBoard", "onCreateInputView called");
        // The system may call this again, for example after a configuration change, so word state
        // and the old view's children are reset before a new view is inflated.
        word = "";
        numberOfChracters = 1;
        if (inputViewAdds != null) {
            inputViewAdds.removeAllViews();
        }
        // Inflated with no parent because the service attaches the returned view itself.
        inputViewAdds = (LinearLayout) getLayoutInflater().inflate(R.layout.alshdvpr_input, null);
        ll_keyboard = inputViewAdds.findViewById(R.id.ll_keyboard);
        ll_suggessions = inputViewAdds.findViewById(R.id.ll_suggessions);
        sv_suggessions = inputViewAdds.findViewById(R.id.sv_suggessions);
        btnTheme = inputViewAdds.findViewById(R.id.btn_theme);
        btn_mic = inputViewAdds.findViewById(R.id.btn_mic);
        ll_transliteration = inputViewAdds.findViewById(R.id.ll_transliteration);
        ll_mic = inputViewAdds.findViewById(R.id.ll_mic);
        iv_switch = inputViewAdds.findViewById(R.id.iv_switch);
        btnEmoji = inputViewAdds.findViewById(R.id.btn_insert_emoticon);
        btnSettings = inputViewAdds.findViewById(R.id.btn_settings);
        // Starts in button mode: no candidates, theme, settings and emoji shown, and the mic only
        // when speech-to-text is enabled.
        ll_suggessions.removeAllViews();
        sv_suggessions.setVisibility(View.GONE);
        btnTheme.setVisibility(View.VISIBLE);
        if (sessionManager.isSpeechToText()) {
            Log.e("MyKeyboard", "btn_mic VISIBLE at 756");
            btn_mic.setVisibility(View.VISIBLE);
        } else {
            Log.e("MyKeyboard", "btn_mic GONE at 760");
            btn_mic.setVisibility(View.GONE);
        }
        ll_transliteration.setVisibility(View.VISIBLE);
        btnSettings.setVisibility(View.VISIBLE);
        Log.e("btnSettings", "btnSettings VISIBLE at 68");
        btnEmoji.setVisibility(View.VISIBLE);
        // Unmutes the notification, alarm, music, ring and system streams each time the view is
        // created, so key sounds can be heard.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        mAudioManager.setStreamMute(AudioManager.STREAM_ALARM, false);
        mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
        mAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
        // A recognizer from an earlier view is destroyed before a new one is made, so only one
        // stays bound.
        if (mSpeechRecognizer != null) {
            mSpeechRecognizer.destroy();
        }
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getApplicationContext());
        mSpeechRecognizerIntent =
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form language model; results come back through the listener below, not through an
        // activity result.
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mSpeechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        // The listener drives the listening panel: errors show a toast and hide it, and results
        // are inserted into the editor.
        RecognitionListener listener = new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle params) {
                Log.e("mSpeechRecognizer", "onReadyForSpeech");
            }

            @Override
            public void onBeginningOfSpeech() {
                Log.e("mSpeechRecognizer", "onBeginningOfSpeech");
            }

            @Override
            public void onRmsChanged(float rmsdB) {
            }

            @Override
            public void onBufferReceived(byte[] buffer) {
            }

            @Override
            public void onEndOfSpeech() {
                Log.e("mSpeechRecognizer", "onEndOfSpeech");
            }

            @Override
            public void onError(int error) {
                // Any recognition error ends listening, so the next mic press starts again instead
                // of stopping.
                Log.e("mSpeechRecognizer", "onError");
                Toast.makeText(getApplicationContext(), "Try Again.", Toast.LENGTH_SHORT).show();
                ll_mic.setVisibility(View.GONE);
                if (mIslistening) {
                    mSpeechRecognizer.stopListening();
                    mIslistening = false;
                }
            }

            @Override
            public void onResults(Bundle results) {
                Log.e("mSpeechRecognizer", "onResults");
                // Only the best result, index 0, is used; the panel hides and the key view is
                // shown again.
                ArrayList<String> res = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                try {
                    ll_mic.setVisibility(View.GONE);
                    mRelativeLayout.setVisibility(View.GONE);
                    mInputView.setVisibility(View.VISIBLE);
                    if (sessionManager.getTransliteration()) {
                        // composed, so that the transliteration commits in its place
                        mComposing.append(res.get(0));
                        getCurrentInputConnection().setComposingText(mComposing, 1);
                        // loadRequest finds the composing region still open, so it replaces the
                        // spoken text with its transliteration without deleting anything.
                        loadRequest(res.get(0));

                    } else {
                        // Without transliteration the spoken text plus a space is committed
                        // directly through a composing region that is closed at once.
                        getCurrentInputConnection().setComposingText(res.get(0) + " ", 1);
                        getCurrentInputConnection().finishComposingText();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {

            }

            @Override
            public void onPartialResults(Bundle results) {
            }
        };

        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i2 = new Intent(getApplicationContext(), ALSHDVPR_SettingsActivity.class);
                // A service has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK; viewFlag is set to 1 before the start.
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ALSHDVPR_Constants.viewFlag = 1;
                startActivity(i2);

            }
        });
        mSpeechRecognizer.setRecognitionListener(listener);
        mRelativeLayout = inputViewAdds.findViewById(R.id.emoji_keyboard_layout);
        btnEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiCounter++;
                // The button toggles: a second press hides the emoji panel and shows the keys
                // again.
                if (isEmojiKeyboardOpen) {
                    mRelativeLayout.setVisibility(View.GONE);
                    mInputView.setVisibility(View.VISIBLE);
                    isEmojiKeyboardOpen = false;
                } else {
                    // The emoji panel takes the key view's current height, so the input area does
                    // not change size when swapping.
                    int height = mInputView.getHeight();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    mRelativeLayout.setVisibility(View.VISIBLE);
                    mInputView.setVisibility(View.GONE);
                    ll_mic.setVisibility(View.GONE);
                    mRelativeLayout.setLayoutParams(params);
                    // A new emoji keyboard is built, with fresh listeners, on every open.
                    emojiconsKeyboard = new ALSHDVPR_EmojiconsKeyboard(inputViewAdds, getApplicationContext());
                    emojiconsKeyboard.setOnEmojiconClickedListener(new ALSHDVPR_EmojiconGridView.OnEmojiconClickedListener() {
                        @Override
                        public void onEmojiconClicked(Emojicon emojicon) {

                            if (emojicon != null) {
                                getCurrentInputConnection().commitText(emojicon.getEmoji(), 1);

                            }
                        }
                    });
                    emojiconsKeyboard.setOnEmojiconBackspaceClickedListener(new ALSHDVPR_EmojiconsKeyboard.OnEmojiconBackspaceClickedListener() {
                        @Override
                        public void onEmojiconBackspaceClicked(View v) {
                            // Emoji backspace sends a raw DEL down event to the editor instead of
                            // going through handleBackspace, so the composing buffer and counters
                            // are left as they are.
                            KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                            getCurrentInputConnection().sendKeyEvent(event);
                        }
                    });
                    isEmojiKeyboardOpen = true;
                }

            }
        });

        // Opens the same settings activity with viewFlag 2 and isFromKeyboard set, from a service
        // context, so it needs a new task.
        btnTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i2 = new Intent(getApplicationContext(), ALSHDVPR_SettingsActivity.class);
                i2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ALSHDVPR_Constants.viewFlag = 2;
                ALSHDVPR_Constants.isFromKeyboard = true;
                startActivity(i2);
            }
        });
        // Shows the listening panel and hides the emoji panel, then starts or stops recognition
        // depending on mIslistening.
        btn_mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_mic.setVisibility(View.VISIBLE);
                mRelativeLayout.setVisibility(View.GONE);
                if (mIslistening) {
                    mSpeechRecognizer.stopListening();
                    mIslistening = false;
                } else {
                    mSpeechRecognizer.startListening(mSpeechRecognizerIntent);
                    mIslistening = true;
                }
            }
        });
        // Key presses from the view come back to this service through the OnKeyboardActionListener
        // methods.
        mInputView = inputViewAdds.findViewById(R.id.keyboard);
        mInputView.setOnKeyboardActionListener(this);
        // The view starts on the other layout; onStartInputView later swaps in the layout chosen
        // for the editor.
        setLatinKeyboard(mOtherKeyboard);
        mRelativeLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        isEmojiKeyboardOpen = false;
        ll_suggessions.removeAllViews();
        numberOfChracters = 1;
        word = "";
        sv_suggessions.setVisibility(View.GONE);
        btnTheme.setVisibility(View.VISIBLE);
        if (sessionManager.isSpeechToText()) {
            Log.e("MyKeyboard", "btn_mic VISIBLE at 1005");
            btn_mic.setVisibility(View.VISIBLE);
        } else {
            Log.e("MyKeyboard", "btn_mic GONE at 1010");
            btn_mic.setVisibility(View.GONE);
        }
        // The transliteration toggle appears only over QWERTY, since the transliteration paths
        // check for that layout.
        if (mInputView.getKeyboard() == mQwertyKeyboard) {
            ll_transliteration.setVisibility(View.VISIBLE);
        } else {
            ll_transliteration.setVisibility(View.GONE);
        }
        btnSettings.setVisibility(View.VISIBLE);
        Log.e("btnSettings", "btnSettings VISIBLE at 1026");
        btnEmoji.setVisibility(View.VISIBLE);
        return inputViewAdds;
    }

    /**
     * Returning null means there is no system candidates view; suggestions live in the strip
     * inside the input view.
     */
    @Override
    public View onCreateCandidatesView() {
        return null;
    }

    /**
     * Needs onCreateInputView to have run, since mRelativeLayout and mInputView are used without
     * checks. Showing any layout also closes the emoji panel.
     */
    private void setLatinKeyboard(ALSHDVPR_LatinKeyboard nextKeyboard) {
        mRelativeLayout.setVisibility(View.GONE);
        mInputView.setVisibility(View.VISIBLE);
        isEmojiKeyboardOpen = false;
        // IME options come from the current editor, so the enter key label matches that field
        // before the keyboard is shown.
        nextKeyboard.setImeOptions(getResources(), getCurrentInputEditorInfo().imeOptions);
        mInputView.setKeyboard(nextKeyboard);
        // The toolbar is reset only when nothing is being composed, so switching layouts mid-word
        // keeps the candidate strip for that word.
        if (mComposing.length() <= 0) {
            if (ll_suggessions != null) {
                ll_suggessions.removeAllViews();
            }
            if (sv_suggessions != null) {
                sv_suggessions.setVisibility(View.GONE);
            }
            if (btnTheme != null) {
                btnTheme.setVisibility(View.VISIBLE);
            }
            if (sessionManager != null) {
                if (btn_mic != null) {
                    if (sessionManager.isSpeechToText()) {
                        Log.e("MyKeyboard", "btn_mic VISIBLE at 1063");
                        btn_mic.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("MyKeyboard", "btn_mic GONE at 1067");
                        btn_mic.setVisibility(View.GONE);
                    }
                }
            }
            if (ll_transliteration != null) {
                ll_transliteration.setVisibility(View.VISIBLE);
            }

            if (btnSettings != null) {
                btnSettings.setVisibility(View.VISIBLE);
                Log.e("btnSettings", "btnSettings VISIBLE at 1084");
            }
            if (btnEmoji != null) {
                btnEmoji.setVisibility(View.VISIBLE);
            }
        }

    }

    public void sound_vibrate() {
        // When sound is on, the sound resource named in settings is looked up in res/raw and
        // played on a new MediaPlayer for each key.
        if (sessionManager.getSound()) {
            // Get an instance of the MediaPlayer class
            MediaPlayer mp = MediaPlayer.create(this, getResources().getIdentifier(sessionManager.getSoundName(), "raw", getPackageName()));

            // Start the sound
            mp.start();
            // Set a listener to remove resources once the playback is complete
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Each key press creates its own player, so it is released after playback.
                    mediaPlayer.release();
                }
            });
        }
        // Vibration, when enabled, is a fixed 50 ms pulse per key.
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (sessionManager.getVibration()) {
            v.vibrate(50);
        }

    }


    private void handleBackspace() {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) return;
        // The batch groups the composing update and key events so the editor applies them
        // together.
        ic.beginBatchEdit();
        final int length = mComposing.length();
        // With nothing composed, backspace acts on the editor's text through real DEL key events.
        if (length <= 0) {
            if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
                if (mCurKeyboard == mQwertyKeyboard) {
                    updateCandidates();
                }
            }
            // One DEL key event normally, and a second one when mDeleteCount is above 20.
            sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            if (mDeleteCount > 20) {
                sendDownUpKeyEvents(KeyEvent.KEYCODE_DEL);
            }
        } else if (mDeleteCount > 20) {
            mComposing.setLength(0);
            ic.setComposingText("", 1);
        } else {
            // After the first delete, the second delete starts at the new length and removes
            // nothing; it only returns the shortened text for word. For example "abc" becomes "ab"
            // and word becomes "ab", no longer URL-encoded.
            mComposing.delete(length - 1, length);
            word = mComposing.delete(length - 1, length).toString();
            ic.setComposingText(mComposing, 1);
            if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
                if (mCurKeyboard == mQwertyKeyboard) {
                    updateCandidates();
                }
            }
        }
        ic.endBatchEdit();
        updateShiftKeyState(getCurrentInputEditorInfo());
        // The count does not go below 1, its starting value, so later offline deletes remove at
        // least the space.
        if (numberOfChracters > 1) {
            numberOfChracters = numberOfChracters - 1;
        }
        ll_suggessions.removeAllViews();
        sv_suggessions.setVisibility(View.GONE);
        btnTheme.setVisibility(View.VISIBLE);

        if (sessionManager.isSpeechToText()) {
            Log.e("MyKeyboard", "btn_mic VISIBLE at 1195");
            btn_mic.setVisibility(View.VISIBLE);
        } else {
            Log.e("MyKeyboard", "btn_mic GONE at 1199");
            btn_mic.setVisibility(View.GONE);
        }
        if (mInputView.getKeyboard() == mQwertyKeyboard) {
            ll_transliteration.setVisibility(View.VISIBLE);
        } else {
            ll_transliteration.setVisibility(View.GONE);
        }
        btnSettings.setVisibility(View.VISIBLE);
        Log.e("btnSettings", "btnSettings VISIBLE at 1218");
        btnEmoji.setVisibility(View.VISIBLE);
        // When transliteration and suggestions are both on and letters remain, the strip switches
        // back to candidate mode and asks the service again for the shorter text.
        if (sessionManager.getTransliteration() && sessionManager.isSuggestionEnabled()) {
            if (mComposing.length() > 0 && mComposing != null) {
                Log.e("sv_suggessions", "sv_suggessions VISIBLE at 1223");
                sv_suggessions.setVisibility(View.VISIBLE);
                btnTheme.setVisibility(View.GONE);
                btn_mic.setVisibility(View.GONE);
                if (mInputView.getKeyboard() == mQwertyKeyboard) {
                    ll_transliteration.setVisibility(View.GONE);
                } else {
                    ll_transliteration.setVisibility(View.VISIBLE);
                }
                btnSettings.setVisibility(View.GONE);
                Log.e("btnSettings", "btnSettings GONE at 1255");
                btnEmoji.setVisibility(View.GONE);
                try {
                    getSugessions(mComposing.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Helper to send a character to the editor as raw key events.
     */
    private void sendKey(int keyCode) {
        // Newline becomes an Enter key event, so editors that act on Enter (send, next field)
        // receive it as a key.
        switch (keyCode) {
            case '\n':
                sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                break;
            default:
                // Digits go out as key events: '7' is 55, minus '0' (48) gives 7, added to
                // KEYCODE_0 gives KEYCODE_7. Any other character is committed as text.
                if (keyCode >= '0' && keyCode <= '9') {
                    sendDownUpKeyEvents(keyCode - '0' + KeyEvent.KEYCODE_0);
                } else {
                    getCurrentInputConnection().commitText(String.valueOf((char) keyCode), 1);
                }
                break;
        }
    }

    /**
     * Toggles caps lock when shift is pressed twice quickly.
     */
    private void checkToggleCapsLock() {
        // Two presses within 600 ms toggle caps lock: at t=1000 the time is stored, and at t=1400,
        // 1000+600 > 1400 toggles and resets the time to 0.
        long now = System.currentTimeMillis();
        if (mLastShiftTime + 600 > now) {
            mCapsLock = !mCapsLock;
            mLastShiftTime = 0;
        } else {
            mLastShiftTime = now;
        }
    }

    private String getWordSeparators() {
        return mWordSeparators;
    }

    public boolean isWordSeparator(int code) {
        String separators = getWordSeparators();
        // The code is cast to char before the lookup; negative codes such as -5 become chars near
        // 0xFFFF and are unlikely to be in the separator string.
        return separators.contains(String.valueOf((char) code));
    }


    private void handleShift() {
        if (mInputView == null) {
            return;
        }

        Keyboard currentKeyboard = mInputView.getKeyboard();

        // On the alphabet layouts shift changes case in place; on every other layout it swaps to
        // the paired shifted or unshifted layout.
        if (mQwertyKeyboard == currentKeyboard || mQwertyEmailKeyboard == currentKeyboard) {
            // Alphabet keyboard
            checkToggleCapsLock();
            // With caps lock on the keyboard stays shifted; otherwise each press flips the shift
            // state.
            mInputView.setShifted(mCapsLock || !mInputView.isShifted());
        } else if (currentKeyboard == mSymbolsKeyboard) {

            // Shifted flags are set on both layers of the pair so each layout's shift key shows
            // the state it should have when shown.
            mSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mSymbolsShiftedKeyboard);
            mSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mSymbolsShiftedKeyboard) {

            mSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mSymbolsKeyboard);
            mSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mGujaratiSymbolsKeyboard) {

            mGujaratiSymbolsKeyboard.setShifted(true);
            setLatinKeyboard(mGujaratiSymbolsShiftedKeyboard);
            mGujaratiSymbolsShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mGujaratiSymbolsShiftedKeyboard) {

            mGujaratiSymbolsShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mGujaratiSymbolsKeyboard);
            mGujaratiSymbolsKeyboard.setShifted(false);
        } else if (currentKeyboard == mOtherKeyboard) {

            mOtherKeyboard.setShifted(true);
            setLatinKeyboard(mOtherShiftedKeyboard);
            mOtherShiftedKeyboard.setShifted(true);
        } else if (currentKeyboard == mOtherShiftedKeyboard) {
            mOtherShiftedKeyboard.setShifted(false);
            setLatinKeyboard(mOtherKeyboard);
            mOtherKeyboard.setShifted(false);
        }
    }

    private void handleCharacter(int primaryCode, int[] keyCodes) {
        // Uppercasing applies only while the view is shown and shifted; toUpperCase leaves
        // non-cased characters such as Gujarati letters as they are.
        if (isInputViewShown()) {
            if (mInputView.isShifted()) {
                primaryCode = Character.toUpperCase(primaryCode);
            }
        }
        // Both branches add the character to the composing text; only a letter typed with
        // prediction on also re-reads caps mode, which normally turns auto-shift off after the
        // first letter.
        if (isAlphabet(primaryCode) && mPredictionOn) {
            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
            updateShiftKeyState(getCurrentInputEditorInfo());
        } else {
            mComposing.append((char) primaryCode);
            getCurrentInputConnection().setComposingText(mComposing, 1);
        }
        // Counts one more character for the offline delete and for backspace.
        numberOfChracters = numberOfChracters + 1;
        // A space is appended raw. Any other character makes word be decoded, extended and encoded
        // again. For example, from "a " a following 'c' gives decode("a ") = "a ", then "a c",
        // then "a+c".
        if (primaryCode == 32) {
            word = word + String.valueOf((char) primaryCode);
        } else {
            Log.e("MyKeyboard","first word = "+word);
            String decodedpreviceword = URLDecoder.decode(word);
            Log.e("MyKeyboard","decodedprevicesword = "+decodedpreviceword);
            word = decodedpreviceword + String.valueOf((char) primaryCode);
            // The encoded form is what getSugessions puts into its URL without further encoding.
            word = URLEncoder.encode(word);
            Log.e("","new encoded word = "+word);
        }
        // With transliteration and suggestions on over QWERTY, each character sends a new request
        // for the whole word and the strip replaces the toolbar buttons.
        if (sessionManager.getTransliteration() && sessionManager.isSuggestionEnabled()
                && mInputView.getKeyboard() == mQwertyKeyboard) {
            try {
                getSugessions(word);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sv_suggessions.setVisibility(View.VISIBLE);
            Log.e("sv_suggessions", "sv_suggessions VISIBLE at 1420");
            btnTheme.setVisibility(View.GONE);
            btn_mic.setVisibility(View.GONE);
            Log.e("MyKeyboard", "btn_mic GONE at 1417");
            ll_transliteration.setVisibility(View.GONE);
            btnSettings.setVisibility(View.GONE);
            Log.e("btnSettings", "btnSettings GONE at 1436");
            btnEmoji.setVisibility(View.GONE);
        } else if (!sessionManager.getTransliteration() && sessionManager.isSuggestionEnabled()
                && mInputView.getKeyboard() == mQwertyKeyboard) {
            // With transliteration off, suggestions come from the local database instead.
            updateCandidates();
        } else {
            // Without suggestions the toolbar shows its buttons and the toggle is hidden.
            sv_suggessions.setVisibility(View.GONE);
            btnTheme.setVisibility(View.VISIBLE);
            if (sessionManager.isSpeechToText()) {
                Log.e("MyKeyboard", "btn_mic VISIBLE at 1446");
                btn_mic.setVisibility(View.VISIBLE);
            } else {
                Log.e("MyKeyboard", "btn_mic GONE at 1450");
                btn_mic.setVisibility(View.GONE);
            }
            ll_transliteration.setVisibility(View.GONE);
            btnSettings.setVisibility(View.VISIBLE);
            Log.e("btnSettings", "btnSettings VISIBLE at 1471");
            btnEmoji.setVisibility(View.VISIBLE);
        }

    }


    private void handleClose() {
        // The word being typed is committed before hiding, so closing the keyboard does not lose
        // it.
        commitTyped(getCurrentInputConnection());
        requestHideSelf(0);
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    public void startVoiceListening() {
        InputMethodManager imeManager;
        IBinder binder;
        String voiceId;
        imeManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        voiceId = voiceExists(imeManager);
        // The input method switches only when voiceExists returns an id; the window token is
        // needed by setInputMethod.
        if (voiceId != null) {
            binder = getWindow().getWindow().getAttributes().token;
            imeManager.setInputMethod(binder, voiceId);
        }
    }

    private String voiceExists(InputMethodManager input) {
        String id = null;
        for (InputMethodInfo item : input.getInputMethodList()) {
            Toast.makeText(this, "" + item.toString(), Toast.LENGTH_SHORT).show();
        }
        return id;
    }

    private void commitTyped(InputConnection inputConnection) {
        // With an empty buffer nothing is sent, so calling this twice in a row is harmless.
        if (mComposing.length() > 0) {
            inputConnection.commitText(mComposing, 1);
            mComposing.setLength(0);
            // Committing empties the buffer, so this refresh clears the database suggestions.
            if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
                if (mCurKeyboard == mQwertyKeyboard) {
                    updateCandidates();
                }
            }
        }
    }

    private void updateCandidates() {
        // Database suggestions run only when prediction is on, which also means db exists, and
        // when the editor is not supplying completions.
        if (!mCompletionOn && mPredictionOn) {

            if (mComposing.length() > 0) {
                SelectDataTask task = new SelectDataTask();
                // The list is seeded with the typed text until the background query replaces it in
                // onPostExecute.
                list = new ArrayList<String>();
                list.add(mComposing.toString());
                task.getSubtype(mCurKeyboard);
                task.execute(mComposing.toString());
            } else {
                // An empty buffer clears the strip.
                setSuggestions(null, false, false);
            }
        }
    }

    /**
     * Following are the custome logic for our custom keyboard
     */

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        /**
         * Resets the composing state and picks a keyboard for the editor's input type.
         */
        Log.e("MyKeyBoard", "onStartInput called");
        // A new field starts with no composing text; the refresh below then clears stale
        // candidates while mCurKeyboard still holds the previous layout.
        mComposing.setLength(0);
        if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
            if (mCurKeyboard == mQwertyKeyboard) {
                updateCandidates();
            }
        }
        // Prediction and completions are turned off until the input type below turns them back on.
        mPredictionOn = false;
        mCompletionOn = false;
        mCompletions = null;

        // We are now going to initialize our state based on the type of
        // text being edited.
        if (!restarting) {
            // On a restart within the same field, held meta keys such as shift or alt stay in
            // effect.
            mMetaState = 0;
        }
        mPredictionOn = false;

        // The input class decides the layout: text uses QWERTY (or the email variant), numbers,
        // dates and phones use the numeric layout, and anything else uses QWERTY without
        // prediction.
        switch (attribute.inputType & InputType.TYPE_MASK_CLASS) {
            case InputType.TYPE_CLASS_TEXT:
                mCurKeyboard = mQwertyKeyboard;
                mPredictionOn = true;
                // We now look for a few special variations of text that will
                // modify our behavior.
                int variation = attribute.inputType & InputType.TYPE_MASK_VARIATION;
                // Passwords keep QWERTY but turn prediction off, so typed text is not sent to
                // suggestions.
                if (variation == InputType.TYPE_TEXT_VARIATION_PASSWORD ||
                        variation == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    // Do not display predictions / what the user is typing
                    // when they are entering a password
                    mCurKeyboard = mQwertyKeyboard;
                    mPredictionOn = false;
                }
                // Email, URI and filter fields use the email variant of QWERTY with prediction
                // off.
                if (variation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || variation
                        == InputType.TYPE_TEXT_VARIATION_URI || variation
                        == InputType.TYPE_TEXT_VARIATION_FILTER) {
                    mCurKeyboard = mQwertyEmailKeyboard;
                    mPredictionOn = false;
                }
                // Auto-complete fields rely on the editor's completions, which are used only in
                // fullscreen mode.
                if ((attribute.inputType & InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE) != 0) {
                    mPredictionOn = false;
                    mCompletionOn = isFullscreenMode();
                }
                updateShiftKeyState(attribute);
                break;

            case InputType.TYPE_CLASS_NUMBER:
            case InputType.TYPE_CLASS_DATETIME:
            case InputType.TYPE_CLASS_PHONE:
                // Recording the numeric layout lets onPress recognise it and turn key previews
                // off.
                mCurKeyboard = mNumericKeyboard;
                ALSHDVPR_KeyboardState.phoneKeyboard = mNumericKeyboard;
                break;

            default:
                mCurKeyboard = mQwertyKeyboard;
                updateShiftKeyState(attribute);
        }
        if (mCurKeyboard == mOtherKeyboard) {
            mPredictionOn = false;
        }

        // A new database manager is made each time prediction is on for an input.
        if (mPredictionOn) {
            db = new ALSHDVPR_DatabaseManager(this);
        }
        // The chosen layout is handed to onStartInputView through this shared state, since the
        // view may not exist yet at this point.
        ALSHDVPR_KeyboardState.keyboard = mCurKeyboard;
        mCurKeyboard.setImeOptions(getResources(), attribute.imeOptions);
    }


    @Override
    public void onFinishInput() {
        super.onFinishInput();
        /**
         * Clean up of things for input forcus changing
         * is done here.
         */
        mComposing.setLength(0);
        if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
            if (mCurKeyboard == mQwertyKeyboard) {
                updateCandidates();
            }
        }
        setCandidatesViewShown(false);
        // After a field closes, mCurKeyboard falls back to QWERTY, so the next input starts from
        // the alphabet layout.
        mCurKeyboard = mQwertyKeyboard;
        if (mInputView != null) {
            mInputView.closing();
        }
    }

    @Override
    public void onStartInputView(EditorInfo attribute, boolean restarting) {
        super.onStartInputView(attribute, restarting);
        // Each time the view is shown, the fast-delete count and the open count are updated; the
        // open count is saved to the session.
        mDeleteCount = 0;
        openCounter = openCounter + 1;
        sessionManager.setOpenCount(openCounter);
        if (ll_keyboard != null) {
            int background_color = 0;
            // A background setting containing "hot" or "image" is a drawable resource name looked
            // up by name; any other value is parsed as a colour string such as "#RRGGBB".
            if (sessionManager.getBackgroundColor().contains("hot")) {

                String backgroundcolor = sessionManager.getBackgroundColor();
                background_color = getResources().getIdentifier(backgroundcolor, "drawable", getPackageName());
                ll_keyboard.setBackgroundResource(background_color);

            } else if (sessionManager.getBackgroundColor().contains("image")) {
                String backgroundcolor = sessionManager.getBackgroundColor();
                Log.e("service", "backgroundcolor = " + backgroundcolor);
                background_color = getResources().getIdentifier(backgroundcolor, "drawable", getPackageName());
                Log.e("service", "backgroundcolor = " + background_color);
                ll_keyboard.setBackgroundResource(background_color);
                ll_keyboard.getBackground();
            } else {
                String backgroundcolor = sessionManager.getBackgroundColor();
                background_color = Color.parseColor(backgroundcolor);
                ll_keyboard.setBackgroundColor(background_color);
            }
            int height;
            Context mContext = getApplicationContext();
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int w = displayMetrics.widthPixels;
            int hh = displayMetrics.heightPixels;
            // The keyboard height is derived from the screen height in pixels, multiplied before
            // dividing so integer division does not truncate the ratio to 0, then trimmed for a
            // few known heights.
            if (isScreenOriatationPortrait(mContext)) {
                switch (hh) {
                    case 1280:
                        // Portrait example: 1920 × 300 / 888 = 648 in integer arithmetic, minus 50
                        // gives 598 px. An unlisted height such as 2340 gives 790 px with no trim.
                        height = (hh * 300 / 888) - 25;
                        Log.e("keyboardheight", "1280 h = " + height);
                        break;
                    case 1776:
                        height = (hh * 300 / 888) - 30;
                        Log.e("keyboardheight", "1776 h = " + height);
                        break;
                    case 1798:
                        height = (hh * 300 / 888) - 30;
                        Log.e("keyboardheight", "1776 h = " + height);
                        break;
                    case 1920:
                        height = (hh * 300 / 888) - 50;
                        Log.e("keyboardheight", "1920 h = " + height);
                        break;
                    case 2032:
                        height = (hh * 300 / 888) - 80;
                        Log.e("keyboardheight", "2032 h = " + height);
                        break;
                    case 2560:
                        height = (hh * 300 / 888) - 100;
                        Log.e("keyboardheight", "2560 h = " + height);
                        break;
                    default:
                        height = (hh * 300 / 888);
                        Log.e("keyboardheight", "default h = " + height + " hh = " + hh);
                }
            } else {
                // Landscape uses 300/540 of the height: 1080 gives 600, minus 25 gives 575 px; 888
                // gives 493 px with no trim.
                switch (hh) {
                    case 720:
                        height = (hh * 300 / 540) - 10;
                        Log.e("keyboardheight", "720 h = " + height);
                        break;
                    case 768:
                        height = (hh * 300 / 540) - 10;
                        Log.e("keyboardheight", "768 h = " + height);
                        break;
                    case 888:
                        height = (hh * 300 / 540);
                        Log.e("keyboardheight", "888 h = " + height);
                        break;
                    case 897:
                        height = (hh * 300 / 540);
                        Log.e("keyboardheight", "897 h = " + height);
                        break;
                    case 1080:
                        height = (hh * 300 / 540) - 25;
                        Log.e("keyboardheight", "1080 h = " + height);
                        break;
                    case 1280:
                        height = (hh * 300 / 540) - 35;
                        Log.e("keyboardheight", "1280 h = " + height);
                        break;
                    default:
                        height = (hh * 300 / 540);
                        Log.e("keyboardheight", "default h = " + height + " hh = " + hh);
                }
            }
            // Full width and the computed height; the emoji panel later copies this height from
            // the key view.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            ll_keyboard.setLayoutParams(lp);
            // The toggle image and flag follow the saved setting each time the view is shown.
            if (sessionManager.getTransliteration()) {
                iv_switch.setImageResource(R.drawable.enable);
                isTransliterationEnabled = true;
            } else {
                iv_switch.setImageResource(R.drawable.disable);
                isTransliterationEnabled = false;
            }
            // Tapping the toggle flips the saved setting and the flag together, so the next space
            // or letter sees the new mode.
            ll_transliteration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sessionManager.getTransliteration()) {
                        iv_switch.setImageResource(R.drawable.disable);
                        sessionManager.setTransliteration(false);
                        isTransliterationEnabled = false;
                    } else {
                        iv_switch.setImageResource(R.drawable.enable);
                        sessionManager.setTransliteration(true);
                        isTransliterationEnabled = true;
                    }
                }
            });
            boolean popupEnabled = sessionManager.getPopup();
            mInputView.setPreviewEnabled(popupEnabled);
            // Uses the layout onStartInput chose for this field, keeping mCurKeyboard if none was
            // stored.
            mCurKeyboard = ALSHDVPR_KeyboardState.keyboard != null ? ALSHDVPR_KeyboardState.keyboard : mCurKeyboard;
            setLatinKeyboard(mCurKeyboard);
            // Shift is taken from the editor's caps mode only when auto-capitalize is enabled.
            if (sessionManager.isAutoCapitalize())
                updateShiftKeyState(attribute);
            // closing() dismisses any popup left from the previous field.
            mInputView.closing();
            if (mInputView.getKeyboard() == mQwertyKeyboard) {
                ll_transliteration.setVisibility(View.VISIBLE);
                if (sessionManager.getTransliteration()) {
                    isTransliterationEnabled = true;
                } else {
                    isTransliterationEnabled = false;
                }
            } else {
                ll_transliteration.setVisibility(View.GONE);
                isTransliterationEnabled = false;
            }
        }
    }

    boolean isScreenOriatationPortrait(final Context context) {
        // Rotation 0 and 180 count as portrait and 90 and 270 as landscape, judged from the
        // default display's rotation.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()
                == Surface.ROTATION_0
                || ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()
                == Surface.ROTATION_180;
    }


    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
                                  int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);


        // Only matters while a word is composing: if the cursor or selection moves anywhere other
        // than the end of the composing region, the buffer is dropped and the editor keeps the
        // text as plain text.
        if (mComposing.length() > 0) {
            // Example: composing region 5 to 8; a cursor at 8 keeps composing, while a tap at 3
            // ends it.
            if (newSelStart != candidatesEnd
                    || newSelEnd != candidatesEnd) {
                mComposing.setLength(0);
                if (sessionManager.isSuggestionEnabled() && !sessionManager.getTransliteration()) {
                    if (mCurKeyboard == mQwertyKeyboard) {
                        updateCandidates();
                    }
                }
                InputConnection ic = getCurrentInputConnection();
                if (ic != null) {
                    ic.finishComposingText();
                }
            }
        }
    }


    private boolean translateKeyDown(int keyCode, KeyEvent event) {
        // Meta state is updated before reading the character, so shift or alt held on a hardware
        // keyboard affects the character produced.
        mMetaState = MetaKeyKeyListener.handleKeyDown(mMetaState,
                keyCode, event);
        int c = event.getUnicodeChar(MetaKeyKeyListener.getMetaState(mMetaState));
        mMetaState = MetaKeyKeyListener.adjustMetaAfterKeypress(mMetaState);
        InputConnection ic = getCurrentInputConnection();
        // Keys that produce no character, or arrive with no editor, are left to the framework.
        if (c == 0 || ic == null) {
            return false;
        }

        // A dead key gives its accent with this flag set; the mask keeps only the accent
        // character.
        if ((c & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            c = c & KeyCharacterMap.COMBINING_ACCENT_MASK;
        }
        // If the last composed character is an accent, it combines with this one. For example, an
        // accent followed by 'e' becomes a single accented e, and the accent is removed from the
        // buffer.
        if (mComposing.length() > 0) {
            char accent = mComposing.charAt(mComposing.length() - 1);
            int composed = KeyEvent.getDeadChar(accent, c);
            if (composed != 0) {
                c = composed;
                mComposing.setLength(mComposing.length() - 1);
            }
        }

        // The character then goes through the same path as an on-screen key, so hardware typing
        // also composes and transliterates.
        onKey(c, null);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The InputMethodService already takes care of the back
                // key for us, to dismiss the input method if it is shown.
                // However, our keyboard could be showing a pop-up window
                // that back should dismiss, so we first allow it to do that.
                if (event.getRepeatCount() == 0 && mInputView != null) {
                    if (mInputView.handleBack()) {
                        return true;
                    }
                }

                // If the view had nothing of its own to close, the keyboard hides after committing
                // the typed word.
                handleClose();
                return super.onKeyDown(keyCode, event);
            // Backspace is handled here only while a word is composing; otherwise the editor
            // deletes on its own.
            case KeyEvent.KEYCODE_DEL:
                if (mComposing.length() > 0) {
                    onKey(Keyboard.KEYCODE_DELETE, null);
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            case KeyEvent.KEYCODE_SPACE:
                // Alt+Space types the word "ANDROID"
                if ((event.getMetaState() & KeyEvent.META_ALT_ON) != 0) {
                    InputConnection ic = getCurrentInputConnection();
                    if (ic != null) {
                        ic.clearMetaKeyStates(KeyEvent.META_ALT_ON);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_A);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_N);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_R);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_O);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_I);
                        sendDownUpKeyEvents(KeyEvent.KEYCODE_D);
                        return true;
                    }
                }
                break;
        }

        // Hardware keys are turned into characters only while prediction is on; otherwise the
        // framework handles them.
        if (mPredictionOn && translateKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Key-up events keep the meta state tracked by translateKeyDown in step.
        if (mPredictionOn) {
            mMetaState = MetaKeyKeyListener.handleKeyUp(mMetaState,
                    keyCode, event);
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Helper to update the shift state of our keyboard based on the initial
     * editor state.
     */
    private void updateShiftKeyState(EditorInfo attr) {
        Log.e("ALSHDVPR_MyKeyboard", "updateShiftKeyState called");
        // Only QWERTY follows the editor's caps mode; other layouts keep their own shift state.
        if (attr != null
                && mInputView != null && mQwertyKeyboard == mInputView.getKeyboard()) {
            EditorInfo ei = getCurrentInputEditorInfo();
            int caps = 0;
            if (ei != null && ei.inputType != InputType.TYPE_NULL) {
                // getCursorCapsMode returns non-zero when the editor wants a capital at the
                // cursor, such as at the start of a sentence; TYPE_NULL editors are not asked.
                caps = getCurrentInputConnection().getCursorCapsMode(attr.inputType);
            }

            // Caps lock wins over the editor's caps mode.
            mInputView.setShifted(mCapsLock || caps != 0);

        }
    }

    /**
     * Method for getting the suggestion list(permutation and combination)
     * using the volley framework
     *
     * @param text word on which you are working
     * @throws UnsupportedEncodingException
     */
    public void getSugessions(final String text) throws UnsupportedEncodingException {

        Log.d("Inputttt", text);
        // Shares the queue with loadRequest, creating it on the first request.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        // The text is inserted trimmed but not encoded here; callers pass the URL-encoded word or
        // composing text. Five candidates are requested.
        String dURL = ALSHDVPR_Constants.transliterationUrl + "?ime=transliteration%5Fen%5Fgu&text=" + text.trim() + "&num=5&cp=0&cs=0&ie=utf-8&oe=utf-8&nocache=1355671585459";
        Log.d("Requeste URL", dURL);
        StringRequest sr = new StringRequest(Request.Method.POST, dURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LinearLayout.LayoutParams p = null;
                TextView v = null;
                int sp16;
                int margin_10dip = 0;
                // An empty reply shows one message entry in the strip instead of candidates;
                // earlier entries are not removed first.
                if (response.equals("") || response.equals(null)) {
                    v = new TextView(ALSHDVPR_MyKeyboard.this);
                    p = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    margin_10dip = 40;
                    p.setMargins(margin_10dip, 0, margin_10dip, 0);
                    p.gravity = Gravity.CENTER;
                    v.setLayoutParams(p);
                    v.setGravity(Gravity.CENTER);
                    // getDimension returns pixels, and dividing by density gives dp, which
                    // setTextSize then treats as sp. For example, 16sp at density 2 gives 32 / 2 =
                    // 16.
                    sp16 = (int) (getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density);
                    v.setTextColor(Color.parseColor("#FFFFFF"));
                    v.setTextSize(sp16);
                    v.setText("No Internet Connection Found");
                    ll_suggessions.addView(v);
                } else {
                    Log.d("RRRRRRRRR", response);
                    try {
                        JSONArray array = new JSONArray(response);
                        JSONArray array2 = array.getJSONArray(1);
                        JSONArray array3 = array2.getJSONArray(0);
                        final JSONArray array4 = array3.getJSONArray(1);
                        Log.d("bbbbbbbbbbbb", "" + array4.toString());
                        int sp20;
                        // The strip is emptied before each fill, so a later reply replaces the
                        // candidates of an earlier one.
                        ll_suggessions.removeAllViews();
                        sv_suggessions.setVisibility(View.VISIBLE);
                        Log.e("sv_suggessions", "sv_suggessions VISIBLE at 2345");
                        Log.e("MyKeyBoard", "String response = " + array4.getString(0));
                        // One tappable TextView is added per candidate, in the order the service
                        // returned them.
                        for (int i = 0; i < array4.length(); i++) {
                            TextView tv = new TextView(ALSHDVPR_MyKeyboard.this);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                            margin_10dip = 40;
                            params.setMargins(margin_10dip, 0, margin_10dip, 0);
                            params.gravity = Gravity.CENTER;
                            tv.setLayoutParams(params);
                            tv.setGravity(Gravity.CENTER);
                            sp20 = (int) (getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density);
                            tv.setTextColor(Color.parseColor("#FFFFFF"));
                            tv.setTextSize(sp20);
                            String suggestedtext = array4.getString(i);
                            Log.e("MyKeyboard", "suggestionText = " + suggestedtext);
                            String decodedstring = "";
                            try {
                                // Candidates may carry percent escapes; a failed decode leaves the
                                // entry empty.
                                decodedstring = URLDecoder.decode(suggestedtext);
                                Log.e("MyKeyboard", "decodedstring = " + decodedstring);
                                tv.setText(decodedstring);
                            } catch (Exception e) {
                                e.printStackTrace();
                                tv.setText(decodedstring);
                            }

                            ll_suggessions.addView(tv);
                            final int finalI = i;
                            tv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // In fullscreen auto-complete fields, the tap commits the
                                    // editor's completion at the same index, if one exists.
                                    if (mCompletionOn && mCompletions != null && finalI >= 0
                                            && finalI < mCompletions.length) {
                                        getCurrentInputConnection().commitCompletion(mCompletions[finalI]);
                                        updateShiftKeyState(getCurrentInputEditorInfo());
                                    } else if (mComposing.length() > 0) {

                                        // Otherwise the composing word is replaced by the tapped
                                        // candidate plus a space and committed; with nothing
                                        // composing, the tap only resets the toolbar.
                                        mComposing.setLength(finalI);

                                        try {
                                            String stringfinal = array4.getString(finalI);
                                            Log.e("MyKeyboard", "stringfinale = " + stringfinal);
                                            String decodedstringfinal = URLDecoder.decode(stringfinal);
                                            Log.e("MyKeyboard", "decodedstringfinal = " + decodedstringfinal);
                                            mComposing = new StringBuilder(decodedstringfinal + " ");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        commitTyped(getCurrentInputConnection());
                                    }
                                    // After any tap the word ends: counters restart and the
                                    // toolbar returns to its buttons.
                                    word = "";
                                    numberOfChracters = 1;
                                    ll_suggessions.removeAllViews();
                                    sv_suggessions.setVisibility(View.GONE);

                                    btnTheme.setVisibility(View.VISIBLE);

                                    if (sessionManager.isSpeechToText()) {
                                        btn_mic.setVisibility(View.VISIBLE);
                                        Log.e("MyKeyboard", "btn_mic VISIBLE at 2421");
                                    } else {
                                        btn_mic.setVisibility(View.GONE);
                                        Log.e("MyKeyboard", "btn_mic GONE at 2426");
                                    }
                                    ll_transliteration.setVisibility(View.VISIBLE);
                                    btnSettings.setVisibility(View.VISIBLE);
                                    Log.e("btnSettings", "btnSettings VISIBLE at 2450");
                                    btnEmoji.setVisibility(View.VISIBLE);

                                }
                            });
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the strip keeps whatever it showed before.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(sr);

    }


    /**
     * Shows the given suggestions in the suggestion strip.
     */

    public void setSuggestions(List<String> suggestions, boolean completions,
                               boolean typedWordValid) {

        Log.e("MyKeyboard", "setSuggestions() called");
        // Rebuilds the strip from the list; a null or empty list empties it instead.
        if (suggestions != null && suggestions.size() > 0) {
            // Asks the framework to show the candidates area; onCreateCandidatesView supplies
            // none, so the strip inside the input view is what appears.
            setCandidatesViewShown(true);
            ll_suggessions.removeAllViews();
            sv_suggessions.setVisibility(View.VISIBLE);
            for (int i = 0; i < suggestions.size(); i++) {
                TextView tv = new TextView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                int margin_10dip = 40;
                params.setMargins(margin_10dip, 0, margin_10dip, 0);
                params.gravity = Gravity.CENTER;
                tv.setLayoutParams(params);
                tv.setGravity(Gravity.CENTER);
                // Same pixel-to-dp conversion as in getSugessions, so both strips use the same
                // text size.
                int sp20 = (int) (getResources().getDimension(R.dimen.sp16) / getResources().getDisplayMetrics().density);
                tv.setTextColor(Color.parseColor("#FFFFFF"));
                tv.setTextSize(sp20);
                String suggestedtext = suggestions.get(i);
                Log.e("MyKeyboard", "in setSuggestions suggestedtext = " + suggestedtext);
                tv.setText(suggestedtext);
                ll_suggessions.addView(tv);
                final int finalI = i;
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap either commits the editor's completion at this index or replaces
                        // the composing word with the list entry plus a space.
                        if (mCompletionOn && mCompletions != null && finalI >= 0
                                && finalI < mCompletions.length) {
                            getCurrentInputConnection().commitCompletion(mCompletions[finalI]);
                            updateShiftKeyState(getCurrentInputEditorInfo());
                        } else if (mComposing.length() > 0) {
                            mComposing.setLength(finalI);
                            // Reads from list, which onPostExecute set to the same list being
                            // shown, so finalI picks the tapped word.
                            mComposing = new StringBuilder(list.get(finalI) + " ");

                            commitTyped(getCurrentInputConnection());
                        }
                        word = "";
                        numberOfChracters = 1;
                        ll_suggessions.removeAllViews();
                        sv_suggessions.setVisibility(View.GONE);

                        btnTheme.setVisibility(View.VISIBLE);

                        if (sessionManager.isSpeechToText()) {
                            btn_mic.setVisibility(View.VISIBLE);
                            Log.e("MyKeyboard", "btn_mic VISIBLE at 2513");
                        } else {
                            btn_mic.setVisibility(View.GONE);
                            Log.e("MyKeyboard", "btn_mic GONE at 2518");
                        }
                        ll_transliteration.setVisibility(View.VISIBLE);
                        btnSettings.setVisibility(View.VISIBLE);
                        Log.e("btnSettings", "btnSettings VISIBLE at 2543");
                        btnEmoji.setVisibility(View.VISIBLE);
                    }
                });
            }
        } else {
            ll_suggessions.removeAllViews();
            // With no suggestions, the candidates area is shown only while the fullscreen extract
            // view is visible.
            if (isExtractViewShown()) {
                setCandidatesViewShown(true);
            }
        }

    }
}
