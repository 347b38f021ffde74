/*
 * Drives the emoji button, grid and Delete control through ImeHost. Checks the text they leave in
 * the editor and which of the two keyboards is visible.
 */
package com.callelix.gujaratikeyboard;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import org.junit.Test;

public class EmojiTest extends AppTestBase {

    @Test
    public void emojiButtonSwapsTheKeysForEmojiThatAreTypedAndDeleted() {
        ImeHost ime = new ImeHost(InputType.TYPE_CLASS_TEXT, 0);
        View emojiButton = ime.find(R.id.btn_insert_emoticon);
        emojiButton.performClick();
        ImeHost.idle();
        RelativeLayout emojiArea = ime.find(R.id.emoji_keyboard_layout);
        assertEquals(View.VISIBLE, emojiArea.getVisibility());
        assertEquals(View.GONE, ime.find(R.id.keyboard).getVisibility());

        String[] emoji = app.getResources().getStringArray(R.array.emoji_list);
        // Index 1 is the grid and index 0 the Delete control, from the order in which the emoji
        // keyboard adds them.
        GridView grid = (GridView) emojiArea.getChildAt(1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        assertEquals(emoji[0] + emoji[1], ime.text());
        // One delete leaves exactly the first emoji, so the whole last emoji goes, not a single
        // char.
        emojiArea.getChildAt(0).performClick();
        ImeHost.idle();
        assertEquals(emoji[0], ime.text());

        // A second press brings the letter keys back.
        emojiButton.performClick();
        assertEquals(View.GONE, emojiArea.getVisibility());
        assertEquals(View.VISIBLE, ime.find(R.id.keyboard).getVisibility());
    }
}
