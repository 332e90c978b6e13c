/*
 * Backs an expandable list in which each group is a named entry and its children are dated weights
 * in tons. Groups and children use the same StatisticsListOneAdapter row holder, so any recycled
 * view can serve either kind. For that reason the group view blanks the value column and the child
 * view indents the date. Data is given through setData, and the caller refreshes the list
 * afterwards.
 */
package com.qualezo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.qualezo.bean.RecoveryStatistical3Bean;

import java.util.List;

/**
 * 街道（组）及其按日回收量（子项）
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<RecoveryStatistical3Bean.DataBean.ListBeanXXX.ListBeanXX> list;

    public ExpandableListViewAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecoveryStatistical3Bean.DataBean.ListBeanXXX.ListBeanXX> list) {
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        // Returns zero groups before setData, so the list can be attached before data arrives. The
        // other methods assume the list and each group's child list are set.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Child ids are just child positions and repeat across groups, which hasStableIds returning
     * false allows.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        StatisticsListOneAdapter.ViewHolder holder = StatisticsListOneAdapter.holder(context, convertView, parent);
        holder.tv_name.setText(list.get(groupPosition).getName());
        // Clears the value so a recycled child row does not leave its weight on a group header.
        holder.tv_value.setText("");
        return holder.root;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        RecoveryStatistical3Bean.DataBean.ListBeanXXX.ListBeanXX.ListBeanX day = list.get(groupPosition).getList().get(childPosition);
        StatisticsListOneAdapter.ViewHolder holder = StatisticsListOneAdapter.holder(context, convertView, parent);
        // Four leading spaces indent the date under its group.
        holder.tv_name.setText("    " + day.getDate());
        holder.tv_value.setText(day.getWeight() + " 吨");
        return holder.root;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows receive click events.
        return true;
    }
}
