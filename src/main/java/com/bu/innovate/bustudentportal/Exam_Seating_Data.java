/*
 * Holds one exam's seating entry as six strings, set once in the constructor and read through
 * getters. It is Serializable so rows can be cached inside Exam_Seating_Data_File.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Exam_Seating_Data implements Serializable
{
    private String SUBJECT;
    private String DATE;
    private String TIME;
    private String ROOM;
    private String ROW;
    private String COLUMN;

    /**
     * Argument order matters: the scraper passes table cells 1, 3, 5, 6, 7 and 8 in exactly this
     * order.
     */
    public Exam_Seating_Data(String SUBJECT, String DATE, String TIME,String ROOM, String ROW, String COLUMN) {
        this.SUBJECT = SUBJECT;
        this.DATE = DATE;
        this.TIME = TIME;
        this.ROOM = ROOM;
        this.ROW = ROW;
        this.COLUMN = COLUMN;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public String getDATE() {
        return DATE;
    }

    public String getTIME() {
        return TIME;
    }


    public String getROOM() {
        return ROOM;
    }

    public String getROW() {
        return ROW;
    }

    public String getCOLUMN() {
        return COLUMN;
    }
}
