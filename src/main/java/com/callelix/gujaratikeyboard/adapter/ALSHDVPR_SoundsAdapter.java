/*
 * Feeds a grid with one text cell per sound from two parallel arrays. The names are shown, and the
 * sounds are the values kept in the session. Each getView builds a new cell and highlights it when
 * its sound equals the stored sound name.
 */
package com.callelix.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

/**
 * Sound grid: each cell shows a sound's name; the cell of the stored sound is marked.
 */
public class ALSHDVPR_SoundsAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    /**
     * getItem returns these, so a click handler gets the value to store rather than the shown
     * name.
     */
    private final String[] sounds;
    private final ALSHDVPR_SessionManager sessionManager;

    public ALSHDVPR_SoundsAdapter(Context context, String[] names, String[] sounds) {
        this.context = context;
        this.names = names;
        this.sounds = sounds;
        this.sessionManager = new ALSHDVPR_SessionManager(context);
    }

    @Override
    public int getCount() {
        // The count follows sounds, so names must be at least as long.
        return sounds.length;
    }

    @Override
    public Object getItem(int position) {
        return sounds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = new TextView(context);
        // Sixteen dp of padding, e.g. 32 px at density 2.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(names[position]);
        boolean selected = sounds[position].equals(sessionManager.getSoundName());
        cell.setBackgroundColor(Color.parseColor(selected ? "#E65100" : "#ECEFF1"));
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        return cell;
    }
}
