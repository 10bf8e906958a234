/*
 * Holds the player's money as a double, twenty by default; nothing here stops the balance going
 * negative.
 */
package com.nordelor.ahester.deruges.player;

import java.io.Serializable;

class Wallet implements Serializable {
    private double money;

    Wallet(){
        money = 20;
    }
    Wallet(double mon){
        money = mon;
    }

    void add(double val){
        money += val;
    }
    void subtract(double val){
        money -= val;
    }
    double getMoney(){
        return money;
    }
}
