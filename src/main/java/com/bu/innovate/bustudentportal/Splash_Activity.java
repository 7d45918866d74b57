/*
 * Shows an animated splash screen with a spinning progress wheel, reads the stored session (portal
 * URL, campus choice, enrollment, password) and decides where the user goes next. When a logged-in
 * user is online, a background probe of the stored URL is posted after 700 ms, and getcheck() runs
 * after 5.5 or 6.5 s. The probe writes its result into check, which getcheck() reads to choose
 * between a login WebView dialog and offline mode. If the probe has not finished by then, check is
 * still false and the offline path is taken. Sessions saved against any of three listed addresses,
 * or saved without a campus choice, are sent to a forced logout dialog instead.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Splash_Activity extends Activity implements Animation.AnimationListener {

    /**
     * Set to true only by CheckingSiteResponse.onPostExecute after an HTTP 200 reply, and read by
     * getcheck(). While it is false, getcheck() treats the server as unreachable.
     */
    boolean check = false;
    LinearLayout linearLayout;
    Animation animFadein, animFadeout;
    ProgressWheel progress;
    Data data;
    UserSessionManager session;
    /**
     * Base portal URL from the session. Page paths such as "Logins/Student/Login.aspx" are
     * appended to it directly, so it acts as a prefix.
     */
    String url = "";
    private String newchoice = "";
    /**
     * Cache file holding a serialized MyProfile_Data. It has the same name as filename6 in
     * UserSessionManager, so logoutUser() deletes it.
     */
    String filename = "newMyProfileData";
    FileInputStream inputStream;
    WebView webView;
    String enrol,pass;
    /**
     * Counts dashboard page loads in the WebView, so the cookie capture and Login_Activity_Again
     * run only on the first one.
     */
    int counter;
    // Runs the delayed probe and routing; its posts are dropped when this screen is destroyed.
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A true "finish" extra closes the screen at once, without setting up the layout, the
        // session or any timers.
        boolean finish = getIntent().getBooleanExtra("finish", false);
    if (finish==true)

    {   finish();
    }
    else {
        setContentView(R.layout.splast_activty);
        linearLayout = (LinearLayout) findViewById(R.id.splash);
        progress = (ProgressWheel) findViewById(R.id.progressbar);
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        url = user.get(UserSessionManager.KEY_URL);
        newchoice = user.get(UserSessionManager.KEY_CHOICE);
        enrol=user.get(UserSessionManager.KEY_Enroll);
        pass=user.get(UserSessionManager.KEY_Pass);

        animFadein = AnimationUtils.loadAnimation(this,
                R.anim.blink);
        animFadeout = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);

        animFadein.setAnimationListener(this);
        animFadeout.setAnimationListener(this);


        animFadein.setDuration(1300);
        animFadeout.setDuration(1000);
        // The fade-out starts 1200 + fade-in offset + 1200 ms in; with no offset on the fade-in
        // that is 2400 ms.
        animFadeout.setStartOffset(1200 + animFadein.getStartOffset() + 1200);
        data = new Data(getApplicationContext());
        progress.spin();
        // The blink animation is started only below Android N; on newer versions the splash stays
        // static while the wheel spins.
        if (animFadein != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            linearLayout.startAnimation(animFadein);
        }

        // checkLogin() returns false when a user IS logged in. When nobody is logged in it starts
        // Choose_campus as a side effect, so it is called only here; the later tests ask
        // isUserLoggedIn().
        if (session.checkLogin() == false && isOnline()) {
            // A stored URL equal to one of these three addresses, or a missing campus choice,
            // forces a new login. Both dialog branches differ only in style and title, and
            // pressing OK runs logoutUser() 1 s later.
            if (url.equalsIgnoreCase("http://203.0.113.8/StudentProfile/") || url.equalsIgnoreCase("http://203.0.113.197/") ||
                    url.equalsIgnoreCase("http://203.0.113.69/KHI/StudentProfile/") || newchoice == null) {
                // API 22 and up uses MyAlertDialogStyle; older versions use
                // AppCompatAlertDialogStyles.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    new AlertDialog.Builder(Splash_Activity.this, R.style.MyAlertDialogStyle)
                            .setTitle("Application has been updated!")
                            .setMessage("Please Login again.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // logoutUser() wipes the preferences and cache files, then
                                    // starts Choose_campus as a new task.
                                    android.os.Handler handler3 = new android.os.Handler();
                                    handler3.postDelayed(new Runnable() {
                                        public void run() {
                                            session.logoutUser();
                                        }
                                    }, 1000);
                                }

                            }).show();

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Splash_Activity.this, R.style.AppCompatAlertDialogStyles);
                    builder.setTitle("Application is updated!");
                    builder.setMessage("Please Login again.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            android.os.Handler handler3 = new android.os.Handler();
                            handler3.postDelayed(new Runnable() {
                                public void run() {
                                    session.logoutUser();
                                }
                            }, 1000);
                        }

                    });
                    builder.show();
                }
            }

            else{
                // The probe is posted at 700 ms, and its result reaches check asynchronously
                // through onPostExecute.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        Splash_Activity.CheckingSiteResponse task = new Splash_Activity.CheckingSiteResponse(url);
                        task.execute();
                    }
                }, 700);

                // The probe gets 4.8 s (5500 − 700) before getcheck() reads check when the URL
                // equals Data.PORTAL_URL, and 5.8 s for any other URL.
                if(url.equals(Data.PORTAL_URL)){
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            getcheck();
                        }
                    }, 5500);
                }
                else {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            getcheck();
                        }
                    }, 6500);
                }

                }
        }
        else if (session.isUserLoggedIn() && !isOnline()) {
            // Offline with a saved login, the same forced-logout test applies. Otherwise
            // getcheck() runs after 4 s and normally takes its offline branch.
            if (url.equalsIgnoreCase("http://203.0.113.8/StudentProfile/") || url.equalsIgnoreCase("http://203.0.113.197/") ||
                    url.equalsIgnoreCase("http://203.0.113.69/KHI/StudentProfile/") || newchoice == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    new AlertDialog.Builder(Splash_Activity.this, R.style.MyAlertDialogStyle)
                            .setTitle("Application has been updated!")
                            .setMessage("Please Login again.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    android.os.Handler handler3 = new android.os.Handler();
                                    handler3.postDelayed(new Runnable() {
                                        public void run() {
                                            session.logoutUser();
                                        }
                                    }, 1000);
                                }

                            }).show();

                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Splash_Activity.this, R.style.AppCompatAlertDialogStyles);
                    builder.setTitle("Application is updated!");
                    builder.setMessage("Please Login again.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            android.os.Handler handler3 = new android.os.Handler();
                            handler3.postDelayed(new Runnable() {
                                public void run() {
                                    session.logoutUser();
                                }
                            }, 1000);
                        }

                    });
                    builder.show();
                }
            }
            else{
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            getcheck();
                        }
                    }, 4000);
                }
            }
        else {
            // Reached only when nobody is logged in. Choose_campus has already been started by
            // checkLogin(), and getcheck() finishes this activity.
            getcheck();
        }
    }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Re-tests connectivity and the login flag when it runs, so the branch can differ from the one
     * chosen in onCreate. It leads to offline mode, the WebView login, or closing the screen.
     */
    public void getcheck(){
        if(!isOnline() && session.isUserLoggedIn()){
            MyProfile_Data data_file = new MyProfile_Data();
            // If the cache file is missing or unreadable, the exception is only printed and
            // Data.name_person and Data.name_enroll keep their previous values. Navigation_drawer
            // still opens.
            try {
                File filew = new File(getCacheDir(), filename);
                inputStream = new FileInputStream(filew);
                ObjectInputStream input = new ObjectInputStream(inputStream);
                data_file = (MyProfile_Data) input.readObject();
                input.close();
                Data.name_person = data_file.getName();
                Data.name_enroll = data_file.getEnrollment();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Data.checknewebsite marks that the session belongs to the Data.PORTAL_URL portal.
            if(url.equals(Data.PORTAL_URL)){
                Data.checknewebsite=true;
            }

            Intent myIntent = new Intent(getBaseContext(), Navigation_drawer.class);
            startActivityForResult(myIntent, 0);
        }

        else if(isOnline() && session.isUserLoggedIn()){
            // In this branch the user is logged in, so checkLogin() returns false here without
            // starting Choose_campus.
            if(check == true && !session.checkLogin()){
                    // Data.checkwebsite is copied from check before the dialog opens. logoutUser()
                    // clears the in-memory lists only when this flag is true.
                    Data.checkwebsite = check;
                showWebView();
                    }
            else if(!session.checkLogin() && check==false){

                // Server unreachable, or the probe not yet finished: load the cached profile as in
                // the offline branch.
                MyProfile_Data data_file = new MyProfile_Data();
                try {
                    File filew = new File(getCacheDir(), filename);
                    inputStream = new FileInputStream(filew);
                    ObjectInputStream input = new ObjectInputStream(inputStream);
                    data_file = (MyProfile_Data) input.readObject();
                    input.close();
                    Data.name_person = data_file.getName();
                    Data.name_enroll = data_file.getEnrollment();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                Toast.makeText(getApplicationContext(), "Cannot connect to the webserver." +
                        "Going into offline mode",Toast.LENGTH_LONG).show();
                // w_check = 1 marks offline mode after a failed probe; logoutUser() resets it to
                // 0.
                Data.w_check = 1;
                Intent myIntent = new Intent(getBaseContext(), Navigation_drawer.class);
                startActivityForResult(myIntent, 0);
            }
        }
    else if(!session.isUserLoggedIn()){
        // No user is logged in, so the splash just closes and leaves the already started
        // Choose_campus on top.
        finish();
    }
}

    /**
     * Sends one HTTP request to the given URL on a background thread and reports whether the reply
     * code was exactly 200.
     */
    public class CheckingSiteResponse extends AsyncTask<Void, Void, Boolean>
    {
        private final String mUrl;
        CheckingSiteResponse(String url)
        {
            mUrl = url;
        }
        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception, such as a malformed URL, no route or a connect timeout, leaves result
            // false.
            Boolean result = false;
            URL url1;
            HttpURLConnection urlc;
            try
            {
                url1 = new URL (mUrl);
                urlc = (HttpURLConnection) url1.openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                // Only the connect phase has a 15 s limit; no read timeout is set for
                // getResponseCode().
                urlc.setConnectTimeout(15*1000);
                urlc.connect();
                result = (urlc.getResponseCode() == 200);
                urlc.disconnect();
            }
            catch (Exception e) {   e.printStackTrace();    }
            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            // A failed probe leaves check unchanged; the task never sets it back to false.
            if(result)
                check = true;
        }

    }

    /**
     * True when the active network is connected. This says nothing about whether the portal server
     * itself answers.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The three animation callbacks are required by Animation.AnimationListener and do nothing.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Opens a dialog that holds a WebView showing the portal's login page, so the user can enter
     * the captcha. Each finished page load fills in the stored credentials. The first load of the
     * dashboard captures the session cookies and starts Login_Activity_Again.
     */
    public void showWebView (){

         webView = new WebView(this);
        WebSettings webSetings = webView.getSettings();
        webSetings.setJavaScriptEnabled(true);
        webSetings.setDomStorageEnabled(true);
        // Reports a desktop browser user agent instead of the WebView default.
        webSetings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
        webSetings.setAllowContentAccess(true);
        webSetings.setDatabaseEnabled(true);

        // enable remote debugging for this webView instance in debuggable builds only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        AlertDialog.Builder alert;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
            alert = new AlertDialog.Builder(Splash_Activity.this, R.style.MyAlertDialogStyle);
        }
        else{
            alert = new AlertDialog.Builder(Splash_Activity.this, R.style.AppCompatAlertDialogStyles);
        }

        alert.setTitle("Please Enter Captcha");

        // The dialog has no buttons; its whole content is the WebView.
        alert.setView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                // fill the login form; values are passed as quoted JS string literals
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                    // evaluateJavascript is used on KitKat and up, and a javascript: URL on older
                    // versions. The fill script runs on every finished page, not only the login
                    // page.
                    webView.evaluateJavascript("(function() { " +
                            "document.getElementById(\"BodyPH_tbEnrollment\").value = "+JSONObject.quote(enrol)+";" +
                            "document.getElementById(\"BodyPH_tbPassword\").value = "+JSONObject.quote(pass)+";" +
                            "document.getElementById(\"BodyPH_ddlInstituteID\").value = "+JSONObject.quote(newchoice)+";" +
                            ";})();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                else {
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementById(\"BodyPH_tbEnrollment\").value = "+JSONObject.quote(enrol)+";" +
                        "document.getElementById(\"BodyPH_tbPassword\").value = "+JSONObject.quote(pass)+";" +
                        "document.getElementById(\"BodyPH_ddlInstituteID\").value = "+JSONObject.quote(newchoice)+";" +
                        ";})();");
            }
                if (url.contains(Splash_Activity.this.url + "Sys/Student/Dashboard.aspx")) {
                    counter++;
                    if (counter == 1) {

                        // The cookie string for the dashboard URL is handed to
                        // Login_Activity_Again through Data.newCookies.
                        Data.newCookies = CookieManager.getInstance().getCookie(url);
                        new Login_Activity_Again(Splash_Activity.this).execute();
                        Log.e("FUCK","ITS Called");
                    }
                }
            }
        });

        alert.show();
        // Loading starts after the dialog is shown, at the stored base plus the login page path.
        webView.loadUrl(url + "Logins/Student/Login.aspx");
    }

}
