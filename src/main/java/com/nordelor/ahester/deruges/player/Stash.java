/*
 * Holds how many of each drug the player owns, indexed by drug number, and starts with eleven zero
 * slots.
 */
package com.nordelor.ahester.deruges.player;

import java.io.Serializable;
import java.util.ArrayList;

class Stash implements Serializable {
    private ArrayList<Integer> stash;

    Stash(){
        stash = new ArrayList<>();
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
        stash.add(0);
    }

    ArrayList<Integer> getStash(){
        return stash;
    }

    int getAmount(int drug){
        return stash.get(drug);
    }

    /**
     * An index past the end appends one zero slot and counts from 0. The following set only
     * succeeds when the index was exactly the old size, for example drug 11 with eleven slots.
     */
    void addDrug(int drug, int quant){
        int current;
        try {
            current = stash.get(drug);
        } catch (IndexOutOfBoundsException e){
            // If index does not exist
            addNewSlot();
            current = 0;
        }

        int now = current + quant;
        stash.set(drug, now);
    }
    void sellDrug(int drug, int quant){
        int current;
        try {
            current = stash.get(drug);
        } catch (IndexOutOfBoundsException e) {
            // If index does not exist
            addNewSlot();
            current = 0;
        }

        // No lower bound is checked here, so callers must make sure quant is not more than the
        // current count.
        int now = current - quant;
        stash.set(drug, now);
    }
    void addNewSlot(){
        stash.add(0);
    }
}
