/*
 * Shows a course evaluation form with twelve radio questions and a comment box, then submits it to
 * the portal's survey page as a form postback. onCreate reads the subject, the evaluation list and
 * the evaluation type from Data, and builds the page url from the matching entry. It then starts
 * evaluation_field_value, which downloads the page and collects 44 hidden question ids into
 * field_string. Radio listeners store each answer as a number in choice1 to choice12. When every
 * choice is nonzero, the save button runs evaluation_done, which fetches fresh postback tokens,
 * posts the ids, answers and comment, and opens Evaluate_class_final on success.
 */
package com.bu.innovate.bustudentportal;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
 * Activity that holds all of the form's state. Both AsyncTask inner classes read and write its
 * fields directly, so url, field_string, text and the choice values are shared between the UI
 * thread callbacks and the tasks' background work.
 */
public class Evaluate_course_final extends AppCompatActivity {
    /**
     * Survey page address. It starts empty and is filled only by the lookup loop in onCreate. If
     * no entry matches, it stays empty, the connection in both tasks fails, and each task reports
     * the failure through its toast.
     */
    String url="";
    /**
     * The same list object that Data holds, assigned by reference. onCreate searches it by subject
     * name and evaluation type to find the page path for this form.
     */
    ArrayList<Evaluate_Data_Final_New> list;
    /**
     * Answer value for each radio question, where 0 means unanswered. A listener stores the number
     * for the checked button, and the save click refuses to submit while any value is still 0.
     * Only the second branch of evaluation_done posts these values.
     */
    int choice1=0,choice2=0,choice3=0,choice4=0,choice5=0,choice6=0,choice7=0,choice8=0,choice9=0,choice10=0,choice11=0,choice12=0;
    /**
     * Submit button. evaluation_done moves it through its states: spinning while the post runs,
     * 100 on success and -1 on failure.
     */
    CircularProgressButton save;
    /**
     * Hidden question ids scraped from the page, in page order, 44 of them when the fetch
     * succeeds. evaluation_done reads them by fixed index, 0 to 43, and pairs each with the hfQID
     * field at the same position in the post. The add order in evaluation_field_value and the get
     * indexes must stay aligned.
     */
    ArrayList<String> field_string = new ArrayList<>();
    /**
     * Comment box. evaluation_done reads its text on the UI thread in onPreExecute, so the
     * background post uses only the copied string and never the view.
     */
    TextView textview;
    /**
     * text holds the comment, read again when the form is submitted. check is the evaluation type
     * that the url lookup must match.
     */
    String Subject,text="",check="";
    /**
     * Wires the form and starts the id fetch. The lookup loop must fill url before
     * evaluation_field_value is executed, because the task reads url on its background thread as
     * soon as it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply the twelve q*_radiogroup groups, the evaltext box and
        // evaluation_button. If an id is missing, findViewById returns null and the calls below
        // that use it throw.
        setContentView(R.layout.activity_evaluation_question_course);
        // Shows the up arrow. A press on it arrives as android.R.id.home in onOptionsItemSelected,
        // which finishes the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Subject is used twice: as the action bar subtitle, and together with check as the key
        // that picks the evaluation entry from list.
        Subject= Data.SUBJECT_NAME2;
        list=Data.evaluate_data;
        check= Data.evaluation_check;
        getSupportActionBar().setSubtitle(Subject);
        // The cast relies on the layout declaring evaluation_button as a CircularProgressButton.
        // The progress calls in evaluation_done depend on that type.
        save=(CircularProgressButton) findViewById(R.id.evaluation_button);

        // One group per answered question, q1 to q12. Each group gets a listener below that fills
        // the choice field with the same number.
        RadioGroup radioselect=(RadioGroup)findViewById(R.id.q1_radiogroup);
        RadioGroup radioselect2=(RadioGroup)findViewById(R.id.q2_radiogroup);
        RadioGroup radioselect3=(RadioGroup)findViewById(R.id.q3_radiogroup);
        RadioGroup radioselect4=(RadioGroup)findViewById(R.id.q4_radiogroup);
        RadioGroup radioselect5=(RadioGroup)findViewById(R.id.q5_radiogroup);
        RadioGroup radioselect6=(RadioGroup)findViewById(R.id.q6_radiogroup);
        RadioGroup radioselect7=(RadioGroup)findViewById(R.id.q7_radiogroup);
        RadioGroup radioselect8=(RadioGroup)findViewById(R.id.q8_radiogroup);
        RadioGroup radioselect9=(RadioGroup)findViewById(R.id.q9_radiogroup);
        RadioGroup radioselect10=(RadioGroup)findViewById(R.id.q10_radiogroup);
        RadioGroup radioselect11=(RadioGroup)findViewById(R.id.q11_radiogroup);
        RadioGroup radioselect12=(RadioGroup)findViewById(R.id.q12_radiogroup);

        textview=(TextView)findViewById(R.id.evaltext);
        // text starts empty, so this is just the label's text at this moment. evaluation_done reads
        // the comment again when the form is submitted.
        text=text+textview.getText().toString();
        // Maps the checked button in the first group to the value posted for it. radioButton1 to
        // radioButton5 give 339 to 343, one step per button, so radioButton3 stores 341. choice1
        // is sent as the rbl value of the first question in the first question group, beside
        // field_string index 0.
        radioselect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                // An id outside these five leaves choice1 as it was. A cleared group reports -1,
                // which matches no branch, so choice1 keeps its last value.
                if (checkedId == R.id.radioButton1) {
                    choice1=339;
                } else if (checkedId == R.id.radioButton2) {
                    choice1=340;
                } else if (checkedId == R.id.radioButton3){
                    choice1=341;
                }else if (checkedId == R.id.radioButton4){
                    choice1=342;
                }else if (checkedId == R.id.radioButton5){
                    choice1=343;
                }
            }
        });
        // Second question: radioButton6 to radioButton10 give 344 to 348. choice2 fills the rbl
        // field of the second question in the first group, beside field_string index 1.
        radioselect2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton6) {
                    choice2=344;
                } else if (checkedId == R.id.radioButton7) {
                    choice2=345;
                } else if (checkedId == R.id.radioButton8){
                    choice2=346;
                }else if (checkedId == R.id.radioButton9){
                    choice2=347;
                }else if (checkedId == R.id.radioButton10){
                    choice2=348;
                }
            }
        });
        // Third question: radioButton11 to radioButton15 give 354 to 358. These values do not
        // continue from choice2's, so each group's mapping has to be copied exactly and cannot be
        // derived from the one before. choice3 goes to the first question of the second group,
        // beside index 4.
        radioselect3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton11) {
                    choice3=354;
                } else if (checkedId == R.id.radioButton12) {
                    choice3=355;
                } else if (checkedId == R.id.radioButton13){
                    choice3=356;
                }else if (checkedId == R.id.radioButton14){
                    choice3=357;
                }else if (checkedId == R.id.radioButton15){
                    choice3=358;
                }
            }
        });
        // Fourth question: radioButton16 to radioButton20 give 359 to 363. choice4 is sent for the
        // second question of the second group, beside field_string index 5.
        radioselect4.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton16) {
                    choice4=359;
                } else if (checkedId == R.id.radioButton17) {
                    choice4=360;
                } else if (checkedId == R.id.radioButton18){
                    choice4=361;
                }else if (checkedId == R.id.radioButton19){
                    choice4=362;
                }else if (checkedId == R.id.radioButton20){
                    choice4=363;
                }
            }
        });
        // Fifth question: radioButton21 to radioButton25 give 369 to 373. choice5 is sent for the
        // first question of the third group, beside field_string index 8.
        radioselect5.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton21) {
                    choice5=369;
                } else if (checkedId == R.id.radioButton22) {
                    choice5=370;
                } else if (checkedId == R.id.radioButton23){
                    choice5=371;
                }else if (checkedId == R.id.radioButton24){
                    choice5=372;
                }else if (checkedId == R.id.radioButton25){
                    choice5=373;
                }
            }
        });
        // Sixth question: radioButton26 to radioButton30 give 389 to 393. choice6 is sent for the
        // first question of the fourth group, beside field_string index 13.
        radioselect6.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton26) {
                    choice6=389;
                } else if (checkedId == R.id.radioButton27) {
                    choice6=390;
                } else if (checkedId == R.id.radioButton28){
                    choice6=391;
                }else if (checkedId == R.id.radioButton29){
                    choice6=392;
                }else if (checkedId == R.id.radioButton30){
                    choice6=393;
                }
            }
        });
        // Seventh question: radioButton31 to radioButton35 give 409 to 413. choice7 is sent for
        // the first question of the fifth group, beside field_string index 18.
        radioselect7.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton31) {
                    choice7=409;
                } else if (checkedId == R.id.radioButton32) {
                    choice7=410;
                } else if (checkedId == R.id.radioButton33){
                    choice7=411;
                }else if (checkedId == R.id.radioButton34){
                    choice7=412;
                }else if (checkedId == R.id.radioButton35){
                    choice7=413;
                }
            }
        });
        // Eighth question: radioButton36 to radioButton40 give 424 to 428. choice8 is sent for the
        // first question of the sixth group, beside field_string index 22.
        radioselect8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton36) {
                    choice8=424;
                } else if (checkedId == R.id.radioButton37) {
                    choice8=425;
                } else if (checkedId == R.id.radioButton38){
                    choice8=426;
                }else if (checkedId == R.id.radioButton39){
                    choice8=427;
                }else if (checkedId == R.id.radioButton40){
                    choice8=428;
                }
            }
        });
        // Ninth question: radioButton41 to radioButton45 give 439 to 443. choice9 is sent for the
        // first question of the seventh group, beside field_string index 26.
        radioselect9.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton41) {
                    choice9=439;
                } else if (checkedId == R.id.radioButton42) {
                    choice9=440;
                } else if (checkedId == R.id.radioButton43){
                    choice9=441;
                }else if (checkedId == R.id.radioButton44){
                    choice9=442;
                }else if (checkedId == R.id.radioButton45){
                    choice9=443;
                }
            }
        });
        // Tenth question has two options: radioButton46 gives 484 and radioButton47 gives 485.
        // choice10 is sent for the first question of the twelfth group, beside field_string index
        // 38.
        radioselect10.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton46) {
                    choice10=484;
                } else if (checkedId == R.id.radioButton47) {
                    choice10=485;
                }
            }
        });
        // Eleventh question has two options: radioButton51 gives 486 and radioButton55 gives 487.
        // choice11 is sent for the second question of the twelfth group, beside field_string index
        // 39.
        radioselect11.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton51) {
                    choice11=486;
                } else if (checkedId == R.id.radioButton55) {
                    choice11=487;
                }
            }
        });
        // Twelfth question has two options: radioButton56 gives 488 and radioButton57 gives 489.
        // choice12 is sent for the fourth question of the twelfth group, beside field_string index
        // 41.
        radioselect12.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes  int checkedId) {
                if (checkedId == R.id.radioButton56) {
                    choice12=488;
                } else if (checkedId == R.id.radioButton57) {
                    choice12=489;
                }
            }
        });

        // Finds the entry whose subject and evaluation type both match. For that entry it appends
        // Data.URL, the fixed QualityAssurance path and the entry's own url to url, which starts
        // empty. For example, a base B and an entry path P give B +
        // "Sys/Student/QualityAssurance/" + P. With no match, url stays empty.
        for(int i=0;i<list.size();i++){
            // equals is called on each entry's own values, so an entry with a null subject name or
            // type throws here, on the UI thread.
            if(list.get(i).getSubject_name().equals(Subject) && list.get(i).getType_of_evaluate().equals(check)){
                url=url+Data.URL+"Sys/Student/QualityAssurance/";
                url=url+list.get(i).getUrl_evaluate();
            }
        }
        // Starts the id fetch as soon as the form is shown. evaluation_done reads field_string by
        // index, so it relies on this fetch having finished. If it has not, the first missing
        // index throws and the submission reports failure.
        new evaluation_field_value().execute();
        // Validation happens on the UI thread. A new evaluation_done task is created on every
        // valid click, because an AsyncTask instance can be executed only once.
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when all twelve answers are nonzero. Every listener stores only
                // nonzero numbers, so a nonzero value means that group has been answered. The
                // comment box is optional.
                if(choice1!=0 && choice2!=0 && choice3!=0 && choice4!=0 && choice5!=0 && choice6!=0 && choice7!=0 && choice8!=0 && choice9!=0 && choice10!=0 && choice11!=0 && choice12!=0 ){
                    new evaluation_done().execute();
                }
                else{
                    // Otherwise a long snackbar on the activity's root content view asks the user
                    // to complete the form, and nothing is sent.
                    Snackbar snackbar=Snackbar.make(findViewById(android.R.id.content),"Please Complete the form",
                            Snackbar.LENGTH_LONG);
                    // Reaches the snackbar's internal snackbar_text view from the design support
                    // library to make the message text white.
                    TextView textView=(TextView)snackbar.getView().findViewById(android.support.design.R.id.snackbar_text);
                    textView.setTextColor(Color.WHITE);
                    snackbar.show();
                }

            }
        });
    }
    /**
     * The up arrow finishes this activity and returns to the one below it in the task. Any other
     * item goes to the default handler, and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean status;
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                status=true;
                break;
            default:
                status=super.onOptionsItemSelected(item);
        }
        return status;

    }

    /**
     * Back also just finishes the activity. Answers are held only in this instance's fields, so
     * they are lost.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Background fetch of the survey page that records the hidden question ids into field_string.
     * It reports only failure, through a toast. onPreExecute adds nothing beyond the default
     * behaviour.
     */
    private class evaluation_field_value extends AsyncTask<Void,Void,Void>{
        /**
         * Set on the background thread and read in onPostExecute. AsyncTask runs onPostExecute on
         * the UI thread only after doInBackground has returned.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Success is silent. The user sees nothing, and field_string is left filled for
            // evaluation_done.
            if (failed)
                Toast.makeText(getApplicationContext(),"Cannot Connect to the website.",Toast.LENGTH_LONG).show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The request carries the session cookie string from Data.newCookies and a desktop
                // browser user agent. No timeout is set here, so jsoup's default applies, unlike
                // the 8000 ms used by the post.
                Document doces=Jsoup.connect(url)
                        .header("Cookie",Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .get();
                // Each line reads the value attribute of one hidden input whose id ends in
                // repeaterQuestions_<group>_hfQID_<question>. jsoup's Elements.attr returns an
                // empty string when nothing matches, so a missing input still adds an entry and
                // later indexes do not shift. The first group has four questions, indexes 0 to 3.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_0_hfQID_3]").attr("value"));
                // Second group, four questions: field_string indexes 4 to 7.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_1_hfQID_3]").attr("value"));
                // Third group, five questions: indexes 8 to 12.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_3]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_2_hfQID_4]").attr("value"));
                // Fourth group, five questions: indexes 13 to 17.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_3_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_3_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_3_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_3_hfQID_3]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_3_hfQID_4]").attr("value"));
                // Fifth group, four questions: indexes 18 to 21.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_4_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_4_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_4_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_4_hfQID_3]").attr("value"));
                // Sixth group, four questions: indexes 22 to 25.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_5_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_5_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_5_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_5_hfQID_3]").attr("value"));
                // Seventh group, four questions: indexes 26 to 29.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_6_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_6_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_6_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_6_hfQID_3]").attr("value"));
                // Eighth group, three questions: indexes 30 to 32.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_7_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_7_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_7_hfQID_2]").attr("value"));
                // Ninth group, two questions: indexes 33 and 34.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_8_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_8_hfQID_1]").attr("value"));
                // Tenth group, two questions: indexes 35 and 36. In the post, both are paired with
                // the comment text.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_9_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_9_hfQID_1]").attr("value"));
                // Eleventh group, one question: index 37.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_10_hfQID_0]").attr("value"));
                // Twelfth group, six questions: indexes 38 to 43. These are the last entries
                // evaluation_done reads, so 4+4+5+5+4+4+4+3+2+2+1+6 gives the 44 entries it
                // expects.
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_0]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_1]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_2]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_3]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_4]").attr("value"));
                field_string.add(doces.select("input[id=BodyPH_surveyUserControl_repeaterQuestionGroups_repeaterQuestions_11_hfQID_5]").attr("value"));
            }catch (Exception e){
                // Any failure, including a network error or an empty url rejected by
                // Jsoup.connect, is told to the user. field_string then holds only the ids that
                // were added before the failure.
                e.printStackTrace();
                failed = true;
            }
            // The Void result type forces a null return. Results travel back through field_string
            // and failed.
            return null;
        }
    }
    /**
     * Submits the form as an ASP.NET WebForms postback. It first fetches the page for its current
     * state tokens, then POSTs those tokens back with every question field. The two branches post
     * the same field names and differ in the rbl values.
     */
    private class evaluation_done extends  AsyncTask<Void,Void,Void>{
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Copies the comment here, on the UI thread, because view access belongs on that
            // thread. Both branches post this string.
            text = textview.getText().toString();
            // Switches the button to indeterminate mode and moves it from 0 to a mid value. That
            // shows the spinning state until onPostExecute sets 100 or -1.
            save.setIndeterminateProgressMode(true);
            save.setProgress(0);
            save.setProgress(30);
            save.setProgress(50);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                // Data.new_choice selects the value set. When it equals 2, every rbl field gets a
                // fixed number and the choice fields are not read. Otherwise the twelve choice
                // values fill their slots and the remaining rbl fields get fixed numbers.
                if(Data.new_choice==2){
                    // A fresh GET just before the post, so the state tokens sent back come from
                    // the same session page view. Tokens from evaluation_field_value's download
                    // are not kept.
                    Document doc=Jsoup.connect(url)
                            .header("Cookie",Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .get();
                    // The three hidden WebForms state fields. A missing one is sent as an empty
                    // string, because attr returns empty when nothing matches.
                    String viewstate=doc.select("input[name=__VIEWSTATE]").attr("value");
                    String stategenerator=doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                    String Eventvalidation=doc.select("input[name=__EVENTVALIDATION]").attr("value");
                    // Names btnSubmit in __EVENTTARGET; a WebForms page uses that field to decide
                    // which control's event the postback raises. Each hfQID field gets the scraped
                    // id at the same position, and each question gets an rbl or tb value. The
                    // cookie header comes after the data calls, but jsoup does not depend on
                    // builder order. The response is discarded, so success means only that no
                    // exception was thrown.
                    Jsoup.connect(url)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .data("__EVENTTARGET","ctl00$BodyPH$surveyUserControl$btnSubmit")
                            .data("__EVENTARGUMENT","")
                            .data("__VIEWSTATE",viewstate)
                            .data("__VIEWSTATEGENERATOR",stategenerator)
                            .data("__EVENTVALIDATION",Eventvalidation)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$hfQID",field_string.get(0))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$rbl","971")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$hfQID",field_string.get(1))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$rbl","977")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$hfQID",field_string.get(2))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$rbl","982")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$hfQID",field_string.get(3))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$hfQID",field_string.get(4))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$rbl","985")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$hfQID",field_string.get(5))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$rbl","994")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$hfQID",field_string.get(6))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$rbl","997")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$hfQID",field_string.get(7))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$hfQID",field_string.get(8))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$rbl","1000")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$hfQID",field_string.get(9))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$rbl","1006")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl02$hfQID",field_string.get(10))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl02$rbl","1012")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl03$hfQID",field_string.get(11))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl03$rbl","1017")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl04$hfQID",field_string.get(12))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl04$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl00$hfQID",field_string.get(13))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl00$rbl","1021")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl01$hfQID",field_string.get(14))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl01$rbl","1029")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl02$hfQID",field_string.get(15))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl02$rbl","1033")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl03$hfQID",field_string.get(16))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl03$rbl","1036")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl04$hfQID",field_string.get(17))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl04$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl00$hfQID",field_string.get(18))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl00$rbl","1040")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl01$hfQID",field_string.get(19))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl01$rbl","1046")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl02$hfQID",field_string.get(20))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl02$rbl","1051")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl03$hfQID",field_string.get(21))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl00$hfQID",field_string.get(22))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl00$rbl","1057")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl01$hfQID",field_string.get(23))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl01$rbl","1061")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl02$hfQID",field_string.get(24))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl02$rbl","1065")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl03$hfQID",field_string.get(25))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl00$hfQID",field_string.get(26))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl00$rbl","1072")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl01$hfQID",field_string.get(27))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl01$rbl","1075")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl02$hfQID",field_string.get(28))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl02$rbl","1083")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl03$hfQID",field_string.get(29))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl03$rbl","1088")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl00$hfQID",field_string.get(30))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl00$rbl","1092")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl01$hfQID",field_string.get(31))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl01$rbl","1098")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl02$hfQID",field_string.get(32))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl02$rbl","1100")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl00$hfQID",field_string.get(33))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl00$rbl","1105")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl01$hfQID",field_string.get(34))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl01$rbl","1110")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl00$hfQID",field_string.get(35))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl00$tb",text+"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl01$hfQID",field_string.get(36))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl01$tb",text+"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl10$repeaterQuestions$ctl00$hfQID",field_string.get(37))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl10$repeaterQuestions$ctl00$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl00$hfQID",field_string.get(38))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl00$rbl","1116")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl01$hfQID",field_string.get(39))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl01$rbl","1118")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl02$hfQID",field_string.get(40))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl02$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl03$hfQID",field_string.get(41))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl03$rbl","1119")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl04$hfQID",field_string.get(42))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl04$rbl","1121")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl05$hfQID",field_string.get(43))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl05$rbl","1125")
                            .data("ctl00$hfJsEnabled","0")
                            .method(Connection.Method.POST)
                            .header("Cookie", Data.newCookies)
                            .timeout(8000)
                            .execute();
                }else{

                    // Same token fetch as in the other branch, again right before the post.
                    Document doc=Jsoup.connect(url)
                            .header("Cookie",Data.newCookies)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .get();
                    // The state tokens are read the same way as in the other branch and are sent
                    // back unchanged.
                    String viewstate=doc.select("input[name=__VIEWSTATE]").attr("value");
                    String stategenerator=doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                    String Eventvalidation=doc.select("input[name=__EVENTVALIDATION]").attr("value");
                    // Same postback, with choice1 to choice12 turned into strings by concatenating
                    // an empty string. They go beside field_string indexes 0, 1, 4, 5, 8, 13, 18,
                    // 22, 26, 38, 39 and 41. Every other rbl field gets a fixed number, and the
                    // comment text is sent for both questions of the tenth group.
                    Jsoup.connect(url)
                            .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                            .data("__EVENTTARGET","ctl00$BodyPH$surveyUserControl$btnSubmit")
                            .data("__EVENTARGUMENT","")
                            .data("__VIEWSTATE",viewstate)
                            .data("__VIEWSTATEGENERATOR",stategenerator)
                            .data("__EVENTVALIDATION",Eventvalidation)
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$hfQID",field_string.get(0))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl00$rbl",choice1 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$hfQID",field_string.get(1))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl01$rbl",choice2 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$hfQID",field_string.get(2))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl02$rbl","350")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$hfQID",field_string.get(3))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl00$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$hfQID",field_string.get(4))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl00$rbl",choice3 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$hfQID",field_string.get(5))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl01$rbl",choice4 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$hfQID",field_string.get(6))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl02$rbl","365")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$hfQID",field_string.get(7))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl01$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$hfQID",field_string.get(8))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl00$rbl",choice5 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$hfQID",field_string.get(9))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl01$rbl","376")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl02$hfQID",field_string.get(10))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl02$rbl","381")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl03$hfQID",field_string.get(11))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl03$rbl","384")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl04$hfQID",field_string.get(12))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl02$repeaterQuestions$ctl04$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl00$hfQID",field_string.get(13))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl00$rbl",choice6 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl01$hfQID",field_string.get(14))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl01$rbl","396")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl02$hfQID",field_string.get(15))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl02$rbl","401")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl03$hfQID",field_string.get(16))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl03$rbl","404")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl04$hfQID",field_string.get(17))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl03$repeaterQuestions$ctl04$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl00$hfQID",field_string.get(18))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl00$rbl",choice7 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl01$hfQID",field_string.get(19))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl01$rbl","416")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl02$hfQID",field_string.get(20))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl02$rbl","421")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl03$hfQID",field_string.get(21))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl04$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl00$hfQID",field_string.get(22))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl00$rbl",choice8 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl01$hfQID",field_string.get(23))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl01$rbl","430")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl02$hfQID",field_string.get(24))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl02$rbl","436")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl03$hfQID",field_string.get(25))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl05$repeaterQuestions$ctl03$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl00$hfQID",field_string.get(26))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl00$rbl",choice9 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl01$hfQID",field_string.get(27))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl01$rbl","445")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl02$hfQID",field_string.get(28))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl02$rbl","451")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl03$hfQID",field_string.get(29))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl06$repeaterQuestions$ctl03$rbl","456")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl00$hfQID",field_string.get(30))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl00$rbl","459")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl01$hfQID",field_string.get(31))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl01$rbl","466")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl02$hfQID",field_string.get(32))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl07$repeaterQuestions$ctl02$rbl","470")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl00$hfQID",field_string.get(33))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl00$rbl","475")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl01$hfQID",field_string.get(34))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl08$repeaterQuestions$ctl01$rbl","479")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl00$hfQID",field_string.get(35))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl00$tb",text+"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl01$hfQID",field_string.get(36))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl09$repeaterQuestions$ctl01$tb",text+"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl10$repeaterQuestions$ctl00$hfQID",field_string.get(37))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl10$repeaterQuestions$ctl00$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl00$hfQID",field_string.get(38))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl00$rbl",choice10 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl01$hfQID",field_string.get(39))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl01$rbl",choice11 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl02$hfQID",field_string.get(40))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl02$tb","")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl03$hfQID",field_string.get(41))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl03$rbl",choice12 +"")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl04$hfQID",field_string.get(42))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl04$rbl","490")
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl05$hfQID",field_string.get(43))
                            .data("ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$ctl11$repeaterQuestions$ctl05$rbl","494")
                            .data("ctl00$hfJsEnabled","0")
                            .method(Connection.Method.POST)
                            .header("Cookie", Data.newCookies)
                            .timeout(8000)
                            .execute();
                }
            }catch (Exception e){
                // onPostExecute then shows the error state instead of the evaluated one.
                e.printStackTrace();
                // This also covers an IndexOutOfBoundsException from field_string.get when the id
                // fetch failed or had not finished, and any HTTP error status that jsoup raises
                // from execute.
                failed = true;
            }
            return null;
        }

        /**
         * Runs on the UI thread after the post and sets the button's final state and the message.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // On failure the form stays open with its answers, so pressing save again reruns the
            // whole token fetch and post. field_string is not fetched again here.
            if (failed) {
                // -1 puts the button into its error state.
                save.setProgress(-1);
                Toast.makeText(getApplicationContext(),"Please try Again.",Toast.LENGTH_LONG).show();
                return;
            }
            // 100 puts the button into its completed state.
            save.setProgress(100);
            Toast.makeText(getApplicationContext(),"Evaluated.",Toast.LENGTH_LONG).show();
            // Opens Evaluate_class_final without finishing this activity, so pressing back there
            // returns to this already submitted form.
            Intent intent=new Intent(Evaluate_course_final.this,Evaluate_class_final.class);
            startActivity(intent);
        }
    }
}
