/*
 * Wraps a list of attendance records in one serializable object so the whole list can be saved or
 * loaded as a unit.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Indiviual_attendance_save implements Serializable {
    List<IndiviualData> att_date = new ArrayList<>();

    /**
     * The given list is stored by reference, so the field's initial empty list is discarded.
     */
    public Indiviual_attendance_save(List<IndiviualData> att_date){
        this.att_date=att_date;
    }
    public List<IndiviualData> getAtt_date(){
        return att_date;
    }
}
