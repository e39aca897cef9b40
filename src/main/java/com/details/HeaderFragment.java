package com.details;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 带头部的滚动页面：头部视图在内容上面一起滚动，遮盖视图盖在最上层。
 * 滚动时把进度告诉OnHeaderScrollChangedListener。
 */
public abstract class HeaderFragment extends Fragment {
	/** 头部的滚动方式：1 以一半的速度滚动（视差），其他值随页面滚动 */
	private int mScrollMode;
	private OnHeaderScrollChangedListener mListener;
	private View mHeader;

	public abstract View onCreateHeaderView(LayoutInflater inflater, ViewGroup container);

	public abstract View onCreateContentView(LayoutInflater inflater, ViewGroup container);

	public abstract View onCreateContentOverlayView(LayoutInflater inflater, ViewGroup container);

	public void setHeaderBackgroundScrollMode(int scrollMode) {
		mScrollMode = scrollMode;
	}

	public void setOnHeaderScrollChangedListener(OnHeaderScrollChangedListener listener) {
		mListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = getActivity();
		FrameLayout root = new FrameLayout(context);
		ScrollView scrollView = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				onPageScrolled(t);
			}
		};
		LinearLayout page = new LinearLayout(context);
		page.setOrientation(LinearLayout.VERTICAL);
		mHeader = onCreateHeaderView(inflater, page);
		page.addView(mHeader);
		page.addView(onCreateContentView(inflater, page));
		scrollView.addView(page);
		root.addView(scrollView);
		View overlay = onCreateContentOverlayView(inflater, root);
		if (overlay != null) {
			root.addView(overlay);
		}
		return root;
	}

	private void onPageScrolled(int scroll) {
		int height = mHeader.getHeight();
		if (mScrollMode == 1) {
			mHeader.setTranslationY(scroll / 2);
		}
		if (mListener != null && height > 0) {
			mListener.onHeaderScrollChanged(Math.min(1f, (float) scroll / height), height, scroll);
		}
	}

	public interface OnHeaderScrollChangedListener {
		void onHeaderScrollChanged(float progress, int height, int scroll);
	}
}
