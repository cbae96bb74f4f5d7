/*
 * Serializable item with a name, icon names for checked and unchecked states, a list of MediaItem
 * muscle groups and a selection flag. The no-arg constructor leaves both icons null and the list
 * empty. The full constructor stores the given list itself, and selection changes only through
 * setSelected.
 */
package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Workout2 implements Serializable {

    private String name = "";
    private String checkedIcon = null;
    private String uncheckedIcon = null;
    private ArrayList<MediaItem> muscleGroups = new ArrayList<MediaItem>();
    private boolean selected = false;


    public Workout2(){}

    public Workout2(String name, String checkedIcon, String uncheckedIcon, ArrayList<MediaItem> muscleGroups) {
        this.name = name;
        this.checkedIcon = checkedIcon;
        this.uncheckedIcon = uncheckedIcon;
        this.muscleGroups = muscleGroups;
    }


    public String getName(){ return name; }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getCheckedIcon() {
        return checkedIcon;
    }

    public String getUncheckedIcon() {
        return uncheckedIcon;
    }

    /**
     * Returns the live list, so changes made through it alter this item.
     */
    public ArrayList<MediaItem> getMuscleGroups(){
        return muscleGroups;
    }

    public boolean isSelected(){
        return selected;
    }

    /**
     * Equal when names match; icons, muscle groups and selection are ignored. The other object's name
     * must not be null.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof Workout2) {
           equal = ((Workout2) object).getName().equals(this.getName());
        }
        return equal;
    }

}
