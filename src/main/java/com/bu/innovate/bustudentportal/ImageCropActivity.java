/*
 * Launches the camera or the gallery picker once. In onActivityResult it reads the chosen image,
 * cuts the largest centred square from it and writes that square as a JPEG over mFileTemp. The
 * camera writes straight into mFileTemp through the FileProvider URI, so for a photo the same file
 * is read and then overwritten.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Takes a picture with the camera or picks one from the gallery, as the "ACTION" extra says, crops
 * it to the centre square and saves it as temp_photo.jpg on external storage. The caller gets
 * RESULT_OK once the file is written.
 */
public class ImageCropActivity extends Activity {
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_PICK_GALLERY = 0x3;
    private File mFileTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file the camera writes to and the caller reads back, named by
        // My_profile.TEMP_PHOTO_FILE_NAME.
        mFileTemp = new File(Environment.getExternalStorageDirectory(), My_profile.TEMP_PHOTO_FILE_NAME);
        // Skipped after the activity is recreated, so the camera or picker is not launched a
        // second time while its result is pending.
        if (savedInstanceState == null) {
            if ("action-camera".equals(getIntent().getStringExtra("ACTION"))) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mFileTemp));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_PICK_GALLERY);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result stays cancelled unless every step below succeeds; any exception leaves it so,
        // and the activity still finishes.
        setResult(RESULT_CANCELED);
        if (resultCode == RESULT_OK) {
            try {
                Uri source = requestCode == REQUEST_CODE_TAKE_PICTURE ? Utils.getImageUri(mFileTemp.getPath()) : data.getData();
                InputStream input = getContentResolver().openInputStream(source);
                Bitmap picture = BitmapFactory.decodeStream(input);
                // The input is closed before the same file is opened for writing.
                input.close();
                // For a 4000 x 3000 image, size is 3000 and the square starts at x 500, y 0.
                int size = Math.min(picture.getWidth(), picture.getHeight());
                Bitmap cropped = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2,
                        (picture.getHeight() - size) / 2, size, size);
                FileOutputStream output = new FileOutputStream(mFileTemp);
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, output);
                output.close();
                setResult(RESULT_OK);
            } catch (Exception e) {
                L.e(e);
            }
        }
        finish();
    }
}
