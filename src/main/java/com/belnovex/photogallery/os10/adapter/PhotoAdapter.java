/*
 * Fills a photo grid, loading each thumbnail by path and showing a selection overlay on photos
 * whose select flag is set. The adapter reads its own objects field for counts, items and views.
 * Swapping that field in setDataChange or removing from it in RemoveObject therefore changes what
 * the grid shows after the notify call. getListCheck and getAllItem build new lists from the
 * current objects for callers.
 */
package com.belnovex.photogallery.os10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.PhotoDetail;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends ArrayAdapter<PhotoDetail> {

    List<PhotoDetail> objects;
    Context context;
    int resource;

    public PhotoAdapter(Context context, int resource, List<PhotoDetail> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        // getCount and getItem read this list, so RemoveObject changes what the grid counts.
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public PhotoDetail getItem(int position) {
        return objects.get(position);
    }

    public void RemoveObject(PhotoDetail photoDetail) {
        // List.remove matches by equals and drops only the first match. With no match the list is
        // unchanged, but the grid is still told to refresh.
        objects.remove(photoDetail);
        notifyDataSetChanged();
    }

    public void setDataChange(ArrayList<PhotoDetail> photos) {
        // Holds the caller's list without copying it. getCount, getItem and getView read from it
        // from now on.
        objects = photos;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            view = inflater.inflate(resource, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.img_item = (ImageView) view.findViewById(R.id.img_item);
            holder.rl_select = (RelativeLayout) view.findViewById(R.id.rl_select);
            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        Glide.with(context)
                .load(objects.get(position).getPath())
                .centerCrop()
                .into(holder.img_item);

        // Both branches are needed because a recycled row keeps the overlay visibility of the
        // photo it last showed.
        if (objects.get(position).isSelect()) {
            holder.rl_select.setVisibility(View.VISIBLE);
        } else {
            holder.rl_select.setVisibility(View.GONE);
        }


        return view;
    }

    public ArrayList<PhotoDetail> getListCheck() {
        // Returns the selected photos in grid order, or an empty list when none is selected.
        ArrayList<PhotoDetail> list = new ArrayList<PhotoDetail>();
        for (PhotoDetail photo : objects) {
            if (photo.isSelect()) {
                list.add(photo);
            }
        }
        return list;
    }

    public ArrayList<PhotoDetail> getAllItem() {
        // A new list holding the same PhotoDetail objects. Adding to it or removing from it leaves
        // the grid alone, while changing a photo's fields shows up in the grid.
        ArrayList<PhotoDetail> list = new ArrayList<PhotoDetail>();
        for (PhotoDetail photo : objects) {
            list.add(photo);
        }
        return list;
    }

    private class ViewHolder {
        public ImageView img_item;
        public RelativeLayout rl_item;
        public RelativeLayout rl_select;
    }

}
