/*
 * Holds fourteen strings set in the constructor, each read back through one getter.
 */
package com.bu.innovate.bustudentportal;

class Datalist {
    /**
     * Fields are package-private and not final, so code in this package can change them after
     * construction.
     */
    String DegDur, Intake, ComWork, buemail, FatherName, enrollment;
    String Padress, Cadress, classs, Mobile, email, reg, Phone, bupass;

    /**
     * Argument order differs from field order: the second argument fills Cadress and the third
     * Padress, and intake, Comwork and buemail come tenth to twelfth, after reg. Callers must
     * follow this list, not the getters.
     */
    public Datalist(
            String DegDur, String Cadress, String Paddress, String enroll, String FatherName, String clas,
            String mobile, String email, String reg, String intake, String Comwork, String buemail, String phone,
            String bupass) {


        this.DegDur = DegDur;
        this.Intake = intake;
        this.ComWork = Comwork;
        this.buemail = buemail;
        this.FatherName = FatherName;
        this.enrollment = enroll;
        this.Padress = Paddress;
        this.Cadress = Cadress;
        this.classs = clas;
        this.Mobile = mobile;
        this.email = email;
        this.reg = reg;
        this.Phone = phone;
        this.bupass = bupass;
    }

    public String getDegDur() {
        return DegDur;
    }

    public String getIntake() {
        return Intake;
    }

    public String getComWork() {
        return ComWork;
    }

    public String getBuemail() {
        return buemail;
    }

    public String getFatherName() {
        return FatherName;
    }

    public String getEnrollment() {
        return enrollment;
    }

    public String getPadress() {
        return Padress;
    }

    public String getCadress() {
        return Cadress;
    }

    public String getClasss() {
        return classs;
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

    public String getReg() {
        return reg;
    }

    public String getBupass(){return bupass;}
}
