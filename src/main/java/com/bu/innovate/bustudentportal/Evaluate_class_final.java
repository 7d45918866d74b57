/*
 * Fetches the surveys page with the session cookie in the background and sorts its rows into two
 * lists. Those lists then replace the shared lists in Data and fill the two list views. onCreate
 * builds the page address from Data.URL and starts the fetch. onPostExecute runs on the UI thread
 * afterwards even when the fetch failed, so a failure leaves both lists empty.
 */
package com.bu.innovate.bustudentportal;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.util.ArrayList;

/**
 * Lists the surveys on the portal's surveys page. Course and teacher surveys still open go to
 * Data.evaluate_data, mid-term surveys with their state to Data.evaluate_data_mids; each list is
 * shown through its adapter.
 */
public class Evaluate_class_final extends AppCompatActivity {
    static String urladder = "Sys/Student/QualityAssurance/QualityAssuranceSurveys.aspx";
    ListView listView, listView_mid;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_class_final);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.evaluate_list);
        listView_mid = (ListView) findViewById(R.id.evaluate_list_mid);
        url = Data.URL + urladder;
        // Opening this screen again, as the survey forms do after sending, fetches a fresh copy of
        // the page.
        new surveys_getter().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each survey row has the course title, the survey kind ("Course", "Teacher" or "Mid Term")
     * and a cell with the survey link while it is still to be done.
     */
    private class surveys_getter extends AsyncTask<Void, Void, Void> {
        ArrayList<Evaluate_Data_Final_New> finals = new ArrayList<>();
        ArrayList<Evaluate_Data_Mid> mids = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Document doc = Jsoup.connect(url).header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                // Rows with fewer than three cells, such as a header row built from th cells, are
                // skipped.
                for (Element row : doc.select("table#BodyPH_gvSurveys tr")) {
                    Elements tds = row.select("td");
                    if (tds.size() >= 3) {
                        String subject = tds.get(0).text();
                        String type = tds.get(1).text();
                        String link = tds.get(2).select("a").attr("href");
                        // Mid-term rows are kept whether or not they have a link, with the third
                        // cell's text as their state. Course and teacher rows are kept only while
                        // that cell holds a link, so a survey already sent drops out of the list.
                        if (type.equals("Mid Term")) {
                            mids.add(new Evaluate_Data_Mid(subject, link, tds.get(2).text()));
                        } else if (!link.equals("")) {
                            finals.add(new Evaluate_Data_Final_New(subject, link, type));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Other screens read these shared lists, so they are set before the adapters; a failed
            // fetch stores empty lists here.
            Data.evaluate_data = finals;
            Data.evaluate_data_mids = mids;
            listView.setAdapter(new InteractiveArrayAdapterFinal(Evaluate_class_final.this, finals));
            listView_mid.setAdapter(new InteractiveArrayAdapterMid(Evaluate_class_final.this, mids));
        }
    }
}
