/*
 * Holds app-wide state as public static fields that activities read and write directly, such as
 * the portal base URL, the campus choice, session cookies and lists of parsed records. Instances
 * exist only to check connectivity with a Context.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Data {

    public static int choice = 0,  choice1=0,  w_check=0,  new_choice = 0;
    public static String  title , new_enrollement ;
    public static String  new_password  ;
    public static String name_person , name_enroll;
    public static List<IndiviualData> att_data;
    /**
     * Created empty when the class loads, unlike att_data and evaluate_data, which stay null until
     * something assigns them.
     */
    public static List<Attendance_class.GroupItem> items= new ArrayList<Attendance_class.GroupItem>();
    public static List<Attendance_class.GroupItem> items2= new ArrayList<Attendance_class.GroupItem>();
    /**
     * Base address set by Choose_campus to PORTAL_URL; Change_password appends its page path to
     * it.
     */
    public static String URL ;
    /**
     * The portal's base address, from the Java system property portal.url.
     */
    public static final String PORTAL_URL = System.getProperty("portal.url", "https://cms.bahria.edu.pk/");

    public static String SUBJECT_NAME , SUBJECT_NAME2 ;
    /**
     * checknewebsite selects which change-password page and form Change_password uses.
     */
    public static boolean checkwebsite, checknewebsite;
    public static HashMap<String, String> map , map2;

    /**
     * Sent as the Cookie header on each portal request in Change_password.
     */
    public static String newCookies;

    public static ArrayList<Evaluate_Data_Final_New> evaluate_data;
    public static ArrayList<Evaluate_Data_Mid> evaluate_data_mids;
    public static String evaluate_text_check="";
    public static String evaluation_check = "";

    static ArrayList<Notification_values> updated1 = new ArrayList<Notification_values>();//updated object list
    public static List<IndiviualData> manual_data = new ArrayList<IndiviualData>();
    public static int pic_count = 0;
    public static int mychoice = 0;
    Context context;

    public Data(Context _context) {
        context=_context;
    }

    /**
     * Same test as Change_password.isOnline, using the Context given to the constructor.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }


}
