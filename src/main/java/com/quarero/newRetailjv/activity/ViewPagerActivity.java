/*
 * Shows local photo files, whose paths arrive in the "PHOTO_VIEW" intent extra, as zoomable pages
 * in a ViewPager that opens at the "PHOTO_VIEW_ITEM" index, with a counter showing current/total.
 * The right button removes the current page's path from the list and asks the adapter to rebuild
 * its pages. One list drives the counter, the adapter's page count and the result returned in
 * finish, so each removal shows up in all three, and the screen closes once the list is empty.
 */
package com.quarero.newRetailjv.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.squareup.picasso.Picasso;
import com.quarero.newRetailjv.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 浏览本地照片并可删除的ViewPager
 */
public class ViewPagerActivity extends BaseActivity implements View.OnClickListener{
	private View placeholderView;
	private ViewPager pager;
	private PagerAdapter adapter;
	private TextView counterText;
	private int startIndex;
	private ArrayList<String> photoPaths;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// May be null when the extra is absent; getCount, onClick and finish all check for that.
		photoPaths = getIntent().getStringArrayListExtra("PHOTO_VIEW");
		startIndex = getIntent().getIntExtra("PHOTO_VIEW_ITEM", 0);
		pager = findViewById(R.id.pager);
		counterText = findViewById(R.id.tv_back);
		if (photoPaths != null && photoPaths.size() > 0) {
			// 设置页码文字
			counterText.setVisibility(View.VISIBLE);
			counterText.setText("1/"+photoPaths.size());
		}
		rightButton.setText("删除");
		rightButton.setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		
		// Converts 15 density-independent pixels to pixels, e.g. 30 px at density 2.0.
		pager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			    // 显示当前页码
				counterText.setText((pager.getCurrentItem()+1)+"/"+photoPaths.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		adapter = new PagerAdapter() {
			
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
			
			@Override
			public int getCount() {
				return photoPaths == null ? 0
						: photoPaths.size();
			}
			
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page inflates its own view and returns that view as its key object, which
				// is what isViewFromObject compares against.
				View view = View.inflate(ViewPagerActivity.this, R.layout.item_photoview, null);
				PhotoView img = view.findViewById(R.id.img);
				img.enable();
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				// The path at this position is turned into a file Uri for Picasso to load into the
				// PhotoView.
				Picasso.with(getApplicationContext())
				.load(Uri.fromFile(new File(photoPaths.get(position))))
				.into(img);
				
				container.addView(view);
				return view;
			}
			
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
			
			@Override
			public int getItemPosition(Object object) {
				//此处必须加上该方法，否则调用ViewPager的notifyDataSetChanged方法不起作用，数据不会变化，因此刷新removeView时候先调用一下getItemPosition方法
				//-2的意思就是，有变化，重新加载
				return POSITION_NONE;
			}
			
		};
		pager.setAdapter(adapter);
		// ViewPager clamps an index past the last page to the last page.
		pager.setCurrentItem(startIndex);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_view_pager;
	}

	// 点击删除照片
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right) {
			if(photoPaths != null && photoPaths.size() > 0){
				// 删除ArrayList里的照片路径
				photoPaths.remove(pager.getCurrentItem());
				// 设置显示集合的大小
				counterText.setText((pager.getCurrentItem() + 1) + "/"
						+ photoPaths.size());
				// 刷新当前显示的图片
				adapter.notifyDataSetChanged();
				// 如果集合的大小为零，则关闭页面
				if (photoPaths.size() == 0) {
					// Runs the finish override below, which hands back the now-empty list.
					finish();
				}
			}else{
				// 没有照片时直接关闭页面
				finish();
			}
		}
	}
	
	@Override
	public void finish() {
		// 把剩余的照片路径返回给调用方
		if (photoPaths != null) {
			Intent intentDeleteNull = new Intent();
			intentDeleteNull.putStringArrayListExtra("PHOTO_VIEW", photoPaths);	
			// The caller receives the same list this screen edited, so it holds only the photos
			// that were not deleted; if no list was received, no result is set.
			setResult(20, intentDeleteNull);
		}
		super.finish();
	}
}
