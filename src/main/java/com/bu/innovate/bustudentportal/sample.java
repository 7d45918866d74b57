/*
 * Shows one semester's attendance as an expandable list. It reads a serialized
 * Attendence_data_file from the app's cache directory, flattens its matching entries into
 * ChildItem rows under a single GroupItem, and gives them to ExampleAdapter. For each row the
 * adapter draws two progress bars: attended against conducted hours, and a count the code names
 * holidays, derived from how far the attendance percentage is above 75. onCreate must find the
 * list view before getdat runs, because getdat attaches the adapter to it.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class sample extends AppCompatActivity {

    /**
     * Name of the cache-directory file that getdat deserializes. If the file is missing or
     * unreadable, the list is left without an adapter.
     */
    String filename="newAttetandanceData";
    /**
     * Static counter of rows matched so far in getdat, reset to 0 at the start of each load.
     * Inside getRealChildView a local float with the same name hides it.
     */
    static int num=0;
    FileInputStream inputStream ;
    FileOutputStream outputStream  ;
    /**
     * Attended value of the row drawn most recently. Every getRealChildView call overwrites it, so
     * it holds no per-row state between calls.
     */
    float present=0;
    public int screensize;
    //these is for main listview
    private ExampleAdapter adapter;
    /**
     * Receives its adapter only at the end of a successful getdat. It stays empty if reading the
     * file throws.
     */
    private AnimatedExpandableListView listView;
    //progress bars
    TextRoundCornerProgressBar progress;
    TextRoundCornerProgressBar progress2;
    //textviews
    TextView textView;
    //hash map for the child values
    HashMap<String, List<Attendance_Value>> listDataChild;

    /**
     * These three lists only seed the placeholder Attendence_data_file in getdat, which the
     * deserialized object replaces.
     */
    List<String> subject_title=new ArrayList<>();
    List<String> urlofthesubject=new ArrayList<>();
    List<String> semester=new ArrayList<>();
    List<Attendence_item> maindata=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.current_semester_layout);
        // list view
        listView = (AnimatedExpandableListView) findViewById(R.id.listView55);
        //setting title text
        textView=(TextView)findViewById(R.id.textTitle);
        textView.setText(Data.title);
        //get dat from the file
        getdat();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home/up arrow closes this screen. Any other menu item goes to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //get data froim the data file
    public void getdat() {
        // Placeholder object; readObject replaces it before any of its data is read.
        Attendence_data_file objects=new Attendence_data_file(maindata,semester,subject_title);
        try{
            int i=0;
            int j=0;
            // The static counter must restart at 0 because it is also the starting index of the
            // inner scan below.
            num=0;
            List<GroupItem> items = new ArrayList<GroupItem>();
            // The file is read from getCacheDir, so it exists only if it was written there
            // earlier. Any I/O or class-cast failure jumps to the catch and the list stays blank.
            File file = new File(this.getCacheDir(), filename);
            inputStream =new FileInputStream(file);
            GroupItem item;
            Attendance_class.GroupItem item1;
            item = new GroupItem();
            item1 = new Attendance_class.GroupItem();
            // Java deserialization: the file must hold a single serialized Attendence_data_file,
            // and the cast fails with ClassCastException otherwise.
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            objects=(Attendence_data_file)ois.readObject();
            ois.close();
            listDataChild=new HashMap<String, List<Attendance_Value>>();
            // Outer loop over getMylists() titles. The same GroupItem object is reused on every
            // pass, so each title overwrites the previous one and all matching rows go into one
            // child list.
            for (i=0;i<objects.getMylists().size();i++){
                List<Attendance_Value> datw=new ArrayList<Attendance_Value>();
                item.title=objects.getMylists().get(i);
                item1.title=objects.getMylists().get(i);
                //attach the retrieve data to the listview
                for (j=num;j<objects.getTemp().size();j++){
                    // A temp entry belongs to the current title when its getAttedance() string
                    // equals the title exactly, as case-sensitive String.equals.
                    if(objects.getMylists().get(i).equals(objects.getTemp().get(j).getAttedance())){
                        ChildItem item11 = new ChildItem();
                        // Course names come from getMylist() at the same index j as the temp
                        // entry, so the two lists must stay aligned index by index.
                        item11.course = objects.getMylist().get(j);
                        item11.percentage = objects.getTemp().get(j).getTitle();
                        item11.ch = objects.getTemp().get(j).getConducted();
                        item.items.add(item11);
                        datw.add(new Attendance_Value(objects.getMylist().get(j),objects.getTemp().get(j).getTitle()));
                        // Counts this match, which also moves the start of the next title's scan.
                        num++;
                    }
                }
            }
            //add it the items arraylist and then the adapter handle it
            items.add(item);
            adapter = new ExampleAdapter(this);
            adapter.setData(items);
            listView.setAdapter(adapter);
            // Dividers and the group indicator arrow are cleared, so rows come only from the
            // inflated layouts.
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setChildDivider(null);
            listView.setGroupIndicator(null);
        }catch (Exception ex){
            // Errors are only printed to the log. The user sees an empty list and no message.
            ex.printStackTrace();
        }
    }

    /**
     * Adapter for expandable list view
     */
    private class ExampleAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
        private LayoutInflater inflater;

        /**
         * Set once through setData before the adapter is attached. Every getter indexes into it
         * directly, so calls made before setData would throw NullPointerException.
         */
        private List<GroupItem> items;
        private Context _context;
        public ExampleAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the caller's list itself, not a copy. Later changes to that list show up in the
         * adapter.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            // Indexes straight into the group's child list. An out-of-range position throws and is
            // not clamped.
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are just positions. Together with hasStableIds returning true, a row's id
            // follows its position, not its content.
            return childPosition;
        }

        /**
         * Builds each attendance row. Position 0 uses the header layouts, and every other position
         * uses the "last" layouts. Each call inflates a new view and ignores convertView. All
         * three branches then repeat the same steps: fill the text views, parse the numbers, set
         * the attendance bar, compute holidays and colour the second bar.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            View viewck;
            // For first Item
            if(childPosition == 0) {

                // Screen diagonal in inches: width and height in pixels divided by the x and y dpi
                // give inches, combined by Pythagoras. Example: 1080 px at 420 dpi and 1920 px at
                // 420 dpi give about 2.57 and 4.57 inches, so sqrt(6.6+20.9) is about 5.2, which
                // picks the normal layout.
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                double x = Math.pow(dm.widthPixels/dm.xdpi,2);
                double y = Math.pow(dm.heightPixels/dm.ydpi,2);
                double screenInches =Math.sqrt(x+y);
                int holidays=0;
                float num;

                // Screens under 4.0 inches get the "_2" variant of the layout. The view ids looked
                // up below must exist in both variants.
                if (screenInches < 4.0) {

                    convertView = inflater.inflate(R.layout.current_sem_list_header_2, parent, false);
                    holder = new ChildHolder();
                }else{
                    convertView = inflater.inflate(R.layout.current_sem_list_header, parent, false);
                    holder = new ChildHolder();

                }
                holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                holder.percentage = (TextView) convertView.findViewById(R.id.textper);
                holder.conducted_hrs = (TextView) convertView.findViewById(R.id.textch);
                // The holder is only stored as the tag. No call reads it back, because every call
                // inflates afresh.
                convertView.setTag(holder);
                holder.course.setText(item.course);
                holder.conducted_hrs.setText(item.ch);
                holder.percentage.setText(item.percentage);
                // Only the first space-separated token of the percentage string is parsed.
                // Example: "42 ..." gives present = 42. A leading space makes the first token
                // empty, which gives 0. A non-numeric token throws NumberFormatException, which
                // nothing here catches.
                String[] percent = item.percentage.split(" ");
                if (!percent[0].equals(""))
                    present = Float.parseFloat(percent[0]);
                else
                    present = 0;
                progress = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr);
                // con stays 0 for an empty ch string. Both halves of the condition test the same
                // thing, non-emptiness. A non-numeric ch throws NumberFormatException.
                float con = 0;
                if (!item.ch.equals("") || item.ch.length() != 0)
                    con = Float.parseFloat(item.ch);
                // Primary progress is the attended value and secondary progress is the conducted
                // value, drawn on the same bar. The text shows present cut to an int, so 42.7
                // shows "42".
                progress.setProgress(present);
                progress.setSecondaryProgress(con);
                progress.setProgressText(String.valueOf((int) present));
                progress.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                progress.setBackgroundColor(getResources().getColor(R.color.transparent));

                // num is present as a percentage of con, then minus 75. Example: present 90 and
                // con 100 give 90 - 75 = 15. With con 0, the float division gives Infinity when
                // present is above 0 (every level below passes, 12 holidays) and NaN when present
                // is 0 (every comparison fails, 0 holidays).
                num = (100 * present) / con;
                num = num - 75;
                // Up to six nested levels: each level where num is at least 6 subtracts 6 and adds
                // 2 holidays. At the first level that fails, a remainder exactly equal to 2, 3, 4
                // or 5 adds 1 more. Trace for 15: 15 to 9 (2), 9 to 3 (4), 3 fails the test and
                // equals 3, so 5. Float equality means a remainder such as 2.5 adds nothing. The
                // maximum is 12, and a negative num gives 0.
                if (num >= 6) {
                    num = num - 6;
                    holidays = holidays + 2;
                    if (num >= 6) {
                        num = num - 6;
                        holidays = holidays + 2;
                        if (num >= 6) {
                            num = num - 6;
                            holidays = holidays + 2;
                            if (num >= 6) {
                                num = num - 6;
                                holidays = holidays + 2;
                                if (num >= 6) {
                                    num = num - 6;
                                    holidays = holidays + 2;
                                    if (num >= 6) {
                                        num = num - 6;
                                        holidays = holidays + 2;
                                    } else if (num == 3)
                                        holidays++;
                                    else if (num == 2)
                                        holidays++;
                                    else if (num == 3)
                                        holidays++;
                                    else if (num == 4)
                                        holidays++;
                                    else if (num == 5)
                                        holidays++;
                                } else if (num == 3)
                                    holidays++;
                                else if (num == 2)
                                    holidays++;
                                else if (num == 3)
                                    holidays++;
                                else if (num == 4)
                                    holidays++;
                                else if (num == 5)
                                    holidays++;
                            } else if (num == 3)
                                holidays++;
                            else if (num == 2)
                                holidays++;
                            else if (num == 3)
                                holidays++;
                            else if (num == 4)
                                holidays++;
                            else if (num == 5)
                                holidays++;
                        } else if (num == 3)
                            holidays++;
                        else if (num == 2)
                            holidays++;
                        else if (num == 3)
                            holidays++;
                        else if (num == 4)
                            holidays++;
                        else if (num == 5)
                            holidays++;
                    } else if (num == 3)
                        holidays++;
                    else if (num == 2)
                        holidays++;
                    else if (num == 3)
                        holidays++;
                    else if (num == 4)
                        holidays++;
                    else if (num == 5)
                        holidays++;
                } else if (num == 3)
                    holidays++;
                else if (num == 2)
                    holidays++;
                else if (num == 3)
                    holidays++;
                else if (num == 4)
                    holidays++;
                else if (num == 5)
                    holidays++;
                // The second bar shows the holidays count as both primary and secondary progress
                // and as its text.
                progress2 = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr2);
                progress2.setProgress(holidays);
                progress2.setSecondaryProgress(holidays);
                progress2.setProgressText(String.valueOf(holidays));
                // Colour bands: above 5 is green, exactly 5 is orange, and 2 or 3 is dark red.
                // Counts 0, 1 and 4 keep whatever colour the layout defines.
                if (holidays > 5)
                    progress2.setProgressColor(getResources().getColor(R.color.cpb_green));
                else if (holidays > 4 && holidays < 6)
                    progress2.setProgressColor(getResources().getColor(R.color.fab_material_deep_orange_500));
                else if (holidays > 1 && holidays < 4)
                    progress2.setProgressColor(getResources().getColor(R.color.cpb_red_dark));
                progress2.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                progress2.setBackgroundColor(getResources().getColor(R.color.transparent));
                // The same fresh view is returned by the single return statement at the end.
                viewck = convertView;
            }else{

                //for last of the lilst item
                if(isLastChild) {

                    // The last row repeats the header branch's work step by step. Only the
                    // inflated layouts differ, and it also logs the computed diagonal.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
                    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
                    double screenInches =Math.sqrt(x+y);
                    int holidays=0;
                    float num;
                    Log.d("debug","Screen inches : " + screenInches);
                    // Uses the current_sem_list_last layouts, again switching at a 4.0-inch
                    // diagonal.
                    if (screenInches < 4.0) {

                        convertView = inflater.inflate(R.layout.current_sem_list_last_2, parent, false);
                        holder = new ChildHolder();
                    }else{
                        convertView = inflater.inflate(R.layout.current_sem_list_last, parent, false);
                        holder = new ChildHolder();

                    }
                    holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                    holder.percentage = (TextView) convertView.findViewById(R.id.textper);
                    holder.conducted_hrs = (TextView) convertView.findViewById(R.id.textch);
                    convertView.setTag(holder);
                    holder.course.setText(item.course);
                    holder.conducted_hrs.setText(item.ch);
                    holder.percentage.setText(item.percentage);
                    String[] percent = item.percentage.split(" ");
                    if (!percent[0].equals(""))
                        present = Float.parseFloat(percent[0]);
                    else
                        present = 0;
                    progress = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr);
                    float con = 0;
                    if (!item.ch.equals("") || item.ch.length() != 0)
                        con = Float.parseFloat(item.ch);
                    progress.setProgress(present);
                    progress.setSecondaryProgress(con);
                    progress.setProgressText(String.valueOf((int) present));
                    progress.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                    progress.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // Same holidays derivation as for the first row. For example, present 30 and
                    // con 40 give 75 - 75 = 0, so no level or remainder applies and holidays is 0.
                    num = (100 * present) / con;
                    num = num - 75;
                    // Six levels here too, so the largest possible count is again 12. Any change
                    // to this ladder has to be made in all three branches to keep the rows
                    // consistent.
                    if (num >= 6) {
                        num = num - 6;
                        holidays = holidays + 2;
                        if (num >= 6) {
                            num = num - 6;
                            holidays = holidays + 2;
                            if (num >= 6) {
                                num = num - 6;
                                holidays = holidays + 2;
                                if (num >= 6) {
                                    num = num - 6;
                                    holidays = holidays + 2;
                                    if (num >= 6) {
                                        num = num - 6;
                                        holidays = holidays + 2;
                                        if (num >= 6) {
                                            num = num - 6;
                                            holidays = holidays + 2;
                                        } else if (num == 3)
                                            holidays++;
                                        else if (num == 2)
                                            holidays++;
                                        else if (num == 3)
                                            holidays++;
                                        else if (num == 4)
                                            holidays++;
                                        else if (num == 5)
                                            holidays++;
                                    } else if (num == 3)
                                        holidays++;
                                    else if (num == 2)
                                        holidays++;
                                    else if (num == 3)
                                        holidays++;
                                    else if (num == 4)
                                        holidays++;
                                    else if (num == 5)
                                        holidays++;
                                } else if (num == 3)
                                    holidays++;
                                else if (num == 2)
                                    holidays++;
                                else if (num == 3)
                                    holidays++;
                                else if (num == 4)
                                    holidays++;
                                else if (num == 5)
                                    holidays++;
                            } else if (num == 3)
                                holidays++;
                            else if (num == 2)
                                holidays++;
                            else if (num == 3)
                                holidays++;
                            else if (num == 4)
                                holidays++;
                            else if (num == 5)
                                holidays++;
                        } else if (num == 3)
                            holidays++;
                        else if (num == 2)
                            holidays++;
                        else if (num == 3)
                            holidays++;
                        else if (num == 4)
                            holidays++;
                        else if (num == 5)
                            holidays++;
                    } else if (num == 3)
                        holidays++;
                    else if (num == 2)
                        holidays++;
                    else if (num == 3)
                        holidays++;
                    else if (num == 4)
                        holidays++;
                    else if (num == 5)
                        holidays++;
                    progress2 = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr2);
                    progress2.setProgress(holidays);
                    progress2.setSecondaryProgress(holidays);
                    progress2.setProgressText(String.valueOf(holidays));
                    // Same colour bands as the first row. For example, 8 holidays is green and 4
                    // keeps the layout's colour.
                    if (holidays > 5)
                        progress2.setProgressColor(getResources().getColor(R.color.cpb_green));
                    else if (holidays > 4 && holidays < 6)
                        progress2.setProgressColor(getResources().getColor(R.color.fab_material_deep_orange_500));
                    else if (holidays > 1 && holidays < 4)
                        progress2.setProgressColor(getResources().getColor(R.color.cpb_red_dark));
                    progress2.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                    progress2.setBackgroundColor(getResources().getColor(R.color.transparent));

                    viewck = convertView;




                }else{



                    // Rows between the first and the last also use the "last" layouts, so they
                    // look like the last row and only position 0 looks different.
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    double x = Math.pow(dm.widthPixels/dm.xdpi,2);
                    double y = Math.pow(dm.heightPixels/dm.ydpi,2);
                    double screenInches =Math.sqrt(x+y);
                    int holidays=0;
                    float num;
                    Log.d("debug","Screen inches : " + screenInches);
                    if (screenInches < 4.0) {

                        convertView = inflater.inflate(R.layout.current_sem_list_last_2, parent, false);
                        holder = new ChildHolder();
                    }else{
                        convertView = inflater.inflate(R.layout.current_sem_list_last, parent, false);
                        holder = new ChildHolder();

                    }
                    holder.course = (TextView) convertView.findViewById(R.id.textcourse);
                    holder.percentage = (TextView) convertView.findViewById(R.id.textper);
                    holder.conducted_hrs = (TextView) convertView.findViewById(R.id.textch);
                    convertView.setTag(holder);
                    holder.course.setText(item.course);
                    holder.conducted_hrs.setText(item.ch);
                    holder.percentage.setText(item.percentage);
                    String[] percent = item.percentage.split(" ");
                    if (!percent[0].equals(""))
                        present = Float.parseFloat(percent[0]);
                    else
                        present = 0;
                    progress = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr);
                    float con = 0;
                    if (!item.ch.equals("") || item.ch.length() != 0)
                        con = Float.parseFloat(item.ch);
                    progress.setProgress(present);
                    progress.setSecondaryProgress(con);
                    progress.setProgressText(String.valueOf((int) present));
                    progress.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                    progress.setBackgroundColor(getResources().getColor(R.color.transparent));

                    // Identical derivation again. For example, present 45 and con 50 give 90 - 75
                    // = 15 and then 5 holidays, shown in orange.
                    num = (100 * present) / con;
                    num = num - 75;
                    if (num >= 6) {
                        num = num - 6;
                        holidays = holidays + 2;
                        if (num >= 6) {
                            num = num - 6;
                            holidays = holidays + 2;
                            if (num >= 6) {
                                num = num - 6;
                                holidays = holidays + 2;
                                if (num >= 6) {
                                    num = num - 6;
                                    holidays = holidays + 2;
                                    if (num >= 6) {
                                        num = num - 6;
                                        holidays = holidays + 2;
                                        if (num >= 6) {
                                            num = num - 6;
                                            holidays = holidays + 2;
                                        } else if (num == 3)
                                            holidays++;
                                        else if (num == 2)
                                            holidays++;
                                        else if (num == 3)
                                            holidays++;
                                        else if (num == 4)
                                            holidays++;
                                        else if (num == 5)
                                            holidays++;
                                    } else if (num == 3)
                                        holidays++;
                                    else if (num == 2)
                                        holidays++;
                                    else if (num == 3)
                                        holidays++;
                                    else if (num == 4)
                                        holidays++;
                                    else if (num == 5)
                                        holidays++;
                                } else if (num == 3)
                                    holidays++;
                                else if (num == 2)
                                    holidays++;
                                else if (num == 3)
                                    holidays++;
                                else if (num == 4)
                                    holidays++;
                                else if (num == 5)
                                    holidays++;
                            } else if (num == 3)
                                holidays++;
                            else if (num == 2)
                                holidays++;
                            else if (num == 3)
                                holidays++;
                            else if (num == 4)
                                holidays++;
                            else if (num == 5)
                                holidays++;
                        } else if (num == 3)
                            holidays++;
                        else if (num == 2)
                            holidays++;
                        else if (num == 3)
                            holidays++;
                        else if (num == 4)
                            holidays++;
                        else if (num == 5)
                            holidays++;
                    } else if (num == 3)
                        holidays++;
                    else if (num == 2)
                        holidays++;
                    else if (num == 3)
                        holidays++;
                    else if (num == 4)
                        holidays++;
                    else if (num == 5)
                        holidays++;
                    progress2 = (TextRoundCornerProgressBar) convertView.findViewById(R.id.barr2);
                    progress2.setProgress(holidays);
                    progress2.setSecondaryProgress(holidays);
                    // Here the colour is set before the progress text, unlike the other two
                    // branches, but the final bar looks the same.
                    if (holidays > 5)
                        progress2.setProgressColor(getResources().getColor(R.color.cpb_green));
                    else if (holidays > 4 && holidays < 6)
                        progress2.setProgressColor(getResources().getColor(R.color.fab_material_deep_orange_500));
                    else if (holidays > 1 && holidays < 4)
                        progress2.setProgressColor(getResources().getColor(R.color.cpb_red_dark));
                    progress2.setProgressText(String.valueOf(holidays));
                    progress2.setProgressBackgroundColor(getResources().getColor(R.color.gray));
                    progress2.setBackgroundColor(getResources().getColor(R.color.transparent));
                    viewck = convertView;
                }

            }
            // Always a newly inflated view, whichever branch ran.
            return viewck;

        }



        @Override
        public int getRealChildrenCount(int groupPosition) {
            // Reads the child count straight from the group's list. AnimatedExpandableListView
            // calls this in place of the usual child count.
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // One after a successful getdat, since only one GroupItem is added.
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Group ids are positions, like the child ids.
            return groupPosition;
        }

        /**
         * Inflates a new group header on every call. The title view is found and stored in a
         * holder, but no text is set on it here.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupItem item = getGroup(groupPosition);
            GroupHolder holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.current_sem_group_item, parent, false);
            holder.title =(TextView) convertView.findViewById(R.id.textTitle);
            convertView.setTag(holder);
            holder = (GroupHolder) convertView.getTag();


            // the first group is always shown expanded
            if (groupPosition == 0) {
                // Expanding from inside getGroupView keeps group 0 open on every redraw. The
                // parent is cast to ExpandableListView, so this adapter only works inside that
                // widget type.
                ExpandableListView elv=(ExpandableListView)parent;
                elv.expandGroup(groupPosition);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and the data is loaded once and not reordered afterwards.
            return true;
        }

        @Override
        public boolean isChildSelectable(int arg0, int arg1) {
            // Every row reports itself as selectable, but no click handling is attached in this
            // class.
            return true;
        }
    }

    /**
     * Holder for the group header's title view, used only as a tag on the inflated view.
     */
    private static class GroupHolder {
        TextView title;
    }

    /**
     * Holder for one attendance row's three text views. It is attached as a tag and then
     * discarded.
     */
    private static class ChildHolder {
        TextView course;
        TextView percentage;
        TextView conducted_hrs;
    }

    /**
     * Data
     */
    public static class GroupItem {

        String course;
        /**
         * Static, so every GroupItem shares a single value: setPercent on any instance changes
         * what getPercent returns for all of them.
         */
        public static String percent;
        String title;
        public static String con;
        /**
         * Writes the static con shared by all GroupItem instances, not a per-group field.
         */
        public void setCon(String con){GroupItem.con=con;}
        public String getcourse(){return course;}
        public void setPercent(String percent){GroupItem.percent=percent;}
        public String getPercent(){return percent;}
        public String getCon(){return con;}
        /**
         * Child rows of this group. getdat fills it and the adapter reads it for counts and row
         * data.
         */
        List<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * One attendance row. percentage's first space-separated token and ch must parse as floats
     * when the row is drawn.
     */
    public static class ChildItem {

        String course;
        /**
         * Shown as-is in the row. Its first space-separated token becomes the attended value.
         */
        String percentage;
        /**
         * Conducted value as text. It is shown as-is and parsed with Float.parseFloat for the bar
         * and the holidays calculation, and empty means 0.
         */
        String ch;

    }

}
