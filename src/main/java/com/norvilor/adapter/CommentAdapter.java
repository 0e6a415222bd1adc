/*
 * Renders match chat comments as styled bubbles and opens their media on a tap. For each row,
 * getView looks up the comment's commentator in the JSON set by setUserObj and picks an avatar and
 * bubble colour from it or from defaults. It then shows a relative time, a name, and either text
 * or a media preview chosen by the comment type. The row's view id is set to its position so
 * onClick can find the comment again and start a video, image or web-page activity for types 1, 3
 * and 4.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilor.AppController;
import com.norvilor.R;
import com.norvilor.activity.PlayVideoFullScreenActivity;
import com.norvilor.activity.URMatchChatImageActivity;
import com.norvilor.activity.WebViewActivity;
import com.norvilor.model.Commentator;
import com.norvilor.model.MatchComment;
import com.norvilor.network.HttpJsonHelper;
import com.norvilor.utility.URCustomLibrary;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class CommentAdapter extends ArrayAdapter<MatchComment> implements
		View.OnClickListener {

	public JSONObject getUserObj() {
		return userObj;
	}

	public void setUserObj(JSONObject userObj) {
		this.userObj = userObj;
	}

	private MatchComment[] comments;
	private Context mCtx;
	private HttpJsonHelper httpJsonHelper;
	private int sdk;

	private Calendar calendar;

	/**
	 * The lookup source for commentators. While it is null, every row is drawn without a
	 * commentator, using default colours and the row's own name.
	 */
	private JSONObject userObj;

	public CommentAdapter(Context c, MatchComment[] mns) {
		super(c, R.layout.event_comment, mns);
		mCtx = c;

		ArrayList<MatchComment> listComments = new ArrayList<MatchComment>(mns.length);

		for (MatchComment comment : mns) {
			if (comment != null) {
				listComments.add(comment);
			}
		}
		comments = listComments.toArray(new MatchComment[0]);

		sdk = Build.VERSION.SDK_INT;
		httpJsonHelper = new HttpJsonHelper();
		// One Calendar instance is shared by all rows; getView sets and reads it in one step per
		// row.
		calendar = Calendar.getInstance(Locale.getDefault());
	}

	@Override
	public int getCount() {
		return comments.length;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final MatchComment com = comments[position];
		final Commentator commentator;

		ViewHolder holder = null;

		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.event_comment, parent, false);

			holder.image = (ImageView) v.findViewById(R.id.chat_user_icon);
			holder.body = (TextView) v.findViewById(R.id.chat_body);
			holder.time = (TextView) v
					.findViewById(R.id.event_minute_right_chat);
			holder.name = (TextView) v.findViewById(R.id.user_name_chat);
			holder.lin = (LinearLayout) v.findViewById(R.id.chatbubbleRel);
			holder.mainImg = (ImageView) v.findViewById(R.id.chat_event_image);
			holder.mediaRel = (RelativeLayout) v
					.findViewById(R.id.chat_media_rel);
			holder.overLay = (ImageView) v.findViewById(R.id.chat_image_player);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// The drawable is mutated so that setting the bubble colour on it does not affect other
		// rows that use it.
		LayerDrawable bubbleLayers = (LayerDrawable) mCtx.getResources()
				.getDrawable(R.drawable.chat_back_shadow).mutate();

		GradientDrawable gradientDrawable = (GradientDrawable) bubbleLayers
				.findDrawableByLayerId(R.id.chat_bubble_back);

		// No lookup happens when the commentator id is the text "null" or no user JSON is set.
		// commentator is then null, and later steps fall back to defaults.
		commentator = (com.getCommentator_id().equals("null") || userObj == null) ? null
				: httpJsonHelper.GetCommentatorFromJsonObject(userObj,
						com.getCommentator_id());


		// Colour strings carry the RGB part from index 3; subtracting 0x1000000 yields an opaque ARGB value
		if(com.getFacebook_id().equals("null") && com.getName().equals("null")){
			// Rows with no external id and no name use the commentator's icon and bubble colour,
			// or the default avatar and a chatyellow bubble when no commentator was found.
			if(commentator != null){
				ImageLoader.getInstance()
				.displayImage(commentator.getIconUrl(),
						holder.image,
						URCustomLibrary.getInstance().imageDisplayOptions(1));
			}else{
				ImageLoader.getInstance().displayImage(
						"drawable://2131231009", holder.image);
			}
		if(commentator != null){
			gradientDrawable.setColor(Integer.parseInt(commentator
							.getBackColor().substring(3), 16) - 0x1000000);
		}else{
			gradientDrawable.setColor(mCtx.getResources()
					.getColor(R.color.chatyellow));
		}
		}else if(com.getAdmin() == 1){

			// Admin rows get the same avatar and bubble treatment as the branch above.
			if(commentator != null){
				ImageLoader.getInstance()
				.displayImage(commentator.getIconUrl(),
						holder.image,
						URCustomLibrary.getInstance().imageDisplayOptions(1));
			}else{
				ImageLoader.getInstance().displayImage(
					"drawable://2131231009", holder.image);
			}
		if(commentator != null){
			gradientDrawable.setColor(Integer.parseInt(commentator
							.getBackColor().substring(3), 16) - 0x1000000);
		}else{
			gradientDrawable.setColor(mCtx.getResources()
					.getColor(R.color.chatyellow));
		}
		}else{

			// Other rows are ordinary users: a white bubble, with the avatar loaded from an
			// external profile-picture URL built from getFacebook_id().
			gradientDrawable.setColor(mCtx.getResources().getColor(R.color.sysWhite));
			
			String faceId = com.getFacebook_id();
			String fbImgLoc = "https://graph.facebook.com/" + faceId + "/picture?width=80&height=80&access_token=YOUR_APP_ID|YOUR_APP_SECRET";
			
			ImageLoader.getInstance()
			.displayImage(fbImgLoc, holder.image,
					URCustomLibrary.getInstance().imageDisplayOptions(1));
		}
		

		// getAdded is in seconds. Multiplying by the long literal 1000l keeps the product in long
		// arithmetic, so 1,700,000,000 seconds becomes 1,700,000,000,000 ms instead of overflowing
		// an int.
		long date = com.getAdded() * 1000l;
		calendar.setTimeInMillis(date);

		// Gives text relative to now, such as "5 minutes ago".
		String relativeTime = DateUtils.getRelativeTimeSpanString(
				calendar.getTimeInMillis()).toString();

		holder.time.setText(relativeTime);

		// A name equal to the text "null" and any admin comment both display as a single space.
		String name = (com.getName().equals(new String("null"))) ? " " : com
				.getName();

		if(com.getAdmin() == 1){
			name = " ";
		}


		if(commentator == null){
			holder.name.setText(name);

			holder.body.setTextColor(mCtx.getResources()
					.getColor(R.color.sysBlack));
		}else{
			// A found commentator overrides the name and sets the body text colour from its front
			// colour, converted the same way as the bubble colour.
			holder.name.setText(commentator.getDisplayName());

			String txtColor = commentator.getFrontColor().substring(3);

			holder.body.setTextColor(Integer.parseInt(txtColor, 16) - 0x1000000);
		}
		

		// Type 0 is plain text with the media area hidden. Types 1, 3 and 4 show the title with a
		// preview image, and any other type shows only the title.
		if (com.getType() == 0) {
			holder.mediaRel.setVisibility(View.GONE);
			holder.body.setText(com.getComment());
		} else if (com.getType() == 1) {

			holder.mediaRel.setVisibility(View.VISIBLE);
			holder.body.setText(com.getTitle());
			holder.overLay.setVisibility(View.VISIBLE);

			// The type 1 preview is a video thumbnail URL built from the video id held in
			// getComment(), with the play overlay shown.
			String you_tubeAr = "https://img.youtube.com/vi/"
					+ com.getComment() + "/hqdefault.jpg";

			ImageLoader.getInstance().displayImage(you_tubeAr, holder.mainImg);
			
		}
		else if (com.getType() == 3) {

			holder.mediaRel.setVisibility(View.VISIBLE);
			holder.overLay.setVisibility(View.GONE);
			holder.body.setText(com.getTitle());
			// Type 3 carries the image URL itself in getComment(), shown without the play overlay.
			ImageLoader.getInstance().displayImage(com.getComment(), holder.mainImg);
			
		}
		else if (com.getType() == 4) {

			holder.mediaRel.setVisibility(View.VISIBLE);
			holder.overLay.setVisibility(View.VISIBLE);

			holder.body.setText(com.getTitle());
			// Type 4 needs a network round trip: an oEmbed request for the clip id is queued, and
			// when it answers, its thumbnail_url is loaded into the image view captured here.
			// Errors are ignored, leaving whatever image the view already holds.
			final ImageView mainImage = holder.mainImg;
			String url = "https://vine.co/oembed.json?url=https%3A%2F%2Fvine.co%2Fv%2F"
					+ com.getComment();
			final String TAG = "Get Vine Video";
			JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
					url, null, new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							try {
								String vineUrl = response
										.getString("thumbnail_url");
								ImageLoader.getInstance().displayImage(vineUrl,
										mainImage);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});

			AppController.getInstance().addToRequestQueue(jsonObjReq, TAG);

		} else {
			holder.mediaRel.setVisibility(View.GONE);
			holder.body.setText(com.getTitle());
		}

		// setBackground exists only from API 16 (JELLY_BEAN); older devices use the deprecated
		// setBackgroundDrawable.
		if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
			holder.lin.setBackgroundDrawable(bubbleLayers);
		} else {
			holder.lin.setBackground(bubbleLayers);
		}
		// The row's id becomes its position, which onClick uses as the index into comments.
		v.setId(position);
		v.setOnClickListener(this);
		return v;
	}

	/**
	 * Replaces the comments, dropping nulls. Observers are not notified, so notifyDataSetChanged
	 * is needed afterwards for the list to redraw.
	 */
	public void ReloadAllComments(MatchComment[] mns) {
		ArrayList<MatchComment> listMatches = new ArrayList<MatchComment>(mns.length);
	for (MatchComment com : mns) {
		if(com != null) {
			listMatches.add(com);
		}
	}
	comments = listMatches.toArray(new MatchComment[0]);
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		MatchComment com = comments[v.getId()];

		switch (com.getType()) {
		case 1:
			intent = new Intent(mCtx, PlayVideoFullScreenActivity.class);
			intent.putExtra("video_id", com.getComment());
			intent.putExtra("video_title", com.getTitle());
			// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
			// Activity, such as an application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
			break;

		case 3:

			intent = new Intent(mCtx, URMatchChatImageActivity.class);
			intent.putExtra("url", com.getComment());
			intent.putExtra("title", com.getTitle());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
			break;

		case 4:

			String vineUrl = "https://vine.co/v/" + com.getComment();

			intent = new Intent(mCtx, WebViewActivity.class);
			intent.putExtra("url", vineUrl);
			intent.putExtra("title", "Vine Video");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mCtx.startActivity(intent);
			break;

		// Plain text comments, and any type not listed, do nothing on a tap.
		case 0:
			break;
		}

	}

	private static class ViewHolder {
		LinearLayout lin;
		ImageView image;
		TextView body;
		TextView time;
		TextView name;
		ImageView mainImg;
		ImageView overLay;
		RelativeLayout mediaRel;
	}

}
