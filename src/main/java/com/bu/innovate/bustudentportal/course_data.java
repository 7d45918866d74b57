/*
 * Holds one course entry in one of two shapes. One constructor sets a value, a name and a checkbox
 * name; the other sets a subject name, a class and a selected flag. Fields of the unused shape
 * stay null, or false for selected.
 */
package com.bu.innovate.bustudentportal;

public class course_data {

    private String hf_value,hf_name, cb_name,subject_class;

    private String subject_name;
    /**
     * The only field that can change after construction, through setSelected().
     */
    private boolean selected;

    /**
     * Leaves subject_name and subject_class null and selected false.
     */
    public course_data(String hf_value,String hf_name,String cb_name){

        this.hf_value = hf_value;
        this.hf_name = hf_name;
        this.cb_name = cb_name;
    }

    /**
     * Leaves hf_value, hf_name and cb_name null.
     */
    public course_data(String subject_name, String subject_class,boolean selected){
        this.subject_name=subject_name;
        this.subject_class=subject_class;
        this.selected=selected;
    }

    public String getHf_value() {
        return hf_value;
    }

    public String getHf_name() {
        return hf_name;
    }

    public String getCb_name() {
        return cb_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getSubject_class() {
        return subject_class;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected=selected;
    }
}
