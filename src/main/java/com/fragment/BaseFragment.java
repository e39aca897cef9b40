package com.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/** 标签页的基类：页面显示出来时调用lazyLoad() */
public abstract class BaseFragment extends Fragment {

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			lazyLoad();
		}
	}

	/** 视图状态恢复后的回调（support-v4 r7 的 Fragment 还没有这个方法） */
	public void onViewStateRestored(Bundle savedInstanceState) {
	}

	/** 页面显示时加载数据 */
	protected abstract void lazyLoad();
}
