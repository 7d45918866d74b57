/*
 * Screen that lets a signed-in student change the portal password by replaying the portal's own
 * ASP.NET form. onCreate builds the target url from Data.URL plus one of two page paths, chosen by
 * Data.checknewebsite, and wires the update button. Each tap reads the three text fields into o_p,
 * n_p and r_n_p, checks connectivity, website_check and the inputs, then starts changepass or
 * changepassnew. Both tasks fetch the page with the shared Data.newCookies, copy its hidden state
 * fields into a POST carrying the passwords, and read a message from the answer. Their
 * onPostExecute turns that message into button state and feedback, and on success calls
 * session.logoutUser one second later.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class Change_password extends AppCompatActivity {

    /**
     * Looked up again from the layout on every tap, so they stay null until the first tap.
     */
    TextView old_password,  new_password,  r_new_password;
    /**
     * Full page address, Data.URL plus urladder or urladdernew; it is set in onCreate only when
     * the device is online at start.
     */
    String url;
    CircularProgressButton update;
    UserSessionManager session;
    /**
     * Copied from the fields on the UI thread at each tap and then read by the background tasks;
     * they start as empty strings.
     */
    String o_p ="", n_p="", r_n_p="";
    /**
     * Created in onCreate; the click handler goes on to validation only when its getcheck()
     * returns true.
     */
    Website_Check website_check; //website Check
    /**
     * Path suffixes appended to Data.URL: urladder for the older page, urladdernew when
     * Data.checknewebsite is set.
     */
    static String urladder = "ChangePassword.aspx";
    static String urladdernew = "Sys/Student/ChangePassword.aspx";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Checked once at start. When offline, only the notice is shown and the button gets no
        // listener, so taps do nothing until the activity is created again.
        if(!isOnline()){
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Not connected to the Internet." , Snackbar.LENGTH_LONG);
            // Colors the snackbar's own message view white; the same lookup is repeated for every
            // snackbar in this class.
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.show();
        }
        else {

            // Example: with Data.URL of B/ and checknewebsite true, url becomes
            // B/Sys/Student/ChangePassword.aspx; false gives B/ChangePassword.aspx. The same flag
            // later picks the task, so the page path and the posted field names come from one
            // setting.
            if (Data.checknewebsite) {
                url = Data.URL;
                url = url + urladdernew;
            } else {
                url = Data.URL;
                url = url + urladder;
            }
            session = new UserSessionManager(getApplicationContext());
            website_check = new Website_Check(); //checking website
            update = (CircularProgressButton) findViewById(R.id.update_button);
            update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read fresh on each tap, so the task posts whatever is typed at that moment.
                    old_password = (TextView) findViewById(R.id.old_pass);
                    o_p=old_password.getText().toString();

                    new_password = (TextView) findViewById(R.id.new_pass);
                    n_p=new_password.getText().toString();

                    r_new_password = (TextView) findViewById(R.id.re_new_pass);
                    r_n_p=r_new_password.getText().toString();


                    // Rechecked on every tap because connectivity can change after onCreate.
                    if (isOnline()) {

                        if (website_check.getcheck()) {
                            // Checks run in a fixed order and stop at the first failure: old
                            // password empty, then new, then the re-entry, then a mismatch. For
                            // example, old a, new x, re-entry y passes the empty checks and shows
                            // the mismatch toast.
                            if (o_p.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter the Old Password", Toast.LENGTH_LONG).show();
                            } else if (n_p.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please Enter the New Password", Toast.LENGTH_LONG).show();
                            } else if (r_n_p.equals("")) {
                                Toast.makeText(getApplicationContext(), "Please Re-Enter the New Password", Toast.LENGTH_LONG).show();
                            } else {
                                if (n_p.equals(r_n_p)) {
                                    // The form that is sent must match the page that was fetched,
                                    // so the flag that chose the url also chooses the task.
                                    if (Data.checknewebsite) {
                                        new changepassnew().execute();
                                    } else {
                                        new changepass().execute();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Password do not match.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else { //snackbar
                            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Cannot Connect to the Website", Snackbar.LENGTH_LONG);
                            View snackbarView = snackbar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackbar.show();
                        }
                    } else { //snackbar
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Not connected to the Internet.", Snackbar.LENGTH_LONG);
                        View snackbarView = snackbar.getView();
                        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                    }
                }
            });
        }
    }
    /**
     * True only when the system reports an active network that is connected; no active network
     * gives null and therefore false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal;

        // The action-bar up arrow, enabled in onCreate, just closes this screen; other items get
        // the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                retVal = true;
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
        }
        return retVal;
    }
    /**
     * Task for the older page: a GET collects hidden form state, a POST sends the form with the
     * passwords, and the page's message label becomes the result.
     */
    private class changepass extends AsyncTask<Void,Void,Void>
    {
        /**
         * Set to "Cannot Connect to the Website" if either request throws. The button then shows
         * the error state.
         */
        String result="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Indeterminate mode makes the button spin while the requests run; the steps move it
            // out of its idle state until the result sets 100 or -1.
            update.setIndeterminateProgressMode(true);
            update.setProgress(0);
            update.setProgress(30);
            update.setProgress(50);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The first GET sends the session cookie stored in Data.newCookies, and its answer
                // supplies the hidden fields for the POST.
                final Document document = Jsoup.connect(url)
                        .header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();

                // ASP.NET postbacks carry these hidden inputs back to the server. If one is
                // absent, jsoup's attr returns an empty string and the POST still goes ahead with
                // it.
                String view_state = document.select("input[name=__VIEWSTATE]").attr("value");
                String view_state_generator = document.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                String Event_Validation = document.select("input[name=__EVENTVALIDATION]").attr("value");

                // Field names mirror the page's own controls, including the Update button's name
                // and value, so the POST reads as a press of that button.
                final Document document1 = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .header("Cookie", Data.newCookies)
                        .data("__EVENTTARGET", "")
                        .data("__EVENTARGUMENT", "")
                        .data("__VIEWSTATE", view_state)
                        .data("__VIEWSTATEGENERATOR", view_state_generator)
                        .data("__EVENTVALIDATION", Event_Validation)
                        .data("ctl00$Body$OldPasswordTextBox$tb", o_p)
                        .data("ctl00$Body$OldPasswordTextBox$cv_vce_ClientState", "")
                        .data("ctl00$Body$NewPasswordTextBox$tb", n_p)
                        .data("ctl00$Body$NewPasswordTextBox$cv_vce_ClientState", "")
                        .data("ctl00$Body$RNewPasswordTextbox$tb", r_n_p)
                        .data("ctl00$Body$RNewPasswordTextbox$cv_vce_ClientState", "")
                        .data("ctl00$Body$UpdateButton", "Update")
                        .post();

                // Only the text of the element with id ctl00_MessageLabel is kept; if it is
                // missing, result is empty, which onPostExecute treats as failure.
                result = document1.select("span[id=ctl00_MessageLabel]").text();

            } catch (Exception e) {
                e.printStackTrace();
                result = "Cannot Connect to the Website";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The server's message is shown as is in every case, including success.
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result , Snackbar.LENGTH_LONG);
            View snackbarView = snackbar.getView();
            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);

            // Success is recognised only by this exact sentence, ignoring case. Any other text,
            // including an empty one, puts the button in its error state.
            if(!result.equalsIgnoreCase("Alert: Password has been changed successfully."))
                update.setProgress(-1);

            snackbar.show();

            if(result.equalsIgnoreCase("Alert: Password has been changed successfully.")){
                Snackbar snackbar2 = Snackbar.make(findViewById(android.R.id.content), "Password Changed Sucessfully, Please Login Again" , Snackbar.LENGTH_LONG);
                View snackbarView2 = snackbar2.getView();
                TextView textView2 = (TextView) snackbarView2.findViewById(R.id.snackbar_text);
                textView2.setTextColor(Color.WHITE);
                snackbar2.show();

                // Progress 100 puts the button in its completed state.
                update.setProgress(100);

                // The Handler is created on the UI thread here, so logoutUser runs on that thread
                // one second later, after the success message has appeared.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        session.logoutUser();
                    }
                }, 1000);

            }
        }
    }

    /**
     * Task for the newer page: the same GET-then-POST pattern with that page's field names, with
     * the answer read from its strong elements into result2.
     */
    private class changepassnew extends AsyncTask<Void,Void,Void>
    {
        String result="";
        String result2 = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            update.setIndeterminateProgressMode(true);
            update.setProgress(0);
            update.setProgress(30);
            update.setProgress(50);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                final Document document = Jsoup.connect(url)
                        .header("Cookie", Data.newCookies)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36").get();

                String view_state = document.select("input[name=__VIEWSTATE]").attr("value");
                String view_state_generator = document.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
                String Event_Validation = document.select("input[name=__EVENTVALIDATION]").attr("value");

                // Here __EVENTTARGET names the submit button instead of sending a button field,
                // and ctl00$hfJsEnabled is posted as 0.
                final Document document1 = Jsoup.connect(url)
                        .userAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                        .header("Cookie", Data.newCookies)
                        .data("__EVENTTARGET", "ctl00$BodyPH$btnSubmit")
                        .data("__EVENTARGUMENT", "")
                        .data("__VIEWSTATE", view_state)
                        .data("__VIEWSTATEGENERATOR", view_state_generator)
                        .data("__EVENTVALIDATION", Event_Validation)
                        .data("ctl00$BodyPH$tbCurrentPassword", o_p)
                        .data("ctl00$BodyPH$tbNewPassword", n_p)
                        .data("ctl00$BodyPH$tbConfirmNewPassword", r_n_p)
                        .data("ctl00$hfJsEnabled","0")
                        .post();

                // jsoup joins the text of every strong element with spaces, so a page holding two
                // of them gives, for example, Success! Note. That matches no case and is shown as
                // an error.
                result2 = document1.select("strong").text();
            } catch (Exception e) {
                e.printStackTrace();
                // This text matches neither case label, so it reaches default and is shown in a
                // snackbar with the button in its error state.
                result2 = "Cannot Connect to the Website";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Switch on String uses exact equals. "" and "Error!" have their own cases. Anything
            // else falls to default, where "Success!" (ignoring case) succeeds and any other text
            // is shown as the error.
            switch (result2) {
                default:
                    // Example: result2 of success! in lower case differs from both case labels,
                    // lands here and passes this ignore-case test.
                    if (result2.equalsIgnoreCase("Success!")) {

                        update.setProgress(100);

                        // Devices at API 22 (LOLLIPOP_MR1) or later get MyAlertDialogStyle, older
                        // ones AppCompatAlertDialogStyles. Both dialogs have the same title and
                        // cannot be dismissed without pressing OK.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                            new AlertDialog.Builder(Change_password.this, R.style.MyAlertDialogStyle)
                                    .setTitle("Success!")
                                    .setMessage("Password Changed Sucessfully, Please Login Again")
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Logout runs one second after OK, posted through a
                                            // Handler made on the UI thread.
                                            final Handler handler = new Handler();
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    session.logoutUser();
                                                }
                                            }, 1000);
                                        }
                                    })
                                    .show();
                        } else {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(Change_password.this, R.style.AppCompatAlertDialogStyles);
                            dialog.setTitle("Success!");
                            dialog.setMessage("Password Changed Successfully, Please Login Again");
                            dialog.setCancelable(false);
                            dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            session.logoutUser();
                                        }
                                    }, 1000);
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        // Any other server text, such as error! in lower case, is shown word for
                        // word.
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), result2, Snackbar.LENGTH_LONG);
                        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                        textView.setTextColor(Color.WHITE);
                        snackbar.show();
                        update.setProgress(-1);
                    }
                    break;
                // Reached when the answer carried no <strong> text.
                case "":
                    // Same API split as the success dialog. OK here only closes the dialog and
                    // leaves the typed values in place.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        new AlertDialog.Builder(Change_password.this, R.style.MyAlertDialogStyle)
                                .setTitle("Alert!")
                                .setMessage("Password must be at least 8 characters in length and include at least one letter, one number, and one symbol.")
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                    }
                                })
                                .show();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(Change_password.this, R.style.AppCompatAlertDialogStyles);
                        dialog.setTitle("Alert!");
                        dialog.setMessage("Password must be at least 8 characters in length and include at least one letter, one number, and one symbol.");
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    // The button goes to its error state whichever dialog style was used.
                    update.setProgress(-1);
                    break;

                case "Error!":

                    // A fixed text replaces the server's, naming the current password as the
                    // cause.
                    Snackbar snackbars = Snackbar.make(findViewById(android.R.id.content), "Error! Current Password is incorrect." , Snackbar.LENGTH_LONG);
                    TextView tv2 = (TextView) snackbars.getView().findViewById(R.id.snackbar_text);
                    tv2.setTextColor(Color.WHITE);



                    if(result2.equalsIgnoreCase("Error!"))
                        update.setProgress(-1);

                    snackbars.show();

                    break;
            }
        }
    }
}
