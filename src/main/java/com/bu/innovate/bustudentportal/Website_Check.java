/*
 * Each instance checks only once; nothing restarts the request, so a new Website_Check is needed
 * to check again.
 */
package com.bu.innovate.bustudentportal;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Probes the portal at Data.URL in the background as soon as it is made. getcheck() is true once
 * the portal has answered 200, and stays false until then.
 */
public class Website_Check {
    private boolean check = false;

    public Website_Check() {
        new CheckingSiteResponse(Data.URL).execute();
    }

    public boolean getcheck() {
        return check;
    }

    private class CheckingSiteResponse extends AsyncTask<Void, Void, Boolean> {
        private final String mUrl;

        CheckingSiteResponse(String url) {
            mUrl = url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                HttpURLConnection urlc = (HttpURLConnection) new URL(mUrl).openConnection();
                urlc.setRequestProperty("Connection", "close");
                urlc.setConnectTimeout(15000);
                // Redirects, other status codes and any exception, including the 15 second connect
                // timeout, all end as false.
                return urlc.getResponseCode() == 200;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Written on the UI thread once the request ends; reads before then see false.
            check = result;
        }
    }
}
