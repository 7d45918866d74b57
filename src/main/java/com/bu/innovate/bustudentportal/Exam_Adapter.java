/*
 * Feeds an expandable list with one group per string in plan, and under every group the same full
 * list of seats, one row per seat. Group views are inflated from exam_group_item with nothing
 * bound to them. Each child row copies the seat's subject, date, time, room, row and column into
 * its text views.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One group for each entry of plan, each holding every seat of the seating plan.
 */
public class Exam_Adapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> plan;
    private List<Exam_Seating_Data> seats;

    public Exam_Adapter(Context context, List<String> plan, List<Exam_Seating_Data> seats) {
        this.context = context;
        this.plan = plan;
        this.seats = seats;
    }

    @Override
    public int getGroupCount() {
        return plan.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports the size of the whole seat list, so with two plan entries and three
        // seats the list shows six child rows.
        return seats.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return plan.get(groupPosition);
    }

    @Override
    public Exam_Seating_Data getChild(int groupPosition, int childPosition) {
        // groupPosition is ignored; the child comes from seats by childPosition alone.
        return seats.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Positions serve as ids, which stay stable only while plan and seats are not changed
        // after the adapter is set.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_group_item, parent, false);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and every text view is set again below, so no field
        // keeps the previous seat's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.exam_list_item, parent, false);
        }
        Exam_Seating_Data seat = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.textSubject)).setText(seat.getSUBJECT());
        ((TextView) convertView.findViewById(R.id.textDate)).setText(seat.getDATE());
        ((TextView) convertView.findViewById(R.id.textTime)).setText(seat.getTIME());
        ((TextView) convertView.findViewById(R.id.textRoom)).setText(seat.getROOM());
        ((TextView) convertView.findViewById(R.id.textRow)).setText(seat.getROW());
        ((TextView) convertView.findViewById(R.id.textColumn)).setText(seat.getCOLUMN());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
