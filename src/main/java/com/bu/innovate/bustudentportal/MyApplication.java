/*
 * Sets up crash reporting for the whole process before any screen starts.
 */
package com.bu.innovate.bustudentportal;

import android.app.Application;

import org.acra.ACRA;
import org.acra.ReportField;
import org.acra.annotation.ReportsCrashes;

/**
 * Starts ACRA when the process starts and hands every crash report to MyOwnSender, which mails it.
 * ACRA collects only the fields that MyOwnSender mails.
 */
@ReportsCrashes(customReportContent = {ReportField.ANDROID_VERSION, ReportField.BRAND,
        ReportField.PHONE_MODEL, ReportField.CUSTOM_DATA, ReportField.STACK_TRACE})
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ACRA.init(this);
        // Set after ACRA.init, so ACRA is running before its sender is replaced; MyOwnSender
        // receives the fields listed in the annotation.
        ACRA.getErrorReporter().setReportSender(new MyOwnSender(this));
    }
}
