/*
 * Signs a student in to the university portal and caches their profile before opening the main
 * screen. On creation it builds the login and profile page addresses from Data.URL, shows a
 * privacy dialog and formats the enrollment field. After 700 ms it probes the login page, and only
 * a 200 reply sets check, which gates both buttons. A valid login press opens the portal's login
 * page in a WebView dialog, prefills the credentials and leaves the captcha to the user. When the
 * WebView reaches the dashboard, its cookies go to LogintonewWebsite, which scrapes the profile
 * page and writes it to the cache; if a name was found, it stores the session and opens
 * Navigation_drawer.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Fields are shared between the click handlers, the WebView client and both tasks; enrol and pass
 * are set on each valid login press and read later by the WebView prefill and the session save.
 */
public class Login_activity extends Activity implements Serializable {
    EditText Enrollement;
    /**
     * Both paths are appended to Data.URL in onCreate, so Data.URL must end with a slash for the
     * joined addresses to be well formed.
     */
    static String urladderlogin = "Logins/Student/Login.aspx";
    static String urladderpersonal = "Sys/Student/Profile.aspx";
    TextView password;
    Button forget_button;
    /**
     * Profile page address, fetched by LogintonewWebsite with the cookies the WebView holds after
     * login.
     */
    String secondurl;
    int timeout;
    CircularProgressButton login;
    /**
     * Cookie header captured from the WebView at the dashboard; it is reused for the profile
     * request and stored in Data.newCookies on success.
     */
    String newcookies;
    int choice;
    /**
     * Counts dashboard page loads in the current WebView so the profile fetch starts once per
     * login press.
     */
    int counter;
    String url;
    String enrol = "";
    String pass = "";
    Data data;
    WebView webView;
    /**
     * Collects the text of every td in the profile tables in document order; the fields are then
     * read from it by index.
     */
    ArrayList<String> personaldata = new ArrayList<>();
    FileOutputStream outputStream;
    /**
     * Name of the cache-directory file that the serialized MyProfile_Data is written to.
     */
    String filename = "newMyProfileData";
    /**
     * Becomes true once a CheckingSiteResponse gets a 200 reply; nothing in this class sets it
     * back to false.
     */
    boolean check = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.login_activity);
        forget_button = (Button)findViewById(R.id.forget_button);
        Enrollement = (EditText)findViewById(R.id.Enrollment);
        password = (TextView)findViewById(R.id.password);
        login = (CircularProgressButton) findViewById(R.id.login_button);
        // choice selects the timeout below, and each of the three handled values gives 20000 ms.
        choice = Data.choice;
        url = Data.URL;
        url = url + urladderlogin;
        secondurl = Data.URL;
        secondurl = secondurl + urladderpersonal;
        if(choice == 1) {
            timeout = 20000;
        }else  if(choice == 2) {
            timeout = 20000;
        }else  if(choice == 3) {
            timeout = 20000;
        }
        // The reachability check runs 700 ms after creation if a network is up. Until it gets a
        // 200, check stays false, and both login and forgot password show "Cannot Connect" and
        // start the check again.
        if (isOnline()) {
            Handler handlerme = new Handler();
            handlerme.postDelayed(new Runnable() {
                public void run() {
                    CheckingSiteResponse task = new CheckingSiteResponse(url);
                    task.execute();
                }
            }, 700);
        }
        // Formats the enrollment as blocks of 2, 6 and 3 digits separated by dashes
        Enrollement.addTextChangedListener(new TextWatcher() {
            // Worked example: typing the 11 digits 12345678901 yields 12-345678-901, which is 13
            // characters, the minimum the login check accepts.
            final int[] blockLengths = {2,6,3};
            String mUnformatted = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Dashes are stripped first, so both freshly typed text and already formatted text
                // are measured as digits only.
                String unformattedSeq = s.toString().replace("-", "");
                // setText below fires this watcher again, but the new text has the same digit
                // count as mUnformatted, so the second call skips and the recursion stops. Edits
                // that leave the digit count unchanged are not reformatted.
                if (mUnformatted.length() != unformattedSeq.length()) {
                    mUnformatted = unformattedSeq;
                    StringBuilder formatted = new StringBuilder();
                    int blockIndex = 0;
                    int currentBlock = 0;
                    for (int i = 0; i < mUnformatted.length(); i++) {
                        if (currentBlock == blockLengths[blockIndex]) {
                            // Digits past the last block are dropped.
                            if (blockIndex == blockLengths.length - 1) break;
                            formatted.append("-");
                            currentBlock = 0;
                            blockIndex++;
                        }
                        formatted.append(mUnformatted.charAt(i));
                        currentBlock++;
                    }
                    Enrollement.setText(formatted.toString());
                    // Places the cursor after the last character of the reformatted text.
                    Enrollement.setSelection(formatted.length());
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        final Dialog dialog = new Dialog(Login_activity.this, R.style.cust_dialog);
        dialog.setTitle("Privacy Policy");
        dialog.setContentView(R.layout.privacy_policy_dialog);
        // Back presses and outside touches cannot dismiss the dialog, so the user must choose:
        // agree closes it and disagree finishes the activity.
        dialog.setCancelable(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Toast.makeText(getApplicationContext(), "Agree the statement in the end", Toast.LENGTH_LONG).show();
            }
        });
        Button agree = (Button) dialog.findViewById(R.id.agree);
        Button dagree = (Button)dialog.findViewById(R.id.dagree);
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Shown on every creation of the activity, before any login can be attempted.
        dialog.show();
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enrol = Enrollement.getText().toString();
                pass = password.getText().toString();
                // 13 is the formatted length: 2+6+3 digits plus two dashes. Any shorter text,
                // including an empty field, stops here.
                if (enrol.length() < 13) {
                    Toast.makeText(getApplicationContext(), "Enrollment is not Complete", Toast.LENGTH_SHORT).show();
                }else if(enrol.equals("")){
                    Toast.makeText(getApplicationContext(),"Please Enter the Enrollment",Toast.LENGTH_SHORT).show();
                } else if (pass.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter the Password", Toast.LENGTH_SHORT).show();
                } else {
                    enrol = Enrollement.getText().toString();
                    pass = password.getText().toString();
                    // check if network is available or not;
                    if (isOnline()) {
                        if (check) {
                            // Sets the button to indeterminate progress while the captcha dialog
                            // and the later scrape run; onPostExecute sets -1 if the login fails.
                            login.setIndeterminateProgressMode(true);
                            login.setProgress(0);
                            login.setProgress(30);
                            login.setProgress(50);
                            showWebView();
                        } else {
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Cannot Connect to the website.", Snackbar.LENGTH_LONG);
                            View view = snackbar.getView();
                            TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
                            tv.setTextColor(Color.WHITE);
                            snackbar.show();
                            new CheckingSiteResponse(url).execute();
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No Network Connection.", Snackbar.LENGTH_LONG);
                        View view = snackbar.getView();
                        TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
                        tv.setTextColor(Color.WHITE);
                        snackbar.show();

                    }
                }
            }
        });
        final Snackbar snackbarz = Snackbar.make(findViewById(android.R.id.content), "Use the below Forgot Password link for generating new password for first time use.", Snackbar.LENGTH_INDEFINITE);
        View viewz = snackbarz.getView();
        TextView view1 = (TextView) viewz.findViewById(android.support.design.R.id.snackbar_text);
        view1.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams)viewz.getLayoutParams();
        params.gravity = Gravity.TOP;
        viewz.setLayoutParams(params);
        Handler handlerz = new Handler();
        handlerz.postDelayed(new Runnable() {
            public void run() {
                snackbarz.show();
            }
        }, 2000);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                snackbarz.dismiss();
            }
        }, 10000);
        forget_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline()) {
                    if (check){
                        startActivity(new Intent(Login_activity.this, Forget_Password_Class.class));
                    }
                    else {
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Cannot Connect to the website.", Snackbar.LENGTH_LONG);
                        View view = snackbar.getView();
                        TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
                        tv.setTextColor(Color.WHITE);
                        snackbar.show();
                        new CheckingSiteResponse(url).execute();
                    }
                } else {
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No Network Connection.", Snackbar.LENGTH_LONG);
                    View view = snackbar.getView();
                    TextView tv = (TextView) view.findViewById(android.support.design.R.id.snackbar_text);
                    tv.setTextColor(Color.WHITE);
                    snackbar.show();
                }
            }
        });
    }
    /**
     * Returns true only when an active network exists and reports connected. It does not test
     * whether the portal can be reached; CheckingSiteResponse does that.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        return false;
    }
    public void showWebView() {
        // A fresh WebView and a counter reset on each login press, so the dashboard trigger below
        // can fire once per press.
        webView = new WebView(this);
        counter = 0;
        WebSettings webSetings = webView.getSettings();
        webSetings.setJavaScriptEnabled(true);
        webSetings.setDomStorageEnabled(true);
        // Desktop browser user agent; LogintonewWebsite sends the same string with its profile
        // request.
        webSetings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36");
        webSetings.setAllowContentAccess(true);
        webSetings.setDatabaseEnabled(true);
        // Remote debugging of WebViews is for debuggable builds only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // The dialog style depends on the API level: level 22 and above use MyAlertDialogStyle,
        // and older levels use AppCompatAlertDialogStyles.
        android.support.v7.app.AlertDialog.Builder alert;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){
            alert = new android.support.v7.app.AlertDialog.Builder(this,R.style.MyAlertDialogStyle);
        }else {
            alert = new android.support.v7.app.AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyles);
        }
        alert.setTitle("Please Enter Captcha");
        // The WebView is the dialog's whole content, so the user solves the captcha and submits
        // the form on the real page.
        alert.setView(webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Prefill the login form; credentials are passed as escaped JavaScript string literals
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // This runs after every finished page load, so the fields are refilled each
                    // time the login page reloads. The institute value Data.new_choice is inserted
                    // as a single-quoted literal.
                    webView.evaluateJavascript("(function() { document.getElementById(\"BodyPH_tbEnrollment\").value = "+JSONObject.quote(enrol)+";document.getElementById(\"BodyPH_tbPassword\").value = "+JSONObject.quote(pass)+";document.getElementById(\"BodyPH_ddlInstituteID\").value = '"+ Data.new_choice+"';;})();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    // evaluateJavascript does not exist before KitKat, so on older levels the same
                    // script runs through a javascript: URL.
                    webView.loadUrl("javascript:(function() { document.getElementById(\"BodyPH_tbEnrollment\").value = "+JSONObject.quote(enrol)+";document.getElementById(\"BodyPH_tbPassword\").value = "+JSONObject.quote(pass)+";document.getElementById(\"BodyPH_ddlInstituteID\").value = '"+ Data.new_choice+"';;})();");
                }

                // counter is reset with each new WebView. Only the first dashboard load of a login
                // press starts the profile fetch, and later loads only increment it.
                if (url.contains(Data.URL + "Sys/Student/Dashboard.aspx")) {
                    counter++;
                    if (counter == 1) {
                        // The cookies for the dashboard address carry the logged-in session, which
                        // the profile request reuses.
                        newcookies = CookieManager.getInstance().getCookie(url);
                        new Login_activity.LogintonewWebsite().execute();
                        Log.e("FUCK","ITS Called");
                    }
                }
            }
        });

        // The dialog opens before the login page starts loading; onPageFinished handles each load
        // after that.
        alert.show();
        webView.loadUrl(url);
    }
    // Checking whether there is any connection to the server or not
    private class CheckingSiteResponse extends AsyncTask<Void, Void, Boolean> {
        private final String mUrl;

        CheckingSiteResponse(String url) {
            this.mUrl = url;
        }

        /**
         * Opens a connection to the login page with a 15000 ms connect timeout and returns true
         * only for an HTTP 200 reply. Any exception, such as an unknown host or a timeout, yields
         * false.
         */
        @Override
        protected Boolean doInBackground(Void... arg0) {
            try {
                Boolean result = false;
                URL url = new URL(this.mUrl);
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty("User-Agent", "Test");
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(15000);
                urlc.connect();
                result = (urlc.getResponseCode() == 200);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // A false result leaves check unchanged, so a later failed probe does not undo an
            // earlier success.
            if (result) {
                check = true;
            }
        }
    }
    /**
     * Runs after the WebView reaches the dashboard. It scrapes the profile with the captured
     * cookies and caches it, then either reports a failure or completes the login.
     */
    private class LogintonewWebsite extends AsyncTask<Void,Void,Void> {
        String erros = "";
        UserSessionManager session;
        String names = "";
        String email = "";
        String Mobile = "";
        String Phone = "";
        String DegDur = "";
        String Intake = "";
        String maxsemester = "";
        String enrollment = "";
        String reg = "";
        String classs = "";
        String buemail = "";
        String Padress = "";
        String Cadress = "";
        String FatherName = "";
        String ComWork = "";
        String bupassword = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before the background work runs; it is used only on the
            // success path.
            session = new UserSessionManager(getApplicationContext());
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Sends the WebView's cookie string as a raw Cookie header with a 5000 ms timeout.
                // Without a valid session the page lacks the profile table, and the index reads
                // below then throw.
                Document doce = Jsoup.connect(secondurl)
                        .header("Cookie", newcookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .timeout(5000)
                        .get();
                // Every td of every row in the matching tables is flattened into one list, so the
                // positions depend on the page's cell order and not on any labels.
                Elements tables1 = doce.select("table.table.table-bordered.table-condensed.info.table-responsive.tableCol4");
                for(Element table1:tables1){
                    Elements rows = table1.select("tr");
                    for(Element row:rows){
                        Elements tds = row.select("td");
                        for(int i =0;i<tds.size();i++){
                            personaldata.add(tds.get(i).text());
                        }
                    }
                }

                // Fields are taken by position, 0 to 13. Fewer cells throw here, and the outer
                // catch clears the name, so the login is not taken as a success.
                enrollment = personaldata.get(0);
                reg = personaldata.get(1);
                names = personaldata.get(2);
                FatherName = personaldata.get(3);
                classs = personaldata.get(4);
                DegDur = personaldata.get(5);
                Intake = personaldata.get(6);
                maxsemester = personaldata.get(7);
                Mobile = personaldata.get(8);
                Phone = personaldata.get(9);
                email = personaldata.get(10);
                // Keeps only the first whitespace-separated token; for example "first second"
                // becomes "first".
                email = email.split("\\s+")[0];
                buemail = personaldata.get(11);
                // This field and ComWork are fixed at N/A and are not read from the page.
                bupassword = "N/A";
                Cadress = personaldata.get(12);
                Padress = personaldata.get(13);
                ComWork = "N/A";
                MyProfile_Data data_file = new MyProfile_Data(names,email,Mobile,Phone,DegDur,Intake,enrollment,reg,classs,buemail,Padress,Cadress,FatherName,ComWork,bupassword);
                try {
                    // Written to the app cache. Failures here are only printed and do not stop the
                    // login from succeeding.
                    File files = new File(getCacheDir(), filename);
                    outputStream = new FileOutputStream(files);
                    ObjectOutputStream outputStream1 = new ObjectOutputStream(outputStream);
                    outputStream1.writeObject(data_file);
                    outputStream1.flush();
                    outputStream1.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception ee) {
                ee.printStackTrace();
                // An empty name is the failure signal that onPostExecute reads.
                names = "";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if(!erros.equals("")) {
                Toast.makeText(getApplicationContext(), "Error! Invalid credentials provided.", Toast.LENGTH_LONG).show();
                login.setProgress(-1);
            }else if(names.equals("") || names.isEmpty() || names.length()==0){
                Toast.makeText(getApplicationContext(), "Please try Again.", Toast.LENGTH_LONG).show();
                login.setProgress(-1);
            }else {
                // Success publishes the session to the static Data fields. Note that
                // Data.name_enroll receives the university email, not the enrollment.
                Data.newCookies = newcookies;
                Data.mychoice = 0;
                Data.checknewebsite = true;
                Data.name_person = names;
                Data.name_enroll = buemail;
                Data.checkwebsite = true;
                // Stores the entered credentials, the base URL and the institute choice as a
                // string; for example, choice 2 becomes "2".
                session.createUserLoginSession(enrol,pass, Data.URL,Data.new_choice+"");
                Data.new_enrollement = enrol;
                Data.new_password = pass;
                Intent intent = new Intent(Login_activity.this, Navigation_drawer.class);
                startActivity(intent);

            }
        }
    }
}
