/*
 * Prepares each Robolectric test: it starts a PortalStub server from a data file on the port of
 * Data.PORTAL_URL and resets the app's static state and the support library's snackbar queue.
 * After each test it drains pending AsyncTask work, then stops the server. Its helpers act for the
 * user and the WebView: portalLogin posts the login form over HTTP with Jsoup, signedIn and
 * finishDashboard use the cookie it returns, and waitFor idles the main looper until a condition
 * holds or fifteen seconds pass. A subclass that stops the server itself sets portal to null so
 * that teardown skips it.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import portal.PortalStub;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: starts the portal stand-in at the address the build gives the app
 * (portal.url), resets the state that the app keeps in static fields, and does for the tests what
 * the user and the WebView would do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortalTest {
    static final String ENROLLMENT = "01-134212-001";
    static final String PASSWORD = "Portal#2026";
    static final String INSTITUTE = "3";
    /**
     * URL is Data.PORTAL_URL, so the server listens where the app sends requests. Paths are
     * appended to it directly, so it is expected to end with a slash.
     */
    static final String URL = Data.PORTAL_URL;

    /**
     * Null once a test has stopped the server and wants teardown to leave it alone.
     */
    PortalStub portal;
    Application app;

    /** The data file the stand-in is started with. */
    Path dataFile() throws Exception {
        // Resolved against the working directory the tests run in.
        return Paths.get("stubs/portal/portal-data.tsv");
    }

    @Before
    public void startPortal() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port is taken from URL so that the app's requests reach this server.
        portal = new PortalStub(dataFile()).start(java.net.URI.create(URL).getPort());
        resetData();
        // The support library keeps its snackbar queue in a static field past a test's end. A
        // snackbar left there would hold back this test's one, which the queue holds only weakly,
        // so the garbage collector could drop it before it shows.
        java.lang.reflect.Field snackbars = Class.forName("android.support.design.widget.SnackbarManager")
                .getDeclaredField("sSnackbarManager");
        snackbars.setAccessible(true);
        // With the field null, no snackbar from an earlier test is left queued.
        snackbars.set(null, null);
    }

    @After
    public void stopPortal() throws Exception {
        // Lets the tasks that the test started end here: a result that a task posts after the
        // test's end would otherwise run in the next test's setup, before its application exists.
        for (int round = 0; round < 3; round++) {
            FutureTask<Void> drained = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(drained);
            // SERIAL_EXECUTOR runs tasks one after another in order, so this empty task finishing
            // means everything queued before it has run. The 15-second limit makes a stuck task
            // fail the test instead of hanging it.
            drained.get(15, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
        }
        // portal is null when the test already stopped the server itself.
        if (portal != null) portal.stop();
    }

    /**
     * These static fields outlive a test and are read across screens, so each one goes back to an
     * empty value. The lists are replaced with new ones, not cleared.
     */
    static void resetData() {
        Data.choice = 0;
        Data.choice1 = 0;
        Data.w_check = 0;
        Data.new_choice = 0;
        Data.URL = null;
        Data.name_person = null;
        Data.name_enroll = null;
        Data.newCookies = null;
        Data.checkwebsite = false;
        Data.checknewebsite = false;
        Data.mychoice = 0;
        Data.items = new java.util.ArrayList<>();
        Data.items2 = new java.util.ArrayList<>();
        Data.updated1 = new java.util.ArrayList<>();
        Data.manual_data = new java.util.ArrayList<>();
        Data.evaluate_text_check = "";
        Attendance_class.items.clear();
        Attendance_class.loaded_first = 0;
        Attendance_class.online_load = 0;
        Notification_class.loaded_first = 0;
        Notification_class.online_load = 0;
    }

    /** Signs in to the stand-in as the login page's user would, and returns the session cookie. */
    static String portalLogin(String enrollment, String password) throws Exception {
        // The GET opens a server session, giving its cookie and the captcha the page shows.
        Connection.Response page = Jsoup.connect(URL + "Logins/Student/Login.aspx").execute();
        // The captcha answer is read from the Captcha attribute of the div.AspireCaptcha element.
        String captcha = page.parse().select("div.AspireCaptcha").attr("Captcha");
        Connection.Response login = Jsoup.connect(URL + "Logins/Student/Login.aspx").cookies(page.cookies())
                .data("ctl00$BodyPH$tbEnrollment", enrollment).data("ctl00$BodyPH$tbPassword", password)
                .data("ctl00$BodyPH$ddlInstituteID", INSTITUTE).data("ctl00$BodyPH$tbCaptcha", captcha)
                .method(Connection.Method.POST).followRedirects(false).execute();
        // Redirects are not followed, so the 302 that marks a good login can be seen and any other
        // status gives null. The result is a Cookie header value for the session the GET opened.
        return login.statusCode() == 302 ? "ASP.NET_SessionId=" + page.cookie("ASP.NET_SessionId") : null;
    }

    /** What the app holds after a login to the new portal: the cookie, the address and the session. */
    void signedIn() throws Exception {
        Data.URL = URL;
        Data.newCookies = portalLogin(ENROLLMENT, PASSWORD);
        Data.checknewebsite = true;
        Data.checkwebsite = true;
        // INSTITUTE is the text "3" and new_choice holds it as the number 3.
        Data.new_choice = Integer.parseInt(INSTITUTE);
        // The stored session makes screens that read it find a logged-in user.
        new UserSessionManager(app).createUserLoginSession(ENROLLMENT, PASSWORD, URL, INSTITUTE);
    }

    /** The WebView's part of the captcha dialog: the user logs in and the dashboard page loads. */
    static void finishDashboard(WebView webView) throws Exception {
        String dashboard = URL + "Sys/Student/Dashboard.aspx";
        // The cookie is set for the dashboard address, where the app reads it, and onPageFinished
        // is then called as the WebView would call it.
        CookieManager.getInstance().setCookie(dashboard, portalLogin(ENROLLMENT, PASSWORD));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, dashboard);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Runs the main looper and delayed posts until the condition holds. The app's clock stands
     * still while a background task runs, so a delayed check never overtakes a request.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        while (System.currentTimeMillis() < end) {
            // While no AsyncTask runs, the looper clock advances 100 ms each round so delayed
            // posts fire. While one runs, the clock stands still, so a timeout cannot fire before
            // the answer arrives.
            ShadowLooper.idleMainLooper(tasks.getActiveCount() == 0 ? 100 : 0, TimeUnit.MILLISECONDS);
            if (condition.call()) return;
            // The short sleep gives background threads time to post their results.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String snackbarText(final Activity activity) throws Exception {
        // The snackbar view is added after it has been posted, so this waits for it and then reads
        // the first snackbar_text in the activity.
        waitFor(() -> activity.findViewById(R.id.snackbar_text) != null);
        return ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString();
    }

    static View group(ExpandableListView list, int group) {
        // Builds the view straight from the adapter with no convertView, so it works whether or
        // not the list has been laid out.
        return list.getExpandableListAdapter().getGroupView(group, false, null, list);
    }

    static View child(ExpandableListView list, int group, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // isLastChild is true only for the group's last child, matching what the list itself would
        // pass.
        return adapter.getChildView(group, child, child == adapter.getChildrenCount(group) - 1, null, list);
    }

    /**
     * Opens the main screen, on one of its drawer items unless item is 0 (its first screen,
     * attendance), and waits for the list of that screen to fill.
     */
    static Navigation_drawer drawerOn(int item, final int list) throws Exception {
        final Navigation_drawer drawer = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        // Item 0 keeps the drawer on the screen it opens with.
        if (item != 0) {
            ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        }
        // Waits until the list's adapter has at least one group, since the screens fill it after a
        // background load.
        waitFor(() -> {
            ExpandableListView view = (ExpandableListView) drawer.findViewById(list);
            return view != null && view.getExpandableListAdapter() != null && view.getExpandableListAdapter().getGroupCount() > 0;
        });
        return drawer;
    }

    static Intent nextStarted(Activity activity) {
        // Consumes the intent, so each call returns the next started activity or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void writeCache(String name, Object value) throws Exception {
        // Writes value with Java serialization into a cache-directory file of the given name, the
        // format in which the app reads its cached profile.
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(
                new java.io.FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name)))) {
            out.writeObject(value);
        }
    }

    static Object readCache(String name) throws Exception {
        // Reads back a file written in the same format, and throws if the file is missing.
        try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(
                new java.io.FileInputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name)))) {
            return in.readObject();
        }
    }
}
