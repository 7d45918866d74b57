/*
 * Serializable bundle written to the cache after a complete fetch and read back offline: temp
 * holds the per-course items, mylists the semester labels, and mylist the course titles,
 * index-aligned with temp.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Attendence_data_file implements Serializable {
    private List<Attendence_item> temp = new ArrayList<>();
    private List<String> mylists = new ArrayList<>();
    private List<String> mylist = new ArrayList<>();

    /**
     * The second argument fills mylists and the third fills mylist, which differs from the field
     * order.
     */
    public Attendence_data_file(List<Attendence_item> temp, List<String> mylists, List<String> mylist) {
        this.temp = temp;
        this.mylist = mylist;
        this.mylists = mylists;
    }

    public List<Attendence_item> getTemp() {
        return temp;
    }

    public List<String> getMylists() {
        return mylists;
    }

    public List<String> getMylist() {
        return mylist;
    }


}
