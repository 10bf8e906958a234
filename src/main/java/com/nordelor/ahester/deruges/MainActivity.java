/*
 * Runs the whole game screen: the top container shows either the scoreboard or the stash, and the
 * bottom container shows the prices, streets, store or collection view. Fragments reach player
 * state through the listener interfaces this class implements, and every buy, sell or cycle call
 * changes the Player and then refreshes whichever top view is showing. The Player is loaded on
 * start or created new, and saved on pause, stop and destroy and whenever the shared cycle count
 * is a multiple of 7. drugToNum and numToDrug translate between drug names and the DrugNums
 * constants that Customer and Dealer price by.
 */
package com.nordelor.ahester.deruges;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;

import com.nordelor.ahester.deruges.player.Player;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements PricesFragment.PriceListener,
        StashFragment.StashListener, Player.DrugNums,CollectionFragment.CollectionListener,
        StoreFragment.StoreListener, ScoreboardFragment.ScoreboardListener, StreetsFragment.StreetListener,
        PlacesFragment.PlacesListener {

    private Player user;
    private PricesFragment pricesFragment;
    /**
     * plug keeps the last dealer across bottom-screen swaps; it starts null, meaning no dealer
     * yet.
     */
    private Dealer plug;
    /**
     * A new StashFragment is created on every goToStash, so this field points at the shown stash
     * only while atStash is true.
     */
    private StashFragment stash;
    private ScoreboardFragment scoreboard;
    /**
     * atStash records which fragment holds the top container and decides whether updateStash or
     * updateScoreboard touches its view.
     */
    private boolean atStash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        atStash = false;
        plug = null;
        // The scoreboard is created once here and reused by every later goToScoreboard.
        scoreboard = new ScoreboardFragment();
        goToScoreboard();

        Player load = Player.load(this);
        user = load != null? load : new Player();

        // A loaded Player with fewer slots is padded to at least 4 collection entries, one per
        // award view in CollectionFragment, and 11 stash entries, one per drug name in drugToNum.
        while(user.getCollection().size() < 4){
            user.addNewColSlot();
        }
        while(user.getStash().size() < 11){
            user.addNewStashSlot();
        }

        pricesFragment = new PricesFragment();
        // goToDealers calls goToScoreboard again; with the back stack empty, that replaces the top
        // container with the same scoreboard instance.
        goToDealers();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onPause, onStop and onDestroy writes the Player at whichever of these
        // lifecycle steps the activity reaches.
        user.save(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        user.save(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        user.save(this);
    }

    @Override
    public void simulateTouch(PricesFragment frag) {
        // runOnUiThread lets a caller on another thread trigger the fragment's startClick runnable
        // on the UI thread.
        this.runOnUiThread(frag.startClick);
    }

    @Override
    public boolean buy(int drug, double price, int mult) {
        // Player's result is returned only after the scoreboard and stash are refreshed, so the
        // calling fragment sees the updated views either way.
        boolean flag = user.addDrug(drug, mult, price);
        updateScoreboard();
        updateStash();
        return flag;
    }

    @Override
    public boolean sell(int drug, double price, int mult) {
        boolean flag = user.sellDrug(drug, mult, price);
        updateScoreboard();
        updateStash();
        return flag;
    }

    @Override
    public void cycleUp() {
        user.addCycle();
        updateScoreboard();
    }

    @Override
    public void addAward(Award award, double price) {
        // Deducts the price and records the award in one call, then refreshes the scoreboard.
        user.takeMoney(price);
        user.addToCollection(award);
        updateScoreboard();
    }

    @Override
    public ArrayList<Boolean> getCollection() {
        return user.getCollection();
    }

    @Override
    public int getAmount(int drug) {
        return user.getAmount(drug);
    }

    @Override
    public double getMoney() {
        return user.getMoney();
    }

    @Override
    public int getCycles() {
        return user.getCycles();
    }

    @Override
    public String getName() {
        return user.getName();
    }

    @Override
    public ArrayList<Integer> getStash() {
        return user.getStash();
    }

    @Override
    public Dealer getPrevDealer() {
        return plug;
    }

    @Override
    public void setPrevDealer(Dealer plug) {
        this.plug = plug;
    }

    public void updateStash(){
        if(atStash) {
            stash.updateStash();
        }
    }

    public void updateScoreboard(){
        // Saves whenever PricesFragment's static cycle count is a multiple of 7 (0, 7, 14, …), and
        // refreshes the scoreboard only while it is shown.
        if(PricesFragment.getCycles() % 7 == 0){user.save(this);}
        if(!atStash){scoreboard.updateInfo(user.getMoney(), user.getCycles());}
    }

    /**
     * Unknown names fall back to WEED instead of failing; the case strings must match those in
     * Customer and Dealer.
     */
    public static int drugToNum(String drug) {
        int ret;

        switch (drug) {
            case "Weed": ret =  WEED;break;
            case "Molly": ret = MOLLY;break;
            case "Acid": ret =  ACID;break;
            case "Coke": ret =  COKE;break;
            case "Shrooms": ret =  SHROOMS;break;
            case "2-FMA": ret =  FMA;break;
            case "Ketamine":ret =  KETAMINE;break;
            case "MXE": ret =  MXE;break;
            case "Heroin": ret =  HEROIN;break;
            case "DMT": ret =  DMT;break;
            case "Meth": ret =  METH;break;
            default: ret =  WEED;break;
        }

        return ret;
    }

    public static String numToDrug(int drug){
        String ret;

        switch(drug){
            case WEED: ret =  "Weed"; break;
            case MOLLY: ret =  "Molly"; break;
            case ACID: ret =  "Acid"; break;
            case COKE: ret =  "Coke"; break;
            case SHROOMS: ret =  "Shrooms"; break;
            case FMA: ret =  "2-FMA"; break;
            case KETAMINE: ret =  "Ketamine"; break;
            case MXE: ret =  "MXE"; break;
            case HEROIN: ret =  "Heroin"; break;
            case DMT: ret =  "DMT"; break;
            case METH: ret =  "Meth"; break;
            // Unknown numbers fall back to "Weed", mirroring drugToNum's default.
            default: ret = "Weed";
        }

        return ret;
    }

    @Override
    public void goToDealers(){
        goToScoreboard();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The same pricesFragment instance is put back on each visit, so its state carries over
        // between visits, and setContext runs again every time.
        pricesFragment.setContext(this);
        fragmentTransaction.replace(R.id.bottomSection, pricesFragment, "prices");
        fragmentTransaction.commit();
    }

    @Override
    public void goToStreets(){
        // The streets view is paired with the stash on top, which goToStash pushes onto the back
        // stack.
        goToStash();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StreetsFragment streets = new StreetsFragment();

        // The tag check limits saving state to when the prices fragment is actually held by the
        // manager, which saveFragmentInstanceState requires.
        if(fragmentManager.findFragmentByTag("prices") != null){
            fragmentManager.saveFragmentInstanceState(pricesFragment);
        }
        fragmentTransaction.replace(R.id.bottomSection, streets, "streets");
        fragmentTransaction.commit();
    }

    @Override
    public void goToScoreboard(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A non-empty back stack means the stash is on top, and popping all of it brings back the
        // scoreboard. Otherwise the scoreboard is put in directly.
        int count = fragmentManager.getBackStackEntryCount();

        if(count == 0){
            fragmentTransaction.replace(R.id.topSection, scoreboard, "score");
        }else{
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentTransaction.commit();
        // Cleared after either branch, so updateScoreboard resumes refreshing the scoreboard.
        atStash = false;

    }

    @Override
    public void goToStash(){
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        stash = new StashFragment();
        fragmentTransaction.replace(R.id.topSection, stash, "stash");
        // The back-stack entry is what lets goToScoreboard and onBackPressed detect the stash and
        // undo it by popping.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        atStash = true;
    }

    @Override
    public void goToStore(){
        goToScoreboard();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        StoreFragment store = new StoreFragment();
        fragmentTransaction.replace(R.id.bottomSection, store, "store");

        if(fragmentManager.findFragmentByTag("prices") != null){
            fragmentManager.saveFragmentInstanceState(pricesFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void goToCollection(){
        goToScoreboard();

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CollectionFragment collection = new CollectionFragment();
        fragmentTransaction.replace(R.id.bottomSection, collection, "collection");

        if(fragmentManager.findFragmentByTag("prices") != null){
            fragmentManager.saveFragmentInstanceState(pricesFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void disableButton(Button button) {
        // A null button is ignored rather than throwing.
        if(button != null) {
            button.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed(){
        int count = getFragmentManager().getBackStackEntryCount();

        // Back toggles the top container: with an empty back stack it shows the stash, otherwise
        // it pops back to the scoreboard, so Back never leaves the activity.
        if(count == 0){
            goToStash();
        }else{
            goToScoreboard();
        }
    }
}
