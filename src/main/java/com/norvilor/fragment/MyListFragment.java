/*
 * Base fragment for list screens: it builds one shared layout and stores its views in protected
 * fields that subclasses fill and toggle. onCreate sets up the context, preference helper and
 * footer flag, which onCreateView then reads. onCreateView inflates the layout once, caches it,
 * and starts the chat button, sticky container and chat post bar hidden. The helper methods switch
 * between the progress spinner, the plain list, the sticky-header list and the empty-state panel,
 * so subclasses call them once their data is known.
 */
package com.norvilor.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvilor.FloatActionButton.FloatingActionButton;
import com.norvilor.R;
import com.norvilor.helper.PreferenceHelper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyListFragment extends Fragment {
	protected Context mCtx;
	protected PreferenceHelper prefHelper;
	protected RelativeLayout progressRel,emptyRel,splashRel,chatPostRel;
	protected StickyListHeadersListView stickeyList;
	protected RelativeLayout stickeyLin;
	protected ListView mList;
	protected View mView;
    protected ImageView emptyImage,storeImg;
    protected TextView emptyText;
    protected ImageView t;
    protected RelativeLayout rel;
    protected LinearLayout backGroundlin;
    protected RelativeLayout mainbackRel;
    protected RelativeLayout test;
    /**
     * Read only once, when onCreateView first builds the layout. A subclass that wants no footer
     * must set it false after super.onCreate and before the view is created.
     */
    protected boolean withFooter;
    protected Button postBtn;
	protected EditText postTxt;
	protected FloatingActionButton chatButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used for resources, the preference helper and the inflater
		// below, so none of them hold the activity.
		mCtx = getActivity().getApplicationContext();
		prefHelper = new PreferenceHelper(mCtx);
        withFooter=true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is kept across onDestroyView and onCreateView. Inflation and every lookup
		// therefore happen once per fragment instance, and later calls return the same views in
		// whatever state subclasses left them.
		if (mView == null) {
			mView = inflater.inflate(R.layout.mylist_fragment, container, false);
			progressRel = (RelativeLayout) mView
					.findViewById(R.id.my_list_fragment_progress_rel);
			emptyRel = (RelativeLayout) mView
					.findViewById(R.id.my_list_fragment_empty_rel);
			stickeyList = (StickyListHeadersListView) mView
					.findViewById(R.id.my_sticky_list_fragment);
			stickeyLin=(RelativeLayout)mView.findViewById(R.id.my_list_fragment_stickey_linlayout);
			mList = (ListView) mView.findViewById(R.id.my_list_fragment_list);
			emptyImage=(ImageView)mView.findViewById(R.id.my_list_fragment_image);
            emptyText=(TextView)mView.findViewById(R.id.my_list_fragment_text);
           rel=(RelativeLayout)mView.findViewById(R.id.mainVideoBannerRel);
           splashRel=(RelativeLayout)mView.findViewById(R.id.mainVideosSplashRel);
            storeImg=(ImageView)mView.findViewById(R.id.my_list_fragment_store_image);
            backGroundlin=(LinearLayout)mView.findViewById(R.id.mylistBackRel);
            mainbackRel=(RelativeLayout)mView.findViewById(R.id.mylistMainBackRel);
            chatPostRel=(RelativeLayout)mView.findViewById(R.id.ChatPostRelativeLayout);
            postBtn=(Button)mView.findViewById(R.id.chatPostbutton);
            postTxt=(EditText)mView.findViewById(R.id.chatPostText);
			chatButton = (FloatingActionButton) mView.findViewById(R.id.floatComment);
			chatButton.setColorNormal(mCtx.getResources().getColor(R.color.sysWhite));
			chatButton.setColorPressed(mCtx.getResources().getColor(R.color.sysLtGray));
			chatButton.setVisibility(View.GONE);
			// The footer is inflated with no parent, so it gets no layout params from the list; it
			// is attached here, before any subclass sets an adapter on mList.
			LayoutInflater mInflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View footerView = mInflater.inflate(R.layout.footer, null);
			if (withFooter) {
				mList.addFooterView(footerView);
			}
			// On API 26 and later the sticky list and all its descendants are excluded from
			// autofill; older versions have no such call.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				stickeyList.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
			}
			// Both start hidden; a subclass must show them itself. setupStickeyList does not touch
			// stickeyLin.
			stickeyLin.setVisibility(View.GONE);
            chatPostRel.setVisibility(View.GONE);

		}
		return mView;
	}

	/**
	 * Hides the spinner, the empty panel and the sticky list, leaving mList as the content; it
	 * never changes mList's own visibility.
	 */
	protected void showListOny() {
		progressRel.setVisibility(View.GONE);
		emptyRel.setVisibility(View.GONE);
		stickeyList.setVisibility(View.GONE);
	}
   /**
    * Each of these empty-state helpers hides the spinner and fills the shared empty image and
    * text, but none sets emptyRel visible. The message shows only if the layout leaves the panel
    * visible and neither showListOny nor setupStickeyList has hidden it.
    */
   protected void showNocontent(){
	   progressRel.setVisibility(View.GONE);
	   emptyImage.setBackgroundResource(R.drawable.no_news);
	   emptyText.setText(mCtx.getResources().getString(R.string.no_news));

   }
	/**
	 * Uses the same image as showNotable; only the message differs.
	 */
	protected void showNoleague(){
		progressRel.setVisibility(View.GONE);
		emptyImage.setBackgroundResource(R.drawable.no_table);
		emptyText.setText(mCtx.getResources().getString(R.string.no_league));

	}
	protected void showNotable(){
		progressRel.setVisibility(View.GONE);
		emptyImage.setBackgroundResource(R.drawable.no_table);
		emptyText.setText(mCtx.getResources().getString(R.string.no_table));

	}
	protected void showTwittscontent(){
		progressRel.setVisibility(View.GONE);
		emptyImage.setBackgroundResource(R.drawable.no_tweets);
		emptyText.setText(mCtx.getResources().getString(R.string.no_twitts));

	}
	protected void showNoChat(){
		progressRel.setVisibility(View.GONE);
		emptyImage.setBackgroundResource(R.drawable.no_chat);
		emptyText.setText(mCtx.getResources().getString(R.string.no_comment));

	}

	/**
	 * The reverse of showListOny: it hides the plain list and turns on sticky headers with a
	 * divider height of 5 pixels.
	 */
	protected void setupStickeyList() {
		progressRel.setVisibility(View.GONE);
		emptyRel.setVisibility(View.GONE);
		mList.setVisibility(View.GONE);
		stickeyList.setAreHeadersSticky(true);
		stickeyList.setDividerHeight(5);
	}
}
