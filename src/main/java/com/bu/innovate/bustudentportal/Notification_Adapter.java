package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Row 0 uses the header layout and all other rows use the item layout. Both layouts must contain
 * subject_na, hour_con and hour_pre.
 */
public class Notification_Adapter extends ArrayAdapter<Notification_values> {
    private final Activity context;
    private final ArrayList<Notification_values> list;

    static class ViewHolder {
         protected TextView subject;
        protected TextView H_conducted;
        protected TextView H_present;
    }

    public Notification_Adapter(Activity context,ArrayList<Notification_values> list) {
        super(context, R.layout.notification_list_item, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Called by the ListView for each row item to be shown.
     * Populates the TextViews in the row with the appropriate
     * data using the ViewHolder pattern.
     * The first row uses the header layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View rowView;
        ViewHolder viewHolder;
        // convertView is ignored and a fresh row is inflated on every call, so a recycled header
        // row can never be reused for a data row or the reverse. The header shows the values of
        // list entry 0, so that entry must carry the column titles.
        if(position==0) {
            rowView = context.getLayoutInflater().inflate(R.layout.notification_list_item_header, null);
            viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) rowView.findViewById(R.id.subject_na);
            viewHolder.H_conducted = (TextView) rowView.findViewById(R.id.hour_con);
            viewHolder.H_present = (TextView) rowView.findViewById(R.id.hour_pre);
            rowView.setTag(viewHolder);
            // Reads back the tag just set, which is the same object as viewHolder.
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.subject.setText(list.get(position).getSubject_name());
            holder.H_conducted.setText(list.get(position).getHour_conducted());
            holder.H_present.setText(list.get(position).getHour_present());

        }
        else{
            rowView = context.getLayoutInflater().inflate(R.layout.notification_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) rowView.findViewById(R.id.subject_na);
            viewHolder.H_conducted = (TextView) rowView.findViewById(R.id.hour_con);
            viewHolder.H_present = (TextView) rowView.findViewById(R.id.hour_pre);
            rowView.setTag(viewHolder);
            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.subject.setText(list.get(position).getSubject_name());
            holder.H_conducted.setText(list.get(position).getHour_conducted());
            holder.H_present.setText(list.get(position).getHour_present());

        }
        return rowView;
    }
}
