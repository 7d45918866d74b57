package com.bu.innovate.bustudentportal;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.akexorcist.roundcornerprogressbar.TextRoundCornerProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordsTest extends PortalTest {
    boolean attendanceToday;

    @Override
    Path dataFile() throws Exception {
        if (!attendanceToday) return super.dataFile();
        Path file = Files.createTempFile("portal", ".tsv");
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        Files.write(file, (new String(Files.readAllBytes(super.dataFile()), "UTF-8")
                + "attendance\t" + ENROLLMENT + "\tCSC-320\t" + yesterday + "\tRoom 301\t3\t3\n"
                + "attendance\t" + ENROLLMENT + "\tCSC-320\t" + today + "\tRoom 301\t3\t2\n"
                + "attendance\t" + ENROLLMENT + "\tCSC-331\t" + today + "\tLab 1\t2\t0\n").getBytes("UTF-8"));
        return file;
    }

    void restartPortalWithTodaysAttendance() throws Exception {
        portal.stop();
        attendanceToday = true;
        startPortal();
        signedIn();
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
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals("Fall-2026", text(group(list, 0), R.id.textTitle));
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertCourse(child(list, 0, 0), "Data Structures", "21 Hours(87.50%)", "24");
        assertCourse(child(list, 0, 1), "Operating Systems", "6 Hours(50.00%)", "12");

        resetData();
        offline();
        list = (ExpandableListView) drawerOn(0, R.id.listView).findViewById(R.id.listView);
        assertEquals("Fall-2026", text(group(list, 0), R.id.textTitle));
        assertCourse(child(list, 0, 1), "Operating Systems", "6 Hours(50.00%)", "12");
    }

    @Test
    public void courseRowOpensItsSessionsNewestFirst() throws Exception {
        signedIn();
        Navigation_drawer drawer = drawerOn(0, R.id.listView);
        child((ExpandableListView) drawer.findViewById(R.id.listView), 0, 0).performClick();
        assertEquals(Manual_attetadance.class.getName(), shadowOf(drawer).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Data Structures", Data.SUBJECT_NAME);

        Manual_attetadance sessions = Robolectric.buildActivity(Manual_attetadance.class).setup().get();
        ListView list = (ListView) sessions.findViewById(R.id.listView2);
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
        writeCache("newAttetandanceData", new Attendence_data_file(
                new ArrayList<>(Arrays.asList(new Attendence_item("21 Hours(87.50%)", "Fall-2026", "24"),
                        new Attendence_item("6 Hours(50.00%)", "Fall-2026", "12"))),
                new ArrayList<>(Arrays.asList("Fall-2026")),
                new ArrayList<>(Arrays.asList("Data Structures", "Operating Systems"))));
        sample screen = Robolectric.buildActivity(sample.class).setup().get();
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.listView55);
        View first = child(list, 0, 0);
        assertCourse(first, "Data Structures", "21 Hours(87.50%)", "24");
        assertEquals(21f, ((TextRoundCornerProgressBar) first.findViewById(R.id.barr)).getProgress(), 0f);
        assertEquals(4f, ((TextRoundCornerProgressBar) first.findViewById(R.id.barr2)).getProgress(), 0f);
        assertEquals(0f, ((TextRoundCornerProgressBar) child(list, 0, 1).findViewById(R.id.barr2)).getProgress(), 0f);
    }

    static ListView todaysList(final Notification_class today) throws Exception {
        waitFor(() -> ((ListView) today.findViewById(R.id.listView)).getAdapter() != null
                && ((ListView) today.findViewById(R.id.listView)).getAdapter().getCount() > 0);
        return (ListView) today.findViewById(R.id.listView);
    }

    static void assertToday(ListView list, int position, String course, String conducted, String present) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(course, text(row, R.id.subject_na));
        assertEquals(conducted, text(row, R.id.hour_con));
        assertEquals(present, text(row, R.id.hour_pre));
    }

    @Test
    public void todaysAttendanceListsOnlyTodaysRowsOnTheNewPortal() throws Exception {
        restartPortalWithTodaysAttendance();
        ListView list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertEquals(2, list.getAdapter().getCount());
        assertToday(list, 0, "Data Structures", "3", "2");
        assertToday(list, 1, "Operating Systems", "2", "0");
        assertEquals(2, ((Notification_values_file) readCache("UpdatedData")).getList().size());
    }

    @Test
    public void todaysAttendanceListsOnlyTodaysRowsOnTheOldPortal() throws Exception {
        restartPortalWithTodaysAttendance();
        Data.checknewebsite = false;
        ListView list = todaysList(Robolectric.buildActivity(Notification_class.class).setup().get());
        assertEquals(2, list.getAdapter().getCount());
        assertToday(list, 0, "Data Structures", "3", "2");
        assertToday(list, 1, "Operating Systems", "2", "0");
    }

    @Test
    public void todaysAttendanceFallsBackToTheCache() throws Exception {
        signedIn();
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
        Data.new_choice = 1;
        ExpandableListView list = (ExpandableListView) drawerOn(R.id.nav_exam_seats, R.id.lvExp).findViewById(R.id.lvExp);
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
        assertSeat(list, 0, "Data Structures", "21-Dec-2026", "Hall B", "5", "2");
        assertSeat(list, 1, "Operating Systems", "23-Dec-2026", "Hall C", "1", "4");

        Data.new_choice = 2;
        list = (ExpandableListView) drawerOn(R.id.nav_exam_seats, R.id.lvExp).findViewById(R.id.lvExp);
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertSeat(list, 0, "Data Structures", "20-Oct-2026", "Hall A", "3", "7");

        offline();
        list = (ExpandableListView) drawerOn(R.id.nav_exam_seats, R.id.lvExp).findViewById(R.id.lvExp);
        assertSeat(list, 0, "Data Structures", "20-Oct-2026", "Hall A", "3", "7");
    }
}
