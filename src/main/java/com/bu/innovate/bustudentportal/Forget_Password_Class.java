/*
 * Runs the portal's forgot-password form. It loads the form page and keeps its cookies, ASP.NET
 * hidden fields and captcha key, then shows a captcha image fetched from a handler URL built from
 * that key and the current time. A text watcher formats the enrollment number while it is typed.
 * The submit button checks the fields before forgot_password posts them with the saved cookies and
 * hidden fields. The reply's strong text leads to an error Snackbar with a new captcha, a success
 * dialog that restarts at Choose_campus, or a connection message. captcha_image_first must finish
 * before a submit can carry form state.
 */
package com.bu.innovate.bustudentportal;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.CircularProgressButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class Forget_Password_Class extends AppCompatActivity
{
    /**
     * Form page path, appended to Data.URL in onCreate to give url.
     */
    static String urladderforget = "Logins/Student/ForgotPassword.aspx";
    /**
     * Cookies from the form GET, sent back with the POST so the submission carries the same
     * cookies as the page that issued the captcha. Null until captcha_image_first has fetched the
     * page.
     */
    Map<String, String> logingcookies;

    String enrol = "", email = "", captcha = "";
    EditText Enrollement_view;
    TextView Captcha_view,Email_view;
    ImageView imageView;
    CircularProgressButton submit;
    Button refresh;
    /**
     * Last decoded captcha image, written in the background by both captcha tasks and shown in
     * their onPostExecute. A failed download keeps the previous image; a failed decode leaves
     * null.
     */
    Bitmap bitmaps;
    /**
     * These three hidden field values are copied from the form page by getCaptchaText. They are
     * empty until then and replaced on every form reload.
     */
    String viewstate = "";
    String stategenerator = "";
    String Eventvalidation = "";
    /**
     * Set once captcha_image_first has built currentURL and loaded an image. It is never reset, so
     * later refreshes only swap the timestamp.
     */
    boolean isloaded = false;
    /**
     * Full captcha handler URL, set by makeFinalUrl and then trimmed and extended by the refresh
     * button.
     */
    String currentURL;
    String url;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.forget_password);

        url = Data.URL;
        url = url+urladderforget;
        Enrollement_view = (EditText) findViewById(R.id.enrollment_text);
        Email_view = (TextView) findViewById(R.id.email_text);
        Captcha_view = (TextView) findViewById(R.id.captcha_text);

        imageView = (ImageView) findViewById(R.id.imageView);
        submit = (CircularProgressButton) findViewById(R.id.submit_button);
        refresh = (Button) findViewById(R.id.refresh_button);

        Handler handlerme = new Handler();
        // Shows the note 300 ms after onCreate. Both branches show the same non-cancellable text
        // and differ only in dialog style, chosen by whether the API level is 22 or above.
        handlerme.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    new android.support.v7.app.AlertDialog.Builder(Forget_Password_Class.this, R.style.MyAlertDialogStyle).setTitle("Note!").setMessage("Provide your university email address. We'll send you an email with a link to reset your password. In case if university email account is not created then provide your personal email address.").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Forget_Password_Class.this, R.style.AppCompatAlertDialogStyles);
                    builder.setTitle("Note!");
                    builder.setMessage("Provide your university email address. We'll send you an email with a link to reset your password. In case if university email account is not created then provide your personal email address.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        },300);

        // Loads the form state and the first captcha before the user can submit.
        new captcha_image_first().execute();

        // Formats the enrollment number as XX-XXXXXX-XXX while typing
        Enrollement_view.addTextChangedListener(new TextWatcher()
        {
            // Block sizes for XX-XXXXXX-XXX: 2 + 6 + 3 digits plus two dashes make the 13
            // characters the submit check expects.
            final int[] blockLengths = {2,6,3};
            String mUnformatted = "";
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                String unformattedSeq = s.toString().replace("-","");
                // setText below fires this method again with the same digits; the unchanged length
                // returns early there and stops the recursion. Deleting only a dash also keeps the
                // length, so the text stays as edited until the next digit change.
                if (mUnformatted.length() == unformattedSeq.length())
                    return;
                else
                    mUnformatted = unformattedSeq;

                StringBuilder formatted = new StringBuilder();
                int blockIndex = 0;
                int currentBlock = 0;

                // Example: digits 01123456789 become 01, a dash, 123456, a dash, then 789, giving
                // 01-123456-789. A twelfth digit reaches the break and is dropped.
                for (int i = 0; i < mUnformatted.length(); i++)
                {
                    if (currentBlock == this.blockLengths[blockIndex])
                    {
                        // Digits past the last block are dropped.
                        if (blockIndex == this.blockLengths.length - 1)
                            break;
                        formatted.append("-");
                        currentBlock = 0;
                        blockIndex++;
                    }
                    formatted.append(mUnformatted.charAt(i));
                    currentBlock++;
                }
                // setText resets the cursor, so it is moved to the end of the formatted text,
                // including after edits in the middle.
                Enrollement_view.setText(formatted.toString());
                Enrollement_view.setSelection(formatted.length());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                enrol = Enrollement_view.getText().toString();
                email = Email_view.getText().toString();
                captcha = Captcha_view.getText().toString();

                // 13 is the full formatted length, both dashes included.
                if (enrol.length()<13)
                {
                    Toast.makeText(getApplicationContext(),"Enrollment is not Complete",Toast.LENGTH_SHORT).show();
                }
                else if (enrol.equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Enter the Enrollment",Toast.LENGTH_SHORT).show();
                }
                else if (email.equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Enter the Email",Toast.LENGTH_SHORT).show();
                }
                else if (captcha.equals(""))
                {
                    Toast.makeText(getApplicationContext(),"Please Enter the Captcha",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    enrol = Enrollement_view.getText().toString();
                    email = Email_view.getText().toString();
                    captcha = Captcha_view.getText().toString();
                    // Indeterminate mode spins the button while the request runs; onPostExecute
                    // later sets -1 on failure or 100 on success.
                    submit.setIndeterminateProgressMode(true);
                    submit.setProgress(0);
                    submit.setProgress(30);
                    submit.setProgress(50);
                    new forgot_password().execute();
                }
            }
        });

        refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // currentURL exists only after captcha_image_first succeeded; until then refresh
                // loads the whole form again.
                if (isloaded)
                {
                    // Keeps everything up to and including the last '=', which belongs to &t=
                    // because Uri.encode turns any '=' in the key into %3D. For example,
                    // ...Captcha=xyz&t=123 becomes ...Captcha=xyz&t= plus the current millis. Only
                    // the image is fetched again; form state and key stay the same.
                    currentURL = currentURL.substring(0,currentURL.lastIndexOf("=")+1);
                    currentURL = currentURL+ getDateAndTime();
                    new captcha_image_second().execute();
                }
                else
                {
                    new captcha_image_first().execute();
                }
            }
        });

    }

    public String urlEncodeComponent(String captchaURL)
    {
        // Uri.encode percent-encodes everything except letters, digits and _-!.~'()*, so '&' or
        // '=' in the key cannot split the query.
        return Uri.encode(captchaURL);
    }

    public String getDateAndTime()
    {
        // Millisecond clock as a decimal string; a new value makes each image request a URL not
        // used before.
        return String.valueOf(System.currentTimeMillis());
    }

    public String makeFinalUrl(String encodedURl, String timeSinceEpoch)
    {
        // Also stores the result in currentURL, which the refresh button relies on. For example,
        // key xyz and time 123 give Data.URL + HttpHandlers/Captcha.ashx?Captcha=xyz&t=123.
        currentURL = Data.URL+ "HttpHandlers/Captcha.ashx?Captcha=" + encodedURl +"&t=" + timeSinceEpoch;
        return currentURL;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean flag = false;
        switch (item.getItemId())
        {
            // The up arrow enabled in onCreate closes this screen.
            case android.R.id.home:
                finish();
                flag = true;
                break;
            default:
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }


    /**
     * Posts the reset form and records the reply's outcome text in erros for onPostExecute.
     */
    class forgot_password extends AsyncTask<Void, Void, Void> {
        String erros ="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Postback as if the submit button fired, echoing the hidden fields and cookies
                // from the last form load, so it depends on captcha_image_first having run first.
                // The institute field takes Data.new_choice as a decimal string.
                Connection.Response login = Jsoup.connect(url)
                        .data("__LASTFOCUS", "")
                        .data("__EVENTTARGET", "ctl00$BodyPH$btnSubmit")
                        .data("__EVENTARGUMENT", "")
                        .data("__VIEWSTATE", viewstate)
                        .data("__VIEWSTATEGENERATOR", stategenerator)
                        .data("__EVENTVALIDATION", Eventvalidation)
                        .data("ctl00$BodyPH$tbEnrollment", enrol)
                        .data("ctl00$BodyPH$tbUniversityEmail", email)
                        .data("ctl00$BodyPH$ddlInstituteID", Data.new_choice+"")
                        .data("ctl00$BodyPH$tbCaptcha",captcha)
                        .data("ctl00$hfJsEnabled", "0")
                        .method(Connection.Method.POST)
                        .cookies(logingcookies).execute();

                Document doc1 = login.parse();
                // The outcome is the joined text of all strong elements. onPostExecute reacts to
                // "Error!" and "Success!"; any other text, including empty after an exception,
                // says the portal could not be reached.
                erros = doc1.select("strong").text();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            // On Error!, the captcha field is cleared and the whole form is reloaded, so a fresh
            // captcha arrives together with new hidden fields and cookies.
            if (erros.equalsIgnoreCase("Error!"))
            {
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"Error! Provided information is invalid.", Snackbar.LENGTH_LONG);
                View sbView = snackbar.getView();
                TextView tv = (TextView) sbView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.show();
                submit.setProgress(-1);
                Captcha_view.setText("");
                new captcha_image_first().execute();
            }
            else if (erros.equalsIgnoreCase("Success!"))
            {
                // Both branches show the same non-cancellable dialog. Pressing OK waits 500 ms,
                // then opens Choose_campus as a new task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                {
                    new android.support.v7.app.AlertDialog.Builder(Forget_Password_Class.this, R.style.MyAlertDialogStyle).setTitle("Success!").setMessage("Email containing Password Reset Link has been sent to your email.").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(Forget_Password_Class.this, Choose_campus.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // CLEAR_TASK drops the login and reset screens beneath.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        }
                    }).show();
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Forget_Password_Class.this, R.style.AppCompatAlertDialogStyles);
                    builder.setTitle("Success!");
                    builder.setMessage("Email containing Password Reset Link has been sent to your email.");
                    builder.setCancelable(false);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(Forget_Password_Class.this, Choose_campus.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }, 500);
                        }
                    });
                    builder.show();
                 }
                // Runs as soon as the dialog is shown, not after OK is pressed.
                submit.setProgress(100);
            }
            else
            {
                // Reached for any other text, including the empty default left when doInBackground
                // threw.
                Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),"Cannot Connect to the website.", Snackbar.LENGTH_LONG);
                TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.WHITE);
                snackbar.show();
                submit.setProgress(-1);
            }
        }
    }
    /**
     * Downloads a new image from currentURL without reloading the form; the refresh button starts
     * it only once isloaded is set.
     */
    class captcha_image_second extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                // URL.openStream sends a plain GET without the saved cookies.
                InputStream input = new java.net.URL(currentURL).openStream();
                bitmaps = BitmapFactory.decodeStream(input);
                input.close();

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs on the UI thread; after a failed download the previous bitmap is set again.
            imageView.setImageBitmap(bitmaps);
        }
    }

    /**
     * Reloads the form and captcha key, builds a new captcha URL and downloads its image. It runs
     * at start, on refresh before the first success, and after an Error! reply.
     */
    class captcha_image_first extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                String CAPTCHATEXT;
                // Order matters: getCaptchaText refreshes the cookies and hidden fields before the
                // key is encoded into the handler URL.
                CAPTCHATEXT = getCaptchaText(url);
                CAPTCHATEXT = urlEncodeComponent(CAPTCHATEXT);
                currentURL = makeFinalUrl(CAPTCHATEXT, getDateAndTime());
                InputStream input = new java.net.URL(currentURL).openStream();
                bitmaps = BitmapFactory.decodeStream(input);
                input.close();
                // Reached only when every step above succeeded.
                isloaded = true;

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
        String getCaptchaText(String Response) throws IOException
        {
            // GET with a 20 s timeout. A failure here leaves the cookies and hidden fields from
            // the previous load in place.
            Connection.Response loginForm = Jsoup.connect(Response).method(Connection.Method.GET).timeout(20000).execute();
            Document doc = loginForm.parse();
            logingcookies = loginForm.cookies();
            viewstate = doc.select("input[name=__VIEWSTATE]").attr("value");
            stategenerator = doc.select("input[name=__VIEWSTATEGENERATOR]").attr("value");
            Eventvalidation = doc.select("input[name=__EVENTVALIDATION]").attr("value");
            // The key is read from the Captcha attribute of the first div with class AspireCaptcha
            // that carries it.
            Elements element = doc.select("div.AspireCaptcha");
            String captchaText = element.attr("Captcha");

            Log.d("TEST", captchaText);
            return captchaText;
        }
        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs on the UI thread; a decode failure leaves bitmaps null, which clears the image.
            imageView.setImageBitmap(bitmaps);
        }
    }
}
