/*
 * Builds list rows for the mid-term course evaluation screen from Evaluate_Data_Mid items. Each
 * row shows a subject name and one button whose label reflects the item's course_check value.
 * Tapping the button stores the subject in Data.SUBJECT_NAME2. It then shows an "already
 * evaluated" toast or opens Evaluate_course_mid, depending on the label's current text. Row 0 uses
 * the mid header layout and every other row uses evaluation_courses.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class InteractiveArrayAdapterMid extends ArrayAdapter<Evaluate_Data_Mid> {

    private final Activity context;
    private final ArrayList<Evaluate_Data_Mid> list;

    public InteractiveArrayAdapterMid(Activity context, ArrayList<Evaluate_Data_Mid> list) {
        // The layout passed to super is only the adapter default. getView inflates its own
        // layouts.
        super(context, R.layout.evaluation_courses_mid, list);
        this.context = context;
        this.list = list;
    }

    static class ViewHolder {
        protected TextView subject;
        protected Button checkforcourse;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        if (position==0){

            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.evaluation_course_header_mid, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) view.findViewById(R.id.subject_name);
            viewHolder.checkforcourse = (Button) view.findViewById(R.id.checkevaluate);
            view.setTag(viewHolder);
            final ViewHolder holder = (ViewHolder) view.getTag();
            // Only an exact "Evaluate" value shows the evaluate label. Any other value, including
            // other casing, shows evaluated.
            if (list.get(position).getCourse_check().equals("Evaluate")) {
                holder.checkforcourse.setText(R.string.evaluate);
            }
            else
            {
                holder.checkforcourse.setText(R.string.evaluated);
            }
            holder.subject.setText(list.get(position).getSubject_name());

            holder.checkforcourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp = holder.checkforcourse.getText().toString();
                    String temp2 = holder.subject.getText().toString();
                    // The subject is stored even when the toast branch runs and no activity is
                    // started.
                    Data.SUBJECT_NAME2 = temp2;
                    // The decision rests on the button's rendered text matching "Evaluated", so it
                    // depends on the evaluated string resource producing that exact text.
                    if (temp.equals("Evaluated")){
                        Toast.makeText(context.getApplicationContext(),"Already Evaluated.",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(context, Evaluate_course_mid.class);
                        context.startActivity(intent);
                    }
                }
            });

        }
        else {
            LayoutInflater inflator = context.getLayoutInflater();
            // Non-header rows use evaluation_courses, not the evaluation_courses_mid layout given
            // to the constructor.
            view = inflator.inflate(R.layout.evaluation_courses, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) view.findViewById(R.id.subject_name);
            viewHolder.checkforcourse = (Button) view.findViewById(R.id.checkevaluate);
            view.setTag(viewHolder);
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (list.get(position).getCourse_check().equals("Evaluate")) {
                holder.checkforcourse.setText(R.string.evaluate);
            }
            else
            {
                holder.checkforcourse.setText(R.string.evaluated);
            }
            holder.subject.setText(list.get(position).getSubject_name());

            holder.checkforcourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String temp = holder.checkforcourse.getText().toString();
                    String temp2 = holder.subject.getText().toString();
                    Data.SUBJECT_NAME2 = temp2;
                    // Same check as the header row. A matching label gives a toast instead of
                    // navigation.
                    if (temp.equals("Evaluated")){
                        Toast.makeText(context.getApplicationContext(),"Already Evaluated",Toast.LENGTH_SHORT).show();
                    }else {
                        Intent intent = new Intent(context, Evaluate_course_mid.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return view;
    }


}
