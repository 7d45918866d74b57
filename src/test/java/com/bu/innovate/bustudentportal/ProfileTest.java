/*
 * Checks the profile screen under Robolectric: a profile cached before launch fills the card list,
 * and the change-picture flow runs from the floating button through a chooser dialog and the crop
 * screen to a camera result. The crop intent that the profile starts is used twice. It builds the
 * crop screen, and it hands that screen's result back, so the file written for the camera is the
 * one that ends up in the header.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends PortalTest {

    @Test
    public void profileShowsCachedCardsAndAPickedPictureBecomesTheHeader() throws Exception {
        writeCache("newMyProfileData", new MyProfile_Data("Ayesha Khan", "ayesha.khan@mail.example", "0300-1234567", "051-7654321",
                "4 Years", "Fall-2024", ENROLLMENT, "REG-7781", "BSCS-5A", "01-134212-001@student.example",
                "House 7, Model Town", "House 12, Street 4, Sector E-8", "Imran Khan", "N/A", "N/A"));
        My_profile profile = Robolectric.buildActivity(My_profile.class).setup().get();
        RecyclerView cards = (RecyclerView) profile.findViewById(R.id.scrollableview);
        // A RecyclerView binds no child views until it is measured and laid out. The 4000-pixel
        // height is tall enough for all four cards to become children, so getChildAt(3) is not
        // null.
        cards.measure(0, 0);
        cards.layout(0, 0, 480, 4000);
        assertEquals(4, cards.getAdapter().getItemCount());
        assertEquals("Imran Khan", text(cards.getChildAt(0), R.id.fatherbox));
        assertEquals(ENROLLMENT, text(cards.getChildAt(1), R.id.enrollbox));
        assertEquals("House 7, Model Town", text(cards.getChildAt(3), R.id.Paddress));

        profile.findViewById(R.id.fab).performClick();
        // Idling the main looper lets the dialog opened by the button show before its first item
        // is clicked; that item is the camera choice, as the ACTION extra checked next shows.
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("action-camera", crop.getStringExtra("ACTION"));

        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop).setup().get();
        Intent camera = shadowOf(cropper).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes a 60 x 40 picture where the intent asked: temp_photo.jpg on external storage.
        assertEquals("/external/temp_photo.jpg", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        File picture = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        // The result carries no data intent, so the crop screen can find the picture only through
        // the file it named.
        shadowOf(cropper).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // The 60 x 40 picture is cut to a square on its shorter side and written back over the
        // same file, which leaves 40 x 40.
        assertEquals(40, saved.getWidth());
        assertEquals(40, saved.getHeight());

        // The header's 40-pixel width shows that the profile read the cropped file and not the
        // 60-pixel original.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView header = (ImageView) profile.findViewById(R.id.header);
        assertEquals(40, ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth());
    }
}
