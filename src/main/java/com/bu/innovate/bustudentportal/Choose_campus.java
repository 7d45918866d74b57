/*
 * Campus picker shown before login. Choosing one of three radio buttons writes the selection into
 * Data's static fields and rebinds the floating next button so it opens Login_activity. Until a
 * choice is made, next only shows a toast. Back must be pressed twice within three seconds to
 * leave the app.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.devspark.robototextview.util.RobotoTextViewUtils;
import com.devspark.robototextview.util.RobotoTypefaceManager;
import com.devspark.robototextview.widget.RobotoTextView;
import com.software.shell.fab.ActionButton;

public class Choose_campus extends Activity {

    RobotoTextView t;
    ActionButton next1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_campus);
        t=(RobotoTextView)findViewById(R.id.text);
        next1 = (ActionButton)findViewById(R.id.next);

        RadioGroup radioselect = (RadioGroup)findViewById(R.id.radioselect);

        // Applies Roboto Condensed Bold to the heading text view t.
        final Typeface font = RobotoTypefaceManager.obtainTypeface(this,
                RobotoTypefaceManager.Typeface.ROBOTO_CONDENSED_BOLD);
        RobotoTextViewUtils.setTypeface(t, font);

        // Every option sets Data.URL to Data.PORTAL_URL, so the options differ only in the numbers
        // stored: radio1 gives choice 1 and new_choice 3, radio2 gives 2 and 2, radio3 gives 3 and
        // 1.
        radioselect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup gas, final int checkedId) {

                if(checkedId == R.id.radio1){

                    Data.URL = Data.PORTAL_URL;
                    Data.choice=1;
                    Data.choice1=0;
                    Data.new_choice=3;
                    next1.show();
                    // This replaces the toast listener set below, since a view holds one click
                    // listener. The button then starts Login_activity without finishing this
                    // screen.
                    next1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(Choose_campus.this, Login_activity.class);
                            startActivity(intent);
                        }
                    });
                }
                else if(checkedId == R.id.radio2){
                    Data.URL = Data.PORTAL_URL;

                    // Unlike radio1 and radio3, this branch leaves Data.choice1 as it was.
                    Data.choice=2;
                    Data.new_choice=2;
                    next1.show();
                    next1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(Choose_campus.this, Login_activity.class);
                            startActivity(intent);
                        }
                    });
                }
                else if(checkedId == R.id.radio3){
                    Data.URL = Data.PORTAL_URL;

                    Data.choice=3;
                    Data.choice1=0;
                    Data.new_choice=1;
                    next1.show();
                    next1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Choose_campus.this, Login_activity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

        // Registered after the radio listener but in effect first: it handles taps made before any
        // radio is checked.
        next1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "No radio Button Selected", Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * True for three seconds after a first back press; a second press in that window exits.
     */
    private Boolean exit = false;

    @Override
    public void onBackPressed() {
                // Second press: opens the home screen, finishes this activity and ends the process
                // with System.exit(0).
                if (exit) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    System.exit(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Press Back again to leave.",
                            Toast.LENGTH_SHORT).show();
                    exit = true;
                    // Resets the flag after 3000 ms, so a later single press again only shows the
                    // toast.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            exit = false;
                        }
                    }, 3 * 1000);
                }
    }

}
