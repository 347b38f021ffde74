/*
 * Builds the settings screen, where each row toggles one keyboard option stored in the session
 * manager and shows its state with a checked or unchecked image. onCreateView finds the rows and
 * checkbox views, calls init to paint each checkbox from the stored values, then registers the
 * fragment as the click listener for every row. onClick flips the stored flag for the tapped row
 * and swaps its image to match, while the enable row opens the system keyboard picker instead. On
 * newer API levels the voice option only toggles when the microphone permission is held.
 */
package com.callelix.gujaratikeyboard.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.R;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

public class ALSHDVPR_SettingFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView tv_change_keyboard;
    /**
     * Clickable rows; each row's id is a case in onClick.
     */
    RelativeLayout rl_enable_disable, rl_auto_capitalize, rl_suggestions, rl_voice, rl_vibrate, rl_popup, rl_sound;
    /**
     * Checkbox images inside the rows; each drawable mirrors the matching session flag.
     */
    ImageView checkBoxAutoCapitalize, checkbox_suggestions, checkbox_voice, checkBoxVibrate, checkBoxPopup, checkBoxSound;

    ALSHDVPR_SessionManager sessionManager;

    /**
     * Read from the session manager once, when the view is created.
     */
    Boolean removeAds;
    /**
     * Used in onClick to check whether this package holds the microphone permission.
     */
    PackageManager pm;

    /**
     * The window and orientation settings apply to the whole host activity and are not cleared in
     * this class.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //for full screen
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //for keep screen on always
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //For locks the current orientation to portrait
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.alshdvpr_tab1fragment, container, false);

        // Created before init and the listeners, since both read and write through it.
        sessionManager = new ALSHDVPR_SessionManager(getContext());
        pm=getActivity().getPackageManager();
        removeAds = sessionManager.getRemoveAds();

        checkBoxAutoCapitalize = view.findViewById(R.id.checkbox_auto_capitalize);
        checkbox_suggestions = view.findViewById(R.id.checkbox_suggestions);
        checkbox_voice = view.findViewById(R.id.checkbox_voice);
        checkBoxPopup = view.findViewById(R.id.checkbox_popup);
        checkBoxSound = view.findViewById(R.id.checkbox_sound);
        checkBoxVibrate = view.findViewById(R.id.checkbox_vibrate);

        tv_change_keyboard = view.findViewById(R.id.tv_change_keyboard);

//        first layout click for enable and select keyboard layout
        rl_enable_disable = view.findViewById(R.id.rl_enable_disable);
        rl_auto_capitalize = view.findViewById(R.id.rl_auto_capitalize);
        rl_suggestions = view.findViewById(R.id.rl_suggestions);
        rl_voice = view.findViewById(R.id.rl_voice);
        rl_vibrate = view.findViewById(R.id.rl_vibrate);
        rl_popup = view.findViewById(R.id.rl_popup);
        rl_sound = view.findViewById(R.id.rl_sound);

        // Must run after all the checkbox views are found, because it sets their images; called
        // earlier, it would act on null fields.
        init();

        // The fragment itself handles every row click, and onClick dispatches on the view id.
        rl_auto_capitalize.setOnClickListener(this);
        rl_suggestions.setOnClickListener(this);
        rl_voice.setOnClickListener(this);
        rl_vibrate.setOnClickListener(this);
        rl_popup.setOnClickListener(this);
        rl_sound.setOnClickListener(this);
        rl_enable_disable.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ALSHDVPRSettingFragment", "onResume called");
    }

    /**
     * Reads the secure setting that holds the current default input method id, a component name
     * beginning with its package, and returns true when it contains this app's package name; so it
     * checks for the current default, not merely an enabled keyboard.
     */
    public boolean isInputMethodEnabled() {
        final String defaultInputMethod =
                Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        return defaultInputMethod.contains(getContext().getPackageName());
    }


    @Override
    public void onClick(View view) {
        // Each toggle case reads the stored flag, writes its opposite and sets the image to match;
        // for example, if auto-capitalize is stored as true, a tap stores false and shows the
        // unchecked image.
        switch (view.getId()) {
            // Both this case and the enable row open the same system keyboard picker.
            case R.id.tv_change_keyboard:
                showInputMethodPicker();
                break;

            case R.id.rl_enable_disable:
                showInputMethodPicker();
                break;

            case R.id.rl_auto_capitalize:
                if (sessionManager.isAutoCapitalize()) {
                    sessionManager.setAutoCapitalize(false);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.checkbox_uncheck);
                } else {
                    sessionManager.setAutoCapitalize(true);
                    checkBoxAutoCapitalize.setImageResource(R.drawable.checkbox_check);
                }
                break;

            case R.id.rl_suggestions:
                if (sessionManager.isSuggestionEnabled()) {
                    sessionManager.setSuggestion(false);
                    checkbox_suggestions.setImageResource(R.drawable.checkbox_uncheck);
                } else {
                    sessionManager.setSuggestion(true);
                    checkbox_suggestions.setImageResource(R.drawable.checkbox_check);
                }
                break;

            case R.id.rl_voice:
                // voice input can only be toggled once the microphone permission is granted
                if (Build.VERSION.SDK_INT>21){
                    int check=pm.checkPermission(Manifest.permission.RECORD_AUDIO,getActivity().getPackageName());
                    // Without the grant, the break leaves both the stored flag and the image
                    // unchanged, and nothing is shown to the user.
                    if (check!=PackageManager.PERMISSION_GRANTED){
                        break;
                    }
                }
                if (sessionManager.isSpeechToText()) {
                    sessionManager.setSpeechToText(false);
                    checkbox_voice.setImageResource(R.drawable.checkbox_uncheck);
                } else {
                    sessionManager.setSpeechToText(true);
                    checkbox_voice.setImageResource(R.drawable.checkbox_check);
                }
                break;

            case R.id.rl_vibrate:
                if (sessionManager.getVibration()){
                    sessionManager.setVibration(false);
                    checkBoxVibrate.setImageResource(R.drawable.checkbox_uncheck);
                }else {
                    sessionManager.setVibration(true);
                    checkBoxVibrate.setImageResource(R.drawable.checkbox_check);
                }
                break;

            case R.id.rl_popup:
                if (sessionManager.getPopup()){
                    sessionManager.setPopup(false);
                    checkBoxPopup.setImageResource(R.drawable.checkbox_uncheck);
                }else {
                    sessionManager.setPopup(true);
                    checkBoxPopup.setImageResource(R.drawable.checkbox_check);
                }
                break;

            case R.id.rl_sound:
                if (sessionManager.getSound()){
                    sessionManager.setSound(false);
                    checkBoxSound.setImageResource(R.drawable.checkbox_uncheck);
                }else {
                    sessionManager.setSound(true);
                    checkBoxSound.setImageResource(R.drawable.checkbox_check);
                }
                break;

        }
    }

    /**
     * Sets every checkbox image from its stored flag, so the screen starts in step with the
     * session; each toggle in onClick then keeps the two matched.
     */
    private void init() {
        if (sessionManager.isAutoCapitalize()) {
            checkBoxAutoCapitalize.setImageResource(R.drawable.checkbox_check);
        } else {
            checkBoxAutoCapitalize.setImageResource(R.drawable.checkbox_uncheck);
        }
        if (sessionManager.isSuggestionEnabled()) {
            checkbox_suggestions.setImageResource(R.drawable.checkbox_check);
        } else {
            checkbox_suggestions.setImageResource(R.drawable.checkbox_uncheck);
        }
        if (sessionManager.isSpeechToText()) {
            checkbox_voice.setImageResource(R.drawable.checkbox_check);
        } else {
            checkbox_voice.setImageResource(R.drawable.checkbox_uncheck);
        }

        if (sessionManager.getPopup()){
            checkBoxPopup.setImageResource(R.drawable.checkbox_check);
        }else {
            checkBoxPopup.setImageResource(R.drawable.checkbox_uncheck);
        }
        if (sessionManager.getSound()){
            checkBoxSound.setImageResource(R.drawable.checkbox_check);
        }else {
            checkBoxSound.setImageResource(R.drawable.checkbox_uncheck);
        }
        if (sessionManager.getVibration()){
            checkBoxVibrate.setImageResource(R.drawable.checkbox_check);
        }else {
            checkBoxVibrate.setImageResource(R.drawable.checkbox_uncheck);
        }

    }

    /**
     * Opens the system dialog for choosing the active keyboard; the null check skips it when the
     * service is not returned.
     */
    private void showInputMethodPicker() {
        final InputMethodManager imeManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }
    }
}
