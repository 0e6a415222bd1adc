package com.norvilor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvilor.R;

import java.util.ArrayList;

/**
 * Shows several adapters one after another in one list, each under a header row with its title.
 */
public class SectionsListAdapter extends BaseAdapter {

	private static final int TYPE_HEADER = 0;

	private Context mCtx;
	private ArrayList<String> titles = new ArrayList<String>();
	private ArrayList<Adapter> sections = new ArrayList<Adapter>();

	public SectionsListAdapter(Context c) {
		mCtx = c;
	}

	public void addSection(String title, Adapter adapter) {
		titles.add(title);
		sections.add(adapter);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Adapter adapter : sections) {
			count += adapter.getCount() + 1;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			if (position == 0) {
				return titles.get(i);
			}
			if (position <= adapter.getCount()) {
				return adapter.getItem(position - 1);
			}
			position -= adapter.getCount() + 1;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Adapter adapter : sections) {
			count += adapter.getViewTypeCount();
		}
		return count;
	}

	/**
	 * Headers are type 0; each section's own types follow, offset past those of the sections
	 * before it.
	 */
	@Override
	public int getItemViewType(int position) {
		int offset = 1;
		for (Adapter adapter : sections) {
			if (position == 0) {
				return TYPE_HEADER;
			}
			if (position <= adapter.getCount()) {
				return offset + adapter.getItemViewType(position - 1);
			}
			position -= adapter.getCount() + 1;
			offset += adapter.getViewTypeCount();
		}
		return TYPE_HEADER;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (int i = 0; i < sections.size(); i++) {
			Adapter adapter = sections.get(i);
			if (position == 0) {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.list_section_header, parent, false);
				}
				TextView title = (TextView) convertView.findViewById(R.id.list_header_title);
				title.setText(titles.get(i));
				return convertView;
			}
			if (position <= adapter.getCount()) {
				return adapter.getView(position - 1, convertView, parent);
			}
			position -= adapter.getCount() + 1;
		}
		return convertView;
	}
}
