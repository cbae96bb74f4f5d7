/*
 * Serializable description of a planned workout: counts, difficulty and lists of MediaItem muscle
 * groups and Workout2 equipment. The ints are fixed by the constructor and have only getters,
 * while both lists can be replaced by setters and are read live through getters.
 */
package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A workout being built: its number of exercises, sessions per week, difficulty, muscle groups and
 * equipment.
 */
public class Plan implements Serializable {

    private int exerciseCount = 0;
    private ArrayList<Workout2> equipment = new ArrayList<Workout2>();
    private ArrayList<MediaItem> muscleGroups = new ArrayList<MediaItem>();
    private int sessionsPerWeek = 0;
    private int difficulty = 0;

    public Plan(){

    }

    /**
     * Stores the given lists themselves; a null equipment list makes addEquipment throw.
     */
    public Plan(int exerciseCount, ArrayList<MediaItem> muscleGroups, int sessionsPerWeek, int difficulty,
                ArrayList<Workout2> equipment) {
        this.exerciseCount = exerciseCount;
        this.muscleGroups = muscleGroups;
        this.sessionsPerWeek = sessionsPerWeek;
        this.difficulty = difficulty;
        this.equipment = equipment;
    }

    public int getExerciseCount() { return(this.exerciseCount); }

    /**
     * Appends to whatever list is current, including one passed in by a caller, so that caller's
     * list grows too.
     */
    public void addEquipment(Workout2 equipmentPiece){ this.equipment.add(equipmentPiece); }

    public void setMuscleGroups(ArrayList<MediaItem> muscleGroups){
        this.muscleGroups = muscleGroups;
    }

    public ArrayList<MediaItem> getMuscleGroups(){ return(this.muscleGroups); }

    public void setEquipment(ArrayList<Workout2> equipment){
        this.equipment = equipment;
    }

    public int getSessionsPerWeek() { return(this.sessionsPerWeek); }

    public int getDifficulty() { return(this.difficulty); }

    /**
     * Returns the live list; changes made through it show up in later calls.
     */
    public ArrayList<Workout2> getEquipment() { return(this.equipment); }
}
