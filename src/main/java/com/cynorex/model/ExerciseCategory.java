package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ExerciseCategory implements Serializable {

    private String id;
    private String name;
    /**
     * Null until setExercises is called, so getExercises may return null.
     */
    private ArrayList<Exercise> exercises;

    /**
     * Note the argument order: name comes before id.
     */
    public ExerciseCategory(String name, String id) {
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
