/*
 * Hosts a drawer whose items do one of three things: swap a fragment into content_frame and set a
 * matching title, start another activity on top, or log out and close this screen. The toggle ties
 * the action bar button to the drawer. Back closes an open drawer before it closes the app.
 */
package com.bu.innovate.bustudentportal;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * Main screen. The drawer header shows the student's name and e-mail from Data; its items show
 * attendance, results and exam seats in the content frame, open the other screens, or log out.
 */
public class Navigation_drawer extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    DrawerLayout drawer;
    ActionBarDrawerToggle toggle;
    /**
     * Used only by the logout item.
     */
    UserSessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation_drawer);
        session = new UserSessionManager(getApplicationContext());
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // addDrawerListener keeps the toggle's icon in step with the drawer, and syncState draws
        // the icon for the current state; both run after the up button is enabled.
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.open_drawer, R.string.close_drawer);
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View header = navigationView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.nav_name)).setText(Data.name_person);
        ((TextView) header.findViewById(R.id.nav_email)).setText(Data.name_enroll);

        // On recreation the fragment manager restores the shown fragment, so attendance is added
        // only on the first start; replacing again here would reset the chosen screen.
        if (savedInstanceState == null) {
            showFragment(new Attendance_class(), R.string.attendance);
        }
    }

    private void showFragment(Fragment fragment, int title) {
        // replace drops whatever fragment the frame held, and nothing is added to the back stack,
        // so back does not return to the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        setTitle(title);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_attendance:
                showFragment(new Attendance_class(), R.string.attendance);
                break;
            case R.id.nav_results:
                showFragment(new Result_Class(), R.string.results);
                break;
            case R.id.nav_exam_seats:
                showFragment(new Exam_Seating_Class(), R.string.exam_seating_plan);
                break;
            case R.id.nav_current_semester:
                startActivity(new Intent(this, sample.class));
                break;
            case R.id.nav_today:
                startActivity(new Intent(this, Notification_class.class));
                break;
            case R.id.nav_profile:
                startActivity(new Intent(this, My_profile.class));
                break;
            case R.id.nav_change_password:
                startActivity(new Intent(this, Change_password.class));
                break;
            case R.id.nav_evaluation:
                startActivity(new Intent(this, Evaluate_class_final.class));
                break;
            // Unlike the other activity items, this one also finishes the drawer screen.
            case R.id.nav_logout:
                session.logoutUser();
                finish();
                break;
        }
        // Every item, including ones that open another screen, closes the drawer and reports the
        // item as handled.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home button to open or close the drawer; other items fall through
        // to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Splash_Activity started with "finish" closes at once; the flags clear every screen
            // beneath, so the app closes.
            startActivity(new Intent(this, Splash_Activity.class).putExtra("finish", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
