/*
 * Supplies a fixed five-page ViewPager of promotional slides, each an image with a caption chosen
 * by page position. instantiateItem inflates the slide layout, places it in a new full-size
 * RelativeLayout wrapper, fills it for the given position and adds the wrapper to the pager. That
 * wrapper is the page key the pager later passes to isViewFromObject and destroyItem.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;

public class URPlusSliderAdapter extends PagerAdapter implements View.OnClickListener {
    
    private LayoutInflater inflater;
    private Context mCtx;

    public URPlusSliderAdapter(Context ctx){
        this.mCtx = ctx;
        inflater = LayoutInflater.from(ctx);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        
        // Each page gets its own wrapper, so the pager can add and remove a whole page as a single
        // view.
        final RelativeLayout layout = new RelativeLayout(mCtx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
           layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
           layout.setLayoutParams(layoutParams);

        // Inflated with attachToRoot false, so the slide reaches the pager only through the
        // wrapper added below.
        View view = inflater.inflate(R.layout.urplus_slider_content, container, false);
        
        ImageView sliderImage = (ImageView) view.findViewById(R.id.sliderImageIcon);
        TextView sliderSub = (TextView) view.findViewById(R.id.sliderSub);
        
        // Positions 0 to 4 match getCount; any other position would keep the layout's default
        // image and caption.
        if (position == 0 ) {
        	sliderImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.androidfreemium1));
        	sliderSub.setText("Live in-game stats for players");
        } else if (position == 1) {
        	sliderImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.androidfreemium2));
        	sliderSub.setText("Exclusive coverage of every tournament");
        } else if (position == 2) {
        	sliderImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.androidfreemium3));
        	sliderSub.setText("Top performers for all the games");
        } else if (position == 3) {
        	sliderImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.androidfreemium4));
        	sliderSub.setText("Access to 10000 players");
        } else if (position == 4) {
        	sliderImage.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.androidfreemium5));
        	sliderSub.setText("Unrivalled coverage of all things rugby");
        }

        layout.addView(view);
        ((ViewPager) container).addView(layout);
        // Returning the wrapper makes it the page key: isViewFromObject compares views against it
        // and destroyItem removes it.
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
    public int getCount() {
        // Must stay equal to the number of position branches in instantiateItem.
        return 5;
    }

	@Override
	public void onClick(View v) {
	}

}
