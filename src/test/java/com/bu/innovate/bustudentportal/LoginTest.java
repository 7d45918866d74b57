/*
 * Runs the login flows end to end against the local PortalStub server. They cover a first login
 * through the captcha dialog, a login whose profile cannot be read, the splash's automatic login
 * from a stored session with and without a reachable portal, a stored session without an
 * institute, the forgot-password form, and logout. finishDashboard drives the captcha dialog's
 * WebView: it logs in over HTTP and reports the dashboard page as loaded, so the app then reads
 * the profile with that session's cookie. Results are checked through started intents, the static
 * Data fields, the cached profile file and UserSessionManager.
 */
package com.bu.innovate.bustudentportal;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import portal.PortalStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends PortalTest {

    /**
     * Reads an AlertDialog's title through the framework's alertTitle view, and PasswordTest uses
     * it too. It ends in an exception if the dialog has no such view.
     */
    static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstLoginCachesProfileStoresSessionAndOpensDrawer() throws Exception {
        Data.URL = URL;
        // These two fields carry the values the campus screen would have set, since this test
        // starts at the login screen.
        Data.new_choice = 3;
        final Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // Clicking before login.check turns true gives the connect error shown in LaunchTest.
        waitFor(() -> login.check);

        ((EditText) login.findViewById(R.id.Enrollment)).setText("01134212001");
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Please Enter Captcha", dialogTitle(ShadowDialog.getLatestDialog()));

        // The app fetches the profile in the background after the dashboard loads, so the started
        // activity is awaited instead of being read at once.
        finishDashboard(login.webView);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Navigation_drawer.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("Ayesha Khan", Data.name_person);
        // The app caches the profile with Java serialization under this name in the cache
        // directory, which is the format readCache expects.
        MyProfile_Data profile = (MyProfile_Data) readCache("newMyProfileData");
        assertEquals(ENROLLMENT, profile.getEnrollment());
        assertEquals("ayesha.khan@mail.example", profile.getEmail());
        assertEquals("House 7, Model Town", profile.getPadress());
        // A new UserSessionManager reads the stored session back, which proves the login was saved
        // together with its portal address.
        UserSessionManager session = new UserSessionManager(app);
        assertTrue(session.isUserLoggedIn());
        assertEquals(URL, session.getUserDetails().get("URL"));
    }

    @Test
    public void loginWhoseProfileCannotBeReadSaysTryAgain() throws Exception {
        Data.URL = URL;
        final Login_activity login = Robolectric.buildActivity(Login_activity.class).setup().get();
        waitFor(() -> login.check);
        ((EditText) login.findViewById(R.id.Enrollment)).setText("01134212001");
        ((EditText) login.findViewById(R.id.password)).setText("Wrong#Pass1");
        login.findViewById(R.id.login_button).performClick();
        // The captcha page was left without a session: the dashboard address loads with none.
        String dashboard = URL + "Sys/Student/Dashboard.aspx";
        // The server does not know this cookie, so the profile request fails. That failure must
        // end in a toast, with no started activity and no stored session.
        CookieManager.getInstance().setCookie(dashboard, "ASP.NET_SessionId=none");
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, dashboard);
        waitFor(() -> "Please try Again.".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new UserSessionManager(app).isUserLoggedIn());

        // Logging in again reads the profile again.
        ((EditText) login.findViewById(R.id.password)).setText(PASSWORD);
        login.findViewById(R.id.login_button).performClick();
        finishDashboard(login.webView);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Reaching the drawer shows that the failed attempt left nothing behind that blocks the
        // next one.
        assertEquals(Navigation_drawer.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void storedSessionLogsInAgainThroughTheCaptchaDialog() throws Exception {
        // A stored session makes the splash log in by itself. Its webView exists only after the
        // portal answers, so the test waits for it before looking for the captcha dialog.
        new UserSessionManager(app).createUserLoginSession("01-134212-001", PASSWORD, URL, INSTITUTE);
        final Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor(() -> splash.webView != null);
        assertEquals("Please Enter Captcha", dialogTitle(ShadowDialog.getLatestDialog()));

        finishDashboard(splash.webView);
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Navigation_drawer.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals("Ayesha Khan", Data.name_person);
        // w_check stays 0 after an online login, and the next test shows it set to 1 when the app
        // falls back to the cache.
        assertEquals(0, Data.w_check);
    }

    @Test
    public void storedSessionGoesOfflineWhenThePortalIsSilent() throws Exception {
        // With the server stopped, the splash cannot reach the portal and has to use the cached
        // profile.
        portal.stop();
        portal = null;
        new UserSessionManager(app).createUserLoginSession(ENROLLMENT, PASSWORD, URL, INSTITUTE);
        // Only the name and enrollment are filled, and the name is what Data.name_person must show
        // afterwards.
        MyProfile_Data cached = new MyProfile_Data("Ayesha Khan", "", "", "", "", "", ENROLLMENT, "", "", "", "", "", "", "", "");
        writeCache("newMyProfileData", cached);
        final Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(Navigation_drawer.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(1, Data.w_check);
        assertEquals("Ayesha Khan", Data.name_person);
        // No WebView is created when the portal is silent, so no captcha dialog opens.
        assertNull(splash.webView);
    }

    @Test
    public void storedSessionWithoutCampusChoiceAsksToLoginAgain() throws Exception {
        // A null institute makes the splash show the update dialog. Its positive button clears the
        // session and opens the campus screen.
        new UserSessionManager(app).createUserLoginSession(ENROLLMENT, PASSWORD, URL, null);
        Robolectric.buildActivity(Splash_Activity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Application has been updated!", dialogTitle(dialog));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !new UserSessionManager(app).isUserLoggedIn());
        assertEquals(Choose_campus.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSucceedsWithTheRightCaptchaOnly() throws Exception {
        Data.URL = URL;
        Data.new_choice = 3;
        final Forget_Password_Class forgot = Robolectric.buildActivity(Forget_Password_Class.class).setup().get();
        // isloaded turns true once the forgot-password form has loaded from the portal.
        waitFor(() -> forgot.isloaded);
        ((EditText) forgot.findViewById(R.id.enrollment_text)).setText("0113421200123");
        assertEquals("01-134212-001", ((EditText) forgot.findViewById(R.id.enrollment_text)).getText().toString());
        ((TextView) forgot.findViewById(R.id.email_text)).setText("01-134212-001@student.example");
        ((TextView) forgot.findViewById(R.id.captcha_text)).setText("WRONG");
        // A rejected submit makes the screen load a new form with a different address, so the
        // first address is kept for comparison.
        final String firstForm = forgot.currentURL;
        forgot.findViewById(R.id.submit_button).performClick();
        assertEquals("Error! Provided information is invalid.", snackbarText(forgot));

        waitFor(() -> !firstForm.equals(forgot.currentURL));
        // The server puts the captcha answer in the form address's Captcha query parameter, so the
        // right answer is read from it.
        String captcha = android.net.Uri.parse(forgot.currentURL).getQueryParameter("Captcha");
        ((TextView) forgot.findViewById(R.id.captcha_text)).setText(captcha);
        forgot.findViewById(R.id.submit_button).performClick();
        // Success is an AlertDialog whose positive button sends the user to the campus screen.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "Success!".equals(dialogTitle(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(Choose_campus.class.getName(), nextStarted(forgot).getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSaysWhenThePortalIsSilentAndRefreshLoadsTheFormAgain() throws Exception {
        // The field keeps the stopped server because a new one replaces it later on the same port,
        // and stopPortal must stop that one.
        portal.stop();
        Data.URL = URL;
        Data.new_choice = 3;
        final Forget_Password_Class forgot = Robolectric.buildActivity(Forget_Password_Class.class).setup().get();
        ((EditText) forgot.findViewById(R.id.enrollment_text)).setText("01134212001");
        ((TextView) forgot.findViewById(R.id.email_text)).setText("01-134212-001@student.example");
        ((TextView) forgot.findViewById(R.id.captcha_text)).setText("ABCDE");
        forgot.findViewById(R.id.submit_button).performClick();
        assertEquals("Cannot Connect to the website.", snackbarText(forgot));
        // A progress of -1 leaves the button in its error state rather than spinning.
        assertEquals(-1, ((CircularProgressButton) forgot.findViewById(R.id.submit_button)).getProgress());

        // A new server on URL's port answers again, so refresh must reload the form and set
        // isloaded.
        portal = new PortalStub(dataFile()).start(java.net.URI.create(URL).getPort());
        forgot.findViewById(R.id.refresh_button).performClick();
        waitFor(() -> forgot.isloaded);
    }

    @Test
    public void logoutFromTheDrawerClearsSessionAndCaches() throws Exception {
        signedIn();
        // These files only need to exist, since logout must delete them whatever they hold.
        writeCache("newResultData", "cached");
        writeCache("newMyProfileData", "cached");
        Navigation_drawer drawer = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);

        assertFalse(new UserSessionManager(app).isUserLoggedIn());
        assertFalse(new File(app.getCacheDir(), "newResultData").exists());
        assertFalse(new File(app.getCacheDir(), "newMyProfileData").exists());
        // The campus screen starts with FLAG_ACTIVITY_CLEAR_TASK, so no earlier screen stays
        // beneath it.
        Intent campus = shadowOf(app).getNextStartedActivity();
        assertEquals(Choose_campus.class.getName(), campus.getComponent().getClassName());
        assertTrue((campus.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
