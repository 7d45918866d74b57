/*
 * An ACRA report sender that emails each crash report. ACRA calls send with the collected report,
 * and send keeps it in the static data field. It then builds a GmailSender from the mail.smtp.user
 * and mail.smtp.password system properties, with fixed fallbacks, and mails device details, fixed
 * version values, custom data and the stack trace. crash_ sends the same mail from a background
 * thread and reads the static data field, so it relies on send having stored a report first.
 */
package com.bu.innovate.bustudentportal;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

public class MyOwnSender implements ReportSender {
    /**
     * Static, so each new instance replaces the context for all instances.
     */
    private static Context context;
    public static CrashReportData data;
    Handler handler;
    String report;
    //this is a constructor
    public MyOwnSender(Context c) {
        context = c;
    }
    // Mails the crash report
    @Override
    public void send(Context context, CrashReportData errorContent) throws ReportSenderException {
        // Kept static so that crash_ can build the same mail body.
        data = errorContent;
        int versionCode = 39;
        String versionName = "1.3.8";
        GmailSender sender = new GmailSender(System.getProperty("mail.smtp.user", "crash-reports@mail.example"),
                System.getProperty("mail.smtp.password", ""));
        try {
            // Sends on the calling thread; the same value is passed as both of the last two
            // arguments.
            sender.sendMail("Crash Report",
                    "Android Version : " + data.getProperty(ReportField.ANDROID_VERSION) + "\n" +
                            "phone Brand : " + data.getProperty(ReportField.BRAND) + "\n" +
                            "Phone Model : " + data.getProperty(ReportField.PHONE_MODEL) + "\n" +
                            "Version Code : " + versionCode + "\n" +
                            "Version Name : " + versionName + "\n\n" +
                            data.getProperty(ReportField.CUSTOM_DATA) + "\n" +
                            data.getProperty(ReportField.STACK_TRACE)
                    , "crash-reports@mail.example", "crash-reports@mail.example");
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing as ReportSenderException tells ACRA this sender failed, so the report is
            // not treated as sent.
            throw new ReportSenderException("Crash report not mailed", e);
        }
    }

    private class crash_ extends AsyncTask<Void,Void,Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            int versionCode = 39;
            try {
                String versionName = "1.3.8";
                GmailSender sender = new GmailSender(System.getProperty("mail.smtp.user", "crash-reports@mail.example"),
                        System.getProperty("mail.smtp.password", ""));
                sender.sendMail("Crash Report",
                        "Android Version : " + data.getProperty(ReportField.ANDROID_VERSION) + "\n" +
                                "phone Brand : " + data.getProperty(ReportField.BRAND) + "\n" +
                                "Phone Model : " + data.getProperty(ReportField.PHONE_MODEL) + "\n" +
                                "Version Code : " + versionCode + "\n" +
                                "Version Name : " + versionName + "\n\n" +
                                 data.getProperty(ReportField.CUSTOM_DATA) + "\n" +
                                data.getProperty(ReportField.STACK_TRACE)
                        , "crash-reports@mail.example", "crash-reports@mail.example");

            } catch (Exception e) {
                // Failures are only printed here; unlike send, this path rethrows nothing.
                e.printStackTrace();

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
