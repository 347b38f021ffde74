/*
 * Shows a grid of image-backed keyboard themes and, on a tap, hands that theme's seven color
 * values to the session manager's setters. The nine drawable ids and the seven string arrays are
 * parallel, so one grid position picks the same index in each. All setup happens in onCreateView,
 * which inflates the layout, loads the resources, wires the grid and starts a looping zoom on a
 * keyboard preview. Tapping that preview shows or hides the soft keyboard.
 */
package com.callelix.gujaratikeyboard.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.callelix.gujaratikeyboard.R;
import com.callelix.gujaratikeyboard.adapter.ALSHDVPR_ImagesThemesAdapter;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

public class ALSHDVPR_ImagesThemeFragment extends Fragment {
    View view;
    ALSHDVPR_SessionManager sessionManager;

    RelativeLayout rl_parent;

    /**
     * Drawable ids for the nine tile backgrounds, kept in the same order as the entries of the
     * string arrays below.
     */
    Integer[] images;

    /**
     * First of seven parallel lists loaded from string arrays; entry i of each list belongs to the
     * theme at grid position i.
     */
    private ArrayList<String> keyboardColorThemes;
    private ArrayList<String> keyTextColor;
    private ArrayList<String> specialkeyTextColor;

    private ArrayList<String> key_normal;
    private ArrayList<String> key_pressed;
    private ArrayList<String> special_key_normal;
    private ArrayList<String> special_key_pressed;

    /**
     * The window and orientation settings go to the host activity, not to this fragment's view, so
     * they apply to the whole activity; nothing in this class clears them when the fragment goes
     * away.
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
        view = inflater.inflate(R.layout.alshdvpr_themes_layout, container, false);
        Log.e("session", "sessionManager call from ImagesThemesFragment");
        // A new session manager is made for each created view, and every write made on a tap goes
        // through it.
        sessionManager = new ALSHDVPR_SessionManager(getContext());

        images = new Integer[]{R.drawable.keyboard_bg1,
                R.drawable.keyboard_bg2,
                R.drawable.keyboard_bg3,
                R.drawable.keyboard_bg4,
                R.drawable.keyboard_bg5,
                R.drawable.keyboard_bg6,
                R.drawable.keyboard_bg7,
                R.drawable.keyboard_bg8,
                R.drawable.keyboard_bg9};

        // Copying each resource array into an ArrayList gives the indexable lists used on click;
        // each array needs an entry for every position the grid can report, or get(position)
        // throws IndexOutOfBoundsException.
        keyboardColorThemes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_background)));
        keyTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_foreground)));
        specialkeyTextColor = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_foreground)));

        key_normal = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_normal)));
        key_pressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_key_pressed)));
        special_key_normal = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_normal)));
        special_key_pressed = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.image_theme_special_key_pressed)));

        final GridView gridView = view.findViewById(R.id.color_palette);
        // The adapter gets the backgrounds, the drawables and the text colors, but not the four
        // key-state lists, which only the click handler reads.
        final ALSHDVPR_ImagesThemesAdapter imagesThemesAdapter = new ALSHDVPR_ImagesThemesAdapter(getContext(), keyboardColorThemes, images, keyTextColor);
        gridView.setAdapter(imagesThemesAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The one position indexes all seven lists; for example, tapping the third tile
                // gives position 2 and stores entry 2 of the background, text, special text and
                // four key-state lists.
                sessionManager.setBackgroundColor(keyboardColorThemes.get(position));
                Log.e("colorPaletteimages", "setBackgroundColor" + " = " + keyboardColorThemes.get(position));
                sessionManager.setForegroundColor(keyTextColor.get(position));
                Log.e("colorPaletteimages", "setForegroundColor" + " = " + keyTextColor.get(position));
                sessionManager.setSpecialKeyForegroundColor(specialkeyTextColor.get(position));
                Log.e("colorPaletteimages", "setSpecialKeyForegroundColor" + " = " + specialkeyTextColor.get(position));
                sessionManager.setNormalKeyColor(key_normal.get(position));
                Log.e("colorPaletteimages", "setNormalKeyColor" + " = " + key_normal.get(position));
                sessionManager.setPressedKeyColor(key_pressed.get(position));
                Log.e("colorPaletteimages", "setPressedKeyColor" + " = " + key_pressed.get(position));
                sessionManager.setSpecialNormalKeyColor(special_key_normal.get(position));
                Log.e("colorPaletteimages", "setSpecialNormalKeyColor" + " = " + special_key_normal.get(position));
                sessionManager.setSpecialPressedKeyColor(special_key_pressed.get(position));
                Log.e("colorPaletteimages", "setSpecialPressedKeyColor" + " " + special_key_pressed.get(position));
                // Redraws the tiles after the session values have changed, so the adapter rebuilds
                // each tile with the new choice in place.
                imagesThemesAdapter.notifyDataSetChanged();
            }
        });

        rl_parent = view.findViewById(R.id.rl_parent);
        final ImageView iv_keyboard_view = view.findViewById(R.id.iv_keyboard_view);
        final Animation animZoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        final Animation animZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoomin);
        // the preview keeps zooming out and in, each animation starting the other when it ends
        iv_keyboard_view.startAnimation(animZoomOut);
        // The listener is attached right after the first start, but the end callback only comes
        // once the animation has run, so it is still caught.
        animZoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_keyboard_view.startAnimation(animZoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animZoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_keyboard_view.startAnimation(animZoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });



        // Tapping the preview asks the input method manager to show or hide the soft keyboard;
        // SHOW_FORCED keeps it shown until it is hidden explicitly.
        iv_keyboard_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imeMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imeMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        });
        return view;
    }

}
