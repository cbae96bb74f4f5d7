/*
 * Serializable value holder with text, int and boxed Integer fields plus a list of Integer photo
 * values. The full constructor sets each field through its setter, and the record owns its photos
 * list: setPhotos copies elements into it, while getPhotos hands out that same list for direct
 * changes. Apart from the photo copy, setters store values as given, with no range or null checks.
 */
package com.cynorex.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One recipe. Int values default to 0, while boxed ones can hold null.
 */
public class ExerciseRecord implements Serializable {

    String name = "";
    String fullName = "";
    String video = "";
    int serves = 0;
    int difficulty = 0;
    int showAuthor = 0;
    int preparationTime = 0;
    int restSeconds = 0;
    int durationSeconds = 0;
    int calories = 0;
    int steps = 0;
    int distance = 0;
    int heartRate = 0;
    Integer image = 0;
    Integer creatorImage = 0;
    Integer creatorProfile = 0;
    Integer averageReps = 0;
    Integer macroBar = 0;
    Integer macrosImage = 0;
    /**
     * These three have no initializer, so they start null while the other strings start empty.
     */
    private String instructions;
    private String ingredients;
    private String macros;
    private String author = "";

    /**
     * Never reassigned; setPhotos copies into this list instead of replacing it.
     */
    ArrayList<Integer> photos = new ArrayList<Integer>();


    /**
     * Leaves every field at its default: empty strings, zero numbers, null instructions,
     * ingredients and macros, and an empty photos list.
     */
    public ExerciseRecord(){

    }

    /**
     * Every value passes through its setter, so photos is copied here as well and must not be
     * null.
     */
    public ExerciseRecord(String name, String fullName, String video,
                          Integer image, Integer creatorImage,
                          Integer creatorProfile, Integer averageReps,
                          Integer macroBar, Integer macrosImage,
                          int serves, int difficulty, int showAuthor,
                          int preparationTime, int restSeconds, int durationSeconds,
                          int distance, int heartRate, int calories, int steps,
                          String instructions, String ingredients, String macros,
                          String author, ArrayList<Integer> photos) {
        // Boxed arguments are stored as given, so a null image or creatorProfile stays null and
        // its getter returns null; unboxing such a value into an int throws.
        setName(name);
        setFullName(fullName);
        setVideo(video);
        setImage(image);
        setCreatorImage(creatorImage);
        setCreatorProfile(creatorProfile);
        setAverageReps(averageReps);
        setMacroBar(macroBar);
        setMacrosImage(macrosImage);
        setServes(serves);
        setDifficulty(difficulty);
        setShowAuthor(showAuthor);
        setPreparationTime(preparationTime);
        setRestSeconds(restSeconds);
        setDurationSeconds(durationSeconds);
        setDistance(distance);
        setHeartRate(heartRate);
        setCalories(calories);
        setSteps(steps);
        setInstructions(instructions);
        setIngredients(ingredients);
        setMacros(macros);
        setAuthor(author);
        setPhotos(photos);
    }

    public String getName() {
        return name;
    }

    public void setServes(int serves) {
        this.serves = serves;
    }

    public void setImage(Integer image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Clears before copying, so passing the record's own list from getPhotos empties it; with a
     * separate list of three values, the record ends up with exactly those three.
     */
    public void setPhotos(ArrayList<Integer> photos) {
        this.photos.clear();
        this.photos.addAll(photos);
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public void setCreatorImage(Integer creatorImage) {
        this.creatorImage = creatorImage;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setShowAuthor(int showAuthor) {
        this.showAuthor = showAuthor;
    }

    public void setCreatorProfile(Integer creatorProfile) {
        this.creatorProfile = creatorProfile;
    }

    public void setPreparationTime(int preparationTime) {
        this.preparationTime = preparationTime;
    }

    /**
     * averageReps can be set here but has no getter.
     */
    public void setAverageReps(Integer averageReps) {
        this.averageReps = averageReps;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setRestSeconds(int restSeconds) {
        this.restSeconds = restSeconds;
    }

    public void setMacroBar(Integer macroBar) {
        this.macroBar = macroBar;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public void setMacrosImage(Integer macrosImage) {
        this.macrosImage = macrosImage;
    }

    public void setMacros(String macros) {
        this.macros = macros;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    /**
     * The int getters never return null; an unset value reads as 0.
     */
    public int getServes() {
        return serves;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public int getShowAuthor() {
        return showAuthor;
    }

    public int getPreparationTime() {
        return preparationTime;
    }

    public int getRestSeconds() {
        return restSeconds;
    }

    public int getDurationSeconds() {
        return durationSeconds;
    }

    public int getDistance() {
        return distance;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getCalories() {
        return calories;
    }

    public int getSteps() {
        return steps;
    }

    public Integer getImage() {
        return image;
    }

    public Integer getCreatorImage() {
        return creatorImage;
    }

    public Integer getCreatorProfile() {
        return creatorProfile;
    }

    public Integer getMacroBar() {
        return macroBar;
    }

    public Integer getMacrosImage() {
        return macrosImage;
    }

    public String getInstructions() {
        return instructions;
    }

    public String getIngredients() {
        return ingredients;
    }

    public String getMacros() {
        return macros;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * Returns the owned list itself, so callers that add or remove values change the record.
     */
    public ArrayList<Integer> getPhotos() {
        return photos;
    }


}
