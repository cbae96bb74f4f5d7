package com.cynorex.model;

import java.util.ArrayList;

/**
 * Ordered group of sets; title is never assigned and stays empty.
 */
public class SetGroup {

    private String title = "";
    private ArrayList<ExerciseSet> sets = new ArrayList<ExerciseSet>();
    Integer order = 0;

    public SetGroup(){

    }

    public SetGroup(Integer order) {
        setOrder(order);
    }

    public ArrayList<ExerciseSet> getSets(){
        return(sets);
    }

    public void addSet(ExerciseSet set){
        sets.add(set);
    }

    public void setOrder(Integer order){
        this.order = order;
    }

    public Integer getOrder(){
        return order;
    }

    /**
     * Replaces the list itself; after a null here, addSet throws.
     */
    public void setSets(ArrayList<ExerciseSet> sets){
        this.sets = sets;
    }
}
