/*
 * Shows the strings of R.array.pic_modes as a list dialog and passes the tapped string, not its
 * index, to the listener. The listener must therefore compare against those same strings.
 */
package com.bu.innovate.bustudentportal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Asks whether the new picture comes from the camera or the gallery, and hands the chosen word to
 * the listener.
 */
public class PicModeSelectDialogFragment extends DialogFragment {

    /**
     * May be null, and a tap then only closes the dialog. It is a plain field, so it must be set
     * on each new instance.
     */
    private IPicModeSelectListener iPicModeSelectListener;

    public interface IPicModeSelectListener {
        void onPicModeSelected(String mode);
    }

    public void setiPicModeSelectListener(IPicModeSelectListener iPicModeSelectListener) {
        this.iPicModeSelectListener = iPicModeSelectListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Declared final so the click listener can read it.
        final String[] picModes = getResources().getStringArray(R.array.pic_modes);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.choose_picture)
                .setItems(picModes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (iPicModeSelectListener != null) {
                            iPicModeSelectListener.onPicModeSelected(picModes[which]);
                        }
                    }
                })
                .create();
    }
}
