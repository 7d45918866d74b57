/*
 * Shows a list of IndiviualData attendance entries, with date, room, hours conducted and hours
 * present, inflating one in_att row for each position.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class attetandance_show_Adapter extends ArrayAdapter<IndiviualData>{

    private final Activity context;

    /**
     * Holds the four text views of one row and is attached to that row as its tag.
     */
    static class ViewHolder {
        protected TextView Date;
        protected TextView Room;
        protected TextView H_conducted;
        protected TextView H_present;
    }

    private final List<IndiviualData> list;

    public int type1 = 1;
    public int type2 = 2;

    public attetandance_show_Adapter(Activity context,
                                     List<IndiviualData> list) {

        // The same list object is passed to ArrayAdapter, so the row count follows that list after
        // notifyDataSetChanged().
        super(context, R.layout.in_att, list);

        this.list = list;
        this.context = context;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, even when a recycled view is passed in. With a null
        // parent, the root layout params of in_att are not applied.
        view = inflater.inflate(R.layout.in_att, null);
        viewHolder = new ViewHolder();

        viewHolder.Date = (TextView) view.findViewById(R.id.date);
        viewHolder.H_conducted = (TextView) view.findViewById(R.id.hour_con);
        viewHolder.H_present = (TextView) view.findViewById(R.id.hour_pre);
        viewHolder.Room = (TextView) view.findViewById(R.id.room);

        view.setTag(viewHolder);

            // Each text is read from the item at this position in the list.
            viewHolder.Room.setText(list.get(position).getRoom());
            viewHolder.Date.setText(list.get(position).getC_date());
            viewHolder.H_conducted.setText(list.get(position).getH_conducted());
            viewHolder.H_present.setText(list.get(position).getH_present());


        return view;
    }



}
