/*
 * Holds one attendance record as five strings (date, hours conducted, hours present, subject name,
 * room) and can be serialized so lists of records can be written out. Values are only set in the
 * constructor and read through getters.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class IndiviualData implements Serializable {
    private String c_date,Subject_name,Room,h_conducted,h_present;


    /**
     * The arguments come in a different order than the field declaration: date, hours conducted,
     * hours present, subject, then room.
     */
    public IndiviualData(String c_date, String h_conducted, String h_present, String Subject_name, String Room) {
        this.c_date = c_date;
        this.Subject_name = Subject_name;
        this.Room= Room;
        this.h_conducted = h_conducted;
        this.h_present = h_present;
    }

    public String getC_date() {
        return c_date;
    }

    public String getH_conducted() {
        return h_conducted;
    }

    public String getH_present() {
        return h_present;
    }
    public String getSubject_name() {
        return Subject_name;
    }

    public String getRoom(){
        return  Room;
    }
}
