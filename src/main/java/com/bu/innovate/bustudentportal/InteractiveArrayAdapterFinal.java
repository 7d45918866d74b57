/*
 * Builds list rows for the final-term evaluation screen from Evaluate_Data_Final_New items. Each
 * row shows a subject name, a label button saying course or teacher, and an evaluate button.
 * Tapping the evaluate button reads the row's own label and subject text back from its views. It
 * stores them in the static Data fields SUBJECT_NAME2 and evaluation_check, then opens the course
 * or teacher evaluation activity, which can read those fields. Row 0 uses a header layout and
 * every other row uses the plain course layout.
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

import java.util.ArrayList;

public class InteractiveArrayAdapterFinal extends ArrayAdapter<Evaluate_Data_Final_New> {

    private final Activity context;
    private final ArrayList<Evaluate_Data_Final_New> list;

    public InteractiveArrayAdapterFinal(Activity context, ArrayList<Evaluate_Data_Final_New> list) {
        // This layout id is the adapter's default, but getView inflates its own layouts, so the id
        // passed here is not what the rows show.
        super(context, R.layout.evaluation_courses, list);
        this.context = context;
        this.list = list;
    }

    /**
     * Caches the three row views. It is attached with setTag, although each call to getView builds
     * a fresh one.
     */
    static class ViewHolder {
        protected TextView subject;
        protected Button checkforcourse,checkforteacher;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // Only the first position gets the header layout. The click handling is the same in both
        // branches.
        if (position==0){

            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.evaluation_course_header, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) view.findViewById(R.id.subject_name);
            viewHolder.checkforcourse = (Button) view.findViewById(R.id.checkevaluate);
            viewHolder.checkforteacher = (Button) view.findViewById(R.id.checkteacher);
            view.setTag(viewHolder);
            // getTag returns the holder set one line earlier. The final local lets the click
            // listener capture it.
            final ViewHolder holder = (ViewHolder) view.getTag();
            // Picks the label from the item's type. Any value other than exactly "Course" shows
            // the teacher label.
            if (list.get(position).getType_of_evaluate().equals("Course")) {
                holder.checkforcourse.setText(R.string.course);
            }
            else
            {
                holder.checkforcourse.setText(R.string.teacher);
            }
            holder.checkforteacher.setText(R.string.evaluate);
            holder.subject.setText(list.get(position).getSubject_name());

            holder.checkforteacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice comes from the label's displayed text, not from the item. So the
                    // "Course" comparison only matches if the course string resource renders as
                    // exactly that text.
                    String temp = holder.checkforcourse.getText().toString();
                    String temp2 = holder.subject.getText().toString();
                    // The subject and evaluation type are written to static fields before
                    // startActivity, so the evaluation screen can read them when it starts.
                    Data.SUBJECT_NAME2 = temp2;
                    if (temp.equals("Course")) {
                        Data.evaluation_check = "Course";
                        Intent intent = new Intent(context, Evaluate_course_final.class);
                        context.startActivity(intent);
                    }
                    else {
                        Data.evaluation_check = "Teacher";
                        Intent intent = new Intent(context, Evaluate_teacher_final.class);
                        context.startActivity(intent);
                    }
                }
            });

        }
        else {
            // Non-header rows inflate evaluation_courses with no parent, so parent layout params
            // are not applied to the row.
            LayoutInflater inflator = context.getLayoutInflater();
            view = inflator.inflate(R.layout.evaluation_courses, null);
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.subject = (TextView) view.findViewById(R.id.subject_name);
            viewHolder.checkforcourse = (Button) view.findViewById(R.id.checkevaluate);
            viewHolder.checkforteacher = (Button) view.findViewById(R.id.checkteacher);
            view.setTag(viewHolder);
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (list.get(position).getType_of_evaluate().equals("Course")) {
                holder.checkforcourse.setText(R.string.course);
            }
            else
            {
                holder.checkforcourse.setText(R.string.teacher);
            }
            holder.checkforteacher.setText(R.string.evaluate);
            holder.subject.setText(list.get(position).getSubject_name());
            holder.checkforteacher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same routing as the header row: the label text decides between the course
                    // and teacher evaluation screens.
                    String temp = holder.checkforcourse.getText().toString();
                    String temp2 = holder.subject.getText().toString();
                    Data.SUBJECT_NAME2 = temp2;
                    if (temp.equals("Course")) {
                        Data.evaluation_check = "Course";
                        Intent intent = new Intent(context, Evaluate_course_final.class);
                        context.startActivity(intent);
                    }
                    else {
                        Data.evaluation_check = "Teacher";
                        Intent intent = new Intent(context, Evaluate_teacher_final.class);
                        context.startActivity(intent);
                    }

                }
            });

        }


        return view;
    }


}
