/*
 * Shows one page of a multi-page help screen, choosing which views to show and which texts and
 * header image to fill in from a page number between 1 and 7. The page number is set through
 * setFrag before onActivityCreated runs, saved under the "page" key in onSaveInstanceState and
 * read back in onCreate after recreation. onCreateView inflates the layout and caches its views in
 * fields, and onActivityCreated then uses them: page 1 goes through FirstFragment, pages 2 to 6
 * through midFragment plus page-specific header text and image, and page 7 through lastFragment.
 * Whatever the page number, the start button is wired to finish the hosting activity.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.R;

public class UscoreHelperBaseFragment extends Fragment {

    /**
     * Application context taken in onCreate and used only for string lookups; it stays null if no
     * activity is attached at that point.
     */
    private Context mCtx;
    /**
     * Inflated root cached across onCreateView calls, so the layout is inflated once per fragment
     * instance and the view fields below keep pointing at the same views.
     */
    private View mView;
    private TextView title;
    private TextView subTitle;
    private Button goBtn;
    private ImageView slogo;
    private ImageView topLogo;
    private TextView headerTitle;
    private ImageView headerImg;
    private TextView swipe;
    /**
     * Page number from 1 to 7 that selects the layout in onActivityCreated; it stays 0 until
     * setFrag or a saved state sets it, and 0 matches no branch.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            mCtx = getActivity().getApplicationContext();
        }
        if (savedInstanceState != null) {
            // The current value is passed as the default, so a bundle without the key keeps
            // whatever setFrag already stored.
            page = savedInstanceState.getInt("page", page);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", page);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The findViewById lookups run only on the first inflation; later calls return the same
        // cached root.
        if (mView == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            mView = inflater.inflate(R.layout.uscore_helper_base, container, false);

            topLogo = (ImageView) mView.findViewById(R.id.helper_logo);
            headerImg = (ImageView) mView.findViewById(R.id.helper_top_image);
            slogo = (ImageView) mView.findViewById(R.id.helper_small_image);
            title = (TextView) mView.findViewById(R.id.helper_title);
            subTitle = (TextView) mView.findViewById(R.id.helper_sub_title);
            goBtn = (Button) mView.findViewById(R.id.helper_start_btn);
            headerTitle = (TextView) mView.findViewById(R.id.helper_header_title);
            swipe = (TextView) mView.findViewById(R.id.helper_swipe_title);

        }
        return mView;
    }

    /**
     * This must be called before onActivityCreated. The page number is saved in the instance state
     * and restored after recreation.
     */
    public void setFrag(int pageNum) {
        page = pageNum;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The branches need the views from onCreateView and mCtx from onCreate, which both run
        // before this callback. Example: page 4 hides the logos, title, swipe hint and button,
        // then sets the fourth header title, subtitle and header image.
        if (page == 1) {
            FirstFragment();
        } else if (page == 2) {
            midFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_two));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_two));
            // Each middle page passes its own fixed drawable URI to the shared ImageLoader, which
            // displays it in headerImg.
            ImageLoader.getInstance().displayImage("drawable://2131231599", headerImg);
        } else if (page == 3) {
            midFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_third));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_third));
            ImageLoader.getInstance().displayImage("drawable://2131231600", headerImg);
        } else if (page == 4) {
            midFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_forth));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_forth));
            ImageLoader.getInstance().displayImage("drawable://2131231601", headerImg);
        } else if (page == 5) {
            midFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_fifth));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_fith));
            ImageLoader.getInstance().displayImage("drawable://2131231602", headerImg);
        } else if (page == 6) {
            midFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_sixth));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_sixth));
            ImageLoader.getInstance().displayImage("drawable://2131231603", headerImg);
        } else if (page == 7) {
            // Unlike the middle pages, the button visibility is not touched here, so the start
            // button keeps its layout-defined visibility on the last page.
            lastFragment();
            headerTitle.setText(mCtx.getResources().getString(R.string.us_helper_title_seven));
            subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_seven));

            ImageLoader.getInstance().displayImage("drawable://2131231604", headerImg);
        }

        // Set for every page; a click finishes the host activity, closing the whole help screen,
        // and does nothing once the fragment is detached.
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
    }

    /**
     * First page: shows the title and swipe hint with their page-one texts and hides the header
     * image, subtitle and start button; the logos keep their layout visibility.
     */
    public void FirstFragment() {

        headerImg.setVisibility(View.GONE);
        subTitle.setVisibility(View.GONE);
        swipe.setVisibility(View.VISIBLE);
        goBtn.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);

        title.setText(mCtx.getResources().getString(R.string.us_helper_title_one));
        swipe.setText(mCtx.getResources().getString(R.string.us_helper_stitle_one));
    }

    /**
     * Hides the logos, title and swipe hint that the first page uses, plus the start button; the
     * caller sets the header texts and image afterwards.
     */
    public void midFragment() {
        topLogo.setVisibility(View.GONE);
        slogo.setVisibility(View.GONE);
        goBtn.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        swipe.setVisibility(View.GONE);

    }

    /**
     * Hides the logos, title and swipe hint and writes the page-one texts into title and subtitle;
     * the caller then replaces the subtitle with the page-seven text.
     */
    public void lastFragment() {

        topLogo.setVisibility(View.GONE);
        slogo.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        swipe.setVisibility(View.GONE);

        title.setText(mCtx.getResources().getString(R.string.us_helper_title_one));
        subTitle.setText(mCtx.getResources().getString(R.string.us_helper_stitle_one));
    }

}
