/*
 * Serializable value holder for one exercise entry: name, comment, exercise id and name, unit,
 * label, image and the ints sets, reps, restSeconds, intensity, weight and rpe. The full
 * constructor passes each argument through its setter. Afterwards only name and image can be read
 * back through methods; the other values are reachable only as package-private fields.
 */
package com.cynorex.model;

import java.io.Serializable;

/**
 * One meal plan. Fields are package-private, and only name and image have
 * getters.
 */
public class ExerciseSet implements Serializable {

    String name = "";
    /**
     * comment, label, unit and exerciseName have no initializer, so they start null.
     */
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
     * Boxed, so setImage(null) stores null and getImage may return it.
     */
    Integer image = 0;
    Integer exerciseId = 0;

    public ExerciseSet(){

    }

    /**
     * exerciseId arrives as an int and is boxed for setExerciseId, so this constructor never
     * stores a null id.
     */
    public ExerciseSet(String name, String comment, int exerciseId,
                       String exerciseName, String unit, String label, Integer image,
                       int sets, int reps, int restSeconds, int intensity,
                       int weight, int rpe) {
        setName(name);
        setComment(comment);
        setExerciseId(exerciseId);
        setExerciseName(exerciseName);
        setUnit(unit);
        setLabel(label);
        setImage(image);
        setSets(sets);
        setReps(reps);
        setRestSeconds(restSeconds);
        setIntensity(intensity);
        setWeight(weight);
        setRpe(rpe);
    }

    public String getName() {
        return name;
    }

    /**
     * Like the other int setters, this stores any value, including negatives, without checks.
     */
    public void setSets(int sets) {
        this.sets = sets;
    }

    public void setExerciseId(Integer exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReps(int reps) {
        this.reps = reps;
    }

    public Integer getImage() {
        return image;
    }

    public void setImage(Integer image) {
        this.image = image;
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
