package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Logged result of one exercise session with summary stats. Int counters default to 0, while boxed
 * stats can hold null.
 */
public class ExerciseRecord implements Serializable {

    String date = "";
    String time = "";
    String note = "";
    int sets = 0;
    int repsCompleted = 0;
    int repsTarget = 0;
    int weight = 0;
    int restSeconds = 0;
    int durationSeconds = 0;
    int calories = 0;
    int steps = 0;
    int distance = 0;
    int heartRate = 0;
    /**
     * Boxed: a null passed to the constructor or setter is stored as is and returned by the
     * getter.
     */
    Integer highestWeight = 0;
    Integer lowestWeight = 0;
    Integer averageWeight = 0;
    Integer averageReps = 0;
    Integer highestReps = 0;
    Integer lowestReps = 0;
    /**
     * No default, so these stay null with the no-arg constructor.
     */
    private String location;
    private String device;
    private String trainerName;
    private String mood = "";

    /**
     * Never reassigned; setRepsPerSet copies into this list instead of replacing it.
     */
    ArrayList<Integer> repsPerSet = new ArrayList<Integer>();


    public ExerciseRecord(){

    }

    /**
     * Every value passes through its setter, so repsPerSet is copied here as well and must not be
     * null.
     */
    public ExerciseRecord(String date, String time, String note,
                          Integer highestWeight, Integer lowestWeight,
                          Integer averageWeight, Integer averageReps,
                          Integer highestReps, Integer lowestReps,
                          int sets, int repsCompleted, int repsTarget,
                          int weight, int restSeconds, int durationSeconds,
                          int distance, int heartRate, int calories, int steps,
                          String location, String device, String trainerName,
                          String mood, ArrayList<Integer> repsPerSet) {
        setDate(date);
        setTime(time);
        setNote(note);
        setHighestWeight(highestWeight);
        setLowestWeight(lowestWeight);
        setAverageWeight(averageWeight);
        setAverageReps(averageReps);
        setHighestReps(highestReps);
        setLowestReps(lowestReps);
        setSets(sets);
        setRepsCompleted(repsCompleted);
        setRepsTarget(repsTarget);
        setWeight(weight);
        setRestSeconds(restSeconds);
        setDurationSeconds(durationSeconds);
        setDistance(distance);
        setHeartRate(heartRate);
        setCalories(calories);
        setSteps(steps);
        setLocation(location);
        setDevice(device);
        setTrainerName(trainerName);
        setMood(mood);
        setRepsPerSet(repsPerSet);
    }

    public String getDate() {
        return date;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public void setHighestWeight(Integer highestWeight) {
        this.highestWeight = highestWeight;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Clears first, then copies, so later changes to the argument do not reach this record. A null
     * argument throws NullPointerException after the clear, leaving the list empty.
     */
    public void setRepsPerSet(ArrayList<Integer> repsPerSet) {
        this.repsPerSet.clear();
        this.repsPerSet.addAll(repsPerSet);
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRepsCompleted(int repsCompleted) {
        this.repsCompleted = repsCompleted;
    }

    public void setLowestWeight(Integer lowestWeight) {
        this.lowestWeight = lowestWeight;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setRepsTarget(int repsTarget) {
        this.repsTarget = repsTarget;
    }

    public void setAverageWeight(Integer averageWeight) {
        this.averageWeight = averageWeight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setAverageReps(Integer averageReps) {
        this.averageReps = averageReps;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void setHighestReps(Integer highestReps) {
        this.highestReps = highestReps;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setLowestReps(Integer lowestReps) {
        this.lowestReps = lowestReps;
    }

    public void setTrainerName(String trainerName) {
        this.trainerName = trainerName;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getSets() {
        return sets;
    }

    public int getRepsCompleted() {
        return repsCompleted;
    }

    public int getRepsTarget() {
        return repsTarget;
    }

    public int getWeight() {
        return weight;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getDistance() {
        return distance;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public Integer getHighestWeight() {
        return highestWeight;
    }

    public Integer getLowestWeight() {
        return lowestWeight;
    }

    public Integer getAverageWeight() {
        return averageWeight;
    }

    public Integer getHighestReps() {
        return highestReps;
    }

    public Integer getLowestReps() {
        return lowestReps;
    }

    public String getLocation() {
        return location;
    }

    public String getDevice() {
        return device;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getMood() {
        return mood;
    }

    /**
     * Returns the internal list itself; changes made by the caller show up in this record.
     */
    public ArrayList<Integer> getRepsPerSet() {
        return repsPerSet;
    }


}
