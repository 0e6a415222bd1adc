/*
 * Shows one image per URL in a horizontal pager, loaded asynchronously with Universal Image
 * Loader. Tapping an image opens a dialog holding a second pager backed by
 * ProductMultiImageAdapter over the same URL array, opened at the tapped page and paired with a
 * circle indicator. mCtx is used for views, inflation and resources, while the separate context is
 * used only to build the dialog. The dialog's pager, adapter and indicator fields are replaced on
 * every tap.
 */
package com.norvilor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.view.CirclePageIndicator;

public class ProductImagesPagerAdapter extends PagerAdapter implements View.OnClickListener{

    private Context mCtx;
    private String[] newsitems;
    private Context context;
    private ProductMultiImageAdapter imageAdapter;
    private ViewPager imagePager;
    private CirclePageIndicator mIndicator;
    public ProductImagesPagerAdapter(Context mCtx, String[] newsitems, Context context) {
        this.mCtx = mCtx;
        this.newsitems = newsitems;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null URL array gives an empty pager instead of a crash.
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
        // The same wrap-content, horizontally centred params with 5 px top and 25 px bottom
        // margins are shared by the wrapper and the image.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.setMargins(0,5,0,25);
        rl.setLayoutParams(lp);
        ImageView imgHolder = new ImageView(mCtx);
        // The pager only asks for positions from 0 to getCount() - 1, so this index stays inside
        // the array.
        String url=newsitems[position];
        ImageLoader.getInstance().displayImage(url, imgHolder);

        imgHolder.setLayoutParams(lp);

        rl.addView(imgHolder);
        // position is captured as final so each image opens the dialog at its own page.
        imgHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPhoto(position);
            }
        });

        ((ViewPager) container).addView(rl);
        return rl;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void onClick(View view) {

    }
    /**
     * A new dialog with a new adapter is built on every tap, so the dialog always reflects the
     * current newsitems array.
     */
    private void loadPhoto(final int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater)mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.custom_fullimage_dialog, null);
        imagePager = (ViewPager) mView.findViewById(R.id.test_header);
        imageAdapter=new ProductMultiImageAdapter(mCtx, newsitems);
        mIndicator = (CirclePageIndicator)mView. findViewById(R.id.productitemsliderindicator);
        mIndicator.setFillColor(mCtx.getResources().getColor(R.color.losecolor));
        mIndicator.setStrokeColor(mCtx.getResources().getColor(R.color.losecolor));
        // The adapter must be set before setCurrentItem, otherwise the pager has no pages to move
        // to.
        imagePager.setAdapter(imageAdapter);
        imagePager.setCurrentItem(position);
        // The indicator is bound after the pager has an adapter and position, then set to the same
        // position so both start on the tapped image.
        mIndicator.setViewPager(imagePager);
        mIndicator.setCurrentItem(position);


        builder.setView(mView);
        builder.setPositiveButton(mCtx.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.create();
        // show() creates and displays the dialog; the OK button only dismisses it.
        builder.show();
    }
}
