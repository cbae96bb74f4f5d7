/*
 * Serializable exercise record holding text fields, media locations, muscle names, muscle groups,
 * equipment and a favourite flag, all reached through getters and setters. Most strings start
 * empty, but id starts null. setImageUrl and setVideoUrl turn the text "null" into a real null and
 * also derive the matching file name, so calling them replaces any file name set earlier; a later
 * setImageFile or setVideoFile call overrides that derived name. Equality compares only the id.
 */
package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Exercise implements Serializable {

    /**
     * Candidate values for type; setType stores any string and does not check against these.
     */
    public static String TYPE_WEIGHTS = "weights";
    public static String TYPE_CARDIO = "cardio";
    /**
     * Boxed and uninitialised, so getId returns null until setId is called.
     */
    private Integer id;
    private String name = "";
    private String description = "";
    private String type = "";
    private String instructions = "";
    private String imageUrl = "";
    private String imageFile = "";
    private String videoUrl = "";
    private String videoFile = "";
    private String tutorialUrl = "";
    private String tutorialFile = "";
    private String primaryMuscle = "";
    private boolean favourite;
    private String secondaryMuscle = "";
    private String muscleMap = "";

    /**
     * Both lists start empty and are replaced, not copied, by their setters; their getters return
     * the live lists.
     */
    private ArrayList<MediaItem> muscleGroups = new ArrayList<MediaItem>();
    private ArrayList<Workout2> equipment = new ArrayList<Workout2>();

    public void setId(Integer id){
        this.id = id;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setMuscleGroups(ArrayList<MediaItem> muscleGroups){
        this.muscleGroups = muscleGroups;
    }

    public void setFavourite(boolean favourite){ this.favourite = favourite; }

    public boolean isFavourite(){ return this.favourite; }

    public Integer getId() {
        return this.id;
    }

    public void setDescription(String description){
        this.description = description;
    }

    public void setEquipment(ArrayList<Workout2> equipment){
        this.equipment = equipment;
    }

    public String getName() {
        return name;
    }

    public void setType(String type){
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setInstructions(String instructions){
        this.instructions = instructions;
    }

    public String getType() {
        return type;
    }

    public void setImageUrl(String url){

        // The literal text "null" is treated like a missing value, so both clear imageUrl.
        if (url != null && url.equals("null")) url = null;

        // When the URL ends up null, imageFile keeps whatever value it had before.
        this.imageUrl = url;

        // Remote URLs keep only their last path segment as the file name
        if (this.imageUrl != null) {
            String filename = this.imageUrl;
            // Only values containing "http:" are split; any other value becomes the file name
            // whole. A value whose last slash-separated part is squat.png stores squat.png, and a
            // trailing slash is dropped by split, so "a/b/" gives "b".
            if (this.imageUrl.contains("http:")) {
                String[] parts = this.imageUrl.split("/");
                filename = parts[parts.length - 1];
            }
            setImageFile(filename);
        }
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof Exercise) {
            // Uses the other exercise's id as the receiver, so that id must be set; if only this
            // id is null the result is false.
            equal = ((Exercise) object).getId().equals(this.getId());
        }
        return equal;
    }

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Follows the same rules as setImageUrl, writing videoUrl and deriving videoFile.
     */
    public void setVideoUrl(String videoUrl) {

        if (videoUrl != null && videoUrl.equals("null")) videoUrl = null;

        this.videoUrl = videoUrl;

        // Remote URLs keep only their last path segment as the file name
        if (this.videoUrl != null) {

            String filename = this.videoUrl;
            if (this.videoUrl.contains("http:")) {
                String[] parts = this.videoUrl.split("/");
                filename = parts[parts.length - 1];
            }
            setVideoFile(filename);
        }
    }

    public String getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(String videoFile) {

        this.videoFile = videoFile;

    }

    public String getTutorialUrl() {
        return tutorialUrl;
    }

    /**
     * Unlike the image and video setters, this stores the value as given and derives no
     * tutorialFile.
     */
    public void setTutorialUrl(String tutorialUrl) {
        this.tutorialUrl = tutorialUrl;
    }

    public String getTutorialFile() {
        return tutorialFile;
    }

    public void setTutorialFile(String tutorialFile) {
        this.tutorialFile = tutorialFile;
    }

    public ArrayList<MediaItem> getMuscleGroups() {
        return(muscleGroups);
    }

    public void setPrimaryMuscle(String primaryMuscle){
        this.primaryMuscle = primaryMuscle;
    }

    public ArrayList<Workout2> getEquipment(){
        return(equipment);
    }

    public void setSecondaryMuscle(String secondaryMuscle){
        this.secondaryMuscle = secondaryMuscle;
    }

    public String getPrimaryMuscle(){
        return(primaryMuscle);
    }

    public void setMuscleMap(String muscleMap){ this.muscleMap = muscleMap; }

    public String getSecondaryMuscle(){
        return(secondaryMuscle);
    }

    public String getMuscleMap(){ return this.muscleMap; }

}
