/*
 * Holds a subject's name, a course URL and a check string, all fixed at construction;
 * Data.evaluate_data_mids keeps lists of these.
 */
package com.bu.innovate.bustudentportal;

public class Evaluate_Data_Mid {

    private String subject_name;
    private String course_url;
    private String course_check;

    public Evaluate_Data_Mid(String subject_name, String course_url, String course_check) {
        this.subject_name = subject_name;
        this.course_url = course_url;
        this.course_check = course_check;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getCourse_check() {
        return course_check;
    }
}
