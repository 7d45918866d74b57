/*
 * Drives the survey screens against the portal held in portal from PortalTest. Each test opens the
 * surveys list and taps a row to start a form. It then builds that form, waits for its hidden
 * question ids, checks radio buttons and submits. Last it reads what the portal stored for the
 * enrolment, course code and survey kind. The helpers below share this flow, and each test starts
 * from signedIn.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class EvaluationTest extends PortalTest {
    /**
     * The common prefix of every posted answer name, the same one the forms build.
     */
    static final String Q = "ctl00$BodyPH$surveyUserControl$repeaterQuestionGroups$";

    /** Opens the surveys list and returns the given list of it once filled. */
    static ListView surveys(int list) throws Exception {
        final Evaluate_class_final screen = Robolectric.buildActivity(Evaluate_class_final.class).setup().get();
        // Both adapters are set in one onPostExecute, so once the mid-term list has its adapter
        // the other is ready too.
        waitFor(() -> ((ListView) screen.findViewById(R.id.evaluate_list_mid)).getAdapter() != null);
        return (ListView) screen.findViewById(list);
    }

    static String started() {
        // Takes the next started activity off the queue, so each call sees a newer one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter rather than reading a laid-out child.
        return list.getAdapter().getView(position, null, list);
    }

    static void check(Activity screen, int... buttons) {
        for (int button : buttons) {
            ((RadioGroup) screen.findViewById(button).getParent()).check(button);
        }
    }

    /** Submits the form and waits until the app is back on the surveys list. */
    static void save(Activity screen) throws Exception {
        screen.findViewById(R.id.evaluation_button).performClick();
        // peek leaves the started activity queued, so started() can read its class next.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(Evaluate_class_final.class.getName(), started());
    }

    @Test
    public void courseSurveyPostsTheChosenAnswers() throws Exception {
        signedIn();
        ListView finals = surveys(R.id.evaluate_list);
        // Four course and teacher surveys are still open on the portal at this point.
        assertEquals(4, finals.getAdapter().getCount());
        View first = row(finals, 0);
        assertEquals("Data Structures", text(first, R.id.subject_name));
        assertEquals("Course", text(first, R.id.checkevaluate));
        first.findViewById(R.id.checkteacher).performClick();
        assertEquals(Evaluate_course_final.class.getName(), started());
        assertEquals("Course", Data.evaluation_check);

        final Evaluate_course_final form = Robolectric.buildActivity(Evaluate_course_final.class).setup().get();
        // 44 hidden ids make up the full course form; checking before they load would post too
        // few.
        waitFor(() -> form.field_string.size() == 44);
        check(form, R.id.radioButton1, R.id.radioButton7, R.id.radioButton13, R.id.radioButton19, R.id.radioButton25,
                R.id.radioButton26, R.id.radioButton32, R.id.radioButton38, R.id.radioButton44);
        form.findViewById(R.id.evaluation_button).performClick();
        // Nine answers are not enough, so the form refuses and the portal holds nothing for this
        // survey.
        assertEquals("Please Complete the form", snackbarText(form));
        assertNull(portal.surveyAnswers(ENROLLMENT, "CSC-320", "Course"));

        check(form, R.id.radioButton46, R.id.radioButton55, R.id.radioButton56);
        save(form);
        Map<String, String> answers = portal.surveyAnswers(ENROLLMENT, "CSC-320", "Course");
        assertEquals("339", answers.get(Q + "ctl00$repeaterQuestions$ctl00$rbl"));
        assertEquals("484", answers.get(Q + "ctl11$repeaterQuestions$ctl00$rbl"));
        assertEquals("487", answers.get(Q + "ctl11$repeaterQuestions$ctl01$rbl"));
        assertEquals("488", answers.get(Q + "ctl11$repeaterQuestions$ctl03$rbl"));
        // The sent survey no longer has a link, so the list drops from four rows to three.
        assertEquals(3, surveys(R.id.evaluate_list).getAdapter().getCount());
    }

    @Test
    public void teacherSurveyPostsTheChosenAnswers() throws Exception {
        signedIn();
        row(surveys(R.id.evaluate_list), 3).findViewById(R.id.checkteacher).performClick();
        assertEquals(Evaluate_teacher_final.class.getName(), started());
        assertEquals("Operating Systems", Data.SUBJECT_NAME2);
        assertEquals("Teacher", Data.evaluation_check);

        final Evaluate_teacher_final form = Robolectric.buildActivity(Evaluate_teacher_final.class).setup().get();
        // Waits for all 20 hidden ids of the teacher form before answering.
        waitFor(() -> form.field_string.size() == 20);
        check(form, R.id.radioButton2, R.id.radioButton6, R.id.radioButton15, R.id.radioButton17, R.id.radioButton21, R.id.radioButton30);
        ((TextView) form.findViewById(R.id.evaltext)).setText("Clear lectures");
        save(form);
        Map<String, String> answers = portal.surveyAnswers(ENROLLMENT, "CSC-331", "Teacher");
        // One comment box is posted under two field names, so both hold the same text.
        assertEquals("Clear lectures", answers.get(Q + "ctl02$repeaterQuestions$ctl00$tb"));
        assertEquals("Clear lectures", answers.get(Q + "ctl02$repeaterQuestions$ctl01$tb"));
        assertEquals("496", answers.get(Q + "ctl00$repeaterQuestions$ctl00$rbl"));
        assertEquals("505", answers.get(Q + "ctl00$repeaterQuestions$ctl02$rbl"));
        assertEquals("539", answers.get(Q + "ctl00$repeaterQuestions$ctl08$rbl"));
        assertEquals("546", answers.get(Q + "ctl00$repeaterQuestions$ctl10$rbl"));
        assertEquals("560", answers.get(Q + "ctl01$repeaterQuestions$ctl00$rbl"));
        assertEquals("574", answers.get(Q + "ctl01$repeaterQuestions$ctl02$rbl"));
    }

    @Test
    public void surveysThatCannotReachThePortalAreNotShownAsEvaluated() throws Exception {
        signedIn();
        ListView finals = surveys(R.id.evaluate_list);
        row(finals, 0).findViewById(R.id.checkteacher).performClick();
        assertEquals(Evaluate_course_final.class.getName(), started());
        // With the portal stopped and cleared, both the form's id fetch and its submit fail.
        portal.stop();
        portal = null;
        final Evaluate_course_final course = Robolectric.buildActivity(Evaluate_course_final.class).setup().get();
        // The first failure is the id fetch, reported by a toast when the form opens.
        waitFor(() -> "Cannot Connect to the website.".equals(ShadowToast.getTextOfLatestToast()));
        check(course, R.id.radioButton1, R.id.radioButton7, R.id.radioButton13, R.id.radioButton19, R.id.radioButton25,
                R.id.radioButton26, R.id.radioButton32, R.id.radioButton38, R.id.radioButton44, R.id.radioButton46,
                R.id.radioButton55, R.id.radioButton56);
        notEvaluated(course);

        row(finals, 3).findViewById(R.id.checkteacher).performClick();
        assertEquals(Evaluate_teacher_final.class.getName(), started());
        // This form is built without waiting for ids, since none can load with the portal gone.
        Evaluate_teacher_final teacher = Robolectric.buildActivity(Evaluate_teacher_final.class).setup().get();
        check(teacher, R.id.radioButton2, R.id.radioButton6, R.id.radioButton15, R.id.radioButton17, R.id.radioButton21, R.id.radioButton30);
        notEvaluated(teacher);
    }

    static void notEvaluated(final Activity form) throws Exception {
        ShadowToast.reset();
        form.findViewById(R.id.evaluation_button).performClick();
        waitFor(() -> "Please try Again.".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save leaves the button at -1 and starts no other screen.
        assertEquals(-1, ((CircularProgressButton) form.findViewById(R.id.evaluation_button)).getProgress());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void midTermSurveyOnceDoneSaysAlreadyEvaluated() throws Exception {
        signedIn();
        ListView mids = surveys(R.id.evaluate_list_mid);
        assertEquals("Evaluate", text(row(mids, 0), R.id.checkevaluate));
        row(mids, 0).findViewById(R.id.checkevaluate).performClick();
        assertEquals(Evaluate_course_mid.class.getName(), started());
        assertEquals("Data Structures", Data.SUBJECT_NAME2);

        final Evaluate_course_mid form = Robolectric.buildActivity(Evaluate_course_mid.class).setup().get();
        // Five ids: four questions and the comment.
        waitFor(() -> form.field_string.size() == 5);
        // radioButton20 is the fifth button of the fourth question, so the form posts 601 + 5 * 3
        // + 4 = 620, which is checked below.
        check(form, R.id.radioButton1, R.id.radioButton7, R.id.radioButton13, R.id.radioButton20);
        save(form);
        assertEquals("620", portal.surveyAnswers(ENROLLMENT, "CSC-320", "Mid Term").get(Q + "ctl00$repeaterQuestions$ctl03$rbl"));

        mids = surveys(R.id.evaluate_list_mid);
        // After the list is fetched again, the first mid-term row shows Evaluated while the second
        // is still open.
        assertEquals("Evaluated", text(row(mids, 0), R.id.checkevaluate));
        assertEquals("Evaluate", text(row(mids, 1), R.id.checkevaluate));
        row(mids, 0).findViewById(R.id.checkevaluate).performClick();
        // Tapping a row already evaluated shows a toast instead of opening the form.
        assertEquals("Already Evaluated.", ShadowToast.getTextOfLatestToast());
    }
}
