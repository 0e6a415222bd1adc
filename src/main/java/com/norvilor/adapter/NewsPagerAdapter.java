/*
 * Builds each page of a pager in code from an array of daily news items. Each page is a full-size
 * picture loaded by Universal Image Loader, with the title overlaid at the bottom centre. The
 * picture's tag holds the item's id and title. The shared click handler reads that tag to open the
 * article screen, and pages are added to and removed from the pager directly.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.NewsActivity;
import com.norvilor.model.NewsDailyItem;

public class NewsPagerAdapter extends PagerAdapter implements View.OnClickListener {

	private Context mCtx;
	private NewsDailyItem[] newsitems;

	/**
	 * Per-page data attached to the image view, so onClick needs no position.
	 */
	private static class InfoHolder {
		String id;
		String title;
	}

	public NewsPagerAdapter(Context cnxt, NewsDailyItem[] items) {
		this.mCtx = cnxt;
		this.newsitems = items;
	}

	@Override
	public int getCount() {
		// A null array yields an empty pager.
		if(newsitems != null)
			return newsitems.length;

		return 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		
		RelativeLayout layout = new RelativeLayout(mCtx);

		// The same fill-parent params serve the container and the image, so the picture covers the
		// whole page. FIT_XY stretches it to that size without keeping its aspect ratio.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rlp);

		ImageView img = new ImageView(mCtx);
    img.setScaleType(ImageView.ScaleType.FIT_XY);
    ImageLoader.getInstance().displayImage(newsitems[position].getPictureUrl(), img);
    img.setOnClickListener(this);
    img.setLayoutParams(rlp);
    layout.addView(img);

		TextView txtView = new TextView(mCtx);
		txtView.setText(newsitems[position].getTitle());
		txtView.setTextAppearance(mCtx, R.style.TextWithDropShadow);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
    lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    // Margins are in pixels: 2 above and 32 below, lifting the title off the bottom edge.
    lp.setMargins(0, 2, 0, 32);
		txtView.setLayoutParams(lp);
		txtView.setShadowLayer(2, 0, 0, Color.BLACK);

		layout.addView(txtView);

    InfoHolder holder = new InfoHolder();
    holder.id = newsitems[position].getId();
    holder.title = (String)txtView.getText();
    img.setTag(holder);

		((ViewPager) container).addView(layout);
		// The returned key is the page view itself. That is why isViewFromObject compares by
		// identity and destroyItem can remove the object directly.
		return layout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(mCtx, NewsActivity.class);
    InfoHolder holder = (InfoHolder)view.getTag();
    intent.putExtra("id", holder.id);
    intent.putExtra("title", holder.title);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mCtx.startActivity(intent);
	}

}
