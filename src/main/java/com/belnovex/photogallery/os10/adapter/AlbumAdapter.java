/*
 * Shows each album as a row with a cover image, its bucket name and its photo count, and filters
 * those rows by name. The constructor copies the given albums into a second list. searchData
 * clears the given list, refills it from that copy and notifies, and getView then reads the
 * refilled list. The list handed to the base ArrayAdapter is the same object that searchData
 * clears and refills.
 */
package com.belnovex.photogallery.os10.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.Album;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumAdapter extends ArrayAdapter<Album> {
	private List<Album> objects;
	/**
	 * Full copy taken once at construction. Every search filters from it, so albums dropped by one
	 * search can come back in the next.
	 */
	private ArrayList<Album> arrFolder = new ArrayList<Album>();
	private int resource;
	private Context context;

	public AlbumAdapter(Context context, int resource, List<Album> objects) {
		super(context, resource, objects);
		this.context = context;
		this.resource = resource;
		this.objects = objects;
		arrFolder.addAll(objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Only a freshly inflated row gets a holder. A recycled row already carries the one set
		// when it was first inflated.
		if (view == null) {
			view = inflater.inflate(resource, parent, false);

			ViewHolder holder = new ViewHolder();
			holder.img_album = (ImageView) view.findViewById(R.id.img_album);
			holder.tv_album = (TextView) view.findViewById(R.id.tv_album);
			holder.tv_album_count = (TextView) view.findViewById(R.id.tv_album_count);
			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		Glide.with(context)
				.load(objects.get(position).getData())
				.centerCrop()
				.into(holder.img_album);
		holder.tv_album.setText(objects.get(position).getBucketName());
		holder.tv_album_count.setText(objects.get(position).getTotalCount() + "");
		return view;
	}

	private class ViewHolder {
		ImageView img_album;
		TextView tv_album,tv_album_count;
	}

	public void searchData(String charText) {
		charText = charText.toLowerCase(Locale.getDefault());
		objects.clear();
		// An empty query restores every copied album. Otherwise matching is a case-insensitive
		// substring test, so "cam" keeps both "Camera" and "My Cam".
		if (charText.length() == 0) {
			objects.addAll(arrFolder);
		} else {
			for (Album wp : arrFolder) {
				if (wp.getBucketName().toLowerCase(Locale.getDefault())
						.contains(charText)) {
					objects.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}

}
