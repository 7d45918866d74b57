/*
 * Bundles the four parallel results lists into one Serializable object, so results_new writes them
 * to the cache file with one writeObject call and the offline path reads them back in one.
 */
package com.bu.innovate.bustudentportal;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Result_Data_File implements Serializable {

    List<String> Semesters = new ArrayList<>();
    List<Result_data> data_for_gra = new ArrayList<>();
    List<Result_data> loop_finder = new ArrayList<>();
    List<Result_Gdata> gpas = new ArrayList<>();


    /**
     * Keeps the list objects it is given, so the empty defaults above are replaced and later
     * changes made through the caller's references show up here.
     */
    public Result_Data_File(List<String> semesters,List<Result_data> data_for_gra,List<Result_data> loop_finder,List<Result_Gdata> gpas)
    {

        this.Semesters = semesters;
        this.data_for_gra = data_for_gra;
        this.gpas = gpas;
        this.loop_finder = loop_finder;

    }


    public List<String> getSemesters()
    {
        return Semesters;
    }

    public List<Result_data> getData_for_gra()
    {
        return data_for_gra;
    }

    public List<Result_data> getLoop_finder()
    {
        return loop_finder;
    }

    public List<Result_Gdata> getGpas()
    {
        return gpas;
    }



}
