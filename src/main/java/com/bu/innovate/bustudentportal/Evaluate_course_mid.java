/*
 * Loads the mid-term survey page for the subject in Data.SUBJECT_NAME2 and reads its hidden
 * question ids. On save it posts the four chosen options and the comment back to the same page.
 * onCreate finds the page address by matching the subject in Data.evaluate_data_mids, then starts
 * evaluation_field_value, which fills field_string, while the radio listener fills choices as the
 * user answers. evaluation_done must run after field_string is filled, because the post reads its
 * five entries; it refetches the page for the form state fields, posts, and on success opens a
 * fresh surveys list.
 */
package com.bu.innovate.bustudentportal;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;

import java.util.ArrayList;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Mid-term survey of the course in Data.SUBJECT_NAME2: four rated questions and a comment, posted
 * back to the survey page the way Evaluate_course_final posts its own.
 */
public class Evaluate_course_mid extends AppCompatActivity {

    CircularProgressButton save;
    String Subject;
    ArrayList<Evaluate_Data_Mid> list;
    String url = "";
    TextView textview;
    /**
     * Filled by evaluation_field_value: entries 0 to 3 hold the four question ids, entry 4 the
     * comment's.
     */
    ArrayList<String> field_string = new ArrayList<>();
    /**
     * Ids of the four radio groups in question order; the position in this array is the question
     * number used in choices and field_string.
     */
    final int[] questions = {R.id.q1_radiogroup, R.id.q2_radiogroup, R.id.q3_radiogroup, R.id.q4_radiogroup};
    /**
     * Posted option value per question; 0 means not answered yet, since every real value is at
     * least 601.
     */
    int[] choices = new int[4];
    String text = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_question_mid);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Subject = Data.SUBJECT_NAME2;
        list = Data.evaluate_data_mids;
        getSupportActionBar().setSubtitle(Subject);

        save = (CircularProgressButton) findViewById(R.id.evaluation_button);
        textview = (TextView) findViewById(R.id.evaltext);
        text += textview.getText().toString();

        // Each question posts the option value of its checked button, 601 to 620 in order.
        RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int q = 0; q < questions.length; q++) {
                    if (group.getId() == questions[q]) {
                        // The value is 601, plus five for each earlier question, plus the checked
                        // button's index among the group's children. So the fifth button of the
                        // fourth question gives 601 + 15 + 4 = 620. This holds only while each
                        // group's children are exactly its five buttons.
                        choices[q] = 601 + 5 * q + group.indexOfChild(group.findViewById(checkedId));
                    }
                }
            }
        };
        for (int question : questions) {
            ((RadioGroup) findViewById(question)).setOnCheckedChangeListener(listener);
        }

        // The last survey whose subject matches wins. If none matches, url stays empty and both
        // background fetches fail into their catch blocks.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSubject_name().equals(Subject)) {
                url = Data.URL + "Sys/Student/QualityAssurance/" + list.get(i).getCourse_url();
            }
        }
        new evaluation_field_value().execute();
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four questions must be answered; the comment may be empty.
                if (choices[0] != 0 && choices[1] != 0 && choices[2] != 0 && choices[3] != 0) {
                    new evaluation_done().execute();
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Complete the form", Snackbar.LENGTH_LONG);
                    TextView textView = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        });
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
     * Reads the hidden question ids: four in group 0, the comment's in group 1.
     */
    private class evaluation_field_value extends AsyncTask<Void, Void, Void> {
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Document doc = Jsoup.connect(url).header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                for (int q = 0; q < 4; q++) {
                    field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_" + q + "]").attr("value"));
                }
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_0]").attr("value"));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (failed)
                Toast.makeText(getApplicationContext(), "Cannot Connect to the website.", Toast.LENGTH_LONG).show();
        }
    }

    private class evaluation_done extends AsyncTask<Void, Void, Void> {
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            // The comment is read here on the UI thread, since doInBackground must not touch
            // views.
            text = textview.getText().toString();
            save.setIndeterminateProgressMode(true);
            save.setProgress(50);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A fresh GET supplies the ASP.NET form state fields that the server expects back
                // with the postback.
                Document doc = Jsoup.connect(url).header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                String prefix = "ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$";
                Connection post = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .data("__EVENTTARGET", "ctl00$BodyPH$surveyUserControl$btnSubmit")
                        .data("__EVENTARGUMENT", "")
                        .data("__VIEWSTATE", doc.select("input[name=__VIEWSTATE]").attr("value"))
                        .data("__VIEWSTATEGENERATOR", doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value"))
                        .data("__EVENTVALIDATION", doc.select("input[name=__EVENTVALIDATION]").attr("value"));
                // Builds names ctl00 to ctl03 by appending q to "ctl0", which holds only for
                // single-digit indexes; for q = 2 the answer goes to
                // ...repeaterQuestions$ctl02$rbl.
                for (int q = 0; q < 4; q++) {
                    post.data(prefix + "ctl00$repeaterQuestions$ctl0" + q + "$hfQID", field_string.get(q))
                            .data(prefix + "ctl00$repeaterQuestions$ctl0" + q + "$rbl", choices[q] + "");
                }
                // If the id fetch failed, field_string is short and get throws here; that is
                // caught and reported as a failed save.
                post.data(prefix + "ctl01$repeaterQuestions$ctl00$hfQID", field_string.get(4))
                        .data(prefix + "ctl01$repeaterQuestions$ctl00$tb", text)
                        .data("ctl00$hfJsEnabled", "0")
                        .method(Connection.Method.POST)
                        .header("Cookie", Data.newCookies)
                        .timeout(8000)
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (failed) {
                // On failure the activity stays on this form, so the answers can be sent again.
                save.setProgress(-1);
                Toast.makeText(getApplicationContext(), "Please try Again.", Toast.LENGTH_LONG).show();
                return;
            }
            save.setProgress(100);
            Toast.makeText(getApplicationContext(), "Evaluated.", Toast.LENGTH_LONG).show();
            // Starts a new surveys list, which refetches the page so this survey shows its new
            // state.
            startActivity(new Intent(Evaluate_course_mid.this, Evaluate_class_final.class));
        }
    }
}
