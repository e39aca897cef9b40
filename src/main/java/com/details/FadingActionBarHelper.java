package com.details;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/** 让ActionBar的背景随页面滚动渐显 */
public class FadingActionBarHelper {
	private ActionBar mActionBar;
	private Drawable mDrawable;

	public FadingActionBarHelper(ActionBar actionBar, Drawable drawable) {
		mActionBar = actionBar;
		mDrawable = drawable;
		setActionBarAlpha(0);
	}

	/** 0 全透明，255 不透明 */
	public void setActionBarAlpha(int alpha) {
		mDrawable.setAlpha(alpha);
		mActionBar.setBackgroundDrawable(mDrawable);
	}
}
