/*
 * Holds one attendance entry for a course: its name and two hour counts, kept as the text scraped
 * from the page. The fields are set only by the constructor, and the class is serializable so
 * entries can be written to the cache file.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Notification_values implements Serializable{

    private String subject_name;
    private String hour_conducted;
    private String hour_present;

    public Notification_values(String subject_name, String hour_conducted, String hour_present) {
        this.subject_name = subject_name;
        this.hour_conducted = hour_conducted;
        this.hour_present = hour_present;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getHour_conducted() {
        return hour_conducted;
    }

    public String getHour_present() {
        return hour_present;
    }
}
