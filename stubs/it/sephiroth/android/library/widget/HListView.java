/*
 * Stand-in for HListView (it.sephiroth.android.library.widget), which no registry serves: a
 * horizontal, scrolling row of the adapter's views, where a tap on a view reaches the
 * OnItemClickListener with that view's position.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends AdapterView<ListAdapter> {
	private final LinearLayout mRow;
	private ListAdapter mAdapter;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRow = new LinearLayout(context);
		mRow.setOrientation(LinearLayout.HORIZONTAL);
		addView(mRow);
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mRow.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View child = adapter.getView(i, null, mRow);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					performItemClick(child, position);
				}
			});
			mRow.addView(child);
		}
	}
}
