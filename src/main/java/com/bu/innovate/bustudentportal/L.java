/*
 * Static helpers that write error messages or exceptions to the Android error log under one fixed
 * tag.
 */
package com.bu.innovate.bustudentportal;

import android.util.Log;

public class L
{
    private static final String TAG = "ImageZoomCrop";

    public static void e(String msg)
    {
            Log.e(TAG, msg);
    }
    public static void e(Throwable e)
    {
            Log.e(TAG, e.getMessage(), e);
    }
}
