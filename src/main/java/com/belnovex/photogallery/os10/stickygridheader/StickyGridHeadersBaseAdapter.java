/*
 * Extends ListAdapter with a header count, an item count per header and a header view, so a grid
 * can group its items under headers.
 */
package com.belnovex.photogallery.os10.stickygridheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyGridHeadersBaseAdapter extends ListAdapter {

	int getNumHeaders();

	int getCountForHeader(int header);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
