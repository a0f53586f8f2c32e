package com.belnovex.photogallery.os10.stickygridheader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stickygridheaders library's grid under this package's name.
 */
public class StickyGridHeadersGridView extends com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView {

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
