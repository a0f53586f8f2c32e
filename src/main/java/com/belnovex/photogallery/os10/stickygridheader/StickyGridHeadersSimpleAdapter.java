/*
 * Redeclares the tonicartos library adapter's header methods: an implementation maps each item
 * position to a header ID and builds the view for that header.
 */
package com.belnovex.photogallery.os10.stickygridheader;

import android.view.View;
import android.view.ViewGroup;

public interface StickyGridHeadersSimpleAdapter
		extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter {

	long getHeaderId(int position);

	View getHeaderView(int position, View convertView, ViewGroup parent);
}
