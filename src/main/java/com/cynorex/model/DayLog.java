package com.cynorex.model;

import java.util.ArrayList;

/**
 * Exercise records for one day, keyed by dayKey.
 */
public class DayLog{

    private Integer sortKey = getDayKey();
    private ArrayList<ExerciseRecord> records = new ArrayList<ExerciseRecord>();
    Integer dayKey = 0;

    public DayLog(Integer dayKey){
        setDayKey(dayKey);
    }

    public Integer getDayKey(){ return dayKey; }

    public void addRecord(ExerciseRecord record){ records.add(record); }

    public void setDayKey(Integer dayKey) {
        this.dayKey = dayKey;
    }

    /**
     * Replaces the list itself; after a null here, addRecord throws.
     */
    public void setRecords(ArrayList<ExerciseRecord> records){ this.records = records; }

    public ArrayList<ExerciseRecord>getRecords(){ return records; }

}
