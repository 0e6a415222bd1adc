/*
 * Builds a fixed three-page promotional pager for the predictor home screen. Each page inflates
 * the same layout and fills in the league name and icon, then its position (0, 1 or 2) picks the
 * headline, which views are visible and the background drawable. The prize text view opens the
 * league's prize page in WebViewActivity. The league is read once in the constructor, so every
 * page shows the league that was current when the adapter was built. Each page is wrapped in a
 * RelativeLayout that is added to the ViewPager and returned as the page key, which
 * isViewFromObject and destroyItem rely on.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.helper.PredictorHelper;
import com.norvilor.model.PredictorLeague;

public class PredictorHomeSliderAdapter extends PagerAdapter {
    private Context mCtx;
    private String url;
    private String priceUrl;
    private PredictorHelper pHelper;
    private PredictorLeague pLeague;

    public PredictorHomeSliderAdapter(Context mCtx, String url, String leagueid) {
        this.mCtx = mCtx;
        this.url = url;
        // The league id is concatenated as given onto the prize query, so for example leagueid
        // "12" ends the URL with "?leagueid=12".
        this.priceUrl="https://m.scoresapp.example/app/predictor/prizes?leagueid="+leagueid;
        pHelper=new PredictorHelper(this.mCtx);
        // The league is fetched once here and reused by every instantiateItem call, so later
        // league changes are not seen until a new adapter is created.
        pLeague=pHelper.GetPredictorLeague();
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout rl = new RelativeLayout(mCtx);
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.setLayoutParams(rllp);
        LayoutInflater mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        // attachToRoot is false because the inflated view is added to the wrapper layout by hand
        // further down, not to the pager directly.
        View view = mInflater.inflate(R.layout.predictorhomeback, container, false);

        LinearLayout pointsLayout=view.findViewById(R.id.predictorhomepointsRel);
        TextView txt=view.findViewById(R.id.predictor_top_text);
        ImageView proIcon=view.findViewById(R.id.predictor_top_icon);
        TextView price=view.findViewById(R.id.predictor_home_price);
        TextView Name=view.findViewById(R.id.predictor_home_name);

        // The points section starts hidden; only the position 2 branch makes it visible again.
        pointsLayout.setVisibility(View.GONE);
        Name.setText("Play "+ pLeague.getPredictorLeague()+" Predictor");


        // The listener is set on every page, but the prize view is visible only on position 1, so
        // that is the only page where it can be tapped.
        price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mCtx, WebViewActivity.class);
                intent.putExtra("url", priceUrl);
                intent.putExtra("title","ScoresApp");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mCtx is not an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCtx.startActivity(intent);
            }
        });

        ImageLoader.getInstance().displayImage(url, proIcon);


        // API levels below 16 lack View.setBackground, so each branch falls back to the older
        // setBackgroundDrawable there.
        int version = Build.VERSION.SDK_INT;
        if(position==0) {
            txt.setText("WIN A TRIP TO THE CHAMPIONS CUP FINAL IN EDINBURGH ON THE 6 NATIONS PREDICTOR!");

            proIcon.setVisibility(View.VISIBLE);
            price.setVisibility(View.GONE);
            Name.setVisibility(View.VISIBLE);


            if (version < 16) {
                view.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.predictorhome1));
            } else {
                view.setBackground(mCtx.getResources().getDrawable(R.drawable.predictorhome1));
            }

            if(pointsLayout.getVisibility()==View.VISIBLE){
                pointsLayout.setVisibility(View.GONE);
            }

        }
        else if(position==1) {
            txt.setText("Predict match scores and compete against friends to win bragging rights!");

            proIcon.setVisibility(View.VISIBLE);
            price.setVisibility(View.VISIBLE);
            Name.setVisibility(View.GONE);

            if(version<16)
            {
                view.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.predictorhome2));
            }else
            {
                view.setBackground(mCtx.getResources().getDrawable(R.drawable.predictorhome2));
            }

            if(pointsLayout.getVisibility()==View.VISIBLE){
                pointsLayout.setVisibility(View.GONE);
            }

        }
        else if(position==2) {
            txt.setText("Predict your way to the top of the table!");

            proIcon.setVisibility(View.GONE);
            price.setVisibility(View.GONE);
            Name.setVisibility(View.GONE);

            if(version<16)
            {
                view.setBackgroundDrawable(mCtx.getResources().getDrawable(R.drawable.predictorhome3));
            }else
            {
                view.setBackground(mCtx.getResources().getDrawable(R.drawable.predictorhome3));
            }

            // Position 2 is the only page that shows the points section and hides the icon, prize
            // link and league name.
            if(pointsLayout.getVisibility()!=View.VISIBLE){
                pointsLayout.setVisibility(View.VISIBLE);
            }
        }



        // The inflated view reuses the wrapper's MATCH_PARENT params so it fills the whole page.
        view.setLayoutParams(rllp);

        rl.addView(view);
        ((ViewPager) container).addView(rl);
        // The wrapper, not the inflated view, is the key object, so isViewFromObject and
        // destroyItem must work with the wrapper.
        return rl;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity: the view the pager holds is the same object
        // instantiateItem returned.
        return view == ((View) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count must stay in step with the position branches above; a page beyond 2 would show
        // the default layout with no headline or background set.
        return 3;
    }

}
