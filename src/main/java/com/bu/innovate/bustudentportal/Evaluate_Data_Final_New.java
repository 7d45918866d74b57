/*
 * Holds one subject's name, an evaluation URL and a type string, all fixed at construction;
 * Data.evaluate_data keeps lists of these.
 */
package com.bu.innovate.bustudentportal;

public class Evaluate_Data_Final_New {

    private String subject_name;
    private String url_evaluate;
    private String type_of_evaluate;

    public Evaluate_Data_Final_New(String subject_name, String url_evaluate,String type_of_evaluate) {
        this.subject_name = subject_name;
        this.url_evaluate = url_evaluate;
        this.type_of_evaluate = type_of_evaluate;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public String getUrl_evaluate() {
        return url_evaluate;
    }

    public String getType_of_evaluate() {
        return type_of_evaluate;
    }
}
