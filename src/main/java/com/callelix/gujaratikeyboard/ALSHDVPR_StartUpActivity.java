/*
 * Walks the user through three steps to turn on this app's keyboard: enable it in the system input
 * settings, pick it as the current input method, then finish on the settings screen. onCreate sets
 * up consent and ads, then asks for runtime permissions and calls init, which finds the step
 * views. onResume, and a delayed check after each window focus change, read the system's input
 * method state and show the current step. The three *BtnFocused methods share one visibility
 * pattern over the ll_ layouts and start a looping zoom on the current step's image. Consent is
 * recorded in a private preferences file, so a completed consent dialog is not asked again.
 */
package com.callelix.gujaratikeyboard;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;
import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.plattysoft.leonids.ParticleSystem;

public class ALSHDVPR_StartUpActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each step has a plain image and layout for when it is the current step, and an "_activated"
     * pair shown when it is not.
     */
    ImageView iv_enable, iv_select, iv_done, iv_enable_activated, iv_select_activated, iv_done_activated;
    LinearLayout ll_enable, ll_select, ll_done, ll_enable_activated, ll_select_activated, ll_done_activated;
    ALSHDVPR_SessionManager sessionManager;
    /**
     * Set by DefaultInputMethodCheck to whether the default input method's id contains this
     * package name.
     */
    Boolean isChoosed = false;
    private ConsentSDK consentSDK;
    /**
     * Three interstitials, each loaded in goToMain with its own request and the same unit id.
     */
    InterstitialAd interstitialAd, interstitialAd1, interstitialAd2;
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alshdvpr_activity_start_up);

        // The consent builder must exist before the check below, which calls checkConsent on it.
        initConsentSDK(ALSHDVPR_StartUpActivity.this);

        // The consent dialog is shown only when no earlier answer is stored, a network is
        // connected and the device is placed inside the EEA. In any other case the ads load at
        // once.
        if (!isConsentDone() && isNetworkAvailable() && ConsentSDK.isUserLocationWithinEea(ALSHDVPR_StartUpActivity.this)) {
            consentSDK.checkConsent(new ConsentSDK.ConsentCallback() {
                @Override
                public void onResult(boolean isResult) {
                    // The answer is stored whatever isResult is, so the dialog is not offered
                    // again. The ads load only after the dialog is dismissed.
                    setPref();
                    ConsentSDK.Builder.dialog.dismiss();
                    goToMain();
                }
            });
        } else {
            goToMain();
        }

        // Fullscreen, screen kept on and portrait locked for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // On API 23 and up the permissions are asked for at run time before init runs. Older
        // versions grant them at install, so init runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perm = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };

            PermissionHandler permissionHandler = new PermissionHandler() {
                @Override
                public void onGranted() {
                    // The views are looked up only after every permission is granted. Until then
                    // the ll_ and iv_ fields stay null, and a focus change shows no step.
                    init();
                }
            };
            Permissions.check(ALSHDVPR_StartUpActivity.this, perm, "All permissions are required to run Application.", null, permissionHandler);
        } else {
            init();
        }
    }

    /**
     * Looks up the step views, shows an information dialog and wires the three step images to
     * onClick. The enable, select and done methods need these views, so they must not run before
     * this.
     */
    void init() {

        Log.e("session", "sessionManager call from ALSHDVPR_StartUpActivity");
        // The session manager also acts as the sign that init has run: DefaultInputMethodCheck
        // returns early while it is null.
        sessionManager = new ALSHDVPR_SessionManager(ALSHDVPR_StartUpActivity.this);

        iv_enable = findViewById(R.id.iv_enable);
        iv_enable_activated = findViewById(R.id.iv_enable_activated);
        iv_select = findViewById(R.id.iv_select);
        iv_select_activated = findViewById(R.id.iv_select_activated);
        iv_done = findViewById(R.id.iv_done);
        iv_done_activated = findViewById(R.id.iv_done_activated);

        ll_enable = findViewById(R.id.ll_enable);
        ll_enable_activated = findViewById(R.id.ll_enable_activated);
        ll_select = findViewById(R.id.ll_select);
        ll_select_activated = findViewById(R.id.ll_select_activated);
        ll_done = findViewById(R.id.ll_done);
        ll_done_activated = findViewById(R.id.ll_done_activated);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(ALSHDVPR_StartUpActivity.this);
        alertDialog.setTitle("Information");
        alertDialog.setMessage("For suggetions and traslate text to gujarati we must need to on switch from keyboard" +
                " and need working internet connection.");
        alertDialog.create().show();


        // Only the plain step images take clicks. The "_activated" variants have no listener.
        iv_enable.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        iv_done.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perm = {
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.INTERNET,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.VIBRATE,
                    Manifest.permission.ACCESS_NETWORK_STATE
            };

            PermissionHandler permissionHandler = new PermissionHandler() {
                @Override
                public void onGranted() {
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Matches the package name as a substring of the whole enabled-list text. If
                    // the app's keyboard is enabled, the user is sent on to the select step; if
                    // not, they stay on the enable step. The done step is never chosen here;
                    // DefaultInputMethodCheck chooses it.
                    if (imeManager.getEnabledInputMethodList().toString().contains(getPackageName())) {
                        selectBtnFocused();
                    } else {
                        enableBtnFocused();
                    }
                }
            };
            Permissions.check(ALSHDVPR_StartUpActivity.this, perm, "All permissions are required to run Application.", null, permissionHandler);
        } else {
            InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            if (imeManager.getEnabledInputMethodList().toString().contains(getPackageName())) {
                selectBtnFocused();
            } else {
                enableBtnFocused();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each step image starts its own action. Only the done image leaves this screen.
        switch (v.getId()) {
            case R.id.iv_enable:
                enableInputMethod();
                break;
            case R.id.iv_select:
                showInputMethodPicker();
                break;
            case R.id.iv_done:

                final View finalV = v;
                Handler handler = new Handler();
                // After a 1000 ms delay, a burst of confetti starts from the tapped image. Then
                // the settings screen opens and this activity is closed, so Back does not return
                // here.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Up to 100 particles, each living 5000 ms, emitted from the view at 100
                        // per second.
                        new ParticleSystem(ALSHDVPR_StartUpActivity.this, 100, R.drawable.animated_confetti, 5000)
                                .setSpeedRange(0.1f, 0.25f)
                                .setRotationSpeedRange(90, 180)
                                .setInitialRotationRange(0, 360)
                                .oneShot(finalV, 100);

                        startActivity(new Intent(ALSHDVPR_StartUpActivity.this,ALSHDVPR_SettingsActivity.class));
                        finish();
                    }
                }, 1000);

                break;
        }

    }


    /**
     * Opens the system input method settings so the user can enable the keyboard. The result is
     * not read; onResume redoes the check when the user returns.
     */
    private void enableInputMethod() {
        startActivityForResult(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS), 0);
    }

    /**
     * Shows the system dialog for choosing the current input method. When it closes, the focus
     * change triggers DefaultInputMethodCheck, which sees the new choice.
     */
    private void showInputMethodPicker() {
        InputMethodManager imeManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imeManager != null) {
            imeManager.showInputMethodPicker();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        new Handler().postDelayed(new DefaultInputMethodCheck(), 100);

    }

    /**
     * Reads the default input method from secure settings. If its id contains this package name,
     * the activity moves to the done step and stores that the first run is over.
     */
    class DefaultInputMethodCheck implements Runnable {
        @Override
        public void run() {
            if (sessionManager == null) {
                // init has not run: the permissions are not granted yet
                return;
            }

            String currentInputId = Settings.Secure.getString(
                    getContentResolver(), android.provider.Settings.Secure.DEFAULT_INPUT_METHOD);

            // The id has the form "package/service"; the package part is used only for the log
            // line below.
            String packageName = ComponentName.unflattenFromString(currentInputId)
                    .getPackageName();
            Log.d("bbbbbbbbbb", packageName);
            if (isInputMethodEnabled()) {
                Log.d("bbbbbbbbbb", "True");
                // Reaching the done step here overrides whatever step onResume showed earlier.
                isChoosed = true;
                doneBtnFocused();
                sessionManager.setFirstRun(false);

                // The slide animations apply to the next activity transition, such as the move to
                // the settings screen.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            } else {
                Log.d("bbbbbbbbbb", "False");
                isChoosed = false;
            }
        }
    }

    /**
     * True when the default input method's id contains this package name as a substring. An id
     * that only contains the name as part of a longer one would also match.
     */
    public boolean isInputMethodEnabled() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD).contains(getPackageName());
    }

    /**
     * Enable is the current step: its plain layout is shown and the other two show their
     * "_activated" layouts.
     */
    private void enableBtnFocused() {
        ll_enable.setVisibility(View.VISIBLE);
        ll_enable_activated.setVisibility(View.GONE);
        ll_select.setVisibility(View.GONE);
        ll_select_activated.setVisibility(View.VISIBLE);
        ll_done.setVisibility(View.GONE);
        ll_done_activated.setVisibility(View.VISIBLE);
        // Fresh animation objects are loaded on each call, so listeners from an earlier call are
        // not shared.
        final Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        iv_enable.startAnimation(zoomOut);
        // The listeners are set right after startAnimation, but the animation only runs on later
        // frames, so the first end is still seen. Each end starts the other animation, so the zoom
        // loops with no end.
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_enable.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_enable.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Select is the current step. Enable shows its "_activated" layout and done shows its own, the
     * same pattern as enableBtnFocused moved on by one step.
     */
    private void selectBtnFocused() {
        ll_enable.setVisibility(View.GONE);
        ll_enable_activated.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.VISIBLE);
        ll_select_activated.setVisibility(View.GONE);
        ll_done.setVisibility(View.GONE);
        ll_done_activated.setVisibility(View.VISIBLE);
        final Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);

        // Same endless zoom-out and zoom-in loop as in enableBtnFocused, on the select image.
        iv_select.startAnimation(zoomOut);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_select.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_select.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Done is the current step: only its plain layout is visible, and the first two steps show
     * their "_activated" form.
     */
    private void doneBtnFocused() {
        ll_enable.setVisibility(View.GONE);
        ll_enable_activated.setVisibility(View.VISIBLE);
        ll_select.setVisibility(View.GONE);
        ll_select_activated.setVisibility(View.VISIBLE);
        ll_done.setVisibility(View.VISIBLE);
        ll_done_activated.setVisibility(View.GONE);
        final Animation zoomOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
        final Animation zoomIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);

        // The zoom loop runs on the done image, which onClick wires to the finishing confetti.
        iv_done.startAnimation(zoomOut);
        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_done.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_done.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The three load methods differ only in which field gets the ad. Each builds its request
     * through the consent SDK.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(ALSHDVPR_StartUpActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd.loadAd(adRequest);
    }

    private void loadInterstitial1() {
        interstitialAd1 = new InterstitialAd(ALSHDVPR_StartUpActivity.this);
        interstitialAd1.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd1.loadAd(adRequest);
    }

    private void loadInterstitial2() {
        interstitialAd2 = new InterstitialAd(ALSHDVPR_StartUpActivity.this);
        interstitialAd2.setAdUnitId(getString(R.string.fullscreen_id));
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        interstitialAd2.loadAd(adRequest);
    }

    /**
     * Builds the consent helper with the privacy link and publisher id from string resources.
     */
    private void initConsentSDK(Context context) {
        consentSDK = new ConsentSDK.Builder(this)
                .addCustomLogTag("CUSTOM_TAG") //Optional
                .addPrivacyPolicy(getString(R.string.privacy_link)) //Add your privacy policy url
                .addPublisherId(getString(R.string.publisher_id)) //Add your admob publisher id
                .build();
    }

    /**
     * Starts loading all ads: two interstitials, a third interstitial and the banner. It runs
     * either after the consent dialog or straight from onCreate.
     */
    private void goToMain() {
        loadInterstitial();
        loadInterstitial2();
        loadInterstitial1();
        loadBanner();
    }

    /**
     * Writes the same preferences file and key that isConsentDone reads.
     */
    void setPref() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isDone", true);
        editor.apply();
    }

    /**
     * Returns false until setPref has run, so a fresh install counts as having no consent answer.
     */
    boolean isConsentDone() {
        SharedPreferences pref = getSharedPreferences("consentpreff", MODE_PRIVATE);
        return pref.getBoolean("isDone", false);
    }

    /**
     * A null active network means the device is offline. A network must also report it is
     * connected to count.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void loadBanner() {
        // The banner lives in the layout set in onCreate. setContentView runs before goToMain, so
        // the lookup finds it.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = ConsentSDK.getAdRequest(this);
        adView.loadAd(adRequest);
    }
}
