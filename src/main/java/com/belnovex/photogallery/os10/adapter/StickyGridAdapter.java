/*
 * Adds sticky date headers on top of PhotoAdapter's photo cells, using the context and objects
 * that PhotoAdapter holds. The grid asks getHeaderId which section a cell belongs to, and
 * getHeaderView for the view drawn above that section.
 */
package com.belnovex.photogallery.os10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.stickygridheader.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * The Photos grid: PhotoAdapter's cells under one header per section, the header showing the
 * section's date.
 */
public class StickyGridAdapter extends PhotoAdapter implements StickyGridHeadersSimpleAdapter {

    public StickyGridAdapter(Context context, List<PhotoDetail> objects) {
        super(context, R.layout.grid_item, objects);
    }

    @Override
    public long getHeaderId(int position) {
        // Photos with equal section numbers share one header, whose text comes from the photo at
        // the given position.
        return objects.get(position).getSection();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.header_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(objects.get(position).getDate());
        return convertView;
    }
}
