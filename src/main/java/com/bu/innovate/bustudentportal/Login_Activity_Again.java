/*
 * Runs a background re-login for a student whose credentials are kept in UserSessionManager.
 * onPreExecute reads the session and builds the dashboard and survey URLs. doInBackground fetches
 * both pages with the shared cookies and scrapes the name and email. onPostExecute then chooses
 * one of three outcomes: a password-changed dialog that logs out, opening Navigation_drawer
 * online, or loading a cached profile and opening Navigation_drawer in offline mode. Results
 * travel through instance fields and the static Data fields rather than through AsyncTask
 * parameters.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Login_Activity_Again extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    /**
     * Path suffixes appended to the portal base URL to form the dashboard, login and survey page
     * addresses.
     */
    static String urladder3 = "Sys/Student/Dashboard.aspx";
    static String getUrladder = "Logins/Student/Login.aspx";
    static String  urladder4 = "Sys/Student/QualityAssurance/QualityAssuranceSurveys.aspx";
    /**
     * name starts empty. onPostExecute treats it still being empty as a failed fetch.
     */
    String  url, name ="",erros ="", thirdurl, secondurl ,enrol,pass,email;

    Map<String,String> logingcookies,logingcookies2;
    UserSessionManager session;
    FileInputStream inputStream;
    /**
     * Cache file holding a serialized MyProfile_Data, read only in the offline branch.
     */
    String filename = "newMyProfileData";
    private String newchoice = "";
    Login_Activity_Again(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        session = new UserSessionManager(activity);
        HashMap<String, String> user = session.getUserDetails();

        enrol = user.get(UserSessionManager.KEY_Enroll);
        pass = user.get(UserSessionManager.KEY_Pass);
        url = user.get(UserSessionManager.KEY_URL);
        newchoice = user.get(UserSessionManager.KEY_CHOICE);
        // The stored base URL is copied to Data.URL before the check below, and the dashboard and
        // survey addresses are built from it.
        Data.URL = url;
        // With no stored choice the user is logged out, but the method goes on. Otherwise the
        // choice is parsed as an int, so a non-numeric value would throw here.
        if(newchoice == null){
            session.logoutUser();
            Toast.makeText(activity,"Please Login Again",Toast.LENGTH_LONG).show();
        }else{
            Data.new_choice = Integer.parseInt(newchoice);
        }

        // Only when the stored URL matches the portal URL (ignoring case) are the three addresses
        // built. Otherwise secondurl and thirdurl stay null.
        if (url.equalsIgnoreCase(Data.PORTAL_URL)) {
            url = url + getUrladder;

            secondurl = Data.URL;
            secondurl = secondurl + urladder3;

            thirdurl = Data.URL;
            thirdurl = thirdurl + urladder4;
        }

    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
                // This exact-match test repeats the onPreExecute check on the extended URL. Pages
                // are fetched only when that branch ran.
                if (url.equals(Data.PORTAL_URL + getUrladder)) {
                    // Sends the cookies already held in Data.newCookies with a desktop browser
                    // user agent. No login form is posted here.
                    Document dashboard = Jsoup.connect(secondurl).header("Cookie", Data.newCookies).userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                    // Name and email come from the inner HTML of the spans with these ids. A
                    // missing span yields an empty string.
                    name = dashboard.select("span[id=ProfileInfo_lblName]").html();
                    email = dashboard.select("span[id=ProfileInfo_lblEmail]").html();

                    Document doc4 = Jsoup.connect(thirdurl).header("Cookie",Data.newCookies).
                        userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();
                    // Set only after both page fetches succeed. onPostExecute uses it to decide
                    // whether to show the password dialog.
                    Data.checknewebsite = true;
                    // The survey page's table cell text is appended, not assigned, so repeated
                    // runs keep adding to this static string.
                    Data.evaluate_text_check += doc4.select("td").text();
            }

        } catch (Exception e) {
            // Any network or parse failure is only logged. name stays empty, which sends
            // onPostExecute to the offline branch.
            e.printStackTrace();

        }

        return null;
    }


    @Override
    protected void onPostExecute(Void aVoid) {
        // A non-empty erros is checked first, so it overrides a scraped name.
        if (!erros.equals("")) {
            Toast.makeText(activity, "Invalid Enrollment or Password.", Toast.LENGTH_LONG).show();
            if (Data.checknewebsite) {

                // Both branches show the same non-cancelable dialog and differ only in the dialog
                // style resource. The split is at API level 22.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

                    new AlertDialog.Builder(activity, R.style.MyAlertDialogStyle)
                            .setTitle("Invalid Password!")
                            .setMessage("Password has been Changed, Please Login in again.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Handler handler = new Handler();
                                    // Logout waits 1000 ms after the OK tap before running on the
                                    // main-thread Handler.
                                    handler.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            session.logoutUser();
                                        }
                                    }, 1000);

                                }
                            }).show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppCompatAlertDialogStyles);
                    builder.setTitle("Invalid Password!");
                    builder.setMessage("Password has been Changed, Please Login in again.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            session.logoutUser();

                                        }
                                    }, 1000);
                                }


                            });
                    builder.show();
                }
            }

        } else if (!name.equals("") && !name.isEmpty()) {
            // On a successful scrape the credentials and profile text are copied into static Data
            // fields for the navigation screen. name_enroll gets the scraped email here.
            Data.mychoice = 1;
            Data.name_person = name;
            Data.name_enroll = email;
            Data.new_enrollement = enrol;
            Data.new_password = pass;
            Intent myIntent = new Intent(activity, Navigation_drawer.class);
            activity.startActivity(myIntent);

        } else {
            try{
                // Offline fallback: any read or cast failure is only printed, and the Data fields
                // then keep whatever values they already had.
                File w = new File(activity.getCacheDir(), filename);
                inputStream = new FileInputStream(w);
                ObjectInputStream input = new ObjectInputStream(inputStream);
                MyProfile_Data m=(MyProfile_Data)input.readObject();
                input.close();
                Data.name_person = m.getName();
                // In offline mode name_enroll holds the cached enrollment, whereas the online
                // branch puts the email there.
                Data.name_enroll = m.getEnrollment();

            }catch (Exception e){
                e.printStackTrace();
            }
            Toast.makeText(activity,"Cannot connect to the webserver.Going into offline mode",Toast.LENGTH_LONG).show();
            // w_check = 1 marks offline mode. This branch always opens the navigation screen,
            // whether or not the cache read worked.
            Data.w_check = 1;
            Intent myIntent = new Intent(activity, Navigation_drawer.class);
            activity.startActivity(myIntent);

        }

    }
}
