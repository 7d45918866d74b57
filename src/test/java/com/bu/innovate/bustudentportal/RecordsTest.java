/*
 * Tests the attendance, today's attendance, current-semester, results and exam-seat screens. Each
 * runs first against the local portal server held in portal, then, after resetData and offline,
 * against what its cache kept. Tests that need extra rows stop the server and start it again on a
 * temporary copy of its data file, which the dataFile override builds from dataLine and dataEdit.
 * Several screens are steered or read through static fields of Data (checknewebsite, new_choice,
 * SUBJECT_NAME), so a test sets them before building the activity. Lists fill on background tasks,
 * so reads go through waitFor.
 */
package com.bu.innovate.bustudentportal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends PortalTest {
    /** A line of the data file, and what the test puts in its place. */
    String dataLine = "", dataEdit = "";

    /**
     * With no edit set, the base file is used as it is. Otherwise every occurrence of dataLine in
     * a temporary copy becomes dataEdit. Because dataEdit ends with dataLine, this puts the extra
     * rows just in front of the matched gpa row, which itself stays.
     */
    @Override
    Path dataFile() throws Exception {
        if (dataLine.isEmpty()) return super.dataFile();
        Path file = Files.createTempFile("portal", ".tsv");
        Files.write(file, new String(Files.readAllBytes(super.dataFile()), "UTF-8").replace(dataLine, dataEdit).getBytes("UTF-8"));
        return file;
    }

    /** Starts the stand-in again with the given rows put before the data file's first GPA row. */
    void restartPortalWithRowsBeforeTheFirstGpa(String rows) throws Exception {
        // The portal server reads its data file only when it is constructed, and it keeps sessions
        // in memory. New rows therefore need a stop and a fresh start, and the student must sign
        // in again afterwards.
        portal.stop();
        dataLine = "gpa\t" + ENROLLMENT + "\tFall-2025";
        dataEdit = rows + dataLine;
        startPortal();
        signedIn();
    }

    void restartPortalWithTodaysAttendance() throws Exception {
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // Yesterday's CSC-320 row is there to be left out. Today's rows give 3 hours conducted
        // with 2 present, and 2 conducted with 0 present. The columns after the kind are
        // enrollment, course code, date, room, hours and present hours.
        restartPortalWithRowsBeforeTheFirstGpa("attendance\t" + ENROLLMENT + "\tCSC-320\t" + yesterday + "\tRoom 301\t3\t3\n"
                + "attendance\t" + ENROLLMENT + "\tCSC-320\t" + today + "\tRoom 301\t3\t2\n"
                + "attendance\t" + ENROLLMENT + "\tCSC-331\t" + today + "\tLab 1\t2\t0\n");
    }

    static void assertCourse(View row, String course, String attendance, String conducted) {
        assertEquals(course, text(row, R.id.textcourse));
        assertEquals(attendance, text(row, R.id.textper));
        assertEquals(conducted, text(row, R.id.textch));
    }

    @Test
    public void attendanceGroupsCoursesBySemesterAndShowsTheCacheOffline() throws Exception {
        signedIn();
        Navigation_drawer drawer = drawerOn(0, R.id.listView);
        ExpandableListView list = (ExpandableListView) drawer.findViewById(R.id.listView);
        // One Fall-2026 group holds both courses: 21 of 24 hours present is 87.50%, and 6 of 12 is
        // 50.00%.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Fall-2026", text(group(list, 0), R.id.textTitle));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertCourse(child(list, 0, 0), "Data Structures", "21 Hours(87.50%)", "24");
        assertCourse(child(list, 0, 1), "Operating Systems", "6 Hours(50.00%)", "12");

        // A fetch that fails keeps the sessions cached by the last one.
        resetData();
        signedIn();
        portal.stop();
        portal = null;
        final Navigation_drawer silent = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        // The progress bar going to GONE marks the failed fetch as finished, so the cache is read
        // only after that attempt is over.
        waitFor(() -> silent.findViewById(R.id.progressbar22).getVisibility() == View.GONE);
        assertEquals(14, ((Indiviual_attendance_save) readCache("newIndiviualData")).getAtt_date().size());

        resetData();
        offline();
        // Offline, the same group and row appear as in the first part, so they come from the cache
        // that the online fetch wrote.
        list = (ExpandableListView) drawerOn(0, R.id.listView).findViewById(R.id.listView);
        assertEquals("Fall-2026", text(group(list, 0), R.id.textTitle));
        assertCourse(child(list, 0, 1), "Operating Systems", "6 Hours(50.00%)", "12");
    }

    @Test
    public void attendanceOpenedOfflineFetchesOnceWhenItResumesOnline() throws Exception {
        signedIn();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is saved before going offline so that it can be put back once the
        // screen is open.
        NetworkInfo network = cm.getActiveNetworkInfo();
        offline();
        ActivityController<Navigation_drawer> screen = Robolectric.buildActivity(Navigation_drawer.class).setup();
        shadowOf(cm).setActiveNetworkInfo(network);
        // These are two pause-resume cycles with the network back. The expected single group with
        // two courses shows that a repeated resume does not append a second set of groups or
        // courses.
        screen.pause().resume();
        screen.pause().resume();
        final ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        final ExpandableListView list = (ExpandableListView) screen.get().findViewById(R.id.listView);
        // The wait ends only when no AsyncTask is running and the list has groups. Idling the main
        // looper then runs any result a finished task posted back, before counting.
        waitFor(() -> tasks.getActiveCount() == 0 && list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() > 0);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void courseRowOpensItsSessionsNewestFirst() throws Exception {
        signedIn();
        Navigation_drawer drawer = drawerOn(0, R.id.listView);
        // The click starts the sessions screen and stores the course title in Data.SUBJECT_NAME.
        // The sessions screen below is built without the started intent, so that static is the
        // only course it is given.
        child((ExpandableListView) drawer.findViewById(R.id.listView), 0, 0).performClick();
        assertEquals(Manual_attetadance.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Data Structures", Data.SUBJECT_NAME);

        Manual_attetadance sessions = Robolectric.buildActivity(Manual_attetadance.class).setup().get();
        ListView list = (ListView) sessions.findViewById(R.id.listView2);
        // There are eight sessions, newest first. Position 0 is the latest date in the new
        // portal's long format, and position 7 is the oldest.
        assertEquals(8, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Monday, 26 October 2026", text(newest, R.id.date));
        assertEquals("Room 301", text(newest, R.id.room));
        assertEquals("3", text(newest, R.id.hour_con));
        assertEquals("Lab 2", text(list.getAdapter().getView(7, null, list), R.id.room));
        assertEquals("0", text(list.getAdapter().getView(5, null, list), R.id.hour_pre));
    }

    @Test
    public void currentSemesterShowsAttendanceAndHolidaysLeftFromTheCache() throws Exception {
        // Each Attendence_item holds attendance text, semester and conducted hours, matched by
        // position to the course names; the semester list gives the groups.
        writeCache("newAttetandanceData", new Attendence_data_file(
                new ArrayList<>(Arrays.asList(new Attendence_item("21 Hours(87.50%)", "Fall-2026", "24"),
                        new Attendence_item("6 Hours(50.00%)", "Fall-2026", "12"))),
                new ArrayList<>(Arrays.asList("Fall-2026")),
                new ArrayList<>(Arrays.asList("Data Structures", "Operating Systems"))));
        sample screen = Robolectric.buildActivity(sample.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView55);
        View first = child(list, 0, 0);
        assertCourse(first, "Data Structures", "21 Hours(87.50%)", "24");
        // barr shows the 21 present hours taken from the attendance text. barr2 is expected to be
        // 4 for the first course and 0 for the second.
        assertEquals(21f, ((TextRoundCornerProgressBar) first.findViewById(R.id.barr)).getProgress(), 0f);
        assertEquals(4f, ((TextRoundCornerProgressBar) first.findViewById(R.id.barr2)).getProgress(), 0f);
        assertEquals(0f, ((TextRoundCornerProgressBar) child(list, 0, 1).findViewById(R.id.barr2)).getProgress(), 0f);
    }

    static ListView todaysList(final Notification_class today) throws Exception {
        // Notification_class fills its list from a background fetch or its cache, so the helper
        // waits for at least one row before handing the list back.
        waitFor(() -> ((ListView) today.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) today.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        return (ListView) today.findViewById(R.id.listView);
    }

    static void assertToday(ListView list, int position, String course, String conducted, String present) {
        // A null convertView makes the adapter build a fresh row for the position, so rows can be
        // checked without a layout pass.
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(course, text(row, R.id.subject_na));
        assertEquals(conducted, text(row, R.id.hour_con));
        assertEquals(present, text(row, R.id.hour_pre));
    }

    @Test
    public void todaysAttendanceListsOnlyTodaysRowsOnTheNewPortal() throws Exception {
        restartPortalWithTodaysAttendance();
        ListView list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        // Only today's two rows appear, and the cache keeps the same two entries for later offline
        // use.
        assertEquals(2, list.getAdapter().getCount());
        assertToday(list, 0, "Data Structures", "3", "2");
        assertToday(list, 1, "Operating Systems", "2", "0");
        assertEquals(2, ((Notification_values_file) readCache("UpdatedData")).getList().size());
    }

    @Test
    public void todaysAttendanceListsOnlyTodaysRowsOnTheOldPortal() throws Exception {
        restartPortalWithTodaysAttendance();
        // Turning off checknewebsite sends the screen to the old portal's pages, which write dates
        // in another format; the same two rows are still expected.
        Data.checknewebsite = false;
        ListView list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertEquals(2, list.getAdapter().getCount());
        assertToday(list, 0, "Data Structures", "3", "2");
        assertToday(list, 1, "Operating Systems", "2", "0");
    }

    @Test
    public void todaysAttendanceFallsBackToTheCache() throws Exception {
        signedIn();
        // The cached list starts with a header row, so it has two entries and the course sits at
        // position 1. Online, the screen is expected to show exactly these cached rows.
        writeCache("UpdatedData", new Notification_values_file(new ArrayList<>(Arrays.asList(
                new Notification_values("Subject", "Conducted", "Present"),
                new Notification_values("Operating Systems", "3", "3")))));
        ListView list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertEquals(2, list.getAdapter().getCount());
        assertToday(list, 1, "Operating Systems", "3", "3");

        resetData();
        offline();
        list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertToday(list, 1, "Operating Systems", "3", "3");
        // A second offline opening still shows the row, so the first offline visit did not empty
        // the cache.
        list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertToday(list, 1, "Operating Systems", "3", "3");
    }

    static void assertSemester(ExpandableListView list, int group, String semester, String gpa, String cgpa) {
        View row = group(list, group);
        assertEquals(semester, text(row, R.id.textTitle));
        assertEquals(gpa, text(row, R.id.textgpa));
        assertEquals(cgpa, text(row, R.id.textcgpa));
    }

    @Test
    public void resultsShowSemestersWithGradesAndTheCacheOffline() throws Exception {
        signedIn();
        ExpandableListView list = (ExpandableListView) drawerOn(R.id.nav_results, R.id.listView).findViewById(R.id.listView);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertSemester(list, 0, "Fall-2025", "3.50", "3.50");
        // There is one group per semester, in order, and each header carries the GPA and CGPA as
        // two-decimal text.
        assertSemester(list, 1, "Spring-2026", "3.33", "3.42");
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Object Oriented Programming", text(child(list, 1, 0), R.id.textcourse));
        assertEquals("B", text(child(list, 1, 1), R.id.textgrade));

        resetData();
        offline();
        list = (ExpandableListView) drawerOn(R.id.nav_results, R.id.listView).findViewById(R.id.listView);
        assertSemester(list, 1, "Spring-2026", "3.33", "3.42");
        assertEquals("Calculus", text(child(list, 0, 0), R.id.textcourse));
    }

    @Test
    public void resultsKeepASemesterWithoutCoursesInPlaceAndEachSemesterOnce() throws Exception {
        // Summer-2025 gets a gpa row with dashes for both grades and no result rows. It becomes
        // group 0 with no children and pushes Fall-2025 to group 1.
        restartPortalWithRowsBeforeTheFirstGpa("gpa\t" + ENROLLMENT + "\tSummer-2025\t-\t-\n");
        Navigation_drawer drawer = drawerOn(R.id.nav_results, R.id.listView);
        ExpandableListView list = (ExpandableListView) drawer.findViewById(R.id.listView);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
        assertSemester(list, 1, "Fall-2025", "3.50", "3.50");
        assertEquals("Calculus", text(child(list, 1, 0), R.id.textcourse));

        // Rebuilding the view fetches again. Three groups, with Spring-2026's two courses at group
        // 2, show that the second fetch replaced the list instead of adding to it.
        list = rebuiltView(drawer, R.id.listView);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(2));
    }

    /** The screen's fragment builds its view again, which fetches again, and the new list fills. */
    static ExpandableListView rebuiltView(Navigation_drawer drawer, int list) throws Exception {
        // Detaching and then attaching with commitNow destroys the fragment's view and builds it
        // again at once. The list is looked up afresh because the old view is discarded, and the
        // wait covers the adapter that arrives from the new fetch.
        android.support.v4.app.Fragment shown = drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        drawer.getSupportFragmentManager().beginTransaction().detach(shown).commitNow();
        drawer.getSupportFragmentManager().beginTransaction().attach(shown).commitNow();
        final ExpandableListView again = (ExpandableListView) drawer.findViewById(list);
        waitFor(() -> again.getExpandableListAdapter() != null);
        return again;
    }

    static void assertSeat(ExpandableListView list, int seat, String subject, String date, String room, String row, String column) {
        View view = child(list, 0, seat);
        assertEquals(subject, text(view, R.id.textSubject));
        assertEquals(date, text(view, R.id.textDate));
        assertEquals(room, text(view, R.id.textRoom));
        assertEquals(row, text(view, R.id.textRow));
        assertEquals(column, text(view, R.id.textColumn));
    }

    @Test
    public void examSeatsByGetOrByTheFilterPostAndFromTheCacheOffline() throws Exception {
        signedIn();
        // Data.new_choice picks which exams the screen asks for. With 1, the two December seats
        // are expected, and still two after the view is rebuilt and fetches again.
        Data.new_choice = 1;
        Navigation_drawer drawer = drawerOn(R.id.nav_exam_seats, R.id.lvExp);
        assertEquals(2, rebuiltView(drawer, R.id.lvExp).getExpandableListAdapter().getChildrenCount(0));
        ExpandableListView list = (ExpandableListView) drawer.findViewById(R.id.lvExp);
        assertSeat(list, 0, "Data Structures", "21-Dec-2026", "Hall B", "5", "2");
        assertSeat(list, 1, "Operating Systems", "23-Dec-2026", "Hall C", "1", "4");

        Data.new_choice = 2;
        // With 2, a single October seat is expected instead.
        list = (ExpandableListView) drawerOn(R.id.nav_exam_seats, R.id.lvExp).findViewById(R.id.lvExp);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertSeat(list, 0, "Data Structures", "20-Oct-2026", "Hall A", "3", "7");

        // A fetch that fails keeps the seats cached by the last one.
        portal.stop();
        portal = null;
        // With the server stopped, the seats screen is opened from the drawer menu. The wait ends
        // once the list has an adapter, that is, once the failed fetch has been handled.
        final Navigation_drawer silent = Robolectric.buildActivity(Navigation_drawer.class).setup().get();
        ((NavigationView) silent.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_exam_seats, 0);
        waitFor(() -> silent.findViewById(R.id.lvExp) != null
                && ((ExpandableListView) silent.findViewById(R.id.lvExp)).getExpandableListAdapter() != null);
        offline();
        // Offline, the October seat from the choice-2 fetch is shown, because that was the last
        // fetch that succeeded.
        list = (ExpandableListView) drawerOn(R.id.nav_exam_seats, R.id.lvExp).findViewById(R.id.lvExp);
        assertSeat(list, 0, "Data Structures", "20-Oct-2026", "Hall A", "3", "7");
    }
}
