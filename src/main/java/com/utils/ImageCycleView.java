/*
 * Drives a page strip from one shared URL list. setImageResources is the entry point: it copies
 * the list, builds one dot per URL, refreshes the adapter, jumps to the start page, repaints the
 * dots and restarts the cycle on the view's own Handler. The adapter, the page listener and the
 * cycle all read mUrls, and the page listener keeps the dots in step with both swipes and
 * automatic moves. Detaching the view takes the pending cycle off the Handler.
 */
package com.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.xungewo.R;

import java.util.ArrayList;
import java.util.List;

/** 图片轮播：可左右翻页，每3秒自动翻到下一张，下面的圆点标出当前是第几张 */
public class ImageCycleView extends FrameLayout {
	/**
	 * Milliseconds between automatic moves, used both for the first post and for every repost.
	 */
	private static final long DELAY = 3000;
	private ViewPager mPager;
	private LinearLayout mDots;
	private List<String> mUrls = new ArrayList<String>();
	private ImageCycleViewListener mListener;
	private XutilsBitMap mBitMap;
	private Handler mHandler = new Handler();
	private Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page back to the first: with 3 URLs, item 2 becomes (2 + 1) % 3
			// = 0.
			mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
			// Reposts itself, so the cycle keeps running until removeCallbacks takes it off the
			// queue.
			mHandler.postDelayed(this, DELAY);
		}
	};

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBitMap = new XutilsBitMap(context);
		LayoutInflater.from(context).inflate(R.layout.ad_cycle_view, this);
		mPager = (ViewPager) findViewById(R.id.adv_pager);
		mDots = (LinearLayout) findViewById(R.id.viewGroup);
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so a new
				// URL list replaces the old images instead of leaving stale views.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundColor(0xffdddddd);
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onImageClick(position, v);
						}
					}
				});
				mBitMap.display(imageView, mUrls.get(position));
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	/** 设置要轮播的图片地址，从第position张开始 */
	public void setImageResources(List<String> urls, ImageCycleViewListener listener, int position) {
		// A copy, so later changes to the caller's list cannot reach the adapter behind its back.
		mUrls = new ArrayList<String>(urls);
		mListener = listener;
		mDots.removeAllViews();
		// 8 dp in pixels: at density 2.0 each dot is 16 px square, with 8 px of margin on each
		// side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mUrls.size(); i++) {
			View dot = new View(getContext());
			GradientDrawable oval = new GradientDrawable();
			oval.setShape(GradientDrawable.OVAL);
			// Each dot gets its own drawable so showDot can tint one without tinting the others.
			dot.setBackground(oval);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			mDots.addView(dot, params);
		}
		mPager.getAdapter().notifyDataSetChanged();
		mPager.setCurrentItem(position);
		// The dots for the starting page are painted here directly rather than left to the page
		// listener.
		showDot(position);
		// Any earlier cycle is cancelled first so repeated calls never leave two cycles posting;
		// with zero or one URL no cycle is started, so the modulo never sees a size of zero.
		mHandler.removeCallbacks(mCycle);
		if (mUrls.size() > 1) {
			mHandler.postDelayed(mCycle, DELAY);
		}
	}

	/** 当前页的圆点白色，其余灰色 */
	private void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((GradientDrawable) mDots.getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x88888888);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the Handler would keep moving pages of a view that is off screen.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	public interface ImageCycleViewListener {
		void onImageClick(int position, View imageView);
	}
}
