/*
 * Rebuilds the emoji area found in the given input view. It clears the area, adds a Delete text at
 * the bottom right, then adds the emoji grid filling the space above it. Listeners are attached
 * afterwards through the two setters, which forward emoji clicks and the Delete tap to the caller.
 */
package com.callelix.gujaratikeyboard.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.R;

/**
 * Fills the emoji area of the keyboard's input view with the emoji grid and a backspace control.
 */
public class ALSHDVPR_EmojiconsKeyboard {

    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    private final ALSHDVPR_EmojiconGridView gridView;
    private final TextView backspace;

    public ALSHDVPR_EmojiconsKeyboard(View inputRoot, Context context) {
        RelativeLayout emojiLayout = inputRoot.findViewById(R.id.emoji_keyboard_layout);
        // Clearing first keeps repeated construction from stacking old grids; afterwards Delete is
        // child 0 and the grid child 1.
        emojiLayout.removeAllViews();

        backspace = new TextView(context);
        // A generated id lets the grid's layout rule refer to this view.
        backspace.setId(View.generateViewId());
        backspace.setText("Delete");
        backspace.setTextColor(Color.WHITE);
        backspace.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        // The vertical padding is half the horizontal: at density 2 that is 24 px at the sides and
        // 12 px above and below.
        backspace.setPadding(padding, padding / 2, padding, padding / 2);
        RelativeLayout.LayoutParams backspaceParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backspaceParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backspaceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        emojiLayout.addView(backspace, backspaceParams);

        gridView = new ALSHDVPR_EmojiconGridView(context, context.getResources().getStringArray(R.array.emoji_list));
        RelativeLayout.LayoutParams gridParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With MATCH_PARENT height and the ABOVE rule, the grid takes all the height left over the
        // Delete view.
        gridParams.addRule(RelativeLayout.ABOVE, backspace.getId());
        emojiLayout.addView(gridView, gridParams);
    }

    public void setOnEmojiconClickedListener(ALSHDVPR_EmojiconGridView.OnEmojiconClickedListener listener) {
        gridView.setOnEmojiconClickedListener(listener);
    }

    public void setOnEmojiconBackspaceClickedListener(final OnEmojiconBackspaceClickedListener listener) {
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEmojiconBackspaceClicked(v);
            }
        });
    }
}
