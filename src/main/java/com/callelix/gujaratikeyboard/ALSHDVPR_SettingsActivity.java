/*
 * Builds the settings screen. Each tab header is a click target. A click, or the first start,
 * swaps the matching fragment into the shared container and recolours the headers so only the
 * chosen one is highlighted. The opening tab comes from the static flag the keyboard sets before
 * launching this screen.
 */
package com.callelix.gujaratikeyboard;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.fragments.ALSHDVPR_ImagesThemeFragment;
import com.callelix.gujaratikeyboard.fragments.ALSHDVPR_PolicyFragment;
import com.callelix.gujaratikeyboard.fragments.ALSHDVPR_SettingFragment;
import com.callelix.gujaratikeyboard.fragments.ALSHDVPR_SoundsFragment;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_Constants;

/**
 * Settings screen: the action bar on top and four tabs (Settings, Themes, Sounds, Policy) sharing
 * one fragment container. It opens on Themes when the keyboard's theme button sent the user.
 */
public class ALSHDVPR_SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The header views in display order; showTab walks this list to recolour them.
     */
    private static final int[] TABS = {R.id.tab_settings, R.id.tab_themes, R.id.tab_sounds, R.id.tab_policy};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alshdvpr_activity_settings);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        // After recreation the fragment manager restores the fragment already in the container, so
        // a new one is only placed on the first start.
        if (savedInstanceState == null) {
            // Any flag value other than 2 opens Settings.
            showTab(ALSHDVPR_Constants.viewFlag == 2 ? R.id.tab_themes : R.id.tab_settings);
        }
    }

    @Override
    public void onClick(View v) {
        showTab(v.getId());
    }

    /**
     * An id matching none of Themes, Sounds or Policy falls through to Settings.
     */
    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.tab_themes) {
            fragment = new ALSHDVPR_ImagesThemeFragment();
        } else if (tabId == R.id.tab_sounds) {
            fragment = new ALSHDVPR_SoundsFragment();
        } else if (tabId == R.id.tab_policy) {
            fragment = new ALSHDVPR_PolicyFragment();
        } else {
            fragment = new ALSHDVPR_SettingFragment();
        }
        // replace removes whatever fragment the container holds, so only one tab's fragment exists
        // at a time.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        for (int tab : TABS) {
            TextView tabView = findViewById(tab);
            // The chosen tab gets an orange background with white text, and every other tab white
            // with black.
            tabView.setBackgroundColor(Color.parseColor(tab == tabId ? "#E65100" : "#FFFFFF"));
            tabView.setTextColor(tab == tabId ? Color.WHITE : Color.BLACK);
        }
    }
}
