/*
 * Serializable pairing of an id and a name with a list of exercises. The list starts null and
 * stays null until setExercises, which stores the given list itself rather than a copy.
 */
package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseCategory implements Serializable {

    private String id;
    private String name;
    private ArrayList<Exercise> exercises;

    /**
     * The row id comes first, then the workout name.
     */
    public ExerciseCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setExercises(ArrayList<Exercise> exercises) {
        this.exercises = exercises;
    }

    public String getId() {
        return this.id;
    }

    public ArrayList<Exercise> getExercises() {
        return exercises;
    }
}
