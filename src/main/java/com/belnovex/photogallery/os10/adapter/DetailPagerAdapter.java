/*
 * Pages through photos full screen, one zoomable image view per page, each loaded by path with a
 * placeholder shown until the image arrives. instantiateItem adds the page to the pager and
 * returns the page view itself as the key. isViewFromObject matches against that key by identity,
 * and destroyItem removes the same view when the pager drops the page.
 */
package com.belnovex.photogallery.os10.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.PhotoDetail;
import com.belnovex.photogallery.os10.view.TouchImageView;

import java.util.ArrayList;

public class DetailPagerAdapter extends PagerAdapter {
	private Context mContext;
	private ArrayList<PhotoDetail> arrPhoto;
	private LayoutInflater inflater;

	public DetailPagerAdapter(Context mContext, ArrayList<PhotoDetail> arrPhoto) {
		this.mContext = mContext;
		this.arrPhoto = arrPhoto;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		return arrPhoto.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without attaching so it can be added at index 0 below. The container is cast to
		// ViewPager here and in destroyItem, so it must be one.
		View v = inflater.inflate(R.layout.item_viewpager, container, false);
		Holder vh = new Holder();
		vh.vp_item = (TouchImageView) v.findViewById(R.id.vp_item);
		Glide.with(mContext)
				.load(arrPhoto.get(position).getPath())
				.placeholder(R.drawable.placeholder)
				.into(vh.vp_item);
		((ViewPager) container).addView(v, 0);
		return v;
	}

	static class Holder {
		TouchImageView vp_item;
	}
}
