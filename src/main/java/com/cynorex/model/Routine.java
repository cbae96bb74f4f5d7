package com.cynorex.model;

import java.util.ArrayList;

/**
 * A gym: its name and equipment, and its preset id; timestamp can be set but has no getter.
 */
public class Routine {

    private String id = "";
    private String name = "";
    private ArrayList<Workout2> equipment = new ArrayList<Workout2>();
    private String timestamp = "";

    public Routine(){

    }

    /**
     * Keeps the given list itself; id and timestamp keep their empty defaults.
     */
    public Routine(String name, ArrayList<Workout2> equipment) {
        this.name = name;
        this.equipment = equipment;
    }

    public String getId(){ return id; }
    public void setId(String id){ this.id = id; }

    public void setEquipment(ArrayList<Workout2> equipment){
        this.equipment = equipment;
    }

    public String getName() {
        return name;
    }

    public void setName(String name){ this.name = name; }

    public ArrayList<Workout2> getEquipment(){ return equipment; }

    public void setTimestamp(String timestamp){ this.timestamp = timestamp; }
}
