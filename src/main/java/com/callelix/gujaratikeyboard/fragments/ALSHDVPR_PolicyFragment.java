/*
 * Shows the policy screen by inflating a fixed layout and keeps no further state; when created it
 * makes the host activity full screen, keeps the screen on and locks it to portrait.
 */
package com.callelix.gujaratikeyboard.fragments;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.callelix.gujaratikeyboard.R;

public class ALSHDVPR_PolicyFragment extends Fragment {
    View view;

    /**
     * These flags act on the whole host activity, and nothing in this class clears them.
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
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.alshdvpr_policy_layout, container, false);
        return view;
    }

    /**
     * Only calls the superclass, so nothing on the screen is refreshed on return.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
