/*
 * Pages through images, with a row of dot indicators centered along the bottom. initGallery
 * installs an adapter that makes one center-cropped ImageView per URL and loads it through the
 * shared image loader. It then rebuilds one dot per URL, and on each page change it shows onRes on
 * the selected dot and offRes on all the others.
 */
package it.drabevan.toskel.components.views;

import android.content.Context;
import android.support.v4.view.*;
import android.util.AttributeSet;
import android.view.*;
import android.widget.*;

import com.nostra13.universalimageloader.core.ImageLoader;

public class OrobieSlideMiniGallery extends FrameLayout {

	private final ViewPager pager;
	private final LinearLayout dots;

	public OrobieSlideMiniGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		pager = new ViewPager(context);
		addView(pager);
		dots = new LinearLayout(context);
		addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void initGallery(final String[] urls, final int onRes, final int offRes) {
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() { return urls.length; }

			// Each page's key is the ImageView itself, so a view matches a key only when they are
			// the same object.
			@Override
			public boolean isViewFromObject(View view, Object o) { return view == o; }

			@Override
			public Object instantiateItem(ViewGroup container, int i) {
				ImageView iv = new ImageView(getContext());
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(urls[i], iv);
				container.addView(iv);
				return iv;
			}

			// Removing the view lets the pager drop pages that are no longer kept around it.
			@Override
			public void destroyItem(ViewGroup container, int i, Object o) { container.removeView((View) o); }
		});
		// Dots from an earlier call are cleared so that their count matches the new URLs.
		dots.removeAllViews();
		for (String url : urls) {
			ImageView d = new ImageView(getContext());
			// The padding is given in raw pixels, not dp.
			d.setPadding(6, 6, 6, 6);
			dots.addView(d);
		}
		ViewPager.SimpleOnPageChangeListener l = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				for (int i = 0; i < dots.getChildCount(); i++)
					((ImageView) dots.getChildAt(i)).setImageResource(i == page ? onRes : offRes);
			}
		};
		pager.addOnPageChangeListener(l);
		// Marks dot 0 as selected right away instead of waiting for a page change.
		l.onPageSelected(0);
	}
}
