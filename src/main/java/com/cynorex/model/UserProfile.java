package com.cynorex.model;

import java.io.Serializable;

/**
 * User profile. Strings default to empty and numbers to 0, so getters return non-null values until
 * a setter receives null.
 */
public class UserProfile implements Serializable{

    private String name = "";
    private String email = "";
    private String photoUrl = "";
    private String city = "";
    private String country = "";
    private int age = 0;
    /**
     * Stored as a double, unlike the int weights in exercise records.
     */
    private double weight = 0;
    private String goal = "";
    private int trainingDays = 0;
    /**
     * Language and timezone are plain strings; no format is checked.
     */
    private String language = "";
    private String timezone = "";


    public String getName() {
        return name;
    }

    public void setWeight(double weight){
        this.weight = weight;
    }

    public void setAge(int age){
        this.age = age;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setTrainingDays(int trainingDays){
        this.trainingDays = trainingDays;
    }

    public void setEmail(String email){
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl){
        this.photoUrl = photoUrl;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city){
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country){
        this.country = country;
    }

    public int getAge(){
        return this.age;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public double getWeight() {
        return weight;
    }

    public void setLanguage(String language){
        this.language = language;
    }

    public String getGoal(){ return this.goal; }

    public void setTimezone(String timezone){
        this.timezone = timezone;
    }

    public int getTrainingDays(){ return this.trainingDays; }

    public String getLanguage(){ return this.language; }

    public String getTimezone() { return this.timezone; }
}
