/*
 * Feeds a grid with one cell per theme from three parallel collections indexed by position: the
 * background name stored when the theme is chosen, the preview picture and the key text colour.
 * Each getView builds a fresh cell without reusing convertView. It compares the theme's background
 * name with the session's to mark the cell, then stacks the picture and a sample letter.
 */
package com.callelix.gujaratikeyboard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.callelix.gujaratikeyboard.utils.ALSHDVPR_SessionManager;

import java.util.ArrayList;

/**
 * Theme grid: each cell shows the theme's picture with a sample letter in its key text colour; the
 * cell of the stored background is marked.
 */
public class ALSHDVPR_ImagesThemesAdapter extends BaseAdapter {

    private final Context context;
    /**
     * These are the values compared with the session's background setting, and getItem returns
     * them.
     */
    private final ArrayList<String> backgrounds;
    private final Integer[] images;
    private final ArrayList<String> keyTextColors;
    private final ALSHDVPR_SessionManager sessionManager;

    public ALSHDVPR_ImagesThemesAdapter(Context context, ArrayList<String> backgrounds, Integer[] images, ArrayList<String> keyTextColors) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.images = images;
        this.keyTextColors = keyTextColors;
        this.sessionManager = new ALSHDVPR_SessionManager(context);
    }

    @Override
    public int getCount() {
        // The count comes from images, so backgrounds and keyTextColors must hold at least as many
        // entries or getView throws an index error.
        return images.length;
    }

    @Override
    public Object getItem(int position) {
        return backgrounds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        // Four dp of padding, e.g. 8 px at density 2, lets the cell's own background show as a
        // frame around the picture: orange when selected, transparent otherwise.
        int border = Math.round(4 * density);
        cell.setPadding(border, border, border, border);
        boolean selected = backgrounds.get(position).equals(sessionManager.getBackgroundColor());
        cell.setBackgroundColor(selected ? Color.parseColor("#E65100") : Color.TRANSPARENT);

        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setImageResource(images[position]);
        // The picture is stretched to the cell width and 60 dp high, which is 120 px at density 2.
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(60 * density)));

        TextView sample = new TextView(context);
        sample.setText("A");
        sample.setTextSize(22);
        // Each colour must be a string Color.parseColor accepts, such as "#RRGGBB".
        sample.setTextColor(Color.parseColor(keyTextColors.get(position)));
        cell.addView(sample, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return cell;
    }
}
