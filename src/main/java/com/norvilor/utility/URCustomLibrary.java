/*
 * Lazily creates one shared instance that holds an HttpJsonHelper, and builds Universal Image
 * Loader display options. Both builders pick a placeholder drawable from an integer type. That
 * placeholder is shown while loading, for an empty URI and on failure, with memory and disk
 * caching on.
 */
package com.norvilor.utility;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norvilor.R;
import com.norvilor.network.HttpJsonHelper;

public class URCustomLibrary {
	public HttpJsonHelper httpJsonHelper;
	
	private static URCustomLibrary instance;
	
	/**
	 * The first call creates the instance and its HttpJsonHelper, and later calls return that same
	 * object.
	 */
	public static URCustomLibrary getInstance() {
		if (instance == null) {
			instance = new URCustomLibrary();
			instance.init();
		}
		return instance;
	}
	
	private void init() {			
		httpJsonHelper = new HttpJsonHelper();
	}
	
	public DisplayImageOptions imageDisplayOptions(int type) {
		int default_img_id = R.drawable.iplayer;
		// Types 0, 1 and any unlisted value all get the player placeholder, while 2 to 7 each
		// choose their own drawable.
		switch (type){
		case 0:
		default:
			default_img_id = R.drawable.iplayer;
			break;
		case 2:
			default_img_id = R.drawable.iteam;
			break;
		case 3:
			default_img_id = R.drawable.ileague;
			break;
		case 4:
			default_img_id = R.drawable.jersey;
			break;
		case 5:
			default_img_id = R.drawable.inews_default;
			break;
		case 6:
			default_img_id = R.drawable.inews;
			break;
		case 7:
			default_img_id = R.drawable.news_feed;
			break;
		}								

		// Images fade in over 500 ms only when loaded from the network, not when loaded from the
		// disk or memory cache.
		return new DisplayImageOptions.Builder()
    		.displayer(new FadeInBitmapDisplayer(500, true, false, false))
    		.cacheInMemory(true)
    		.showImageOnLoading(default_img_id)
    		.showImageForEmptyUri(default_img_id)
    		.showImageOnFail(default_img_id)
    		.cacheOnDisk(true)    				    					
    		.build(); 					
	}
	
	public DisplayImageOptions circleImageDisplayOptions(Context context, int type) {
		int default_img_id = R.drawable.iplayer;
		// The mapping is the same as in imageDisplayOptions, except that type 7 has no case here
		// and gets the player placeholder.
		switch (type){
		case 0:
		default:
			default_img_id = R.drawable.iplayer;
			break;
		case 2:
			default_img_id = R.drawable.iteam;
			break;
		case 3:
			default_img_id = R.drawable.ileague;
			break;
		case 4:
			default_img_id = R.drawable.jersey;
			break;
		case 5:
			default_img_id = R.drawable.inews_default;
			break;
		case 6:
			default_img_id = R.drawable.inews;
			break;
		}								

		// The rounding radius equals the pixel width of the tsmask drawable, which is decoded from
		// resources on every call.
		int circle_radius = BitmapFactory.decodeResource(context.getResources(), R.drawable.tsmask).getWidth();	
		return new DisplayImageOptions.Builder()		    
		.displayer(new RoundedBitmapDisplayer(circle_radius))
		.cacheInMemory(true)
		.showImageOnLoading(default_img_id)
		.showImageForEmptyUri(default_img_id)
		.showImageOnFail(default_img_id)
		.cacheOnDisk(true)    				    					
		.build();
	}
}
