/*
 * Shows key and value pairs in a grid, one cell per map. getView reuses a cell cached in lmap for
 * the position or inflates a new one, then fills its two text views from the map's "key" and
 * "value" entries.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualezo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PropertyGridViewAdapter extends BaseAdapter {


	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;

	private class ViewHolder {
		private TextView tvKey, tvValue;
	}

	 
	public PropertyGridViewAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;

		linf = LayoutInflater.from(context);
	}

	public int getCount() {
		// The list given to the constructor must not be null, since size() is called on it
		// directly.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View positionView;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			positionView = linf.inflate(R.layout.gridview_property_item, null);
			holder.tvKey = ((TextView) positionView
					.findViewById(R.id.gridview_property_item_key));
			holder.tvValue = ((TextView) positionView
					.findViewById(R.id.gridview_property_item_value));
		} else {
			positionView = lmap.get(position);
			holder = (ViewHolder) positionView.getTag();
		}

		// For key "Color" and value "Red" the cell reads "Color:" and "Red". Each map needs both
		// entries, because toString() is called on each.
		holder.tvKey.setText(list.get(position).get("key").toString() + ":");
		holder.tvValue.setText(list.get(position).get("value").toString());

		return positionView;
	}
}
