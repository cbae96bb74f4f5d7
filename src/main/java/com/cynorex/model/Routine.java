package com.cynorex.model;

import java.util.ArrayList;

/**
 * Named list of workouts with a code; notes can be set but has no getter.
 */
public class Routine {

    private String code = "";
    private String title = "";
    private ArrayList<Workout2> workouts = new ArrayList<Workout2>();
    private String notes = "";

    public Routine(){

    }

    /**
     * Keeps the given list itself; code and notes keep their empty defaults.
     */
    public Routine(String title, ArrayList<Workout2> workouts) {
        this.title = title;
        this.workouts = workouts;
    }

    public String getCode(){ return code; }
    public void setCode(String code){ this.code = code; }

    public void setWorkouts(ArrayList<Workout2> workouts){
        this.workouts = workouts;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title){ this.title = title; }

    public ArrayList<Workout2> getWorkouts(){ return workouts; }

    public void setNotes(String notes){ this.notes = notes; }
}
