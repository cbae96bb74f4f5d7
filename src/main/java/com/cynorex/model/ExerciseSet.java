package com.cynorex.model;

import java.io.Serializable;

/**
 * One planned set for an exercise. Fields are package-private, and only date and order have
 * getters.
 */
public class ExerciseSet implements Serializable {

    String date = "";
    String comment;
    int sets = 0;
    int reps = 0;
    int weight = 0;
    int rpe = 0;
    int restSeconds = 0;
    int intensity = 0;
    String label;
    String unit;
    String exerciseName;
    /**
     * Boxed, so setOrder(null) stores null and getOrder may return it.
     */
    Integer order = 0;
    Integer exerciseId = 0;

    public ExerciseSet(){

    }

    /**
     * Every value goes through its setter. exerciseId arrives as an int and is boxed, so this
     * constructor never stores a null id.
     */
    public ExerciseSet(String date, String comment, int exerciseId,
                       String exerciseName, String unit, String label, Integer order,
                       int sets, int reps, int restSeconds, int intensity,
                       int weight, int rpe) {
        setDate(date);
        setComment(comment);
        setExerciseId(exerciseId);
        setExerciseName(exerciseName);
        setUnit(unit);
        setLabel(label);
        setOrder(order);
        setSets(sets);
        setReps(reps);
        setRestSeconds(restSeconds);
        setIntensity(intensity);
        setWeight(weight);
        setRpe(rpe);
    }

    public String getDate() {
        return date;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public void setExerciseId(Integer exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRpe(int rpe) {
        this.rpe = rpe;
    }
}
