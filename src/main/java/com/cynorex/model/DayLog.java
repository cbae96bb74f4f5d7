package com.cynorex.model;

import java.util.ArrayList;

/**
 * The recipes of one group, shown under the group's image.
 */
public class DayLog{

    private Integer sortKey = getImage();
    private ArrayList<ExerciseRecord> recipes = new ArrayList<ExerciseRecord>();
    Integer image = 0;

    public DayLog(Integer image){
        setImage(image);
    }

    public Integer getImage(){ return image; }

    public void addRecipe(ExerciseRecord recipe){ recipes.add(recipe); }

    public void setImage(Integer image) {
        this.image = image;
    }

    /**
     * Replaces the list itself; after a null here, addRecipe throws.
     */
    public void setRecipes(ArrayList<ExerciseRecord> recipes){ this.recipes = recipes; }

    public ArrayList<ExerciseRecord>getRecipes(){ return recipes; }

}
