package com.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** 放在ScrollView里的ExpandableListView：高度按全部行计算，不自己滚动 */
public class CustomExpandableListView extends ExpandableListView {
	public CustomExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
