/*
 * Lists key-press sounds in a grid; tapping one stores its raw resource name in the session
 * manager and plays it once as a preview. The sounds array holds the resource names and
 * sound_names the labels shown, matched by index. The screen reuses the themes layout, with the
 * same looping zoom preview and the same tap-to-toggle soft keyboard as the image theme screen.
 */
package com.callelix.gujaratikeyboard.fragments;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.callelix.gujaratikeyboard.adapter.ALSHDVPR_SoundsAdapter;
import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

public class ALSHDVPR_SoundsFragment extends Fragment {
    View view;
    RelativeLayout rl_parent;
    ALSHDVPR_SessionManager sessionManager;

    /**
     * Parallel arrays: sounds[i] is a file name under res/raw and sound_names[i] is its label, so
     * index 3 pairs "water2" with "Water Drop".
     */
    String sounds[], sound_names[];

    /**
     * These flags act on the whole host activity and are not cleared in this class.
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
        sessionManager = new ALSHDVPR_SessionManager(getContext());

        sounds = new String[]{"default_sound",
                "tick",
                "water",
                "water2",
                "piano",
                "key_drop",
                "switch_btn"};
        sound_names = new String[]{"Default",
                "Tick",
                "Wood",
                "Water Drop",
                "Piano Button",
                "Key Drop",
                "Switch"};

        rl_parent = view.findViewById(R.id.rl_parent);

        final GridView gridView = view.findViewById(R.id.color_palette);
        // The adapter takes the labels first and the resource names second.
        final ALSHDVPR_SoundsAdapter soundsAdapter = new ALSHDVPR_SoundsAdapter(getContext(), sound_names, sounds);
        gridView.setAdapter(soundsAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                soundsAdapter.notifyDataSetChanged();
                // Playback below reads the name back from the session, so it plays what is stored
                // here; a tap on position 1 stores "tick" and looks up res/raw/tick by name with
                // getIdentifier.
                sessionManager.setSoundName(sounds[position]);

                // play the chosen sound from res/raw once as a preview
                final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), getResources().getIdentifier(
                        sessionManager.getSoundName(),
                        "raw", getActivity().getPackageName())
                );
                // Each tap creates and starts a new player, so quick taps can play over one
                // another.
                mediaPlayer.start();

                // The listener is set after start but still fires, since completion only comes
                // when playback ends; releasing there frees each player once its sound is done.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mediaPlayer.release();
                    }
                });
            }
        });

        // Looks up the same parent view again and assigns it to the same field.
        rl_parent = view.findViewById(R.id.rl_parent);
        final ImageView iv_keyboard_view = view.findViewById(R.id.iv_keyboard_view);
        final Animation animZoomOut = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_out);
        final Animation animZoomIn = AnimationUtils.loadAnimation(getContext(), R.anim.zoomin);
        // the preview keeps zooming out and in, each animation starting the other when it ends
        iv_keyboard_view.startAnimation(animZoomOut);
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



        // Tapping the preview shows or hides the soft keyboard; SHOW_FORCED keeps it shown until
        // it is hidden explicitly.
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
