/*
 * Pager of shop special-offer banners: each page is a full-size, centre-cropped image loaded
 * asynchronously from the item's image URL. The adapter is the click listener for every image, and
 * each image carries a small tag object holding its page position. onClick uses that position to
 * look up the TopSpecials item, then opens either a single product screen or a product list,
 * depending on the item's flag.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.ProductsListActivity;
import com.norvilor.activity.ShopProductItemActivity;
import com.norvilor.model.TopSpecials;

public class ShopSliderPagerAdapter extends PagerAdapter implements View.OnClickListener{
    private Context mCtx;
    private TopSpecials[] items;

    public ShopSliderPagerAdapter(Context mCtx, TopSpecials[] items) {
        this.mCtx = mCtx;
        this.items = items;
    }
    @Override
    public int getCount() {
        // A null items array gives an empty pager.
        if(items!=null){
            return items.length;
        }else {
            return 0;
        }

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RelativeLayout rl = new RelativeLayout(mCtx);
        RelativeLayout.LayoutParams rllp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rllp);

        ImageView imgHolder = new ImageView(mCtx);
        String url=items[position].getImage();
        ImageLoader.getInstance().displayImage(url, imgHolder);
        // Centre crop fills the whole page and trims the image edges instead of letterboxing.
        imgHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imgHolder.setOnClickListener(this);
        imgHolder.setLayoutParams(rllp);
        rl.addView(imgHolder);
        LinearLayout mLL       = new LinearLayout(mCtx);
        mLL.setId(R.id.shop_slider_id);
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llParams.setMargins(0, 2, 0, 5);
        mLL.setLayoutParams(llParams);

        // The tag records the page position so the shared onClick can map the tapped image back to
        // its item.
        InfoHolder infoHolder = new InfoHolder();
        infoHolder.id=position;
        imgHolder.setTag(infoHolder);
        ((ViewPager) container).addView(rl);
        // The wrapper is the page key used by isViewFromObject and removed by destroyItem.
        return rl;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == ((View) o);
    }

    @Override
    public void onClick(View view) {
        // Only the page images have this listener, so every view reaching here carries an
        // InfoHolder tag.
        InfoHolder cId = (InfoHolder) view.getTag();
        TopSpecials topS=items[cId.id];
        // A flag of 1 opens the product screen for the product id in view mode; any other value
        // opens a product list filtered by entity id and type.
        if(topS.getUseProdcut()==1){
            Intent intent = new Intent(mCtx, ShopProductItemActivity.class);
            intent.putExtra("id", topS.getProdcut_id());
            intent.putExtra("product_edit", false);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);

        }else {
            Intent intent = new Intent(mCtx, ProductsListActivity.class);
            // The entity id and type are sent as strings, not ints.
            intent.putExtra("ei", Integer.toString(topS.getEntity_id()));
            intent.putExtra("et", Integer.toString(topS.getEntity_type()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mCtx.startActivity(intent);
        }
    }

    /**
     * Holds the page position set in instantiateItem for lookup on click.
     */
    private static class InfoHolder {
        int id;
    }
}
