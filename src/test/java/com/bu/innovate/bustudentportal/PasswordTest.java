/*
 * Tests the change-password screen against the local PortalStub server. It covers a change the
 * server accepts and then enforces, the server's refusals, a server that stops answering, the
 * screen's own field checks, and the old portal's path. open waits for the screen's website check
 * before any submit, submit fills the three fields and clicks update, and waitForDialog waits for
 * the next AlertDialog. The server's stored password, read through portal.password, shows whether
 * a request took effect.
 */
package com.bu.innovate.bustudentportal;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dd.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class PasswordTest extends PortalTest {

    Change_password open() throws Exception {
        final Change_password screen = Robolectric.buildActivity(Change_password.class).setup().get();
        // Every test submits only after website_check reports true.
        waitFor(() -> screen.website_check.getcheck());
        return screen;
    }

    static void submit(Change_password screen, String old, String new1, String new2) {
        ((TextView) screen.findViewById(R.id.old_pass)).setText(old);
        ((TextView) screen.findViewById(R.id.new_pass)).setText(new1);
        ((TextView) screen.findViewById(R.id.re_new_pass)).setText(new2);
        screen.findViewById(R.id.update_button).performClick();
    }

    static Dialog waitForDialog() throws Exception {
        // Any AlertDialog counts here, so callers check the title to tell success from an alert.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void changedPasswordIsInForceAndTheAppLogsOut() throws Exception {
        signedIn();
        Change_password screen = open();
        submit(screen, PASSWORD, "New#Pass2027", "New#Pass2027");
        Dialog dialog = waitForDialog();
        assertEquals("Success!", LoginTest.dialogTitle(dialog));
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After a change the app logs out. portalLogin then returns null for the old password and
        // a cookie for the new one.
        waitFor(() -> !new UserSessionManager(app).isUserLoggedIn());
        assertNull(portalLogin(ENROLLMENT, PASSWORD));
        assertNotNull(portalLogin(ENROLLMENT, "New#Pass2027"));
    }

    @Test
    public void portalRefusesAWrongCurrentPasswordAndARuleBreakingNewOne() throws Exception {
        signedIn();
        final Change_password screen = open();
        submit(screen, "Wrong#Pass1", "New#Pass2027", "New#Pass2027");
        // A wrong current password comes back as a snackbar, not as a dialog.
        assertEquals("Error! Current Password is incorrect.", snackbarText(screen));

        // A new password that breaks the portal's rules gets an Alert dialog and puts the button
        // in its error state. The stored password stays unchanged.
        submit(screen, PASSWORD, "password", "password");
        Dialog dialog = waitForDialog();
        assertEquals("Alert!", LoginTest.dialogTitle(dialog));
        assertEquals(-1, ((CircularProgressButton) screen.findViewById(R.id.update_button)).getProgress());
        assertEquals(PASSWORD, portal.password(ENROLLMENT));
    }

    @Test
    public void portalFallingSilentIsSaidAndNotTakenForARuleBreak() throws Exception {
        signedIn();
        Change_password screen = open();
        // The server stops after open, so the screen's check has already passed and only the
        // update request meets silence.
        portal.stop();
        portal = null;
        submit(screen, PASSWORD, "New#Pass2027", "New#Pass2027");
        assertEquals("Cannot Connect to the Website", snackbarText(screen));
        assertEquals(-1, ((CircularProgressButton) screen.findViewById(R.id.update_button)).getProgress());
        // No dialog may appear, because an Alert dialog is what marks a rule break.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void emptyFieldsAndMismatchAreRefusedBeforeAnyRequest() throws Exception {
        signedIn();
        Change_password screen = open();
        // Each case is caught by a toast before any request is sent, which the unchanged stored
        // password confirms.
        submit(screen, "", "New#Pass2027", "New#Pass2027");
        assertEquals("Please Enter the Old Password", ShadowToast.getTextOfLatestToast());
        submit(screen, PASSWORD, "New#Pass2027", "");
        assertEquals("Please Re-Enter the New Password", ShadowToast.getTextOfLatestToast());
        submit(screen, PASSWORD, "New#Pass2027", "New#Pass2028");
        assertEquals("Password do not match.", ShadowToast.getTextOfLatestToast());
        assertEquals(PASSWORD, portal.password(ENROLLMENT));
    }

    @Test
    public void oldPortalShowsItsMessageLabel() throws Exception {
        signedIn();
        // With checknewebsite false, the screen takes the old portal's path, whose result comes
        // back as a message label.
        Data.checknewebsite = false;
        final Change_password screen = open();
        // The label's snackbar always shows. The app's own message follows in a second one, which
        // the library queues behind the first and holds only weakly, so it may be collected unseen.
        final List<String> shown = new ArrayList<>();
        ((ViewGroup) screen.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                TextView text = (TextView) child.findViewById(R.id.snackbar_text);
                // Only added views that contain snackbar_text are recorded, in the order they
                // appear.
                if (text != null) shown.add(text.getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        submit(screen, PASSWORD, "New#Pass2027", "New#Pass2027");
        waitFor(() -> !new UserSessionManager(app).isUserLoggedIn());
        assertEquals("Alert: Password has been changed successfully.", shown.get(0));
        // The stored password shows that the old path did change it on the server.
        assertEquals("New#Pass2027", portal.password(ENROLLMENT));
    }
}
