/*
 * Pager adapter that shows each URL in the array as a centred image, with no click handling of its
 * own. ProductImagesPagerAdapter uses it inside its full-image dialog, giving it the same URL
 * array. Each page is a RelativeLayout wrapper holding one ImageView; the wrapper is added to the
 * ViewPager and returned as the page key.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductMultiImageAdapter extends PagerAdapter implements View.OnClickListener{

    private Context mCtx;
    private String[] newsitems;

    public ProductMultiImageAdapter(Context mCtx, String[] newsitems) {
        this.mCtx = mCtx;
        this.newsitems = newsitems;
    }

    @Override
    public int getCount() {
        // A null array is treated as empty, so the pager shows no pages.
        if (newsitems != null) {
            return newsitems.length;
        }else
        {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout rl = new RelativeLayout(mCtx);
        // One params object, wrap content and centred with 5 px top and 25 px bottom margins, is
        // applied to both the wrapper and the image.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0,5,0,25);
        rl.setLayoutParams(lp);
        ImageView imgHolder = new ImageView(mCtx);
        String url=newsitems[position];
        // The image loads asynchronously, so the page can appear empty until the download
        // finishes.
        ImageLoader.getInstance().displayImage(url, imgHolder);

        imgHolder.setLayoutParams(lp);

        rl.addView(imgHolder);

        ((ViewPager) container).addView(rl);
        // The wrapper returned here is what isViewFromObject compares and what destroyItem
        // removes.
        return rl;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void onClick(View view) {

    }
}
