/*
 * Shows the student's attendance per course as an expandable list grouped under a semester label,
 * inside a support Fragment that is kept across configuration changes. With a network and
 * Data.w_check not 1, the attedance_getter_new task loads the registered-courses page with the
 * session cookie and follows each course link. It scrapes footer totals and per-class rows, writes
 * both to the app cache directory and builds the groups on the UI thread. Offline, or when
 * Data.w_check is 1, the groups are rebuilt from the cached file on the first pass and taken from
 * Data.items2 afterwards. Static flags online_load and loaded_first, the static scan cursor num
 * and lists handed to Data carry this state between fragment instances.
 */
package com.bu.innovate.bustudentportal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Attendance_class extends Fragment implements Serializable {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                    here are the components of fragment                                       //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    //variables
    List<String> subject_title = new ArrayList<>();
    /**
     * Filled in the same branch as subject_title for each course row, and maindata gets one entry
     * per URL in this order, so index i of all three lists describes the same course.
     */
    List<String> urlofthesubject = new ArrayList<>();
    /**
     * Maps each semester label to its course-title and attendance-text pairs; it is rebuilt from
     * scratch whenever the groups are built.
     */
    HashMap<String, List<Attendance_Value>> listDataChild;
    private AnimatedExpandableListView listView;
    private ExampleAdapter adapter;
    /**
     * Static, so groups appended while reading the cache outlive this fragment instance;
     * Data.items and Data.items2 are set to this same list.
     */
    public static List<Attendance_class.GroupItem> items = new ArrayList<>();
    /**
     * Path relative to Data.URL, appended in onCreateView only when Data.checknewebsite is true.
     */
    static String urladdernew = "Sys/Student/CourseRegistration/RegisteredCourses.aspx";
    /**
     * Becomes 1 once the cache file has produced a group; after that, offline view creations reuse
     * Data.items2 instead of appending to items again.
     */
    public static int loaded_first = 0;
    /**
     * Becomes 1 before the first online fetch starts, in onCreateView or onResume, so recreated
     * views and later resumes skip the fetch and onResume reuses Data.items.
     */
    public static int online_load = 0;
    /**
     * Static scan cursor into the course entries: set to 0 before each build and advanced once per
     * entry placed in a group, so each group's scan starts after the entries taken by earlier
     * groups.
     */
    static int num = 0;
    String url;
    String title;
    /**
     * Group labels; a fetch that gets past the caption adds exactly one, the caption's first word.
     */
    List<String> semester = new ArrayList<>();
    /**
     * One Attendence_item per course page, in the order of urlofthesubject; also saved as the
     * cache file's temp list.
     */
    List<Attendence_item> maindata = new ArrayList<>();
    public static int turns = 0;
    /**
     * Every space-separated word of the caption text; only the first is used.
     */
    List<String> semester2 = new ArrayList<>();
    private String Conducted;
    private String Present;
    UserSessionManager session;
    /**
     * Per-class rows from every course page, each tagged with its course title; handed to Data and
     * saved to filename3.
     */
    List<IndiviualData> att_date = new ArrayList<>();
    FileOutputStream outputStream;
    FileInputStream inputStream;
    View rootviewe;
    public ProgressWheel pr;
    /**
     * Cache file in getCacheDir holding the Attendence_data_file written after a complete fetch
     * and read by the offline path.
     */
    String filename = "newAttetandanceData";
    /**
     * Cache file holding the per-class rows, written from onPostExecute.
     */
    String filename3 = "newIndiviualData";


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                    resume calling                                          //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onResume() {
        // Either reattaches the groups stored in Data.items or, with a network and Data.w_check at
        // 0, starts a fetch that fills this view.
        super.onResume(); /* starting the async task this will be executed when app is opend and so on*/
        if (Data.items != null && online_load == 1) {
            adapter = new Attendance_class.ExampleAdapter(getActivity());
            adapter.setData(Data.items);
            Data.att_data = att_date;
            listView.setAdapter(adapter);
            listView.setHeaderDividersEnabled(true);
            turns = 1;
            // Returning true marks the click as handled, so the list does not also run its own
            // expand or collapse and only the animated versions run.
            listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (listView.isGroupExpanded(groupPosition)) {
                        listView.collapseGroupWithAnimation(groupPosition);
                    } else {
                        listView.expandGroupWithAnimation(groupPosition);
                    }
                    return true;
                }
            });
        } else if (Data.w_check == 0) {
            if (isOnline()) {
                pr.spin();
                // listView is looked up again from rootviewe so the task's onPostExecute fills the
                // list that is currently shown.
                listView = (AnimatedExpandableListView) rootviewe.findViewById(R.id.listView);
                listView.setDivider(null);
                listView.setDividerHeight(0);


                // Only the newer portal page is handled; with checknewebsite false nothing is
                // fetched. As in onCreateView, the scan starts at 0 and later resumes reuse
                // Data.items instead of fetching into the same lists again.
                online_load = 1;
                num = 0;
                if (Data.checknewebsite == true) {
                    new attedance_getter_new().execute();
                }
            }
        }


    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                fragment on create                                          //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the fragment instance, and with it fields such as att_date, across configuration
        // changes, while the view is still recreated through this method.
        super.setRetainInstance(true);
        // Setup any handles to view objects here
        url = Data.URL;

        // Example: url becomes Data.URL + "Sys/Student/CourseRegistration/RegisteredCourses.aspx";
        // without checknewebsite, url stays Data.URL and no fetch is started below.
        if (Data.checknewebsite == true) {
            url += urladdernew;
        }

        super.onSaveInstanceState(savedInstanceState);        //calling super class methods

        super.onCreate(savedInstanceState);                   // calling  right away

        session = new UserSessionManager(getContext());


        rootviewe = inflater.inflate(R.layout.attendance_layout, container, false);
        pr = (ProgressWheel) rootviewe.findViewById(R.id.progressbar22);

        listView = (AnimatedExpandableListView) rootviewe.findViewById(R.id.listView);
        // Offline path, taken when no network is connected or Data.w_check is 1; the cache is
        // parsed only on the first pass and later passes reuse the stored groups.
        if (isOnline() == false || Data.w_check == 1) {
            if (loaded_first == 0) {

                // A fresh layout replaces the one inflated above, and pr and listView are looked
                // up again so they point into the view this method returns.
                rootviewe = inflater.inflate(R.layout.attendance_layout, container, false);
                pr = (ProgressWheel) rootviewe.findViewById(R.id.progressbar22);
                listView = (AnimatedExpandableListView) rootviewe.findViewById(R.id.listView);
                listView.setDivider(null);
                listView.setDividerHeight(0);


                // No download runs on this path, so the progress wheel is hidden right away.
                pr.setVisibility(View.GONE);
                try {

                    num = 0;
                    // If the cache file does not exist yet or cannot be deserialized, the catch
                    // below logs it, no groups are added and loaded_first stays 0, so the next
                    // view creation tries again.
                    File filew = new File(getContext().getCacheDir(), filename);
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);
                    Attendence_data_file dataFile = (Attendence_data_file) input.readObject();
                    input.close();
                    listDataChild = new HashMap<>();
                    // One group per stored semester label, titled with that label.
                    for (int k = 0; k < dataFile.getMylists().size(); k++) {
                        List<Attendance_Value> datw = new ArrayList<>();
                        Attendance_class.GroupItem item = new Attendance_class.GroupItem();
                        Attendance_class.GroupItem item2 = new Attendance_class.GroupItem();
                        item.title = dataFile.getMylists().get(k);
                        item2.title = dataFile.getMylists().get(k);
                        // Entries whose stored semester equals this group's label become children,
                        // with the course title taken from getMylist at the same index m. Example:
                        // labels [S1] and entry semesters [S1, S1, S2] give S1 two children
                        // (courses 0 and 1), skip entry 2 and leave num at 2.
                        for (int m = num; m < dataFile.getTemp().size(); m++) {
                            if (dataFile.getMylists().get(k).equals(dataFile.getTemp().get(m).getAttedance())) {
                                Attendance_class.ChildItem child = new Attendance_class.ChildItem();
                                child.course = dataFile.getMylist().get(m);
                                child.percentage = dataFile.getTemp().get(m).getTitle();
                                child.ch = dataFile.getTemp().get(m).getConducted();
                                item.items.add(child);
                                datw.add(new Attendance_Value(dataFile.getMylist().get(m), dataFile.getTemp().get(m).getTitle()));
                                num++;
                            }
                        }
                        // Data.title is set to the first label on every pass, whichever group is
                        // being built.
                        Data.title = dataFile.getMylists().get(0);
                        items.add(item);
                        listDataChild.put(dataFile.getMylists().get(k), datw);

                        // The adapter is rebuilt on every pass over the same items list, so after
                        // the last pass the list shows all groups built so far.
                        adapter = new Attendance_class.ExampleAdapter(getActivity());
                        adapter.setData(items);
                        listView.setAdapter(adapter);
                        listView.setHeaderDividersEnabled(true);

                        loaded_first = 1;

                        // Data.items and Data.items2 both reference the static items list, not
                        // copies; onResume reattaches the first, and later offline view creations
                        // the second.
                        Data.items = items;
                        Data.items2 = items;
                        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                if (listView.isGroupExpanded(groupPosition)) {
                                    listView.collapseGroupWithAnimation(groupPosition);
                                } else {
                                    listView.expandGroupWithAnimation(groupPosition);
                                }
                                return true;
                            }
                        });

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (loaded_first == 1) {
                adapter = new Attendance_class.ExampleAdapter(getActivity());
                adapter.setData(Data.items2);
                pr.setVisibility(View.GONE);
                Data.att_data = att_date;
                listView.setAdapter(adapter);
                listView.setHeaderDividersEnabled(true);
                turns = 1;
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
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


        if (isOnline() == true && online_load == 0 && Data.w_check !=1) {

            // As in the offline path, a fresh layout is inflated and pr and listView are looked up
            // in it, so the task fills the view that is returned.
            rootviewe = inflater.inflate(R.layout.attendance_layout, container, false);

            pr = (ProgressWheel) rootviewe.findViewById(R.id.progressbar22);

            listView = (AnimatedExpandableListView) rootviewe.findViewById(R.id.listView);
            listView.setDivider(null);
            listView.setDividerHeight(0);
            online_load = 1;

            // Reset because onPostExecute starts its scan of maindata at num.
            num = 0;
            if (Data.checknewebsite == true) {
                new attedance_getter_new().execute();
            }

        }


        // Returns the last view inflated, which is the one pr and listView refer to.
        return rootviewe;
    }


    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                           here rootview is removed                         //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onDestroyView() {
        if (rootviewe.getParent() != null) {             // remove the parent!
            ((ViewGroup) rootviewe.getParent()).removeView(rootviewe);
        }
        super.onDestroyView();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //                                                                                            //
    //                                network is connectced or no                                 //
    //                                                                                            //
    ////////////////////////////////////////////////////////////////////////////////////////////////


    private boolean isOnline() {
        // Needs an attached fragment, since getContext() supplies the ConnectivityManager.
        ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline; a network that exists but is not
        // connected also gives false.
        return netInfo != null && netInfo.isConnected();
    }


    /**
     * One expandable group: title is the semester label shown in the header, and items holds one
     * ChildItem per course matched to it.
     */
    public static class GroupItem {
        String title;
        List<Attendance_class.ChildItem> items = new ArrayList<>();
        String course;
        public static String percent;
        public static String con;

        public void setCon(String con) {
            this.con = con;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getcourse() {
            return course;
        }

        public String getPercent() {
            return percent;
        }

        public String getCon() {
            return con;
        }
    }

    /**
     * One course row: course is the course title, percentage the text built from the course page's
     * seventh footer cell, and ch the sixth footer cell's text.
     */
    public static class ChildItem {
        String course;
        String percentage;
        String ch;
    }

    private static class ChildHolder {
        TextView course;
        TextView percentage;
        TextView conducted_hrs;

    }

    private static class GroupHolder {
        TextView title;
    }

    /**
     * Feeds GroupItem and ChildItem lists to the animated list, inflating a fresh view for each
     * row and choosing its layout by the row's position.
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;
        private Context _context;
        /**
         * Held per adapter instance, so each new adapter the fragment builds opens group 0 again
         * on its first draw.
         */
        private boolean firstExpanded;

        private List<Attendance_class.GroupItem> items;

        public ExampleAdapter(Context context) {
            if (context != null) {
                inflater = LayoutInflater.from(context);
            }
        }

        public void setData(List<Attendance_class.GroupItem> items) {
            this.items = items;
        }

        /**
         * Positions index straight into the list given to setData; the adapter keeps the caller's
         * list, so later changes to it show on the next redraw.
         */
        @Override
        public Attendance_class.ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        /**
         * Ids are the positions themselves, which hasStableIds reports as stable.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }


        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final Attendance_class.ChildItem item = getChild(groupPosition, childPosition);
            View view;
            // The first child uses the header layout, the last non-first child the last-child
            // layout, and the others the plain one. Example: three children get header, plain,
            // last; a single child gets only the header layout, since the first test wins.
            if (childPosition == 0) {
                view = inflater.inflate(R.layout.anim_list_item_header_attendence, parent, false);
                ChildHolder holder = new ChildHolder();
                holder.course = (TextView) view.findViewById(R.id.textcourse);
                holder.percentage = (TextView) view.findViewById(R.id.textper);
                holder.conducted_hrs = (TextView) view.findViewById(R.id.textch);
                view.setTag(holder);
                holder.course.setText(item.course);
                holder.conducted_hrs.setText(item.ch);
                holder.percentage.setText(item.percentage);


            } else if (isLastChild == true) {
                view = inflater.inflate(R.layout.anim_list_item_attendence_last_child, parent, false);
                ChildHolder holder = new ChildHolder();
                holder.course = (TextView) view.findViewById(R.id.textcourse);
                holder.percentage = (TextView) view.findViewById(R.id.textper);
                holder.conducted_hrs = (TextView) view.findViewById(R.id.textch);
                view.setTag(holder);
                holder.course.setText(item.course);
                holder.conducted_hrs.setText(item.ch);
                holder.percentage.setText(item.percentage);

            } else {
                view = inflater.inflate(R.layout.anim_list_item_attendence, parent, false);
                ChildHolder holder = new ChildHolder();
                holder.course = (TextView) view.findViewById(R.id.textcourse);
                holder.percentage = (TextView) view.findViewById(R.id.textper);
                holder.conducted_hrs = (TextView) view.findViewById(R.id.textch);
                view.setTag(holder);
                holder.course.setText(item.course);
                holder.conducted_hrs.setText(item.ch);
                holder.percentage.setText(item.percentage);

            }
            // Tapping a course stores its title in Data.SUBJECT_NAME for the Manual_attetadance
            // screen, opens that screen and shows the title in a toast.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is fetched when the row is tapped, not when the adapter is made.
                    _context = getContext();
                    Data.SUBJECT_NAME = item.course;
                    Intent i = new Intent(ExampleAdapter.this._context, Manual_attetadance.class);
                    ExampleAdapter.this._context.startActivity(i);
                    Toast.makeText(getActivity().getApplicationContext(), item.course, Toast.LENGTH_SHORT).show();
                }
            });

            return view;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public Attendance_class.GroupItem getGroup(int groupPosition) {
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final Attendance_class.GroupItem item = getGroup(groupPosition);
            View view;
            // A lone group gets the only-child layout, the last of several the last-child layout,
            // and the others the plain one. Example: three groups get plain, plain, last.
            int group_count = getGroupCount();
            if (group_count == 1) {
                GroupHolder holder = new GroupHolder();
                view = inflater.inflate(R.layout.anim_group_item_attendence_only_child, parent, false);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                view.setTag(holder);
                holder = (GroupHolder) view.getTag();
                holder.title.setText(item.title);
            } else if (groupPosition == group_count - 1) {
                GroupHolder holder = new GroupHolder();
                view = inflater.inflate(R.layout.anim_group_item_attendence_last_child, parent, false);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                view.setTag(holder);
                holder = (GroupHolder) view.getTag();
                holder.title.setText(item.title);
            } else {
                GroupHolder holder = new GroupHolder();
                view = inflater.inflate(R.layout.anim_group_item_attendence, parent, false);
                holder.title = (TextView) view.findViewById(R.id.textTitle);
                view.setTag(holder);
                holder = (GroupHolder) view.getTag();
                holder.title.setText(item.title);
            }
            // Group 0 is expanded the first time it is drawn, so it opens on first display and
            // stays collapsed once the user collapses it.
            if (groupPosition == 0 && !firstExpanded) {
                firstExpanded = true;
                // The cast relies on the parent handed to getGroupView being the list itself;
                // expandGroup opens the group without animation.
                ExpandableListView elv = (ExpandableListView) parent;
                elv.expandGroup(groupPosition);
            }
            return view;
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

    /**
     * Downloads and scrapes the attendance pages off the UI thread, then builds the groups and
     * saves the per-class rows on the UI thread. It fills the outer fragment's lists directly, and
     * num must be 0 before execute because onPostExecute scans from it.
     */
    private class attedance_getter_new extends AsyncTask<Void, Void, Void> {
        String data1;
        String a = "";
        String b = "";
        String c = "";
        String sems;
        // Set once every course page has been read.
        boolean complete = false;
        Intent i;
        private ProgressDialog progressDialog;
        private Context targetCtx;

        /**
         * Runs on the UI thread before the download and starts the wheel that onPostExecute hides.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pr.spin();
            targetCtx = getContext();
        }

        /**
         * Any exception from the network, from parsing or from a missing element lands in the
         * outer catch: the fetch stops, complete stays false, and onPostExecute builds groups from
         * whatever was collected.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sends the session cookie from Data.newCookies with a desktop browser user agent;
                // the request gives up after 5000 ms.
                Document doces = Jsoup.connect(url).header("Cookie", Data.newCookies).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").timeout(5000).get();
                // The caption text supplies the semester label; an empty caption leaves semester2
                // empty, so get(0) below throws and the fetch ends with no groups.
                Elements elements = doces.select("caption");
                data1 = elements.text();
                StringTokenizer tokenizer = new StringTokenizer(data1, " ", false);
                while (tokenizer.hasMoreTokens()) {
                    semester2.add(tokenizer.nextToken());
                }
                sems = semester2.get(0);        // first word of the caption is the semester
                semester.add(sems);
                Data.title = semester.get(0);

                // Only the first table carrying all these classes is read; with none, first()
                // returns null and the next line throws into the outer catch.
                Element table = doces.select("table.table.table-bordered.table-responsive.table-condensed.table-hover").first();
                Elements rows = table.select("tr");
                for (int i = 0; i < rows.size(); i++) {
                    Element row = rows.get(i);
                    Elements cols = row.select("td");
                    Elements cols2 = row.select("a");
                    // Only rows with at least seven cells count as courses; rows of th cells have
                    // no td and are skipped. Cell index 2 is the course title.
                    if (cols.size() >= 7) {
                        subject_title.add(cols.get(2).text());
                        // Elements.attr returns the href of the first link in the row that has
                        // one, or an empty string if none does.
                        String urlme = cols2.attr("href");
                        // Makes relative links absolute: "../X" becomes Data.URL +
                        // "Sys/Student/X", and every ".." in the link is replaced.
                        urlme = urlme.replace("..", Data.URL + "Sys/Student");
                        urlofthesubject.add(urlme);


                    }
                }

                // One request per course link, made one after another in course order.
                for (int z = 0; z < urlofthesubject.size(); z++) {
                    Document document = Jsoup.connect(urlofthesubject.get(z)).header("Cookie", Data.newCookies).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").timeout(5000).get();
                    // nth-child is 1-based, so these are the sixth and seventh footer cells of the
                    // attendance details grid; a missing footer gives empty text.
                    Elements element = document.select("#BodyPH_gvAttendanceDetails > tfoot > tr > td:nth-child(6)");
                    Elements elements1 = document.select("#BodyPH_gvAttendanceDetails > tfoot > tr > td:nth-child(7)");
                    a = element.text();
                    c = elements1.text();

                    String stringme = "";
                    // Formats "A: B" as "A(B)", and an empty seventh cell leaves stringme empty. A
                    // non-empty cell must contain ": " because splited[1] is read.
                    if (!c.equals("")) {
                        String[] splited = c.split(": ");
                        stringme = stringme + splited[0] + "(" + splited[1] + ")";
                    }

                    Conducted = element.text();
                    Present = stringme;
                    // The HTML of the semester ID span becomes the item's semester; onPostExecute
                    // lists a course only when this equals the caption's first word.
                    b = document.select("span[id=BodyPH_lblSemesterID]").html();

                    // Course title, attached to every per-class row from this page.
                    title = document.select("span[id=BodyPH_lblCourseTitle]").text();

                    // Each data row gives an IndiviualData built from zero-based cells 1, 5, 6 and
                    // 3 plus the course title, in the constructor's argument order.
                    Elements tables = document.select("table.table-bordered.table-hover.table.AspireGridView");
                    for (Element table1 : tables) {
                        Elements rows2 = table1.select("tr");
                        for (Element row : rows2) {
                            Elements cols = row.select("td");
                            if (cols.size() >= 3) {
                                att_date.add(new IndiviualData(cols.get(1).text(), cols.get(5).text(), cols.get(6).text(), title, cols.get(3).text()));
                            }
                        }


                    }

                    // Fields are the present text, the semester ID and the sixth-cell text, read
                    // back through getTitle, getAttedance and getConducted.
                    maindata.add(new Attendence_item(Present, b, a));


                }
                // Bundles items, semester labels and course titles; this line is reached only
                // after every course page was read, so a partial fetch leaves the cached file as
                // it was.
                Attendence_data_file dataFile = new Attendence_data_file(maindata, semester, subject_title);
                complete = true;
                // A failed write is logged here and leaves complete set, since the pages
                // themselves were all read.
                try {
                    File files = new File(getContext().getCacheDir(), filename);
                    outputStream = new FileOutputStream(files);
                    ObjectOutputStream os = new ObjectOutputStream(outputStream);
                    os.writeObject(dataFile);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread and builds the groups the same way as the offline cache path, but
         * from the lists just filled.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This local list shadows the static items field, so Data.items, not the static field,
            // carries the fetched groups to onResume.
            List<GroupItem> items = new ArrayList<>();
            listDataChild = new HashMap<>();
            for (int k = 0; k < semester.size(); k++) {
                List<Attendance_Value> datw = new ArrayList<>();
                GroupItem item = new GroupItem();
                GroupItem item2 = new GroupItem();
                item.title = semester.get(k);
                item2.title = semester.get(k);
                // Same matching as the cache path: an item joins the group when its semester ID
                // equals the label, and num counts the items placed.
                for (int m = num; m < maindata.size(); m++) {
                    if (semester.get(k).equals(maindata.get(m).getAttedance())) {
                        ChildItem child = new ChildItem();
                        child.course = subject_title.get(m);
                        child.percentage = maindata.get(m).getTitle();
                        child.ch = maindata.get(m).getConducted();
                        item.items.add(child);
                        datw.add(new Attendance_Value(subject_title.get(m), maindata.get(m).getTitle()));
                        num++;
                    }
                }
                items.add(item);
                listDataChild.put(semester.get(k), datw);
                // Rebuilt on each pass over semester; if the fetch stopped before a label was
                // added, the loop never runs and no adapter is set.
                adapter = new ExampleAdapter(getActivity());
                adapter.setData(items);
                // Data.manual_data and Data.att_data both reference att_date itself.
                Data.manual_data = att_date;
                listView.setAdapter(adapter);
                listView.setHeaderDividersEnabled(true);
                Data.items = items;
                Data.att_data = att_date;
                listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroupWithAnimation(groupPosition);
                        } else {
                            listView.expandGroupWithAnimation(groupPosition);
                        }
                        return true;
                    }
                });
            }
            // Hidden whether or not the fetch succeeded.
            pr.setVisibility(View.GONE);
            // Written only when the fetch read every page, so a failed one keeps the previous file.
            if (!complete) return;
            // Wraps att_date so it can be serialized to filename3 in the cache directory.
            Indiviual_attendance_save data2 = new Indiviual_attendance_save(att_date);
            try {
                File files = new File(getContext().getCacheDir(), filename3);
                outputStream = new FileOutputStream(files);
                ObjectOutputStream os = new ObjectOutputStream(outputStream);
                os.writeObject(data2);
                os.flush();
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
