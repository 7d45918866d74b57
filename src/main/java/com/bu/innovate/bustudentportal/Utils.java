/*
 * Converts a file path string into a file: scheme Uri.
 */
package com.bu.innovate.bustudentportal;

import android.net.Uri;

import java.io.File;

public class Utils {

    public static Uri getImageUri(String fileString){
        File file = new File(fileString);
        Uri uri = Uri.fromFile(file);

        return uri;
    }

}
