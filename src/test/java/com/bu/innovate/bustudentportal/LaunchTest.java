/*
 * Drives the app's entry screens under Robolectric against the local PortalStub server that
 * PortalTest starts. It covers the splash routing, the campus choice, the login form's checks and
 * privacy dialog, the back key on the main screen, and the drawer menu. Each test builds its
 * activity with setup(), acts on views or on the shadow of the application, and reads the intents
 * that the shadow recorded. nextStarted and getNextStartedActivity consume each intent, so a
 * second call sees the next one or null.
 */
package com.bu.innovate.bustudentportal;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends PortalTest {

    @Test
    public void launcherWithoutSessionOpensCampusChoice() {
        // With no stored session, the splash routes at once to the campus screen and finishes
        // itself.
        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Choose_campus.class.getName(), next.getComponent().getClassName());
        // A second read returning null proves that the splash started only one activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashEarlyStopsItsDelayedRouting() throws Exception {
        // The server is stopped and the field set to null so that stopPortal does not stop it a
        // second time.
        portal.stop();
        portal = null;
        // A stored session makes the splash take its delayed path instead of routing straight
        // away.
        new UserSessionManager(app).createUserLoginSession(ENROLLMENT, PASSWORD, URL, INSTITUTE);
        ActivityController<Splash_Activity> controller = Robolectric.buildActivity(Splash_Activity.class).setup();
        // The activity is torn down before the looper runs. Idling ten seconds afterwards would
        // run any delayed post the splash left queued, so no started activity and no dialog shows
        // that destroy dropped it.
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(nextStarted(controller.get()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nextNeedsACampusThenOpensLogin() {
        Choose_campus campus = Robolectric.buildActivity(Choose_campus.class).setup().get();
        // Clicking with no radio button checked only shows a toast and starts nothing.
        campus.findViewById(R.id.next).performClick();
        assertEquals("No radio Button Selected", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) campus.findViewById(R.id.radioselect)).check(R.id.radio1);
        campus.findViewById(R.id.next).performClick();
        // Choosing radio1 sets Data.URL to the build's portal address and Data.new_choice to 3,
        // the values the login screen reads later.
        assertEquals(Login_activity.class.getName(), nextStarted(campus).getComponent().getClassName());
        assertEquals(URL, Data.URL);
        assertEquals(3, Data.new_choice);
    }

    @Test
    public void loginFormatsEnrollmentAndChecksTheForm() throws Exception {
        // resetData cleared Data.URL, and Login_activity reads it, so it is set before the screen
        // is built.
        Data.URL = URL;
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // The privacy dialog shows on launch, and agreeing must keep the activity open.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        assertFalse(login.isFinishing());
        EditText enrollment = (EditText) login.findViewById(R.id.Enrollment);
        // The field inserts dashes as digits arrive: eleven digits become groups of 2, 6 and 3.
        enrollment.setText("01134212001");
        assertEquals("01-134212-001", enrollment.getText().toString());

        login.findViewById(R.id.login_button).performClick();
        // With no password, the click stops at a toast before any request is made.
        assertEquals("Please Enter the Password", ShadowToast.getTextOfLatestToast());
        // The portal has not been found to answer yet.
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        // login.check is still false, so the click reports the connect error in a snackbar instead
        // of opening the captcha dialog.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Cannot Connect to the website.", snackbarText(login));

        enrollment.setText("0113");
        login.findViewById(R.id.login_button).performClick();
        // Four digits are refused by a toast as an incomplete enrollment.
        assertEquals("Enrollment is not Complete", ShadowToast.getTextOfLatestToast());
        // Thirteen digits are cut back to eleven, which gives the same formatted value as before.
        enrollment.setText("0113421200123");
        assertEquals("01-134212-001", enrollment.getText().toString());
    }

    @Test
    public void loginChecksThePortalAgainOnceTheNetworkIsBack() throws Exception {
        Data.URL = URL;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is saved before offline() clears it, so it can be restored once the
        // screen has started without one.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        final Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        ((EditText) login.findViewById(R.id.Enrollment)).setText("01134212001");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        // The first click finds the portal unchecked and shows the connect error. waitFor then
        // lets the new check set login.check, so the second click reaches the captcha dialog.
        shadowOf(cm).setActiveNetworkInfo(network);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Cannot Connect to the website.", snackbarText(login));
        waitFor(() -> login.check);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please Enter Captcha", LoginTest.dialogTitle(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void disagreeingWithThePrivacyPolicyLeavesLogin() {
        Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        // Disagreeing with the privacy dialog finishes the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dagree).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void backOnTheMainScreenClosesTheApp() throws Exception {
        // signedIn gives the drawer a real session cookie and a stored session to start from.
        signedIn();
        Navigation_drawer drawer = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        DrawerLayout layout = (DrawerLayout) drawer.findViewById(R.id.drawer_layout);
        // While the drawer is open, back only closes it and starts nothing.
        layout.openDrawer(GravityCompat.START, false);
        drawer.onBackPressed();
        assertNull(nextStarted(drawer));

        layout.closeDrawer(GravityCompat.START, false);
        drawer.onBackPressed();
        // While the drawer is closed, back starts the splash with FLAG_ACTIVITY_CLEAR_TASK, and a
        // splash built from that intent finishes at once.
        Intent splash = nextStarted(drawer);
        assertEquals(Splash_Activity.class.getName(), splash.getComponent().getClassName());
        assertTrue((splash.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Robolectric.buildActivity(Splash_Activity.class, splash).setup().get().isFinishing());
    }

    @Test
    public void drawerShowsTheStudentAndOpensEachScreen() throws Exception {
        signedIn();
        // The header reads these Data fields when the drawer is built, so they are set first.
        Data.name_person = "Ayesha Khan";
        Data.name_enroll = "01-134212-001@student.example";
        Navigation_drawer drawer = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        NavigationView nav = (NavigationView) drawer.findViewById(R.id.nav_view);
        assertEquals("Ayesha Khan", text(nav.getHeaderView(0), R.id.nav_name));
        assertEquals("01-134212-001@student.example", text(nav.getHeaderView(0), R.id.nav_email));

        // These three items swap fragments into content_frame. Idling the looper lets each
        // fragment transaction commit before the check.
        int[] items = {R.id.nav_results, R.id.nav_exam_seats, R.id.nav_attendance};
        Class<?>[] fragments = {Result_Class.class, Exam_Seating_Class.class, Attendance_class.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        }
        // The other items start their own activities, in the order given in screens.
        items = new int[]{R.id.nav_current_semester, R.id.nav_today, R.id.nav_profile, R.id.nav_change_password, R.id.nav_evaluation};
        Class<?>[] screens = {sample.class, Notification_class.class, My_profile.class, Change_password.class, Evaluate_class_final.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals(screens[i].getName(), nextStarted(drawer).getComponent().getClassName());
        }
    }
}
