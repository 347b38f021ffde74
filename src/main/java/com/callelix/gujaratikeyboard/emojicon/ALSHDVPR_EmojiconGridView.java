/*
 * Shows a string array of emoji in an eight-column grid and turns an item click into an Emojicon
 * built from the clicked string.
 */
package com.callelix.gujaratikeyboard.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.emojicon.emoji.Emojicon;

/**
 * Grid of emoji; a tap hands the tapped emoji to the clicked listener.
 */
public class ALSHDVPR_EmojiconGridView extends GridView {

    public interface OnEmojiconClickedListener {
        void onEmojiconClicked(Emojicon emojicon);
    }

    public ALSHDVPR_EmojiconGridView(Context context, final String[] emojis) {
        super(context);
        setNumColumns(8);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, emojis) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The root of simple_list_item_1 is a TextView, which makes this cast hold; the
                // cell is then centred and drawn in white.
                TextView cell = (TextView) super.getView(position, convertView, parent);
                cell.setGravity(Gravity.CENTER);
                cell.setTextColor(Color.WHITE);
                return cell;
            }
        });
    }

    public void setOnEmojiconClickedListener(final OnEmojiconClickedListener listener) {
        // Replaces any earlier item listener. The clicked view is not used, so a click reported
        // with a null view still works.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter: the emoji string at that position.
                listener.onEmojiconClicked(new Emojicon((String) parent.getItemAtPosition(position)));
            }
        });
    }
}
