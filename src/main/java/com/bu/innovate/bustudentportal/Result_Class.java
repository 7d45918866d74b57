/*
 * Shows a student's exam results as an expandable list with one group per semester, headed by its
 * GPA and CGPA, and one child row per course with its grade. When online, Data.w_check is not 1
 * and Data.checknewebsite is set, it starts results_new after a one-second delay. That task
 * scrapes the results page with jsoup into the four fragment-level lists, serializes them to a
 * cache file and then builds the list. In every other case the lists are read back from that cache
 * file and turned into groups the same way. Both paths need loop_finder to hold a running course
 * total per semester, so each semester takes the flat course list from where the previous one
 * stopped.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Result_Class extends Fragment implements Serializable {

    /**
     * Rebuilt on every load, and once per semester within a load, so it always wraps the current
     * GroupItem list.
     */
    private ExampleAdapter adapter;
    private AnimatedExpandableListView listView;
    View rootview;
    /**
     * Parallel per-semester lists: semester[i], GPA[i] and loop_finder[i] describe the same
     * results table, while data_for_gra holds every course of every semester in page order.
     */
    List<String> semester = new ArrayList<>();
    List<Result_Gdata> GPA = new ArrayList<>();
    List<Result_data> data_for_gra = new ArrayList<>();
    /**
     * Entry i is the number of courses in semesters 0..i together, not the count of semester i
     * alone.
     */
    List<Result_data> loop_finder = new ArrayList<>();
    String url;
    /**
     * Appended to Data.URL with no separator added.
     */
    static String urladder = "Sys/Student/Exams/ExamResult.aspx";
    HashMap<String, List<Result_data>> listDataChild;
    /**
     * Start index in the flat course list for the next semester; reset to 0 before each build and
     * advanced once per course copied.
     */
    int num = 0;
    /**
     * Name of the cache file in the app's cache directory; results_new writes it and the offline
     * path reads it.
     */
    String filename = "newResultData";
    FileOutputStream outputStream;
    FileInputStream inputStream;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);

        url = Data.URL;
        url = url + urladder;
        rootview = inflater.inflate(R.layout.anim_result_layout, container, false);


        // Dividers are removed here, so any spacing between rows has to come from the row layouts.
        listView = (AnimatedExpandableListView) rootview.findViewById(R.id.listView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        // In order to show animations, we need to use a custom click handler
        // for our ExpandableListView.
        // We call collapseGroupWithAnimation(int) and
        // expandGroupWithAnimation(int) to animate group
        // expansion/collapse.


        //for checking internet connection

        if((isOnline() && Data.w_check !=1))
        {
            // If this flag is false while online, neither branch runs and the list stays empty.
            if(Data.checknewebsite)
            {
                // The Handler is created on the UI thread, so the task is started from that thread
                // one second later, as AsyncTask requires.
                final Handler handlers2 = new Handler();
                handlers2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new results_new().execute();
                    }
                }, 1000);

            }


        }else
        {
            // offline: show the results cached by the last successful fetch
            try
            {
                num = 0;
                // No cache file, as before any successful fetch, leaves the list empty.
                File filew = new File(getContext().getCacheDir(),filename);
                if (filew.exists()) {
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);
                    // Reads back the single Result_Data_File written by doInBackground; a read or
                    // cast failure lands in the catch below and leaves the list empty.
                    Result_Data_File s = (Result_Data_File) input.readObject();
                    input.close();

                    listDataChild = new HashMap<String, List<Result_data>>();
                    List<GroupItem> itemsw = new ArrayList<GroupItem>();
                    for (int m = 0; m < s.getSemesters().size(); m++) {
                        GroupItem item = new GroupItem();

                        item.title = s.getSemesters().get(m);
                        // gpas is indexed with the semester index, so both cached lists must have
                        // the same length.
                        item.gpa = s.getGpas().get(m).getGPA();
                        item.cgpa = s.getGpas().get(m).getCGPA();

                        List<Result_data> dats = new ArrayList<Result_data>();

                        // Example: semesters with 3, 0 and 2 courses give totals 3, 3, 5, so the
                        // ranges are [0,3), [3,3) and [3,5), and the middle group gets no
                        // children.
                        for (int n = num; n < s.getLoop_finder().get(m).getSize_of_the_result(); n++) {
                            ChildItem child = new ChildItem();

                            child.course = s.getData_for_gra().get(n).getSubject();
                            child.grade = s.getData_for_gra().get(n).getGrade();
                            item.items.add(child);

                            dats.add(new Result_data(s.getData_for_gra().get(n).getSubject(), s.getData_for_gra().get(n).getGrade()));
                            num++;
                        }


                        itemsw.add(item);

                        // The adapter is replaced after each group with the growing list; the last
                        // pass leaves one that holds every semester.
                        adapter = new ExampleAdapter(getActivity());
                        adapter.setData(itemsw);
                        listView.setAdapter(adapter);
                        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v,
                                                        int groupPosition, long id) {
                                if (listView.isGroupExpanded(groupPosition)) {
                                    listView.collapseGroupWithAnimation(groupPosition);
                                } else {
                                    listView.expandGroupWithAnimation(groupPosition);
                                }
                                // Returning true consumes the click, so the list's default expand
                                // or collapse does not run on top of the animated one.
                                return true;
                            }

                        });
                    }


                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }


        }


        return rootview;
    }







    //to check whether there is internet connection or not
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null with no active network, so a result counts as online
        // only if it exists and reports connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * One semester: title is the table caption, gpa and cgpa are display strings, and items are
     * its courses in page order.
     */
    private static class GroupItem {
        String title;
        String gpa;
        String cgpa;
        List<ChildItem> items = new ArrayList<ChildItem>();
    }


    private static class ChildItem {

        String course;
        String grade;
    }

    /**
     * Holds the two TextViews of a course row and is stored as the row view's tag.
     */
    private static class ChildHolder {
        TextView course;
        TextView grade;
    }

    private static class GroupHolder {
        TextView title;
        TextView gpa;
        TextView cgpa;
    }


    /**
     * Serves the GroupItem list given to setData, which must be called before the list asks for
     * any group or child.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;
        /**
         * Per adapter instance, so each new adapter opens group 0 once.
         */
        private boolean firstExpanded;

        private List<GroupItem> items;

        /**
         * inflater is left null for a null context, and the view methods need it, so views can be
         * built only when a context was passed.
         */
        public ExampleAdapter(Context context) {
            if(context != null)
            {
               inflater = LayoutInflater.from(context);
            }

        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are plain positions; hasStableIds below relies on the group list not changing
            // inside one adapter.
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {

            ChildItem item = getChild(groupPosition, childPosition);
            // The layout follows the row's place in its group. With 3 children, row 0 gets the
            // first-row layout, row 1 the middle one and row 2 the last one. A single child is row
            // 0, so it gets the first-row layout.
            if(childPosition ==0)
            {
                ChildHolder holder;
                        holder = new ChildHolder();
                        // A new view is inflated on every call, replacing any convertView passed
                        // in.
                        convertView = inflater.inflate(R.layout.anim_list_item_result, parent, false);
                        holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                        holder.grade = (TextView) convertView.findViewById(R.id.textgrade);
                        convertView.setTag(holder);

                    holder.course.setText(item.course);
                    holder.grade.setText(item.grade);
                    return convertView;



            }else
            {
                if(isLastChild)
                {
                    ChildHolder holder;
                        holder = new ChildHolder();
                        convertView = inflater.inflate(R.layout.anim_list_item_result_last_child, parent, false);
                        holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                        holder.grade = (TextView) convertView.findViewById(R.id.textgrade);
                        convertView.setTag(holder);

                    holder.course.setText(item.course);
                    holder.grade.setText(item.grade);
                    return convertView;


                }else
                {

                    ChildHolder holder;
                        holder = new ChildHolder();
                        convertView = inflater.inflate(R.layout.anim_list_item_result_middle, parent, false);
                        holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                        holder.grade = (TextView) convertView.findViewById(R.id.textgrade);
                        convertView.setTag(holder);

                    holder.course.setText(item.course);
                    holder.grade.setText(item.grade);
                    return convertView;


                }

            }

        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupItem item = getGroup(groupPosition);
            // Only the bottom group gets the last-child layout; with 4 semesters that is position
            // 3.
            if(groupPosition == getGroupCount() -1)
            {
                GroupHolder holder;
                    holder = new GroupHolder();
                    convertView = inflater.inflate(R.layout.anim_group_item_result_last_child, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                    holder.gpa = (TextView) convertView.findViewById(R.id.textgpa);
                    holder.cgpa = (TextView) convertView.findViewById(R.id.textcgpa);

                    convertView.setTag(holder);

                holder.title.setText(item.title);
                holder.gpa.setText(item.gpa);
                holder.cgpa.setText(item.cgpa);

            }else
            {
                GroupHolder holder;
                    holder = new GroupHolder();
                    convertView = inflater.inflate(R.layout.anim_group_item_result, parent, false);
                    holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                    holder.gpa = (TextView) convertView.findViewById(R.id.textgpa);
                    holder.cgpa = (TextView) convertView.findViewById(R.id.textcgpa);
                    convertView.setTag(holder);

                holder.title.setText(item.title);
                holder.gpa.setText(item.gpa);
                holder.cgpa.setText(item.cgpa);



            }

            // Group 0 is expanded the first time its view is built, so it shows open on first display
            // and stays collapsed once the user collapses it.
            if(groupPosition == 0 && !firstExpanded)
            {
                firstExpanded = true;
                ExpandableListView elv = (ExpandableListView) parent;
                elv.expandGroup(groupPosition);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }
    }


    /*it shows the result in a proper format
    first it shows the semester name with alert side gpa and cgpa
    using jsoup
    * */

    private class results_new extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so scraping starts from empty lists,
            // and onPostExecute reads only what this run added.
            semester.clear();
            GPA.clear();
            data_for_gra.clear();
            loop_finder.clear();
        }

        /**
         * Scrapes one semester per results table and caches the parsed lists. onPreExecute clears
         * them, so a second run by the same instance starts afresh.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                // Sends the session cookie from Data.newCookies with a fixed desktop user agent
                // and a 12-second timeout. Network or HTTP failures go to the outer catch, so
                // onPostExecute finds empty lists and adds nothing.
                Document doc = Jsoup.connect(url)
                        .header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .timeout(12000).get();
                // Declared outside the table loop, so they keep the last row's matches from
                // earlier tables.
                Elements gpa = null;
                Elements cgpa = null;


                // Only tables that carry all five classes count, and each one is one semester.
                Elements tables = doc.select("table.table.table-bordered.table-responsive.table-condensed.table-hover");
                for(Element table : tables)
                {
                    // The caption is added before the rows are parsed, so the semester count grows
                    // even if a later step of this table throws.
                    semester.add(table.select("caption").text());

                    for(Element row : table.select("tr"))
                    {
                        Elements tds = row.select("td");

                        // Reassigned for every row, so after the row loop they hold the matches
                        // from the table's last row.
                        gpa = row.select("td.text-right");
                        cgpa = row.select("td[colspan]");
                        // A course row needs at least five cells and takes subject from cell 2 and
                        // grade from cell 4, counting from 0. It is kept if either is non-empty,
                        // so header rows and short summary rows are skipped.
                        if(tds.size() >= 5) {

                            if (!tds.get(2).text().equals("") || !tds.get(4).text().equals("")) {

                                data_for_gra.add(new Result_data(tds.get(2).text(), tds.get(4).text()));

                            }
                        }


                    }
                    // Null only if no row has been seen in any table so far; an empty selection is
                    // non-null.
                    if(gpa != null && cgpa != null)
                    {

                        String s = gpa.text();
                        // Takes the second colspan cell of the last row. With fewer than two,
                        // IndexOutOfBoundsException reaches the outer catch, ending the scrape
                        // before the cache is written.
                        String s1 = cgpa.get(1).text();
                        // Example: "GPA: 3.25" splits into ["GPA", "3.25"] and gives "3.25". Text
                        // without ": " gives one element and falls back to "-". gpa.text() joins
                        // all matching cells with spaces before the split.
                        String[] gpa1= s.split(": ");
                        String[] cgpa1 = s1.split(": ");

                        String gpa_1;
                        String cgpa_1;

                        if(gpa1.length <= 1)
                        {
                            gpa_1 = "-";

                        }else
                        {
                            gpa_1 = gpa1[1];
                        }


                        if(cgpa1.length <= 1)
                        {
                            cgpa_1 = "-";

                        }else
                        {
                            cgpa_1 = cgpa1[1];
                        }


                        GPA.add(new Result_Gdata(gpa_1,cgpa_1));
                    }else
                    {
                        GPA.add(new Result_Gdata("-","-"));
                    }




                    // cumulative number of courses up to the end of this semester; one without
                    // courses repeats the previous total (0 for the first) and gets an empty range.
                    loop_finder.add(new Result_data(data_for_gra.size()));

                }

                // Wraps the same list objects, not copies, so the cached object matches what
                // onPostExecute will show.
                Result_Data_File result_data_file = new Result_Data_File(semester,data_for_gra,loop_finder,GPA);
                // A page without result tables, such as after the session expired, keeps the cache.
                if (semester.isEmpty()) return null;



                try
                {
                    // Overwrites the previous cache. Write errors are only printed, and the list
                    // is still shown from the in-memory lists.
                    File files = new File(getContext().getCacheDir(),filename);
                    outputStream = new FileOutputStream(files);
                    ObjectOutputStream outputStream1 = new ObjectOutputStream(outputStream);
                    outputStream1.writeObject(result_data_file);
                    outputStream1.flush();
                    outputStream1.close();


                }catch(Exception e)
                {
                    e.printStackTrace();
                }

            }catch(Exception e)
            {
                e.printStackTrace();
            }


            return null;



        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            listDataChild = new HashMap<String, List<Result_data>>();


            // The range walk must start at course 0 for the first semester.
            num = 0;
            List<GroupItem> items = new ArrayList<GroupItem>();
            if(semester.size() != 0)
            {
                for(int m =0; m < semester.size();m++)
                {
                    GroupItem item = new GroupItem();

                    item.title = (semester.get(m));
                    // If GPA is shorter than semester, this group keeps null gpa and cgpa.
                    if(m < GPA.size())
                    {
                        item.gpa = GPA.get(m).getGPA();
                        item.cgpa = GPA.get(m).getCGPA();
                    }

                    List<Result_data> datw = new ArrayList<Result_data>();

                    // Same running-total walk as the offline path: each semester takes courses num
                    // up to its loop_finder total.
                    for(int n= num ;n < loop_finder.get(m).getSize_of_the_result() ;n++)
                    {
                        ChildItem child = new ChildItem();

                        child.course =  data_for_gra.get(n).getSubject();
                        child.grade =  data_for_gra.get(n).getGrade();
                        item.items.add(child);
                        String subject = data_for_gra.get(n).getSubject();
                        String grade = data_for_gra.get(n).getGrade();
                        datw.add(new Result_data(subject, grade));
                        num++;
                    }


                    items.add(item);

                    // Replaced after each group as in the offline path; the final adapter holds
                    // all semesters.
                    adapter = new ExampleAdapter(getActivity());
                    adapter.setData(items);
                    listView.setAdapter(adapter);
                    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v,
                                                    int groupPosition, long id) {
                            if (listView.isGroupExpanded(groupPosition)) {
                                listView.collapseGroupWithAnimation(groupPosition);
                            } else {
                                listView.expandGroupWithAnimation(groupPosition);
                            }
                            return true;
                        }

                    });
                }
            }




        }

    }

}
