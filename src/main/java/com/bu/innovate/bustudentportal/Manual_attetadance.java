/*
 * Lists the attendance entries for the subject named in Data.SUBJECT_NAME. onCreate calls getdata
 * once. It takes entries from the in-memory Data.manual_data when a network is up and Data.w_check
 * is not 1, and otherwise from a serialized Indiviual_attendance_save in the cache. Both paths
 * keep the entries whose subject matches, drop the last match, reverse the rest and hand them to
 * attetandance_show_Adapter.
 */
package com.bu.innovate.bustudentportal;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Manual_attetadance extends Activity implements Serializable {
    TextView t;
    ListView listView;
    /**
     * Static, so the list outlives each instance; the online path points it at Data.manual_data
     * itself rather than a copy.
     */
    static List<IndiviualData> att_date = new ArrayList<>();
    /**
     * Holds new copies of the matching entries; getdata sets it to null after they are shown.
     */
    List<IndiviualData> temp = new ArrayList<>();
    String Subjects;
    static List<IndiviualData> att_date2 = new ArrayList<>();
    FileInputStream inputStream;
    /**
     * Name of the cache file that the offline path deserializes.
     */
    String filename3 = "newIndiviualData";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.list);
        t = (TextView) findViewById(R.id.sub);
        listView= (ListView)findViewById(R.id.listView2);
        Subjects = null;
        getdata();
    }

    // Shows the attendance entries of the selected subject, from memory when online or from the cache otherwise
    public void getdata(){
        // A Data.w_check value of 1 forces the cached copy even when a network is up.
        if(isOnline()&& Data.w_check!=1) {
             Subjects = Data.SUBJECT_NAME;
             att_date = Data.manual_data;
            for (int i = 0; i < att_date.size(); i++) {
                // Matching ignores case and all whitespace, so "Data Structures" matches
                // "DATASTRUCTURES".
                if (Subjects.replaceAll("\\s+", "").equalsIgnoreCase(att_date.get(i).getSubject_name().replaceAll("\\s+", ""))) {
                    temp.add(new IndiviualData(att_date.get(i).getC_date(),att_date.get(i).getH_conducted(),att_date.get(i).getH_present(),att_date.get(i).getSubject_name(),att_date.get(i).getRoom()));
                }
            }
            if(temp.isEmpty()){
                Toast.makeText(getApplicationContext(),"Not Available",Toast.LENGTH_LONG).show();
            }else {
                int si = temp.size();
                // The last match is removed before reversing. With 3 matches, 2 are shown in the
                // reverse of their stored order; with a single match, an empty list is still set.
                temp.remove(si-1);
                Collections.reverse(temp);
                ArrayAdapter<IndiviualData> adapter = new attetandance_show_Adapter(this, temp);
                listView.setAdapter(adapter);
                t.setText(Subjects);
                temp = null;
            }
        }else {
            try {
                File filew = new File(getCacheDir(), filename3);
                inputStream = new FileInputStream(filew);
                ObjectInputStream input = new ObjectInputStream(inputStream);
                // A missing file, an unreadable stream or a different stored class throws here,
                // and the catch below reports Not Available.
                Indiviual_attendance_save file1 = (Indiviual_attendance_save) input.readObject();
                input.close();
                att_date2 = file1.getAtt_date();
                Subjects = Data.SUBJECT_NAME;
                for (int i = 0; i < att_date2.size(); i++) {
                    if (Subjects.replaceAll("\\s+", "").equalsIgnoreCase(att_date2.get(i).getSubject_name().replaceAll("\\s+", ""))) {
                        temp.add(new IndiviualData(att_date2.get(i).getC_date(),att_date2.get(i).getH_conducted(),att_date2.get(i).getH_present(),att_date2.get(i).getSubject_name(),att_date2.get(i).getRoom()));
                    }
                }
                if(temp.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Not Available",Toast.LENGTH_LONG).show();
                }else {
                    int si = temp.size();
                    temp.remove(si-1);
                    Collections.reverse(temp);
                    ArrayAdapter<IndiviualData> adapter = new attetandance_show_Adapter(this, temp);
                    listView.setAdapter(adapter);
                    t.setText(Subjects);
                    temp = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),"Not Available",Toast.LENGTH_LONG).show();
            }
        }
    }
    private boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected())
            return true;
        return false;
    }

}
