/*
 * Records which awards a player has earned, as a list of flags indexed by award id. It starts with
 * four unset slots and grows by one slot each time addSlot is called.
 */
package com.nordelor.ahester.deruges.player;

import com.nordelor.ahester.deruges.Award;

import java.io.Serializable;
import java.util.ArrayList;

class Collection implements Serializable {
    private ArrayList<Boolean> awards;

    Collection(){
        awards = new ArrayList<>();
        awards.add(false);
        awards.add(false);
        awards.add(false);
        awards.add(false);
    }

    void add(Award award){
        // set throws IndexOutOfBoundsException for an id with no slot, so addSlot must have run
        // far enough first.
        awards.set(award.getId(), true);
    }
    void addSlot(){
        awards.add(false);
    }

    ArrayList<Boolean> getAwards() {
        return awards;
    }
}
