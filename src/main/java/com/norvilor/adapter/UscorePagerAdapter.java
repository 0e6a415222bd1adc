/*
 * Shows a two-page pager with a home page on the left and an away page on the right, and turns
 * taps on each page's try and kick areas into scoring events. A touch listener runs first, removes
 * the ball marker from both pages and stores the touch point in x and y. The click listener then
 * reads that point, places the marker there and passes the event with percentage coordinates to
 * the shared UscoreEventsHelper. Card and substitution taps send no location. Listeners are
 * attached only for the match owner; for other users the card and sub icons are hidden.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvilor.R;
import com.norvilor.activity.UscoreMatchTabActivity;
import com.norvilor.fragment.UscoreTimelineMatchFragment;
import com.norvilor.helper.UscoreEventsHelper;
import com.norvilor.model.UscorePlayer;

public class UscorePagerAdapter extends PagerAdapter implements View.OnClickListener,View.OnTouchListener{

	private Context mCtx;

	private LayoutInflater inflater;
	
	private RelativeLayout hometry;
	private RelativeLayout homekick;
	private ImageView homesub;
	private ImageView homecard;
	private RelativeLayout awaytry;
	private RelativeLayout awaykick;
	private ImageView awaysub;
	private ImageView awaycard;
	
	private UscoreMatchTabActivity activity;
	
	private UscorePlayer[] squad1;
	private UscorePlayer[] squad2;
	private String matchId,token,homeName,awayName,team1Id,team2Id;
	/**
	 * Match time sent with every event raised from onClick; setTime changes it for later taps.
	 */
	public int time;
	private UscoreEventsHelper eventhelper;
	/**
	 * Last touch point in the touched view's own pixels, written by onTouch and read by the next
	 * onClick.
	 */
	public int x;
	public int y;
	private View rightView;
	private View leftView;
	private boolean isOwner;
	//size of screen
	public int width;
	public int height;
	
	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public UscorePagerAdapter(Context ctx, UscoreMatchTabActivity act,
			UscorePlayer[] team1, UscorePlayer[] team2, String homename,
			String awayname, String match,String team1id,String team2id,String utoken,
			int datumtime,boolean isowner) {
		
		super();

		mCtx = ctx;
		
		activity = act;
		
		eventhelper = new UscoreEventsHelper(mCtx,activity);
		
		inflater = (LayoutInflater) mCtx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		squad1 = team1;
		squad2 = team2;
		
		homeName = homename;
		awayName = awayname;
		
		matchId = match;
		
		team1Id = team1id;
		team2Id = team2id;
		
		token = utoken;
		
		time = datumtime;
		
		isOwner = isowner;
		
		ball = new ImageView(mCtx);
		ballImg = new ImageView(mCtx);
		
		xpoint = 0;
		ypoint = 0;
		//get the size of the screen
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		
		final float scale = mCtx.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 2.0 gives
		// 440.5, which becomes 440.
		height = (int) (220 * scale + 0.5f);
		
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		ballParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		ball.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.touch));
		ballImg.setImageDrawable(ContextCompat.getDrawable(mCtx, R.drawable.uscoreball));
	}
	
	/**
	 * Forwards the fragment to the events helper that every click in this adapter shares.
	 */
	public void setFragForHelper(UscoreTimelineMatchFragment frag){
		eventhelper.setFragment(frag);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Position 0 builds the home page, and every other position builds the away page; getCount
		// allows only position 1.
		if (position == 0) {

			leftView = inflater.inflate(R.layout.uscore_left_view, container, false);

			hometry = (RelativeLayout) leftView.findViewById(R.id.hometryRel);

			homekick = (RelativeLayout) leftView.findViewById(R.id.homekickRel);

			homesub = (ImageView) leftView.findViewById(R.id.homesub);

			homecard = (ImageView) leftView.findViewById(R.id.homecard);
			
			// Try and kick areas get both listeners, so onTouch can record the point before
			// onClick reads it.
			if(isOwner){
				hometry.setOnClickListener(this);

				homekick.setOnClickListener(this);

				homesub.setOnClickListener(this);
				
				homecard.setOnClickListener(this);
				
				hometry.setOnTouchListener(this);
				
				homekick.setOnTouchListener(this);
			}else{
				homecard.setVisibility(View.GONE);
				homesub.setVisibility(View.GONE);
			}

			((ViewPager) container).addView(leftView, 0);

			// The returned view is the object that isViewFromObject and destroyItem later receive.
			return leftView;
		} else {
			rightView = inflater.inflate(R.layout.uscore_right_view, container, false);

			awaytry = (RelativeLayout) rightView
					.findViewById(R.id.awaytryRel);

			awaykick = (RelativeLayout) rightView
					.findViewById(R.id.awaykickRel);

			awaysub = (ImageView) rightView.findViewById(R.id.awaysub);

			awaycard = (ImageView) rightView.findViewById(R.id.awaycard);
			
			if(isOwner){
				awaytry.setOnClickListener(this);
	
				awaykick.setOnClickListener(this);
	
				awaysub.setOnClickListener(this);
				
				awaycard.setOnClickListener(this);
				
				awaytry.setOnTouchListener(this);
				
				awaykick.setOnTouchListener(this);
			}else{
				awaycard.setVisibility(View.GONE);
				awaysub.setVisibility(View.GONE);
			}
			((ViewPager) container).addView(rightView, 0);

			return rightView;
		}
	}

	/**
	 * Removes the page view that instantiateItem returned for this position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
	}

	@Override
	public void onClick(View v) {
		// Squads are re-read from the activity on each tap, so events use the current lineups
		// rather than the arrays given to the constructor.
		squad1 = activity.getSquad1();
		squad2 = activity.getSquad2();
		int xx = x;
		int yy = y;
		
		// For example, y=110 with height=440 gives 25.
		int ypercent = y*100/height;
		
		int id = v.getId();
		
		// For a home try the x percent is taken from the raw touch point, e.g. x=270 with
		// width=1080 gives 25; the marker sits 30px left of and 50px above the touch.
		if (id == R.id.hometryRel) {
			xx = x;
			
			int xpercent2 = xx*100/width;
			
			params.setMargins((int)(xx-30), yy-50, 0, 0);
			
			ball.setLayoutParams(params);
			((ViewGroup)leftView).addView(ball);
			
			eventhelper.setforTry();
			eventhelper.ScoreEvent(squad1,homeName,matchId,token,team1Id,time,xpercent2,ypercent);
		} else if (id == R.id.homekickRel) {
			// A home kick shifts x by a quarter of the screen before taking the percent, e.g.
			// x=270 and width=1080 give xx=540 and 50 percent.
			xx = (int) (x+(width*0.25));
			
			int xpercEN = xx*100/width;
			
			params.setMargins((int)(x+(width*0.10)), yy-50, 0, 0);
			
			ball.setLayoutParams(params);
			((ViewGroup)leftView).addView(ball);
			
			eventhelper.setforKick();
			eventhelper.ScoreEvent(squad1,homeName,matchId,token,team1Id,time,xpercEN,ypercent);
		} else if (id == R.id.homecard) {
			
			// Cards carry no pitch position, so both percentages are 0.
			eventhelper.setforCard();
			eventhelper.ScoreEvent(squad1,homeName,matchId,token,team1Id,time,0,0);
		} else if (id == R.id.homesub) {
			
			// Substitutions go through ScoreEventSub with no event type set first.
			eventhelper.ScoreEventSub(squad1,homeName,matchId,token,team1Id,time);
		} else if (id == R.id.awaytryRel) {
			// An away try shifts x by three quarters of the width and then adds 100, so away
			// values sit above 100; e.g. x=270 and width=1080 give 100, then 200.
			xx = (int) (x+(width*0.75));
			
			int xperc3 = xx*100/width;
			xperc3 += 100;
			
			params.setMargins((int)(x+(width*0.50)-10), yy-30, 0, 0);
			
			ball.setLayoutParams(params);
			((ViewGroup)rightView).addView(ball);
			
			eventhelper.setforTry();
			eventhelper.ScoreEvent(squad2,awayName,matchId,token,team2Id,time,xperc3,ypercent);
		} else if (id == R.id.awaykickRel) {
			xx = x;
			
			int xpercENT = xx*100/width;
			xpercENT+=100;
			
			// Margins change only when x is over 50; otherwise the marker keeps the margins of the
			// previous placement, because params is shared.
			if(xx>50){
				params.setMargins((int)(xx-50), yy-50, 0, 0);
				
				ball.setLayoutParams(params);
			}
			((ViewGroup)rightView).addView(ball);
			
			eventhelper.setforKick();
			eventhelper.ScoreEvent(squad2,awayName,matchId,token,team2Id,time,xpercENT,ypercent);
		} else if (id == R.id.awaycard) {
			
			// Same as a home card but with the away squad and team id.
			eventhelper.setforCard();
			eventhelper.ScoreEvent(squad2,awayName,matchId,token,team2Id,time,0,0);
		} else if (id == R.id.awaysub) {
			
			eventhelper.ScoreEventSub(squad2,awayName,matchId,token,team2Id,time);
		}
		
	}

	

	/**
	 * Returns false so the click listener still fires after the point is stored. Removing the ball
	 * from both pages keeps at most one marker on screen.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		((ViewGroup)leftView).removeView(ball);
		((ViewGroup)rightView).removeView(ball);
		
		x=(int) event.getX();
		y = (int) event.getY();

		return false;
	}

	 
	 /**
	  * One LayoutParams instance is reused for every marker placement, so each placement
	  * overwrites the last.
	  */
	 private RelativeLayout.LayoutParams params;
	 private RelativeLayout.LayoutParams ballParams;
	 /**
	  * A single marker view that is moved between pages; it must be removed before it is added
	  * again, which onTouch does.
	  */
	 private ImageView ball;
	 private ImageView ballImg;
	 public void UpdateBallImage(){
	 }


	public int xpoint;
	public int ypoint;
	/**
	 * Each page takes 80% of the pager width, so part of the other page stays visible.
	 */
	@Override
	public float getPageWidth(int position) {
		return (float) 0.80;
	}


	/**
	 * Always two pages: home and away.
	 */
	@Override
	public int getCount() {
		return 2;
	}

	
	

}
