/*
 * Bundles the group list and the seating rows into one Serializable object, so the exam screen
 * caches both with one writeObject and reads them back with one readObject.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Exam_Seating_Data_File implements Serializable
{
    List<String> plan = new ArrayList<String>();
    List<Exam_Seating_Data> Exam_Seating_plan_data = new ArrayList<Exam_Seating_Data>();

    /**
     * Keeps the given lists themselves, not copies.
     */
    public Exam_Seating_Data_File(List<String> plan, List<Exam_Seating_Data> exam_Seating_plan_data) {
        this.plan = plan;
        Exam_Seating_plan_data = exam_Seating_plan_data;
    }

    public List<String> getPlan() {
        return plan;
    }

    public List<Exam_Seating_Data> getExam_Seating_plan_data() {
        return Exam_Seating_plan_data;
    }
}
