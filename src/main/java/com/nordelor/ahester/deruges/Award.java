/*
 * Holds one collectible award's name and numeric id, plus an achieved flag that always starts
 * false.
 */
package com.nordelor.ahester.deruges;

public class Award {
    private String name;
    private int id;
    private boolean achieved;

    public Award(String n, int i){
        name = n;
        id = i;
        achieved = false;
    }

    public int getId(){return id;}
    public String getName(){return name;}
    public boolean getAchieved(){return achieved;}
    public void setAchieved(boolean answer){achieved = answer;}
}
