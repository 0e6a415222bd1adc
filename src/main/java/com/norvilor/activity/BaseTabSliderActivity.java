/*
 * Abstract base screen for tabbed detail pages. onCreate inflates one shared layout, binds its
 * header, pager, tab strip, blur and block views to protected fields, and styles the tab strip. It
 * starts with the share image, block view, progress area, stat button and blur hidden. Subclasses
 * work through these fields and the helpers here: setIcon and setHeader load images, the blur and
 * block-view methods toggle overlays, and updateFavButton mirrors the favourite toggle. showBlur
 * and hideBlur also switch the block view's background, so the two overlays change together, and
 * the block view's terms text gets two clickable links that open web pages.
 */
package com.norvilor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.astuetz.PagerSlidingTabStrip;
import com.github.mmin18.widget.RealtimeBlurView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.norvilor.R;
import com.norvilor.database.DataBaseHelper;
import com.norvilor.helper.AnimateUtils;
import com.norvilor.helper.URGoogleTracker;
import com.norvilor.utility.CustomViewPager;
import com.norvilor.utility.FavouritesPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the favourite toggle's click listener in onCreate but implements no onClick
 * itself, so a concrete subclass must supply onClick(View) to handle favourite taps.
 */
public abstract class BaseTabSliderActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Application context taken in onCreate; it is used for resources and for starting the upgrade
     * screen.
     */
    protected Context mCtx;
    /**
     * System big-star drawables that updateFavButton chooses between.
     */
    protected Drawable star_off;
    protected Drawable star_on;
    protected Bundle mBundle;
    protected String baseTrackStr;
    protected DataBaseHelper mDb;
    protected CustomViewPager mViewPager;
    protected Button mUpgradeButton;
    protected boolean mPremium;
    protected RelativeLayout mProgressRel;
    protected PagerSlidingTabStrip tabs;

    protected String[] titles;
    protected Fragment[] allFrags;

    protected TextView text1;
    protected TextView text2;
    protected TextView text3;
    protected ImageView icon;

    protected LinearLayout linLayout;
    protected ImageView header;

    protected RelativeLayout splashRel;
    protected RelativeLayout rel;

    protected RelativeLayout contentView;

    protected RealtimeBlurView blurView;
    protected RealtimeBlurView tabBlurView;

    protected int[] icons;

    protected RelativeLayout powerLin;

    protected RelativeLayout tabHeader;
    protected TextView subTermTv;
    protected RelativeLayout tabBlockView;
    protected ImageView mBlockImage;
    protected ImageView nextBtn;

    protected FavouritesPreferences prefs;

    protected FloatingActionButton statFabButton;

    protected ToggleButton fav_button;

    protected ImageView shareImg;
    public int mBlockLevel = 1;

    /**
     * Order matters here: setContentView must run before every findViewById. hideBlur reads mCtx,
     * blurView and tabBlockView, so it can only run after all three are assigned, and
     * initBlockView likewise needs subTermTv. If the layout lacks any of these ids, the call on
     * the null field throws a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.basetabslider);

        mCtx = getApplicationContext();

        star_off = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_off);
        star_on = ContextCompat.getDrawable(mCtx, android.R.drawable.btn_star_big_on);


        // header stuff
        powerLin = (RelativeLayout) findViewById(R.id.power_rel_in_slider);
        text1 = (TextView) findViewById(R.id.base_tabs_slider_text1);
        text2 = (TextView) findViewById(R.id.base_tabs_slider_text2);
        fav_button = (ToggleButton) findViewById(R.id.base_tabs_slider_fav);
        fav_button.setOnClickListener(this);
        nextBtn = (ImageView) findViewById(R.id.base_tabs_slider_image_more);
        text3 = (TextView) findViewById(R.id.base_tabs_slider_text3);
        icon = (ImageView) findViewById(R.id.base_tabs_slider_image);
        header = (ImageView) findViewById(R.id.base_tabs_slider_header);
        contentView = (RelativeLayout) findViewById(R.id.tab_content_view);
        mUpgradeButton = (Button) findViewById(R.id.tab_goolge_button_new);
        mProgressRel = (RelativeLayout) findViewById(R.id.base_tabs_slider_pager_rel);

        linLayout = (LinearLayout) findViewById(R.id.base_tabs_slider_pager_lin);
        rel = (RelativeLayout) findViewById(R.id.rel_in_slider);

        splashRel = (RelativeLayout) findViewById(R.id.tabSplash_slider);


        tabHeader = (RelativeLayout) findViewById(R.id.tab_slider_header);


        tabBlockView = (RelativeLayout) findViewById(R.id.tab_block_view);
        shareImg = (ImageView) findViewById(R.id.sharetabImageslider);

        mViewPager = (CustomViewPager) findViewById(R.id.base_tabs_pager_slider);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.pager_slider_tabs);


        mBlockImage = (ImageView) findViewById(R.id.tab_block_image_view);

        blurView = (RealtimeBlurView) findViewById(R.id.blurLayout);
        subTermTv = (TextView) findViewById(R.id.sub_term_tv);
        prefs = new FavouritesPreferences(this);
        tabs.setDividerColor(mCtx.getResources().getColor(R.color.sysTransparent));
        tabs.setIndicatorColor(mCtx.getResources().getColor(R.color.slidertabblue));
        tabs.setUnderlineColor(mCtx.getResources().getColor(R.color.slidertabblue));
        tabs.setShouldExpand(true);
        tabs.setTabPaddingLeftRight(12);

        shareImg.setVisibility(View.GONE);
        tabBlockView.setVisibility(View.GONE);
        mProgressRel.setVisibility(View.GONE);
        statFabButton = (FloatingActionButton) findViewById(R.id.fab_stat_fab);

        // Must come after mUpgradeButton is found above, since it registers the listener on that
        // field.
        initUpgradeButton();

        statFabButton.setVisibility(View.GONE);
        hideBlur();
        initBlockView();

    }

    /**
     * Returns the field as is; nothing in this class assigns it, so it is null unless a subclass
     * or other code sets it.
     */
    public String getBaseTrackStr() {
        return baseTrackStr;
    }


    /**
     * Loads img_url into icon and, once it has loaded, turns the same image into the header
     * background. The bitmap is scaled down to 2 by 2 pixels and drawn at alpha 192 of 255 onto a
     * fresh bitmap of that size. The shadowstrip resource, scaled to the same 2 by 2, is then
     * drawn over it at the same alpha. Stretched as a background, four pixels leave only the
     * image's broad colours under a darkening strip. A failed load leaves the header untouched,
     * since only onLoadingComplete is overridden.
     */
    protected void setIcon(String img_url){
        ImageLoader.getInstance().displayImage(img_url,icon,new SimpleImageLoadingListener(){
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Bitmap whiteBGBitmap = Bitmap.createScaledBitmap(loadedImage, 2, 2, false);

                Bitmap originBitmap = Bitmap.createBitmap(whiteBGBitmap.getWidth(), whiteBGBitmap.getHeight(), whiteBGBitmap.getConfig());
                // Create a canvas to draw on
                Canvas canvas = new Canvas(originBitmap);

                // Draw the old bitmap onto the new one (canvas)

                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                paint.setAlpha(192); // 75%
                Paint shadow = new Paint();
                shadow.setColor(Color.BLACK);
                shadow.setAlpha(192); // 75%


                canvas.drawBitmap(whiteBGBitmap, 0, 0, paint);

                Bitmap shadowBitmap =BitmapFactory.decodeResource(getResources(),R.drawable.shadowstrip);
                shadowBitmap = Bitmap.createScaledBitmap(shadowBitmap,  whiteBGBitmap.getWidth(),whiteBGBitmap.getHeight(), false);
                canvas.drawBitmap(shadowBitmap,0,0,shadow);

                //set the result to the back ground of a relative layout
                BitmapDrawable ob = new BitmapDrawable(mCtx.getResources(), originBitmap);
                // setBackground exists only from API 16 (Jelly Bean) on, so older devices need the
                // deprecated setBackgroundDrawable.
                int sdk = Build.VERSION.SDK_INT;
                if(sdk < Build.VERSION_CODES.JELLY_BEAN)
                {
                    tabHeader.setBackgroundDrawable(ob);
                } else
                {
                    tabHeader.setBackground(ob);
                }
             }
        });
    }

    /**
     * Pairs the two overlays: with the blur visible the block view's background is transparent,
     * and hideBlur reverses both, restoring a black background.
     */
    public void showBlur(){
                blurView.setVisibility(View.VISIBLE);
                tabBlockView.setBackgroundColor(mCtx.getResources().getColor(R.color.sysTransparent));
    }
    /**
     * invalidate makes the blur view redraw its blurred image on the next frame.
     */
    public void updateBlurView(){
        blurView.invalidate();
    }
    public void hideBlur(){
        blurView.setVisibility(View.GONE);
        tabBlockView.setBackgroundColor(mCtx.getResources().getColor(R.color.sysBlack));

    }


    public void showTabBlur(){

        tabBlurView.setVisibility(View.VISIBLE);


    }
    public void hideTabBlur(){
        if(tabBlurView.getVisibility() ==View.VISIBLE)
        tabBlurView.setVisibility(View.GONE);
    }

    /**
     * Loads the image into the header view with the image loader's default display options.
     */
    protected void setHeader(final String img_url){


        ImageLoader.getInstance().displayImage(img_url,header);

    }

    /**
     * Only repaints: call it after the toggle's checked state changes, because nothing else ties
     * the background to that state. Checked shows star_on and unchecked shows star_off.
     */
    protected void updateFavButton(){
        if(fav_button!=null){

            if (fav_button.isChecked())
                fav_button.setBackgroundDrawable(star_on);
            else
                fav_button.setBackgroundDrawable(star_off);
        }

    }

    /**
     * mCtx is the application context, not an Activity, so starting ProVersionActivity from it
     * requires FLAG_ACTIVITY_NEW_TASK.
     */
    protected void initUpgradeButton() {
        mUpgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(mCtx, ProVersionActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mCtx.startActivity(intent);
            }
        });
    }

    public void trackTab(String page_url) {
        URGoogleTracker.trackScreen(page_url);
    }


    /**
     * Shows the block view after a 300 ms delay. Visibility is tested at call time, so two calls
     * within those 300 ms each post a runnable, and the second only sets VISIBLE again. The new
     * Handler binds to the calling thread's Looper, so this must be called from a thread that has
     * one, such as the main thread.
     */
    public void showTabBlockView(){
        if(tabBlockView.getVisibility() != View.VISIBLE){
           new Handler().postDelayed(new Runnable() {
               @Override
               public void run() {
                   tabBlockView.setVisibility(View.VISIBLE);
               }
           } , 300);
       }

    }
    /**
     * Does nothing unless the block view is visible; the fade itself is left to AnimateUtils.
     */
    public void hideTabBlockView(){
        if(tabBlockView.getVisibility() == View.VISIBLE) {
            AnimateUtils.fadeAwayView(tabBlockView, 1);
        }
    }


    /**
     * Turns the words Terms and Privacy Policy in subTermTv's existing text into white, underlined
     * links. The first pass builds a styled CharSequence and sets it as the text, and the second
     * applies the same links to the TextView itself. A word that is not present in the text gets
     * no link.
     */
    private void initBlockView() {
        CharSequence formattedComment = LinkBuilder.from(this, subTermTv.getText().toString())
                .addLinks(getExampleLinks())
                .build();
        subTermTv.setText(formattedComment);
        LinkBuilder.on(subTermTv)
                .addLinks(getExampleLinks())
                .build();

    }
    /**
     * Builds two links matched by their text, in list order: Terms calls viewTerms and Privacy
     * Policy calls viewPolicy.
     */
    private List<Link> getExampleLinks() {
        List<Link> links = new ArrayList<>();
        Link link = new Link("Terms");
        link.setUnderlined(true);
        link.setTextColor(Color.parseColor("#ffffff"));
        link.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
               viewTerms();
            }
        });
        Link httpLink = new Link("Privacy Policy");
        httpLink.setTextColor(Color.parseColor("#ffffff"));
        httpLink.setUnderlined(true);
        httpLink.setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String clickedText) {
              viewPolicy();
            }
        });
        links.add(link);
        links.add(httpLink);
        return links;
    }

    /**
     * Opens the page in whichever app handles ACTION_VIEW for the URL; startActivity throws
     * ActivityNotFoundException if no app can.
     */
    public void viewPolicy(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchcentre.example/privacy"));
        startActivity(i);
    }
    public void viewTerms(){
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.matchcentre.example/subscription"));
        startActivity(i);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The view must already be
     * laid out with nonzero width and height, because createBitmap rejects a zero dimension; the
     * layout call passes the view's own current bounds back to it.
     */
    protected static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }


}
