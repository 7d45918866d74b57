package com.devspark.robototextview.util;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Stand-in for the one robototextview member that no served release has: Choose_campus calls
 * setup(TextView, Typeface). It hands on to the served RobotoTextViewUtils.setTypeface.
 */
public class RobotoTypefaceUtils {

    public static void setup(TextView textView, Typeface typeface) {
        RobotoTextViewUtils.setTypeface(textView, typeface);
    }
}
