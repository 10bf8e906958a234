/*
 * Models a supplier the player buys from: a name fixed at construction, and on each reup a fresh
 * set of 2 to 5 distinct drugs with prices, stock counts and a random limit. reup must run before
 * the getters, since the drug, price and supply lists are only created there. drugs, prices and
 * supply are parallel lists sharing indices, and sellDrug and buyDrug change supply in place at
 * one index. Its price ranges sit below Customer's for the same drug, so Weed costs 4 to 11 here
 * against 9 to 19 from a buyer.
 */
package com.nordelor.ahester.deruges;

import com.nordelor.ahester.deruges.player.Player.DrugNums;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

/**
 * As a Serializable, a Dealer is written out with its name, limit, lists and its Random.
 */
public class Dealer implements Serializable{

    private String name;
    private int limit;
    private final Random rand = new Random();
    private ArrayList<String> possibleDrugs;
    private ArrayList<String> drugs;
    private ArrayList<Double> prices;
    private ArrayList<Integer> supply;


    /**
     * Only the name is set here; the pool, drug, price and supply lists stay null until reup.
     */
    Dealer(){
        name = makeName();
    }

    /**
     * Each call replaces the previous stock and rebuilds the pool from scratch, and the stash,
     * valued at dealer prices and added to clientMoney, caps which drugs may be stocked.
     */
    public void reup(double clientMoney, ArrayList<Integer> clientStash){
        possibleDrugs = new ArrayList<>();
        setPossibleDrugs();

        int variety = (int)((rand.nextDouble() * 4) + 2); // dealers stock 2 - 5 different drugs
        limit = (int)((rand.nextDouble() * 121) + 1); // limit between 1 and 121
        prices = new ArrayList<>();
        drugs = new ArrayList<>();
        supply = new ArrayList<>();

        setDrugList(variety, clientMoney + getStashValue(clientStash));
    }

    ArrayList<String> getDrugs() {
        return drugs;
    }

    ArrayList<Double> getPrices() {
        return prices;
    }

    ArrayList<Integer> getSupply() { return supply; }

    /**
     * Lowers the stock at index by quant; index must be a valid position in supply.
     */
    void sellDrug(int index, int quant) {
        int oldSupply = supply.get(index);
        supply.set(index, oldSupply - quant);
    }

    /**
     * Adds quant to the stock at index, the reverse of sellDrug.
     */
    void buyDrug(int index, int quant) {
        int oldSupply = supply.get(index);
        supply.set(index, oldSupply + quant);
    }

    String getName() {
        return name;
    }

    int getLimit() { return limit; }

    private String makeName(){
        String[] names = {"Sam", "Killian", "Geoff", "Kevin", "Greg", "Frank", "Lorin", "Ben",
                "Stan", "Roger", "Hollis Brandt", "Flagg", "Lil Boat", "Tyrone", "Alex", "Bouncy",
                "Steve", "Ryan", "Will", "Wyatt", "Austin", "Max", "Calvin", "Elmo", "Big Bird",
                "David", "Trent", "Nate", "Bryce", "Dillon", "Isobo", "Obie", "Oscar", "Tony", "Jared"};
        int choice = (int)(rand.nextDouble() * names.length);

        return names[choice];
    }

    private double makeDrugPrice(String drug){
        return makeDrugPrice(MainActivity.drugToNum(drug));
    }

    private double makeDrugPrice(int drugNum){

        switch(drugNum){
            // Each case adds a random spread to a floor, so Coke comes in [70, 111) and DMT in
            // [8999999, 11999999); a number matching no case returns 999999999.
            case DrugNums.WEED: return ((rand.nextDouble() * 7) + 4);
            case DrugNums.MOLLY: return ((rand.nextDouble() * 11) + 10);
            case DrugNums.ACID: return ((rand.nextDouble() * 10) + 7);
            case DrugNums.COKE: return ((rand.nextDouble() * 41) + 70);
            case DrugNums.SHROOMS: return ((rand.nextDouble() * 110) + 600);
            case DrugNums.FMA: return ((rand.nextDouble() * 1201) + 9999);
            case DrugNums.KETAMINE: return ((rand.nextDouble() * 12000) + 49999);
            case DrugNums.MXE: return ((rand.nextDouble() * 37001) + 149999);
            case DrugNums.HEROIN: return ((rand.nextDouble()  * 160001) + 599999);
            case DrugNums.DMT: return ((rand.nextDouble() * 3000000) + 8999999);
            case DrugNums.METH: return ((rand.nextDouble() * 11000000) + 49999999);
            default: return 999999999;
        }
    }

    /**
     * Truncation makes each range start at its offset: Weed gives 28 to 484, while MXE has no
     * offset and can give 0 units.
     */
    private int makeDrugSupply(String drug){

        int drugNum = MainActivity.drugToNum(drug);

        switch (drugNum){
            case DrugNums.WEED: return (int)(rand.nextDouble() * 457) + 28;
            case DrugNums.MOLLY: return (int)(rand.nextDouble() * 281) + 10;
            case DrugNums.ACID: return (int)(rand.nextDouble() * 991) + 10;
            case DrugNums.COKE: return (int)(rand.nextDouble() * 360) + 10;
            case DrugNums.SHROOMS: return (int)(rand.nextDouble() * 110) + 6;
            case DrugNums.FMA: return (int)(rand.nextDouble() * 600) + 1;
            case DrugNums.KETAMINE: return (int)(rand.nextDouble() * 241) + 10;
            case DrugNums.MXE: return (int)(rand.nextDouble() * 121);
            case DrugNums.HEROIN: return (int)(rand.nextDouble() * 451) + 10;

            case DrugNums.DMT: return (int)(rand.nextDouble() * 500) + 10;
            case DrugNums.METH: return (int)(rand.nextDouble() * 350) + 1;

            default: return 4;
        }
    }

    /**
     * A kept drug appends to drugs, prices and supply together, which keeps the three lists
     * aligned; a draw priced above clientValue is skipped, not redrawn, though its supply is still
     * rolled.
     */
    private void setDrugList(int variety, double clientValue){
        
        String temp;
        double tempPrice;
        int tempSupply;
        int count = 0;

        for(int i = 0; i < variety; i++){
            temp = getChoice();
            tempPrice = makeDrugPrice(temp);
            tempSupply = makeDrugSupply(temp);

            if(tempPrice <= clientValue){
                drugs.add(temp);
                prices.add(tempPrice);
                supply.add(tempSupply);
                count++;
            }
        }

        // Weed is stocked whatever its price when nothing fit, so every dealer has at least one
        // drug after reup.
        if(count == 0){
            drugs.add("Weed");
            prices.add(makeDrugPrice("Weed"));
            supply.add(makeDrugSupply("Weed"));
        }

    }

    private void setPossibleDrugs(){
        possibleDrugs.add("Weed");
        possibleDrugs.add("Molly");
        possibleDrugs.add("Acid");
        possibleDrugs.add("Coke");
        possibleDrugs.add("Shrooms");
        possibleDrugs.add("2-FMA");
        possibleDrugs.add("Ketamine");
        possibleDrugs.add("MXE");
        possibleDrugs.add("Heroin");
        possibleDrugs.add("DMT");
        possibleDrugs.add("Meth");
    }

    /**
     * Drawing without replacement keeps a dealer from stocking one drug twice; at most 5 of the 11
     * entries are taken.
     */
    private String getChoice(){
        int index = (int)(rand.nextDouble() * possibleDrugs.size());
        String choice = possibleDrugs.get(index);
        possibleDrugs.remove(index);
        return choice;
    }

    /**
     * Same valuation as in Customer but at dealer prices: slot i is priced as the drug whose
     * constant equals i, times the count held.
     */
    private double getStashValue(ArrayList<Integer> stash){
        double total = 0;
        for(int i = 0; i < stash.size(); i++){
            Integer temp = stash.get(i);
            total += (temp * makeDrugPrice(i));
        }

        return total;
    }
}
