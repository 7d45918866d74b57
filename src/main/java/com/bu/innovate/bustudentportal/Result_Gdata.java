/*
 * Holds one semester's GPA and CGPA as display strings, or "-" when the page gave none; it is
 * serializable so it can be cached.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;

public class Result_Gdata implements Serializable {

        private String GPA;
        private String CGPA;

        public Result_Gdata(String GPA,String CGPA)
        {
            this.GPA = GPA;
            this.CGPA = CGPA;

        }


        public  String getGPA()
        {
            return GPA;
        }

        public String getCGPA() {
            return CGPA;
        }


}
