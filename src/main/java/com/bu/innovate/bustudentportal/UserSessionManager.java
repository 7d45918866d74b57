/*
 * Wraps one private SharedPreferences file that holds the login flag, enrollment, password, portal
 * URL and campus choice. createUserLoginSession() writes these values and getUserDetails() reads
 * them back. isUserLoggedIn() and checkLogin() test the flag, and checkLogin() also starts
 * Choose_campus when nobody is logged in. logoutUser() clears the preferences, the listed cache
 * files and shared static state, then starts Choose_campus.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class UserSessionManager {

    SharedPreferences pref;
    /**
     * A single editor is created in the constructor and shared by the write methods; each of them
     * calls commit(), which writes synchronously.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String PREFER_NAME = "AndroidExamplePref";
    private static final String IS_USER_LOGIN = "IsUserLoggedIn";

    public static final String KEY_Enroll = "enrollment";

    public static final String KEY_Pass = "password";
    public static final String KEY_URL = "URL";
    public static final String KEY_CHOICE = "choice";
    /**
     * Names of cache files deleted by logoutUser(); filename6 is the profile cache that
     * Splash_Activity reads.
     */
    String filename1 = "newAttetandanceData";
    String filename2 = "ExamSeatingPlanData";
    String filename4 = "newResultData";
    String filename5 = "oldResultData";
    String filename6 = "newMyProfileData";
    String filename8 = "UpdatedData";

    public UserSessionManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREFER_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    /**
     * The first argument is stored under KEY_Enroll. The login flag and all four values are
     * committed together.
     */
    public void createUserLoginSession(String uEmail, String uPassword,String url,String choice) {

        editor.putBoolean(IS_USER_LOGIN, true);

        editor.putString(KEY_Enroll, uEmail);

        editor.putString(KEY_Pass, uPassword);
        editor.putString(KEY_URL,url);
        editor.putString(KEY_CHOICE,choice);

        editor.commit();
    }

    /**
     * Returns true after starting Choose_campus when nobody is logged in; otherwise returns false
     * and does nothing.
     */
    public boolean checkLogin() {
        if (!this.isUserLoggedIn()) {
            Intent i = new Intent(_context, Choose_campus.class);

            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // NEW_TASK is needed because _context may be an application context, which can only
            // start activities in a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            _context.startActivity(i);
            return true;
        }
        return false;
    }


    /**
     * Each entry is null when its key was never stored, for example after logoutUser().
     */
    public HashMap<String, String> getUserDetails() {

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_Enroll, pref.getString(KEY_Enroll, null));
        user.put(KEY_Pass, pref.getString(KEY_Pass, null));
        user.put(KEY_URL, pref.getString(KEY_URL, null));
        user.put(KEY_CHOICE, pref.getString(KEY_CHOICE, null));

        return user;
    }

    public void logoutUser() {
        // clear() plus commit() removes every key, including the login flag.
        editor.clear();
        editor.commit();
        Data.map= null;
        Data.mychoice = 0;
        File f1 = new File(_context.getCacheDir(), filename1);
        if (f1.exists())
            f1.delete();
        File f2 = new File(_context.getCacheDir(), filename2);
        if (f2.exists())
            f2.delete();

        File f4 = new File(_context.getCacheDir(), filename4);
        if (f4.exists())
            f4.delete();

        File f5 = new File(_context.getCacheDir(), filename5);
        if (f5.exists())
            f5.delete();

        File f6 = new File(_context.getCacheDir(), filename6);
        if (f6.exists())
            f6.delete();

        File f8 = new File(_context.getCacheDir(), filename8);
        if (f8.exists())
            f8.delete();

        // In-memory lists and counters are reset only when Data.checkwebsite is true, which
        // Splash_Activity sets before the WebView login.
        if(Data.checkwebsite) {
            Data.items.clear();
            Data.items2.clear();
            Data.w_check = 0;
            Data.evaluate_text_check="";

            Attendance_class.items.clear();
            Attendance_class.loaded_first = 0;
            Attendance_class.online_load = 0;
            Data.updated1.clear();
            Notification_class.online_load = 0;
            Notification_class.loaded_first = 0;
            Data.choice1 = 0;
            Data.checknewebsite = false;
            Data.title = "";
            Data.checkwebsite = false;
        }
        // Also removes a temporary photo file from external storage.
        File f = new File(Environment.getExternalStorageDirectory() + "/temp_photo.jpg");
        if (f.exists())
            f.delete();

        Intent i = new Intent(_context, Choose_campus.class);

        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // CLEAR_TASK drops every screen of the logged-in session from the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);

    }

    /**
     * Defaults to false when the flag has never been written or was cleared.
     */
    public boolean isUserLoggedIn() {
        return pref.getBoolean(IS_USER_LOGIN, false);
    }
}
