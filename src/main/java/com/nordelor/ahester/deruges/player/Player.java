package com.nordelor.ahester.deruges.player;

import android.content.Context;

import com.nordelor.ahester.deruges.Award;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Player.java is responsible to keeping track of current players scores and their inventory
 */

public class Player implements Serializable {
    /**
     * Fixed id, so saves written before compatible class changes still load.
     */
    private static final long serialVersionUID = -29302939203290L;
    private boolean first;
    private String name;
    private Wallet wallet;
    private Stash stash;
    private Collection collection;
    private int cycles;

    public Player(){
        first = true;
        name = makeName();
        wallet = new Wallet();
        stash = new Stash();
        collection = new Collection();
        cycles = 0;
    }

    /**
     * The new collection has only the four default slots; any added by addNewColSlot are dropped.
     */
    public void clearCollection(){
        collection = new Collection();
    }

    /// Player money interations

    private void addMoney(double val){
        wallet.add(val);
    }

    public void takeMoney(double val){
        wallet.subtract(val);
    }

    public double getMoney(){
        return wallet.getMoney();
    }

    /// Player stash interactions

    public ArrayList<Integer> getStash(){
        return stash.getStash();
    }
    public void addNewStashSlot(){
        stash.addNewSlot();
    }
    public void addNewColSlot(){
        collection.addSlot();
    }

    public int getAmount(int drug){
        return stash.getAmount(drug);
    }

    /// Player general info

    public int getCycles(){
        return cycles;
    }
    public String getName(){
        return name;
    }
    public void addCycle(){
        cycles += 1;
    }

    /// Stateful actions

    /**
     * Adds drug(s) to player's inventory
     * @param drug The drug type to add to players stash
     * @param quant The amount of drug to add to stash
     * @param price The price of one unit of the drug
     * @return true if purchase was successful or false if player cannot afford purchase
     */
    public boolean addDrug(int drug, int quant, double price){
        // >= refuses a buy that would spend every coin. With 20 money, 2 units at 10 is refused,
        // so money stays above zero after any buy.
        if (quant*price >= wallet.getMoney()){
            return  false;
        } else {
            takeMoney(quant*price);
            stash.addDrug(drug, quant);
            return true;
        }
    }

    /**
     * Removes drugs from player's stash and adds sold drugs to wallet
     * @param drug The drug type to be sold
     * @param quant The number of drugs to sell
     * @param price The price of the drug
     */
    public boolean sellDrug(int drug, int quant, double price){
        // Checks quantity held, not price. Money is added before the stash is reduced.
        if (quant > stash.getAmount(drug)) {
            return false;
        } else {
            addMoney(quant*price);
            stash.sellDrug(drug, quant);
            return true;
        }
    }

    public void addToCollection(Award award){
        collection.add(award);
    }
    public ArrayList<Boolean> getCollection(){
        return collection.getAwards();
    }

    /**
     * Saves player object state
     * @param context The current context
     */
    public void save(Context context){
        // Must match the file name in load, or saves are never read back.
        String filename = "save3.sav";
        try{
            ObjectOutputStream os = new ObjectOutputStream(
                    new FileOutputStream(new File(context.getFilesDir(), "")+File.separator+filename));
            os.writeObject(this);
            os.close();
        } catch (FileNotFoundException e){
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * Returns the player object saved from a prior state of the game or null if not existent
     * @param context The current context
     * @return Player
     */
    public static Player load(Context context){
        Player player = null;
        String filename = "save3.sav";
        try (FileInputStream fs = new FileInputStream(new File(context.getFilesDir(), "")+File.separator+filename);
             ObjectInputStream is = new ObjectInputStream(fs)) {
            player = (Player)is.readObject();
        } catch (FileNotFoundException e) {
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return player;
    }

    /// Name generator

    /**
     * Returns a biased name
     * @return String
     */
    private String makeName(){
        String[] names = {"Sal", "Cory", "Jeff", "Kevin", "Greg", "Fred",
                "George", "Ben", "Larry", "Roger", "Darius", "Randall",
                "Lil Yachty", "Tyrese", "Alexa", "Kate", "Brittany", "Megan",
                "William", "Ryan", "Tyler", "Lawrence", "Laura", "Albert",
                "Alberta", "Joffrey", "Nate", "Trent", "Dale Pembrook",
                "Dillon", "Chanel", "Taylor", "Gabe", "Gabe", "Jarod"};
        Random rand = new Random();
        // nextDouble is in [0,1), so the index runs from 0 to length-1. "Gabe" is listed twice, so
        // it comes up twice as often.
        int choice = (int)(rand.nextDouble()*names.length);
        return names[choice];
    }

    /**
     * These values are stash indices; 0 to 10 match the eleven slots Stash creates.
     */
    public interface DrugNums{
        int MOLLY = 1;
        int WEED = 0;
        int ACID = 2;
        int COKE = 3;
        int SHROOMS = 4;
        int FMA = 5;
        int KETAMINE = 6;
        int MXE = 7;
        int HEROIN = 8;
        int DMT = 9;
        int METH = 10;
    }
}
