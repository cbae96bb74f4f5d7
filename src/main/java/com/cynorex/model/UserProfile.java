/*
 * Serializable record with string fields for id, names, notes, type, unit, length and timestamp,
 * int reps and level, and a double weight, each read and written through a plain getter and setter
 * pair. No setter validates or converts its input, so values come back exactly as stored.
 */
package com.cynorex.model;

import java.io.Serializable;

/**
 * One logged set, a row of workout_sets. Strings default to empty and numbers to 0, so getters return non-null values until
 * a setter receives null.
 */
public class UserProfile implements Serializable{

    private String id = "";
    private String name = "";
    private String exerciseName = "";
    private String notes = "";
    private String type = "";
    /**
     * Whole numbers only; a fractional count cannot be stored here.
     */
    private int reps = 0;
    /**
     * Stored as a double.
     */
    private double weight = 0;
    private String unit = "";
    private int level = 0;
    /**
     * Length and timestamp are plain strings; no format is checked.
     */
    private String length = "";
    private String timestamp = "";


    public String getId() {
        return id;
    }

    /**
     * An int argument widens to double, so setWeight(80) reads back as 80.0.
     */
    public void setWeight(double weight){
        this.weight = weight;
    }

    public void setReps(int reps){
        this.reps = reps;
    }

    public void setId(String id){
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setLevel(int level){
        this.level = level;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName){
        this.exerciseName = exerciseName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes){
        this.notes = notes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type){
        this.type = type;
    }

    public int getReps(){
        return this.reps;
    }

    /**
     * unit is not tied to weight in code; converting between units is left to callers.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public double getWeight() {
        return weight;
    }

    public void setLength(String length){
        this.length = length;
    }

    public String getUnit(){ return this.unit; }

    public void setTimestamp(String timestamp){
        this.timestamp = timestamp;
    }

    public int getLevel(){ return this.level; }

    public String getLength(){ return this.length; }

    public String getTimestamp() { return this.timestamp; }
}
