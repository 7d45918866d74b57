/*
 * Wraps the entry list so it is written and read as a single serializable object in the cache
 * file; the constructor keeps the list it is given.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;
import java.util.ArrayList;

public class Notification_values_file implements Serializable{

ArrayList<Notification_values>list=new ArrayList<>();

    public Notification_values_file(ArrayList<Notification_values> list) {
        this.list = list;
    }

    public ArrayList<Notification_values> getList() {
        return list;
    }
}
