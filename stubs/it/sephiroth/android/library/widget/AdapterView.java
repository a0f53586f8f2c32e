/*
 * Stand-in for HListView's AdapterView (it.sephiroth.android.library.widget), which no registry
 * serves: only the members this project calls, written for it.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class AdapterView<T extends Adapter> extends HorizontalScrollView {

	public interface OnItemClickListener {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	private OnItemClickListener mOnItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract T getAdapter();

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/**
	 * Reads the adapter directly; the library instead returns null for a null adapter or a
	 * negative position.
	 */
	public Object getItemAtPosition(int position) {
		return getAdapter().getItem(position);
	}

	protected void performItemClick(View view, int position) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(this, view, position, getAdapter().getItemId(position));
		}
	}
}
