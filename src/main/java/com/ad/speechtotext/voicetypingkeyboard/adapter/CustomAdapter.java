package com.ad.speechtotext.voicetypingkeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter of the theme grid: one thumbnail image per entry, in the order of the array, so a grid
 * position is the theme index.
 */
public class CustomAdapter extends BaseAdapter {
    private final Context context;
    private final int[] themeThumbnails;

    public CustomAdapter(Context context, int[] themeThumbnails) {
        this.context = context;
        this.themeThumbnails = themeThumbnails;
    }

    @Override
    public int getCount() {
        return themeThumbnails.length;
    }

    @Override
    public Object getItem(int position) {
        return themeThumbnails[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(themeThumbnails[position]);
        return imageView;
    }
}
