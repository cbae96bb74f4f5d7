package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout2 implements Serializable {

    /**
     * Starts empty, not null, so a workout from the no-arg constructor can be compared by equals.
     */
    private String id = "";
    private String name = null;
    private String notes = null;
    private ArrayList<MediaItem> media = new ArrayList<MediaItem>();
    private boolean selected = false;


    public Workout2(){}

    public Workout2(String id, String name, String notes, ArrayList<MediaItem> media) {
        this.id = id;
        this.name = name;
        this.notes = notes;
        // Keeps the given list itself; a null here replaces the empty default.
        this.media = media;
    }


    public String getId(){ return id; }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public ArrayList<MediaItem> getMedia(){
        return media;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Equal when ids match; name, notes, media and selection are ignored. The other object's id
     * must not be null.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof Workout2) {
           equal = ((Workout2) object).getId().equals(this.getId());
        }
        return equal;
    }

}
