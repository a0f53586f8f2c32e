/*
 * Builds a list of filter previews, each row drawing the same bitmap through a GPU image view with
 * that row's filter. getView creates the filter for the row's type. switchFilterTo installs it on
 * the row's view and rebuilds the shared adjuster around it. getView then feeds the row's value to
 * that adjuster before asking for a render. The adjuster field is shared by all rows, so it only
 * fits the current row because the adjust call follows switchFilterTo within the same getView
 * call.
 */
package com.belnovex.photogallery.os10.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belnovex.photogallery.os10.R;
import com.belnovex.photogallery.os10.object.FilterObject;
import com.belnovex.photogallery.os10.object.ShapeObject;
import com.belnovex.photogallery.os10.util.GPUImageFilterTools;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class ListFilterAdapter extends BaseAdapter {

	private List<FilterObject> listFilter;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Source image for every row; each preview filters this one bitmap.
	 */
	private Bitmap bitmap;
	private List<ShapeObject> listColorBorderFilter;
	 /**
	  * The filter and adjuster of the row drawn last. Each row's view holds its own filter.
	  */
	 private GPUImageFilter mFilter;
	    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

	    private GPUImageFilterTools.OnGpuImageFilterChosenListener callback;
	public ListFilterAdapter(List<FilterObject> listFilter,Context context,Bitmap bitmap,List<ShapeObject> listColorBorderFilter) {
		this.listFilter = listFilter;
		this.context = context;
		this.bitmap = bitmap;
		this.listColorBorderFilter = listColorBorderFilter;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listFilter.size();
	}

	@Override
	public Object getItem(int position) {
		return listFilter.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		GPUImageView img_filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		if(convertView == null){
			convertView = inflater.inflate(R.layout.listitem_filter,parent,false);
			viewHolder.img_filter = (GPUImageView) convertView.findViewById(R.id.img_filter);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
	    viewHolder.img_filter.setImage(bitmap);
		GPUImageFilter filter = GPUImageFilterTools.createFilterForType(context, listFilter.get(position).getFilter());
        switchFilterTo(filter,viewHolder.img_filter);
        // Values above 100 skip the adjuster, so the filter is used as created. A value of 50, for
        // example, is passed straight to adjust.
        if (listFilter.get(position).getValues()<=100) {
        	if (mFilterAdjuster != null) {
        		mFilterAdjuster.adjust(listFilter.get(position).getValues());
        	}
		}
        // Rendering is requested last so the frame uses both the new filter and its adjusted
        // value.
        viewHolder.img_filter.requestRender();
        return convertView;
	}
	
	private void switchFilterTo(final GPUImageFilter filter,GPUImageView gpuImageView) {
	        // Every row's view gets its own filter, so the adjuster tunes this row's filter. A null
	        // filter keeps the old one.
	        if (filter != null) {
	            mFilter = filter;	
	          gpuImageView.setFilter(mFilter);
	            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
	        }
	    }
}
