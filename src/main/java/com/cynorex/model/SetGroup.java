package com.cynorex.model;

import java.util.ArrayList;

/**
 * The meal plans of one group, shown under the group's image; title is never assigned and stays empty.
 */
public class SetGroup {

    private String title = "";
    private ArrayList<ExerciseSet> mealplans = new ArrayList<ExerciseSet>();
    Integer image = 0;

    public SetGroup(){

    }

    public SetGroup(Integer image) {
        setImage(image);
    }

    public ArrayList<ExerciseSet> getMealplans(){
        return(mealplans);
    }

    public void addMealplan(ExerciseSet mealplan){
        mealplans.add(mealplan);
    }

    public void setImage(Integer image){
        this.image = image;
    }

    public Integer getImage(){
        return image;
    }

    /**
     * Replaces the list itself; after a null here, addMealplan throws.
     */
    public void setMealplans(ArrayList<ExerciseSet> mealplans){
        this.mealplans = mealplans;
    }
}
