package com.bu.innovate.bustudentportal;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends PortalTest {

    @Test
    public void launcherWithoutSessionOpensCampusChoice() {
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Choose_campus.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nextNeedsACampusThenOpensLogin() {
        Choose_campus campus = Robolectric.buildActivity(Choose_campus.class).setup().get();
        campus.findViewById(R.id.next).performClick();
        assertEquals("No radio Button Selected", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) campus.findViewById(R.id.radioselect)).check(R.id.radio1);
        campus.findViewById(R.id.next).performClick();
        assertEquals(Login_activity.class.getName(), nextStarted(campus).getComponent().getClassName());
        assertEquals(URL, Data.URL);
        assertEquals(3, Data.new_choice);
    }

    @Test
    public void loginFormatsEnrollmentAndChecksIt() {
        Data.URL = URL;
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        EditText enrollment = (EditText) login.findViewById(R.id.Enrollment);
        enrollment.setText("01134212001");
        assertEquals("01-134212-001", enrollment.getText().toString());

        enrollment.setText("0113");
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Enrollment is not Complete", ShadowToast.getTextOfLatestToast());
    }
}
