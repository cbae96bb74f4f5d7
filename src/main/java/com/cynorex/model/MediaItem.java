package com.cynorex.model;

import java.io.Serializable;

/**
 * A muscle group: its name and its kind (body, muscle, movements or style). type stays null with
 * the no-arg constructor, and selected starts false.
 */
public class MediaItem implements Serializable {

    private String name = "";
    private String type;
    private boolean selected = false;

    public MediaItem(){}

    public MediaItem(String name, String type) {
        this.name = name;
        this.type = type;
    }
    public String getName() {
        return name;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected(){
        return selected;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof MediaItem) {
           equal = ((MediaItem) object).getName().equals(this.getName());
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
