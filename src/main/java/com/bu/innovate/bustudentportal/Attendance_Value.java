/*
 * Serializable pair of a course title and its attendance text, one per course shown, grouped by
 * semester label in listDataChild.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Attendance_Value implements Serializable {
    private String Subject;
    private String att_perc;
    public Attendance_Value(String Subject, String att_perc){
        this.Subject = Subject;
        this.att_perc = att_perc;
    }

    public String getSubject() {
        return Subject;
    }

    public String getatt_perc(){
        return  att_perc;
    }
}
