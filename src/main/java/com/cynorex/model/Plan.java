package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Training plan: length in weeks, sessions per week, difficulty, media and its workouts.
 */
public class Plan implements Serializable {

    private int weeks = 0;
    private ArrayList<Workout2> workouts = new ArrayList<Workout2>();
    private ArrayList<MediaItem> media = new ArrayList<MediaItem>();
    private int sessionsPerWeek = 0;
    private int difficulty = 0;

    public Plan(){

    }

    /**
     * Stores the given lists themselves; a null workouts list makes addWorkout throw.
     */
    public Plan(int weeks, ArrayList<MediaItem> media, int sessionsPerWeek, int difficulty,
                ArrayList<Workout2> workouts) {
        this.weeks = weeks;
        this.media = media;
        this.sessionsPerWeek = sessionsPerWeek;
        this.difficulty = difficulty;
        this.workouts = workouts;
    }

    public int getWeeks() { return(this.weeks); }

    /**
     * Appends to the current list, which may be one the caller passed in and still holds.
     */
    public void addWorkout(Workout2 workout){ this.workouts.add(workout); }

    public void setMedia(ArrayList<MediaItem> media){
        this.media = media;
    }

    public ArrayList<MediaItem> getMedia(){ return(this.media); }

    public void setWorkouts(ArrayList<Workout2> workouts){
        this.workouts = workouts;
    }

    public int getSessionsPerWeek() { return(this.sessionsPerWeek); }

    public int getDifficulty() { return(this.difficulty); }

    public ArrayList<Workout2> getWorkouts() { return(this.workouts); }
}
