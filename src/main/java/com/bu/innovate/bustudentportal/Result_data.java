/*
 * Serves two uses: a course row built with subject and grade, or a running course total built with
 * the int constructor. The fields a constructor does not set keep their defaults: null strings or
 * a total of 0.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Result_data implements Serializable
{


    private String Subject;
    private String grade;
    private int size_of_the_result;


    public Result_data(String Subject,String grade)
    {
            this.Subject = Subject;
            this.grade = grade;
    }

    public Result_data(int size_of_the_result)
    {
        this.size_of_the_result = size_of_the_result;
    }

    public void setSize_of_the_result(int size_of_the_result) {
        this.size_of_the_result = size_of_the_result;
    }

    public String getSubject()
    {
                return Subject;
    }

    public String getGrade()
    {
                return grade;
    }

    public int getSize_of_the_result() {
            return size_of_the_result;
    }
}
