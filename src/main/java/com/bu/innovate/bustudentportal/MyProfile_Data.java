package com.bu.innovate.bustudentportal;

import java.io.Serializable;

/**
 * Stored in the cache directory with Java serialization by My_profile. No serialVersionUID is
 * declared, so the default one is derived from the class shape. Adding, removing or renaming a
 * field makes earlier stored files fail to read.
 */
public class MyProfile_Data implements Serializable {
    String name,email,Mobile,Phone,DegDur,Intake,enrollment,reg,classs,buemail,Padress,Cadress,FatherName,ComWork,bupass;

    public MyProfile_Data() {
    }

    /**
     * Parameters follow the field list order. All are Strings, so swapping two still compiles and
     * silently stores values in the wrong fields.
     */
    public MyProfile_Data(String name, String email, String mobile, String phone, String degDur,
                          String intake, String enrollment, String reg, String classs, String buemail,
                          String padress, String cadress, String fatherName, String comWork, String bupass) {
        this.name = name;
        this.email = email;
        Mobile = mobile;
        Phone = phone;
        DegDur = degDur;
        Intake = intake;
        this.enrollment = enrollment;
        this.reg = reg;
        this.classs = classs;
        this.buemail = buemail;
        Padress = padress;
        Cadress = cadress;
        FatherName = fatherName;
        ComWork = comWork;
        this.bupass = bupass;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getPhone() {
        return Phone;
    }

    public String getDegDur() {
        return DegDur;
    }

    public String getIntake() {
        return Intake;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public String getReg() {
        return reg;
    }

    public String getClasss() {
        return classs;
    }

    public String getBuemail() {
        return buemail;
    }

    public String getPadress() {
        return Padress;
    }

    public String getCadress() {
        return Cadress;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getComWork() {
        return ComWork;
    }

    public String getBupass() {
        return bupass;
    }
}
