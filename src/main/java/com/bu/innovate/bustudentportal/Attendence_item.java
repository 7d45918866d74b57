/*
 * Serializable per-course result: stitle holds the formatted present text returned by getTitle,
 * attedance the semester ID that picks the course's group, and conducted the sixth footer cell's
 * text.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Attendence_item implements Serializable {
    private String stitle;
    private String attedance;
    private String conducted;

    public String getConducted() {
        return conducted;
    }

    public void setConducted(String conducted) {
        this.conducted = conducted;
    }

    public Attendence_item(String stitle, String attedance, String Conducted) {
        this.stitle = stitle;
        this.attedance = attedance;
        this.conducted = Conducted;
    }

    public String getTitle() {
        return stitle;
    }

    public String getAttedance() {
        return attedance;
    }
}
