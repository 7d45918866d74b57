/*
 * Shows a six-question evaluation form for the subject in Data.SUBJECT_NAME2 and submits it to the
 * portal's survey page. onCreate finds the survey url in Data.evaluate_data and stores each radio
 * selection in choice1..choice6 as a fixed numeric answer value. It then starts
 * evaluation_field_values, which downloads the page and collects twenty hidden question ids into
 * field_string. When Save is pressed with all six groups answered, evaluation_done fetches the
 * page again for its hidden state tokens, posts every question id with an answer and opens
 * Evaluate_class_final on success. The post only works after the id fetch has filled field_string.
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
 * State lives in fields because the radio listeners, the click listener and both AsyncTask
 * subclasses read and write it, some of it from a background thread.
 */
public class Evaluate_teacher_final extends AppCompatActivity {

    /**
     * Submit button whose progress value also shows the submission state: 50 while posting, 100 on
     * success and -1 on error.
     */
    CircularProgressButton save;

    /**
     * Subject name shown as the action bar subtitle and matched against each entry of list to find
     * the survey url.
     */
    String Subject;
    /**
     * Evaluation entries from Data.evaluate_data; each supplies a subject name, an evaluation type
     * and a page path.
     */
    ArrayList<Evaluate_Data_Final_New> list;
    /**
     * Starts empty and is only appended to in onCreate; both tasks fetch from and post to this
     * address.
     */
    String url="";
    /**
     * Free-text box whose content is posted as both text answers.
     */
    TextView textview;
    /**
     * Hidden question ids in page order: indices 0-12 are the first group's thirteen questions,
     * 13-17 the second group's five, and 18-19 the third group's two. evaluation_done pairs index
     * i with the i-th hfQID key it posts, so the order of the add calls must match.
     */
    ArrayList<String> field_string = new ArrayList<>();

    /**
     * Answer values for the six radio groups, where 0 means unanswered. Each listener sets only
     * its own field to one of five consecutive numbers; for example, the third button of q1 gives
     * choice1 = 497.
     */
    int choice1=0,choice2=0,choice3=0,choice4=0,choice5=0,choice6=0;
    /**
     * Evaluation type that an entry of list must match, together with the subject name, to supply
     * the url.
     */
    String check="";

    /**
     * Filled from the evaltext view in onCreate and again when the form is submitted. The same
     * string is posted as both free-text answers.
     */
    String text="";

    /**
     * Wires the listeners, builds url and then starts the id fetch. url has to be complete before
     * execute is called because the task reads it on the background thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_question_teacher);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // These static values must already be set when this activity is created; a null list would
        // throw in the url loop below.
        Subject = Data.SUBJECT_NAME2;
        list = Data.evaluate_data;
        check = Data.evaluation_check;

        getSupportActionBar().setSubtitle(Subject);

        save = (CircularProgressButton)findViewById(R.id.evaluation_button);

        // One radio group per question on screen; each listener below writes only its own choice
        // field.
        RadioGroup radioselect = (RadioGroup) findViewById(R.id.q1_radiogroup);
        RadioGroup radioselect2 = (RadioGroup) findViewById(R.id.q2_radiogroup);
        RadioGroup radioselect3 = (RadioGroup) findViewById(R.id.q3_radiogroup);
        RadioGroup radioselect4 = (RadioGroup) findViewById(R.id.q4_radiogroup);
        RadioGroup radioselect5 = (RadioGroup) findViewById(R.id.q5_radiogroup);
        RadioGroup radioselect6 = (RadioGroup) findViewById(R.id.q6_radiogroup);

        // The view is kept in a field so onPreExecute can read its latest text at submit time.
        textview=(TextView)findViewById(R.id.evaltext);
        text+=textview.getText().toString();

        /////////////////////////////////////////////////////////////////////////////////////////
        //RADIOBUTTONS TO CHECK SELECTED

        radioselect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Buttons 1-5 map in order to 495-499. Any other id, such as -1 when the group is
            // cleared, matches no case, so choice1 keeps its last value.
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton1:
                        choice1=495;
                        break;
                    case R.id.radioButton2:
                        choice1=496;
                        break;
                    case R.id.radioButton3:
                        choice1=497;
                        break;
                    case R.id.radioButton4:
                        choice1=498;
                        break;
                    case R.id.radioButton5:
                        choice1=499;
                        break;
                }

            }

        });

        // Buttons 6-10 map in order to 505-509; for example, button 7 gives choice2 = 506.
        radioselect2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton6:
                        choice2=505;
                        break;
                    case R.id.radioButton7:
                        choice2=506;
                        break;
                    case R.id.radioButton8:
                        choice2=507;
                        break;
                    case R.id.radioButton9:
                        choice2=508;
                        break;
                    case R.id.radioButton10:
                        choice2=509;
                        break;
                }

            }

        });

        // Buttons 11-15 map in order to 535-539, stored in choice3.
        radioselect3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton11:
                        choice3=535;
                        break;
                    case R.id.radioButton12:
                        choice3=536;
                        break;
                    case R.id.radioButton13:
                        choice3=537;
                        break;
                    case R.id.radioButton14:
                        choice3=538;
                        break;
                    case R.id.radioButton15:
                        choice3=539;
                        break;
                }

            }

        });

        // Buttons 16-20 map in order to 545-549, stored in choice4.
        radioselect4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton16:
                        choice4=545;
                        break;
                    case R.id.radioButton17:
                        choice4=546;
                        break;
                    case R.id.radioButton18:
                        choice4=547;
                        break;
                    case R.id.radioButton19:
                        choice4=548;
                        break;
                    case R.id.radioButton20:
                        choice4=549;
                        break;
                }

            }

        });

        // Buttons 21-25 map in order to 560-564, stored in choice5.
        radioselect5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton21:
                        choice5=560;
                        break;
                    case R.id.radioButton22:
                        choice5=561;
                        break;
                    case R.id.radioButton23:
                        choice5=562;
                        break;
                    case R.id.radioButton24:
                        choice5=563;
                        break;
                    case R.id.radioButton25:
                        choice5=564;
                        break;
                }

            }

        });

        // Buttons 26-30 map in order to 570-574, stored in choice6.
        radioselect6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch(checkedId){
                    case R.id.radioButton26:
                        choice6=570;
                        break;
                    case R.id.radioButton27:
                        choice6=571;
                        break;
                    case R.id.radioButton28:
                        choice6=572;
                        break;
                    case R.id.radioButton29:
                        choice6=573;
                        break;
                    case R.id.radioButton30:
                        choice6=574;
                        break;
                }

            }

        });
        //TILL HERE
        ////////////////////////////////////////////////////////////////////////////////////////
        // GETTING VALUES OF THE SURVEY

        for(int j=0; j<list.size(); j++)
        {
            // Only entries whose subject name equals Subject and whose type equals check
            // contribute, and each match appends Data.URL plus its path. With no match url stays
            // empty; Jsoup.connect then rejects it inside the task's try block, which sets failed
            // and shows the connection toast.
            if(list.get(j).getSubject_name().equals(Subject))
            {
                if(list.get(j).getType_of_evaluate().equals(check))
                {
                    // For example, a path of survey.aspx?id=7 gives Data.URL followed by
                    // Sys/Student/QualityAssurance/survey.aspx?id=7.
                    url += Data.URL + "Sys/Student/QualityAssurance/" + list.get(j).getUrl_evaluate();
                }
            }
        }

        // Runs the id scrape off the main thread. After a failed fetch field_string may hold fewer
        // than twenty entries, and a later submit then fails at field_string.get.
        new evaluation_field_values().execute();

        // Submission is gated only on the six radio groups; the text box may be left empty.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar snackbar;
                // A choice still at 0 means that group was never selected.
                if(choice1==0 || choice2==0 || choice3==0 || choice4==0  || choice5==0 || choice6==0)
                {
                    snackbar = Snackbar.make(findViewById(android.R.id.content), "Please Complete the form", Snackbar.LENGTH_LONG);
                    // Looks up the support library's snackbar text view by its id to force white
                    // message text.
                    final TextView tv = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                }
                else
                {
                    // Creates a new task for each click because an AsyncTask instance can be
                    // executed only once.
                    new evaluation_done().execute();
                }

            }
        });
    }
    /**
     * The up arrow in the action bar closes this activity rather than opening a parent screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed ()
    {
        // Back also just finishes, the same as the up arrow.
        finish();
    }

    /**
     * Downloads the survey page with the session cookie and appends the value of each of twenty
     * hidden question-id inputs to field_string, in the order evaluation_done expects.
     */
    private class evaluation_field_values extends AsyncTask<Void,Void,Void> {
        /**
         * Set on the background thread and read in onPostExecute, which runs on the main thread
         * after doInBackground returns.
         */
        boolean failed = false;

        @Override
        protected Void doInBackground(Void... voids)
        {

            try {

                // Sends the stored cookie header and a fixed desktop browser user agent, then
                // parses the response into a Document.
                Document doc = Jsoup.connect(url)
                        .header("Cookie",Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .get();

                // Input ids follow the pattern repeaterQuestions_<group>_hfQID_<question>. When an
                // id is missing, attr returns an empty string, so the list still grows by one per
                // line and positions stay aligned.
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_0]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_1]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_2]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_3]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_4]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_5]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_6]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_7]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_8]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_9]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_10]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_11]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_12]").attr("value"));

                // Second group: five ids at indices 13-17.
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_0]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_1]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_2]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_3]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_4]").attr("value"));

                // Third group: two ids at indices 18-19, which are later paired with the two text
                // answers.
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_0]").attr("value"));
                field_string.add(doc.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_1]").attr("value"));

            }
            catch (Exception e){
                // Any network or parse error is caught so the task still completes; the list keeps
                // whatever was added before the error.
                e.printStackTrace();
                failed = true;
            }
            // The task is Void-typed, so the null result only signals completion.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Only a failure is reported; on success nothing on screen changes.
            if (failed)
                Toast.makeText(getApplicationContext(),"Cannot Connect to the website.",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the completed form. It fetches the page again so the hidden state tokens come from the
     * current page, then sends them with all twenty question ids and their answers.
     */
    private class evaluation_done extends AsyncTask<Void,Void,Void>
    {
        /**
         * Written on the background thread and read in onPostExecute.
         */
        boolean failed = false;

        /**
         * Runs on the main thread before the post, so reading the text view is allowed here;
         * doInBackground then only reads the copied string.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            text = textview.getText().toString();

            // In indeterminate mode any progress between 0 and 100 shows a spinner, so ending at
            // 50 keeps the button spinning until onPostExecute sets 100 or -1.
            save.setIndeterminateProgressMode(true);
            save.setProgress(0);
            save.setProgress(30);
            save.setProgress(50);

        }
        @Override
        protected Void doInBackground(Void... params)
        {

            try {

                // Data.new_choice selects between two answer sets. When it is 2, every radio
                // question gets a fixed answer and choice1..choice6 are never read, though the
                // click handler still requires all six to be set.
                if(Data.new_choice == 2)
                {
                    // A GET made just before the POST so the state fields posted below are read
                    // from the page as it is now.
                    Document doc = Jsoup.connect(url)
                            .header("Cookie", Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .get();

                    // These three hidden inputs are read here and posted back unchanged under the
                    // same names.
                    String viewstate = doc.select("input[name=__VIEWSTATE]").attr("value");
                    String stategenerator = doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                    String Eventvalidation = doc.select("input[name=__EVENTVALIDATION]").attr("value");

                    // __EVENTTARGET names the submit control, each hfQID key carries field_string
                    // at the matching index, each rbl key carries an answer value and each tb key
                    // carries text. The cookie header and an 8000 ms timeout apply. execute throws
                    // on a connection error or an error status, so reaching the end of the try
                    // block counts as success; the response body is not read.
                    Jsoup.connect(url)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .data("__EVENTTARGET", "ctl00$BodyPH$surveyUserControl$btnSubmit")
                            .data("__EVENTARGUMENT", "")
                            .data("__VIEWSTATE", viewstate)
                            .data("__VIEWSTATEGENERATOR", stategenerator)
                            .data("__EVENTVALIDATION", Eventvalidation)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$hfQID", field_string.get(0))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$rbl", "1127")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$hfQID", field_string.get(1))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$rbl", "1132")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$hfQID", field_string.get(2))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$rbl", "1138")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$hfQID", field_string.get(3))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$rbl", "1145")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl04$hfQID", field_string.get(4))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl04$rbl", "1147")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl05$hfQID", field_string.get(5))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl05$rbl", "1152")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl06$hfQID", field_string.get(6))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl06$rbl", "1158")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl07$hfQID", field_string.get(7))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl07$rbl", "1161")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl08$hfQID", field_string.get(8))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl08$rbl", "1169")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl09$hfQID", field_string.get(9))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl09$rbl", "1171")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl10$hfQID", field_string.get(10))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl10$rbl", "1180")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl11$hfQID", field_string.get(11))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl11$rbl", "1181")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl12$hfQID", field_string.get(12))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl12$rbl", "1189")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$hfQID", field_string.get(13))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$rbl", "1191")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$hfQID", field_string.get(14))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$rbl", "1198")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$hfQID", field_string.get(15))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$rbl", "1203")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$hfQID", field_string.get(16))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$rbl", "1208")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl04$hfQID", field_string.get(17))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl04$rbl", "1213")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$hfQID", field_string.get(18))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$tb", text + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$hfQID", field_string.get(19))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$tb", text + "")
                            .data("ctl00$hfJsEnabled", "0")
                            .method(Connection.Method.POST)
                            .header("Cookie", Data.newCookies)
                            .timeout(8000)
                            .execute();


                }
                else
                {
                    // Same GET as in the other branch, used to collect the page's state tokens.
                    Document doc = Jsoup.connect(url)
                            .header("Cookie", Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .get();

                    String viewstate = doc.select("input[name=__VIEWSTATE]").attr("value");
                    String stategenerator = doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                    String Eventvalidation = doc.select("input[name=__EVENTVALIDATION]").attr("value");


                    // Same post layout, but six rbl values come from the radio groups: choice1,
                    // choice2, choice3 and choice4 go to questions ctl00, ctl02, ctl08 and ctl10
                    // of group 0, and choice5 and choice6 go to ctl00 and ctl02 of group 1. The
                    // other twelve rbl values are fixed numbers. For example, picking the second
                    // button of q2 posts 506 as the answer for group 0 question ctl02.
                    Jsoup.connect(url)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .data("__EVENTTARGET", "ctl00$BodyPH$surveyUserControl$btnSubmit")
                            .data("__EVENTARGUMENT", "")
                            .data("__VIEWSTATE", viewstate)
                            .data("__VIEWSTATEGENERATOR", stategenerator)
                            .data("__EVENTVALIDATION", Eventvalidation)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$hfQID", field_string.get(0))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$rbl", choice1 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$hfQID", field_string.get(1))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$rbl", 502 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$hfQID", field_string.get(2))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$rbl", choice2 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$hfQID", field_string.get(3))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$rbl", 512 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl04$hfQID", field_string.get(4))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl04$rbl", 516 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl05$hfQID", field_string.get(5))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl05$rbl", 522 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl06$hfQID", field_string.get(6))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl06$rbl", 528 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl07$hfQID", field_string.get(7))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl07$rbl", 532 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl08$hfQID", field_string.get(8))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl08$rbl", "" + choice3)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl09$hfQID", field_string.get(9))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl09$rbl", 542 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl10$hfQID", field_string.get(10))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl10$rbl", choice4 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl11$hfQID", field_string.get(11))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl11$rbl", 552 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl12$hfQID", field_string.get(12))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl12$rbl", 556 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$hfQID", field_string.get(13))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$rbl", "" + choice5)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$hfQID", field_string.get(14))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$rbl", 566 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$hfQID", field_string.get(15))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$rbl", choice6 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$hfQID", field_string.get(16))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$rbl", 577 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl04$hfQID", field_string.get(17))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl04$rbl", 582 + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$hfQID", field_string.get(18))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$tb", text + "")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$hfQID", field_string.get(19))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$tb", text + "")
                            .data("ctl00$hfJsEnabled", "0")
                            .method(Connection.Method.POST)
                            .header("Cookie", Data.newCookies)
                            .timeout(8000)
                            .execute();

                }
            }
            catch (Exception e){
                // Also catches the IndexOutOfBoundsException thrown when field_string has fewer
                // than twenty entries, as happens if the id fetch failed or has not yet finished.
                e.printStackTrace();
                failed = true;
            }

            // The result is unused; onPostExecute reads only failed.
            return null;
        }
        /**
         * This runs after doInBackground returns. When an exception was caught there, the button
         * shows the error state and this screen stays.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (failed) {
                save.setProgress(-1);
                Toast.makeText(getApplicationContext(),"Please try Again.",Toast.LENGTH_LONG).show();
                return;
            }
            // On success the button shows its complete state and the class evaluation screen
            // opens. This activity is not finished, so pressing back from that screen returns
            // here.
            save.setProgress(100);
            Toast.makeText(getApplicationContext(),"Evaluated.",Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Evaluate_teacher_final.this,Evaluate_class_final.class);
            startActivity(intent);

        }
    }


}
