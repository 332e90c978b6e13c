/*
 * Displays service descriptions in a grid as read-only check boxes, one per map. getView reuses a
 * cell cached in lmap for the position or inflates a new one, then shows the map's "desc" text.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.qualezo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceGridViewShowAdapter extends BaseAdapter {


	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	private Context context;
	private LayoutInflater linf;
	private List<Map<String, Object>> list;

	private class ViewHolder {
		private CheckBox rbtn;
	}

	public ServiceGridViewShowAdapter(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
 
		linf = LayoutInflater.from(context);
	}

	public int getCount() {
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
			positionView = linf.inflate(R.layout.gridview_service_item, null);
			holder.rbtn = ((CheckBox) positionView.findViewById(R.id.gridview_service_item_cb));             
		} else {
			positionView = lmap.get(position);
			holder = (ViewHolder) positionView.getTag();
		}

		// Every box is shown ticked and disabled, so the services are listed but cannot be
		// toggled.
		holder.rbtn.setChecked(true);
		holder.rbtn.setEnabled(false);
		// Each map needs a "desc" entry; toString() on a missing one throws NullPointerException.
		holder.rbtn.setText(list.get(position).get("desc").toString()); 
		return positionView;
	}
}
