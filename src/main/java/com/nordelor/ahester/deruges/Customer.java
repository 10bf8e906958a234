/*
 * Generates a random buyer with a name, 2 to 4 distinct drugs each with its own random price, and
 * a cash amount scaled to the player's wealth. The constructor fills the candidate pool, values
 * the player's stash at this class's prices, adds that to the player's cash, and keeps only drugs
 * whose price fits that total. drugs and prices are parallel lists sharing indices. After
 * construction, money changes only through buyDrug, which deducts a cost only when it can be
 * covered.
 */
package com.nordelor.ahester.deruges;

import com.nordelor.ahester.deruges.player.Player.DrugNums;

import java.util.ArrayList;
import java.util.Random;

public class Customer {

    private String name;
    private double money;
    private final Random rand = new Random();
    private ArrayList<String> possibleDrugs;
    private ArrayList<String> drugs;
    private ArrayList<Double> prices;

    public Customer(double clientMoney, ArrayList<Integer> clientStash){
        possibleDrugs = new ArrayList<>();

        name = makeName();
        setPossibleDrugs();

        // Because the stash is valued at buyer prices and added to the cash, a larger stash lets
        // dearer drugs pass the price filter and raises the buyer's money.
        double stashVal = getStashValue(clientStash);

        int variety =(int)((rand.nextDouble() * 3) + 2); // customer wants 2 - 4 different drugs
        prices = new ArrayList<>();
        drugs = new ArrayList<>();

        setDrugList(variety, clientMoney + stashVal);
    }

    ArrayList<String> getDrugs() {
        return drugs;
    }

    ArrayList<Double> getPrices() {
        return prices;
    }

    String getName() {
        return name;
    }

    public double getMoney() {
        return money;
    }

    private void setMoney(double newMoney){
        money = newMoney;
    }

    /**
     * When cost exceeds money, this returns false and leaves money unchanged; an exact match
     * brings money to zero.
     */
    public boolean buyDrug(double cost){
        if(money >= cost) {
            money -= cost;
            return true;
        }else{
            return false;
        }
    }

    /**
     * Draws variety distinct drugs without replacement, and a draw priced above clientVal is
     * dropped rather than redrawn, so the list can end up shorter than variety. high tracks the
     * dearest kept price and becomes the spending base for players worth 20000 or less.
     */
    private void setDrugList(int variety, double clientVal){

        String temp;
        double tempPrice = 0;
        int count = 0;
        double high = 0;

        for(int i = 0; i < variety; i++){
            temp = getChoice();
            tempPrice = makeDrugPrice(temp);

            if(tempPrice <= clientVal){
                drugs.add(temp);
                prices.add(tempPrice);
                if(tempPrice > high){
                    high = tempPrice;
                }
                count++;
            }
        }

        // When nothing was affordable, Weed is added whatever its price, so the lists are never
        // empty; prices.get(0) is that Weed price because both lists were empty before.
        if(count == 0){
            drugs.add("Weed");
            prices.add(makeDrugPrice("Weed"));
            high = prices.get(0);
        }

        // Example: clientVal 300000 is above 200000, so base is 30000 and money lands in [30000,
        // 130000); at clientVal 15000 base is the highest kept price. The int cast applies before
        // the integer division.
        int base;
        if(clientVal > 2000000){base = (int)clientVal / 20;}
        else if(clientVal > 200000){base = (int)clientVal / 10;}
        else if(clientVal > 20000){base = (int)clientVal / 2;}
        else{base = (int)high;}

        double tempMoney = (rand.nextDouble() * (clientVal / 3)) + base;
        setMoney(tempMoney);

    }

    private double makeDrugPrice(String drug){
        return makeDrugPrice(MainActivity.drugToNum(drug));
    }

    private double makeDrugPrice(int drugNum){

        switch(drugNum){
            // Each case adds a random spread to a floor, so Weed lands in [9, 19) and Coke in [90,
            // 135); a number matching no case returns a fixed 999999999.
            case DrugNums.WEED: return ((rand.nextDouble() * 10) + 9);
            case DrugNums.MOLLY: return ((rand.nextDouble() * 15) + 15);
            case DrugNums.ACID: return ((rand.nextDouble() * 12) + 10);
            case DrugNums.COKE: return ((rand.nextDouble() * 45) + 90);
            case DrugNums.SHROOMS: return ((rand.nextDouble() * 141) + 660);
            case DrugNums.FMA: return ((rand.nextDouble() * 2501) + 10999);
            case DrugNums.KETAMINE: return ((rand.nextDouble() * 19000) + 59999);
            case DrugNums.MXE: return ((rand.nextDouble() * 46001) + 170999);
            case DrugNums.HEROIN: return ((rand.nextDouble()  * 185001) + 699999);
            case DrugNums.DMT: return ((rand.nextDouble() * 2500000) + 10000099);
            case DrugNums.METH: return ((rand.nextDouble() * 9900000) + 51999999);
            default: return 999999999;
        }
    }


    /**
     * Removing the picked entry keeps one buyer's drugs distinct; the 11-entry pool cannot run out
     * because a buyer makes at most 4 draws.
     */
    private String getChoice(){
        int index = (int)(rand.nextDouble() * possibleDrugs.size());
        String choice = possibleDrugs.get(index);
        possibleDrugs.remove(index);
        return choice;
    }

    /**
     * These strings must match the cases in drugToNum, or makeDrugPrice falls back to Weed's
     * number.
     */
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

    private String makeName(){
        String[] names = {"Sal", "Cory", "Jeff", "Kevin", "Greg", "Fred", "George", "Ben",
                "Larry", "Roger", "Darius", "Randall", "Lil Yachty", "Tyrese", "Alexa", "Kate",
                "Brittany", "Megan", "William", "Ryan", "Tyler", "Lawrence", "Laura",
                "Albert", "Alberta", "Joffrey", "Nate", "Trent", "Corbin Vale", "Dillon",
                "Chanel", "Taylor", "Gabe", "Gabe", "Jarod"};
        // A name that appears twice in the array is twice as likely to be picked.
        int choice = (int)(rand.nextDouble() * names.length);

        return names[choice];
    }

    /**
     * Slot i is priced as the drug whose constant equals i, with a fresh random price for each
     * slot, times the count held there; an empty stash is worth 0.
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
