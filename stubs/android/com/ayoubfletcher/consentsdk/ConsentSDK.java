// Stand-in for the ad-consent library's ConsentSDK: asks the user for consent in a plain
// AlertDialog and hands the answer to the callback; the ad stand-ins show nothing either way.
package com.ayoubfletcher.consentsdk;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.gms.ads.AdRequest;

public class ConsentSDK {
    // Only tests set this; without it no user is taken to be inside the EEA.
    public static boolean userLocationWithinEea = false;

    private final Context context;
    private final String privacyPolicy;

    private ConsentSDK(Builder builder) {
        this.context = builder.context;
        this.privacyPolicy = builder.privacyPolicy;
    }

    public static class Builder {
        public static android.app.AlertDialog dialog;

        private final Context context;
        private String privacyPolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addCustomLogTag(String tag) {
            return this;
        }

        public Builder addPrivacyPolicy(String url) {
            this.privacyPolicy = url;
            return this;
        }

        public Builder addPublisherId(String id) {
            return this;
        }

        public ConsentSDK build() {
            return new ConsentSDK(this);
        }
    }

    public abstract static class ConsentCallback {
        public abstract void onResult(boolean isRequestLocationInEeaOrUnknown);
    }

    /**
     * The context is ignored in this stub, and the answer comes only from the static flag, while
     * the real library asks Google's consent service.
     */
    public static boolean isUserLocationWithinEea(Context context) {
        return userLocationWithinEea;
    }

    public void checkConsent(final ConsentCallback callback) {
        Builder.dialog = new android.app.AlertDialog.Builder(context)
                .setTitle("Your consent")
                .setMessage("We use your data to show personalized ads. See our privacy policy: " + privacyPolicy)
                .setCancelable(false)
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onResult(true);
                    }
                })
                .setNegativeButton("Disagree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onResult(false);
                    }
                })
                .create();
        Builder.dialog.show();
    }

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest();
    }
}
