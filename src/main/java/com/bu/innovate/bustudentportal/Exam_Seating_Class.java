/*
 * Shows a student's exam seating plan in an expandable list, either from a cached copy or by
 * scraping the portal. When the device is offline or Data.w_check is 1, onCreateView reads an
 * Exam_Seating_Data_File from the cache directory and binds it to the list. Otherwise, when
 * Data.checknewebsite is set, it starts Exam_Plan_Getter_new half a second later. That task fills
 * the fragment's shared plan and Exam_Seating_plan_data lists in the background. It then binds
 * them on the UI thread and writes them to the same cache file, so the offline path shows the last
 * successful fetch.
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Exam_Seating_Class extends Fragment implements Serializable
{
    ExpandableListView expListView;

    /**
     * Filled and cleared only by Exam_Plan_Getter_new; the same list object is handed to the
     * adapter and to the cache object.
     */
    List<String> plan = new ArrayList<String>();
    /**
     * One entry per scraped table row, shared with the adapter and the cache object in the same
     * way as plan.
     */
    List<Exam_Seating_Data> Exam_Seating_plan_data = new ArrayList<Exam_Seating_Data>();

    Exam_Adapter listAdapter;

    FileOutputStream outputStream;
    FileInputStream inputStream;

    /**
     * Cache file name under getCacheDir(); onCreateView reads it and onPostExecute writes it, so
     * both paths must keep using this one field.
     */
    String filename = "ExamSeatingPlanData";


    List<Exam_Seating_Data> listDataChild;
    String url;

    /**
     * Appended to Data.URL only when Data.checknewebsite is set; otherwise url is Data.URL
     * unchanged.
     */
    static String urladdernew = "Sys/Student/ExamSeatingPlan/ExamSeats";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        url = Data.URL;
        if (Data.checknewebsite)
            url= url+urladdernew;
        super.onSaveInstanceState(savedInstanceState);
        super.onCreate(savedInstanceState);
        View rootviewe = inflater.inflate(R.layout.exam_layout, container, false);

        expListView = (ExpandableListView) rootviewe.findViewById(R.id.lvExp);

        // Either condition selects the cache; a missing file leaves the list without an adapter,
        // and a read or cast failure is only printed.
        if(!isOnline() || Data.w_check ==1)
        {
            try {
                File filew = new File(getContext().getCacheDir(), filename);
                if (filew.exists()) {
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);

                    // The cast needs the file to hold an Exam_Seating_Data_File, which is the type
                    // onPostExecute writes.
                    Exam_Seating_Data_File examSeatingDataFile = (Exam_Seating_Data_File) input.readObject();
                    input.close();

                    listAdapter = new Exam_Adapter(getActivity(), examSeatingDataFile.getPlan(), examSeatingDataFile.getExam_Seating_plan_data());
                    expListView.setAdapter(listAdapter);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // When online with checknewebsite unset, no branch loads anything and the list stays
            // empty.
            if (Data.checknewebsite) {
                Handler handlersaw2 = new Handler();
                // Handler() binds to the thread running onCreateView, the main thread, so
                // execute() is called from run() on the thread AsyncTask requires.
                handlersaw2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new Exam_Plan_Getter_new().execute();
                    }
                }, 500);
            }
        }
         return rootviewe;
    }

    /**
     * True only when an active network exists and reports connected; getActiveNetworkInfo returns
     * null when there is no active network.
     */
    private boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Scrapes seat rows into the fragment's plan and Exam_Seating_plan_data. Both are cleared
     * first, so a second run by the same instance starts afresh.
     */
    private class Exam_Plan_Getter_new extends AsyncTask<Void, Void,Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            plan.clear();
            Exam_Seating_plan_data.clear();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // Institute choices 2 and 3 first need a postback that sets the semester and exam
                // type filters; other choices read the grid straight from a plain GET.
                if ((Data.new_choice == 2)||(Data.new_choice == 3))
                {
                    Document doc = Jsoup.connect(url).header("Cookie",Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .timeout(5000).get();
                    // ASP.NET hidden fields from the first page; the POST below echoes them back
                    // with the same cookie, as a postback requires.
                    String viewstate = doc.select("input[name=__VIEWSTATE]").attr("value");
                    String stategenerator = doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                    String Eventvalidation = doc.select("input[name=__EVENTVALIDATION]").attr("value");
                    // __EVENTTARGET names the exam type dropdown, so the request reads as that
                    // dropdown changing, with the filter values given further down.
                    Connection.Response filterResponse = Jsoup.connect(url)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .data("__EVENTTARGET","ctl00$BodyPH$ddlExamTypeFilter")
                            .data("__EVENTARGUMENT","")
                            .data("__LASTFOCUS", "")
                            .data("__VIEWSTATE", viewstate)
                            .data("__VIEWSTATEGENERATOR", stategenerator)
                            .data("__EVENTVALIDATION", Eventvalidation)
                            .data("ctl00$BodyPH$ddlSemesterIDFilter",  "20171")
                            .data("ctl00$BodyPH$ddlExamTypeFilter", "1")
                            .data("ctl00$hfJsEnabled", "0").method(Connection.Method.POST)
                            .header("Cookie",Data.newCookies)
                            .timeout(8000).execute();
                    doc = filterResponse.parse();
                    // Only tables carrying all five listed classes match. Each data row supplies
                    // cells 1, 3, 5, 6, 7 and 8 as subject, date, time, room, row and column.
                    for (Element table : doc.select("table.table-bordered.table-striped.table-hover.table.AspireGridView")) {
                        for (Element row : table.select("tr")) {
                            Elements tds = row.select("td");
                            // Rows with fewer than seven td cells, such as header rows built from
                            // th cells, are skipped.
                            if (tds.size() >= 7) {
                                Exam_Seating_plan_data.add(new Exam_Seating_Data( tds.get(1).text(), tds.get(3).text(), tds.get(5).text(), tds.get(6).text(),tds.get(7).text(), tds.get(8).text()));
                            }
                        }
                    }
                    // Added only after every row was read. If any step above throws, plan stays
                    // empty, while rows already added remain in Exam_Seating_plan_data.
                    plan.add("fsad");
                }
                else
                {
                    Document doc = Jsoup.connect(url).header("Cookie",Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .timeout(10000).get();

                    // Same table and row parsing as the postback branch, applied to the page
                    // returned by the GET.
                    for (Element table : doc.select("table.table-bordered.table-striped.table-hover.table.AspireGridView")) {
                        for (Element row : table.select("tr")) {
                            Elements tds = row.select("td");
                            if (tds.size() >= 7) {
                                Exam_Seating_plan_data.add(new Exam_Seating_Data( tds.get(1).text(), tds.get(3).text(), tds.get(5).text(), tds.get(6).text(),tds.get(7).text(), tds.get(8).text()));
                            }
                        }
                    }
                    // Same marker as the postback branch: plan becomes non-empty only when this
                    // point is reached.
                    plan.add("fsad");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs on the UI thread. plan stays empty when the fetch failed, and the earlier cache
            // is then kept.
            listAdapter = new Exam_Adapter(getActivity(), plan, Exam_Seating_plan_data);
            // Bound even when the fetch failed, so any rows gathered before an exception are still
            // shown.
            expListView.setAdapter(listAdapter);
            if (plan.isEmpty()) return;

            // Holds references to the fragment's lists, which the next run's onPreExecute clears;
            // writing it at once captures their current contents.
            Exam_Seating_Data_File exam_seating_data_file = new Exam_Seating_Data_File(plan, Exam_Seating_plan_data);

            try
            {
                // Same file the offline path reads.
                // The list's context still holds once the user has left this screen.
                File files = new File(expListView.getContext().getCacheDir(), filename);
                // Opening with FileOutputStream replaces any earlier cache file rather than
                // appending to it.
                outputStream = new FileOutputStream(files);
                ObjectOutputStream outputStream1 = new ObjectOutputStream(outputStream);
                outputStream1.writeObject(exam_seating_data_file);
                outputStream1.flush();
                outputStream1.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
}
