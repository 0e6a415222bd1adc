/*
 * Shows colour choices as rows with a name and a rounded swatch. On a tap it stores the chosen
 * colour code as the home or away colour in SetUMatchHelper, then closes the colour-picking
 * activity.
 */
package com.norvilor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilor.R;
import com.norvilor.activity.UscoreColorChooseActivity;
import com.norvilor.helper.ColorAndImageHelper;
import com.norvilor.helper.SetUMatchHelper;
import com.norvilor.model.ColorItem;

import java.util.ArrayList;

public class ColorAdapter extends ArrayAdapter<ColorItem> implements View.OnClickListener {

	private ColorItem[] items;

	/**
	 * Used only to reach the layout inflater. ctx below is the activity that onClick finishes, and
	 * it must be a UscoreColorChooseActivity.
	 */
	private Context mCtx;
	private Context ctx;

	private ColorAndImageHelper imageHelper;

	private boolean isHome;

	public ColorAdapter(Context c, ColorItem[] cItems, boolean isHome, Context activityCtx) {
		super(c, R.layout.colorlv, cItems);
		mCtx = c;
		ctx = activityCtx;
		this.isHome = isHome;

		// Null items are dropped here, so getCount and the positions used by getView and onClick
		// index this filtered array.
		ArrayList<ColorItem> list = new ArrayList<ColorItem>(cItems.length);
		for (ColorItem item : cItems) {
			if(item != null) {
				list.add(item);
			}
		}
		this.items = list.toArray(new ColorItem[0]);

		imageHelper = new ColorAndImageHelper();

	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		final ColorItem curItem = items[position];

		ViewHolder holder = null;

		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) mCtx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.colorlv, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) v.findViewById(R.id.colorName);
			holder.image = (ImageView) v.findViewById(R.id.colorImgId);
			v.setTag(holder);
		} else {

			holder = (ViewHolder) v.getTag();
		}

		holder.title.setText(curItem.getName());

		// A plain bitmap in the item's colour is built, then its corners are rounded with a radius
		// of 10.
		Bitmap cimage = imageHelper.ImageWithColor(curItem.getColorCode());
		holder.image.setImageBitmap(imageHelper.getRoundedCornerBitmap(cimage,
				10));
		// The position is kept as a string and parsed back to an int in onClick to look up the
		// tapped item.
		holder.pos = Integer.toString(position);

		v.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {

		ViewHolder Holder = (ViewHolder) v.getTag();
		int pos = Integer.parseInt(Holder.pos);

        ColorItem clickColor = items[pos];
		// isHome picks which of the two colour slots is written.
		if(isHome){
			SetUMatchHelper.getInstance().setHomeColor(clickColor.getColorCode());
		}else{
			SetUMatchHelper.getInstance().setAwayColor(clickColor.getColorCode());
		}

		UscoreColorChooseActivity CA = (UscoreColorChooseActivity) ctx;
		CA.finish();

	}

	private static class ViewHolder {
		TextView title;
		ImageView image;
		String pos;

	}

}
