/*
 * Holds one subject's name with a course URL and a teacher URL, each paired with a check string;
 * all values are fixed at construction.
 */
package com.bu.innovate.bustudentportal;

public class Evaluate_Data_Final {

    private String subject_name;
    private String course_url;
    private String teacher_url;
    private String course_check;
    private String teacher_check;

    /**
     * Parameters come in the order name, course URL, course check, teacher URL, teacher check,
     * which differs from the field order.
     */
    public Evaluate_Data_Final(String subject_name, String course_url,String course_check, String teacher_url, String teacher_check) {
        this.subject_name = subject_name;
        this.course_url = course_url;
        this.teacher_url = teacher_url;
        this.course_check = course_check;
        this.teacher_check = teacher_check;
    }

    public String getsubject_name() {
        return subject_name;
    }

    public String getCourse_url() {
        return course_url;
    }

    public String getTeacher_url() {
        return teacher_url;
    }

    /**
     * Despite the is prefix, returns the stored String, not a boolean.
     */
    public String isTeacher_check() {
        return teacher_check;
    }


    public String isCourse_check() {
        return course_check;
    }
}
