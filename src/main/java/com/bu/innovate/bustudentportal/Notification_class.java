/*
 * Shows the attendance entries dated today for each registered course, scraped from the student
 * portal, with a serialized cache file as fallback. onCreate chooses a path. When offline with
 * nothing bound yet, it reads the cache file. When online with no fetch started, it builds a URL
 * from Data.URL and Data.checknewebsite and starts one of two AsyncTasks. Each task loads the
 * course list with Data.newCookies, then each course page, and collects matching rows into
 * updated; on the UI thread a non-empty result is cached and bound, while an empty one binds the
 * cache instead. Data.updated1 and the static flags let onResume rebind on a later creation.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Notification_class extends AppCompatActivity implements Serializable {
    String url;
    /**
     * Page paths appended to Data.URL in onCreate: this one when Data.checknewebsite is false, the
     * next one when it is true.
     */
    static String urladder = "Registration.aspx";
    static String urladdernew = "Sys/Student/CourseRegistration/RegisteredCourses.aspx";
    /**
     * These flags are static, so they are shared by every instance for the life of the process.
     * online_load becomes 1 once a fetch has started, and loaded_first becomes 1 once cached data
     * has been bound. A recreated activity therefore neither refetches nor rereads the cache, and
     * onResume binds Data.updated1 instead.
     */
    public static int online_load=0;
    public static int loaded_first=0;

    /**
     * Course names, parallel by index with mylist2: mylist.get(i) labels the rows found on page
     * mylist2.get(i). The background task fills both, and nothing here clears them.
     */
    List<String> mylist = new ArrayList<String>();
    List<String> mylist2 = new ArrayList<String>();
    /**
     * Rows collected by the task that ran; they are saved to the cache file and also handed to
     * Data.updated1 as the same list object.
     */
    ArrayList<Notification_values>updated=new ArrayList<>();
ListView listView;
    FileInputStream inputStream ;
    FileOutputStream outputStream;
    /**
     * Name of the file under getCacheDir() that holds one serialized Notification_values_file.
     */
    String filename="UpdatedData";

    /**
     * Spun in each task's onPreExecute and hidden in onPostExecute.
     */
    ProgressWheel pr ;
    @Override
    public void onResume()
    {  // After a pause OR at startup
        super.onResume();

    // Rebinds the shared list once a fetch has started or the cache has been bound, since a
    // recreated screen does neither again.
    if(Data.updated1!=null && (online_load==1 || loaded_first==1)) {
        ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, Data.updated1);
        listView.setAdapter(adapter);
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Detaches the list view from its parent only when it still has one, so the cast never
        // runs on a detached view.
        if(listView.getParent()!=null)
            ((ViewGroup) listView.getParent()).removeView(listView);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below; listView and pr are used later by
        // onResume and by both tasks.
        setContentView(R.layout.notification_layout);
        listView=(ListView)findViewById(R.id.listView);
        pr=(ProgressWheel)findViewById(R.id.progressbar222);

        // The cache is read only offline and only while no cached data has been bound in this
        // process. Offline with loaded_first at 1 falls to the else branch, where isOnline() is
        // false, so nothing starts and onResume binds Data.updated1.
        if(!isOnline()&&loaded_first==0)
        {
            Snackbar snackbar = Snackbar
                    .make(findViewById(android.R.id.content), "Not connected to the Internet.", Snackbar.LENGTH_LONG);

            // Finds the snackbar's own text view by id so its text can be drawn in white.
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
            try {
                // A missing file is skipped. Any read or cast failure is caught and printed, and
                // the list stays empty.
                File filew = new File(getCacheDir(), filename);
                if (filew.exists()) {
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);
                    Notification_values_file o = (Notification_values_file) input.readObject();
                    input.close();
                    ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, o.getList());
                    listView.setAdapter(adapter);
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    // Set after binding, so later creations skip the cache read and rely on
                    // onResume instead.
                    loaded_first=1;
                    Data.updated1=o.getList();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Starts at most one fetch per process: online_load becomes 1 right after execute and
            // is never reset here, so a second creation does not refetch.
            if(online_load==0&&isOnline()) {
                // Example: with checknewebsite true the URL is Data.URL followed by
                // "Sys/Student/CourseRegistration/RegisteredCourses.aspx"; otherwise it is
                // Data.URL followed by "Registration.aspx".
                if (Data.checknewebsite) {
                    url = Data.URL;
                    url = url + urladdernew;
                } else {
                    url = Data.URL;
                    url = url + urladder;
                }
                // The task has to match the page layout that the URL above points to, because the
                // two parse different tables and columns.
                if (Data.checknewebsite) {
                    new attetandance_getter_new().execute();
                } else {
                    new attetandance_getter().execute();
                }

                online_load = 1;
            }
        }



// The up arrow is handled in onOptionsItemSelected, which finishes this activity.
getSupportActionBar().setDisplayHomeAsUpEnabled(true);


    }



    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // False when there is no active network at all, as well as when the active one is not
        // connected.
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        // Home (up) closes the screen; any other item goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;

    }

    /**
     * Builds today's date as "weekday, day month year", with English names and no leading zero on
     * the day. attetandance_getter_new compares this string with each attendance row's date cell,
     * so it must match the page text exactly.
     */
    private static String getdate() {
        String date = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        //get current date time with Date()
        Date dates = new Date();
        // Splits into year, month and day parts; parseInt drops leading zeros, so a day part of
        // "07" becomes 7.
        String[] output = dateFormat.format(dates).split("/");
        String today = "";
        String month = "";
        int days = Integer.parseInt(output[2]);
        int year = Integer.parseInt(output[0]);
        int months = Integer.parseInt(output[1]);
        // The weekday comes from Calendar, separately from the Date above; both read the current
        // time in the default time zone.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);


        switch (day) {

            case Calendar.SUNDAY:
                // Current day is Sunday
                today = "Sunday";
                break;
            case Calendar.MONDAY:
                today = "Monday";
                // Current day is Monday
                break;
            case Calendar.TUESDAY:
                today = "Tuesday";
                break;

            case Calendar.WEDNESDAY:
                today = "Wednesday";
                break;

            case Calendar.THURSDAY:
                today = "Thursday";
                break;
            case Calendar.FRIDAY:
                today = "Friday";
                break;
            case Calendar.SATURDAY:
                today = "Saturday";
                break;

        }

        // Maps month numbers 1 to 12 to English names; nothing else can come from the "MM" field.
        switch (months) {

            case 1:
                month = "January";
                break;
            case 2:
                month = "February";
                break;
            case 3:
                month = "March";
                break;
            case 4:
                month = "April";
                break;
            case 5:
                month = "May";
                break;
            case 6:
                month = "June";
                break;

            case 7:
                month = "July";
                break;

            case 8:
                month = "August";
                break;

            case 9:
                month = "September";
                break;
            case 10:
                month = "October";
                break;

            case 11:
                month = "November";
                break;
            case 12:
                month = "December";
                break;

        }
        date = date + today + ", " + days + " " + month + " " + year;
        return date;
    }

    /**
     * Fetch for the registration page: course links come from the course registration table, and
     * today's date string comes from the page itself.
     */
    public class attetandance_getter extends AsyncTask<Void, Void, Void> {
        String time = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The wheel starts on the UI thread before the network work in doInBackground.
            pr.spin();

        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Sends the session cookies and a desktop browser user agent; Data.newCookies must
                // already hold a logged-in session.
                Document doces = Jsoup.connect(url).header("Cookie", Data.newCookies).
                        userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                // Each link in the registration table that has a title gives a course name (the
                // title) and an absolute page URL, because "abs:href" resolves a relative href
                // against this page.
                Elements results = doces.select("table#ctl00_Body_STUDENT_SSS_ctrl0_COURSE_REGISTRATION");
                for (Element element : results) {
                    Elements elementsp;

                    elementsp = element.select("a.a[title]");
                    for (Element ele : elementsp) {

                        mylist.add(ele.attr("title"));
                        mylist2.add(ele.attr("abs:href"));

                    }

                }
                // Takes the text of the current date and time span and strips its last nine
                // characters. The rest is compared with each attendance row's first cell; text
                // shorter than nine characters throws here, and the catch below handles it.
                time=doces.select("span[title=Current Date & Time]").html();
                time=time.substring(0, time.length() - 9);
                // Requests course pages one at a time; index i ties each page back to its name in
                // mylist.
                for(int i=0;i<mylist2.size();i++)
                {
                    Document coursePage = Jsoup.connect(mylist2.get(i)).header("Cookie", Data.newCookies).
                            userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                    Elements resu = coursePage.select("table#ctl00_Body_ATTENDANCE");
                    for (Element table : resu) {
                        Elements results2;
                        results2 = table.select("tr");
                        for (Element element2 : results2) {
                            Elements results3 = element2.select("td");


                            // Rows with fewer than three td cells are skipped.
                            if (results3.size() >= 3) {

                                // A row matches today when its first cell equals time. Cells 3 and
                                // 4 become the second and third constructor arguments.
                                if (results3.get(0).text().equals(time)) {
                                    updated.add(new Notification_values(mylist.get(i),results3.get(3).text(),results3.get(4).text()));
                                }

                            }

                        }
                    }
                }}
            catch (Exception e) {
                // Any failure ends the scrape early. Rows already added stay in updated and are
                // still shown in onPostExecute.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // With no rows for today, a snackbar is shown, the wheel is hidden, and the last
            // cached result is bound instead.
            if(updated.isEmpty())
            {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "No Update found, Showing the last update if have any.", Snackbar.LENGTH_LONG);
                pr.setVisibility(View.GONE);

                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.show();

                try {

                    // This read does not check whether the file exists; without it, opening the
                    // stream throws, the catch prints the error, and the list is not bound.
                    File filew = new File(getCacheDir(), filename);
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);
                    Notification_values_file o = (Notification_values_file) input.readObject();
                    input.close();
                    ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, o.getList());
                    listView.setAdapter(adapter);

                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    loaded_first=1;
                    Data.updated1=o.getList();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else {

                // Overwrites the cache file with today's rows, so the next offline or empty load
                // shows them. A write failure is printed, and the rows are still shown below.
                Notification_values_file updated_file=new Notification_values_file(updated);
                try
                {

                    File files= new File(getCacheDir(), filename);
                    outputStream=new FileOutputStream(files);
                    ObjectOutputStream outputStream1=new ObjectOutputStream(outputStream);
                    outputStream1.writeObject(updated_file);
                    outputStream1.flush();
                    outputStream1.close();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Shares the same list object with onResume, which rebinds it on later creations.
                Data.updated1=updated;
                ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, updated);
                listView.setAdapter(adapter);
                pr.setVisibility(View.GONE);

                listView.setDivider(null);
                listView.setDividerHeight(0);


            }




        }
    }

    /**
     * Fetch for the newer portal: course rows come from a bootstrap-styled table, and today's date
     * string is built locally by getdate rather than read from the page.
     */
    public class attetandance_getter_new extends AsyncTask<Void, Void, Void> {
        String time = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pr.spin();

        }


        @Override
        protected Void doInBackground(Void... params) {

            try {
                Document doces = Jsoup.connect(url).header("Cookie", Data.newCookies).
                        userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                time=getdate();
                // Uses the first table with these classes. With none, first() returns null and the
                // next call throws, which the catch below handles.
                Element results = doces.select("table.table.table-bordered.table-responsive.table-condensed.table-hover").first();
                Elements tableRows = results.select("tr");
                for(int i=0;i<tableRows.size();i++)
                {
                    Element row=tableRows.get(i);
                    Elements rows =row.select("td");
                    Elements rows2 =row.select("a");
                    // Only rows with at least seven cells count as courses. Cell 2 is the name,
                    // and the row's link gives the page.
                    if(rows.size()>=7)
                    {

                        mylist.add(rows.get(2).text());
                        // Elements.attr returns the href of the first link in the row that has
                        // one, or an empty string when there is none.
                        String urlme=rows2.attr("href");
                        // Every ".." in the href is replaced with Data.URL plus "Sys/Student". For
                        // example, "../Page.aspx" becomes Data.URL + "Sys/Student/Page.aspx".
                        urlme=urlme.replace("..",Data.URL + "Sys/Student");

                        mylist2.add(urlme);
                    }

                }

                for(int i=0;i<mylist2.size();i++)
                {
                    Document coursePage = Jsoup.connect(mylist2.get(i)).header("Cookie", Data.newCookies).
                            userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                    Elements resu = coursePage.select("table.table-bordered.table-hover.table.AspireGridView");
                    for (Element table : resu) {
                        Elements results2;
                        results2 = table.select("tr");
                        for (Element element2 : results2) {
                            Elements results3 = element2.select("td");


                            if (results3.size() >= 3) {

                                // The second cell holds the date in getdate's format. Cells 5 and
                                // 6 fill the second and third constructor arguments.
                                if (results3.get(1).text().equals(time)) {
                                    updated.add(new Notification_values(mylist.get(i),results3.get(5).text(),results3.get(6).text()));
                                }

                            }

                        }
                    }
                }}
            catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This is the same fallback as the registration-page task, except that it checks the
            // cache file exists; without the file only the snackbar appears.
            if(updated.isEmpty())
            {
                Snackbar snackbar = Snackbar
                        .make(findViewById(android.R.id.content), "No Update found, Showing the last update if have any.", Snackbar.LENGTH_LONG);
                pr.setVisibility(View.GONE);

                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.show();

                try {

                    File filew = new File(getCacheDir(), filename);
                    if(filew.exists()) {
                        inputStream = new FileInputStream(filew);
                        ObjectInputStream input = new ObjectInputStream(inputStream);
                        Notification_values_file o = (Notification_values_file) input.readObject();
                        input.close();
                        ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, o.getList());
                        listView.setAdapter(adapter);

                        listView.setDivider(null);
                        listView.setDividerHeight(0);
                        loaded_first=1;
                        Data.updated1=o.getList();

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else {

                // This is the same cache write and binding as the registration-page task, so both
                // portals share one cache file.
                Notification_values_file updated_file=new Notification_values_file(updated);
                try
                {

                    File files= new File(getCacheDir(), filename);
                    outputStream=new FileOutputStream(files);
                    ObjectOutputStream outputStream1=new ObjectOutputStream(outputStream);
                    outputStream1.writeObject(updated_file);
                    outputStream1.flush();
                    outputStream1.close();

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                Data.updated1=updated;
                ArrayAdapter<Notification_values> adapter = new Notification_Adapter(Notification_class.this, updated);
                listView.setAdapter(adapter);
                pr.setVisibility(View.GONE);

                listView.setDivider(null);
                listView.setDividerHeight(0);


            }




        }
    }







}
