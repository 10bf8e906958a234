/*
 * Drives MainActivity under Robolectric through its visible widgets and checks screens, money,
 * stock and saves after each step. savePlayer writes a Player before launch so that the launched
 * activity loads it. launch sets the shared controller and activity fields, and every view helper
 * reads through that activity, so each test must call launch before looking anything up. click and
 * tap run a widget's handler and then idle the main looper, so queued UI updates land before the
 * next assertion. text reads single views and row reads list items, while supply, cash and amount
 * convert between shown strings and numbers.
 */
package com.nordelor.ahester.deruges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nordelor.ahester.deruges.player.Player;

import java.text.NumberFormat;
import java.text.ParsePosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Drives MainActivity as a user would, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs any work
     * those callbacks posted to the main looper.
     */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Saves a player with this much money and of each drug, for the next launch to load. */
    private static Player savePlayer(double money, int eachDrug) {
        Player player = new Player();
        // A new Player starts with 20, as RulesTest shows, so taking the difference leaves the
        // balance at money: for 1e12 this is takeMoney(20 - 1e12).
        player.takeMoney(player.getMoney() - money);
        // A unit price of 0 gives the player eachDrug of every drug number from 0 to 10 without
        // spending anything.
        for (int drug = 0; drug < 11; drug++) {
            player.addDrug(drug, eachDrug, 0);
        }
        player.save(RuntimeEnvironment.getApplication());
        return player;
    }

    /**
     * cash and amount both use the default locale's currency format, so they match the money text
     * the screen shows.
     */
    private static String cash(double money) {
        return NumberFormat.getCurrencyInstance().format(money);
    }

    /**
     * Parsing starts at position 0 and reads the leading currency figure, so "$12.50" gives 12.5.
     */
    private static double amount(String cash) {
        return NumberFormat.getCurrencyInstance().parse(cash, new ParsePosition(0)).doubleValue();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /**
     * performClick returns true only when a click listener ran, so a button with no handler fails
     * here; the idle lets the screen changes it caused finish.
     */
    private void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    private void tap(int listId, int position) {
        ListView list = (ListView) view(listId);
        // ListView holds child views only for visible rows, numbered from the first visible one,
        // so the adapter position is shifted to find the row view passed to performItemClick.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(list.performItemClick(row, position, list.getItemIdAtPosition(position)));
        idle();
    }

    /**
     * The spinner position picks the trade size; these tests use 2 for 100 units and 3 for 1000.
     */
    private void pickAmount(int position) {
        ((Spinner) view(R.id.mult)).setSelection(position);
        idle();
    }

    private int supply(int position) {
        return Integer.parseInt(row(R.id.supplyList, position));
    }

    /**
     * This works only for views whose background is a plain ColorDrawable, such as the price row
     * checked after a buy.
     */
    private int background(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private String row(int listId, int position) {
        return String.valueOf(((ListView) view(listId)).getItemAtPosition(position));
    }

    /** Prints every text on the screen, top to bottom, so that a run shows what it displays. */
    private static void show(View v, StringBuilder out) {
        // TextView is checked first, so buttons, which are TextViews, print their label and an
        // "(off)" mark when disabled.
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(v.isEnabled() ? "" : " (off)").append("] ");
        } else if (v instanceof ListView) {
            // ListView is handled before the general ViewGroup case because it is one; its items
            // come from the adapter, so rows scrolled out of view are printed too, joined by
            // commas and closed by a bar.
            ListView list = (ListView) v;
            for (int i = 0; i < list.getCount(); i++) {
                out.append(list.getItemAtPosition(i)).append(i + 1 < list.getCount() ? ", " : " | ");
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                show(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void startShowsNewPlayerAndDealer() {
        launch();
        StringBuilder screen = new StringBuilder();
        // android.R.id.content is the root that holds the activity's layout, so the walk covers
        // the whole screen.
        show(view(android.R.id.content), screen);
        System.out.println("Screen: " + screen);

        assertFalse(text(R.id.name).isEmpty());
        // With no save, the launch makes a new player holding 20, shown in the default currency
        // format.
        assertEquals("$20.00", text(R.id.money));
        assertEquals("0", text(R.id.cycles));
        assertFalse(text(R.id.dealerName).isEmpty());
        assertTrue(((ListView) view(R.id.drugList)).getCount() > 0);
        // The button for the place already on screen is disabled.
        assertFalse(view(R.id.drugs).isEnabled());
    }

    @Test
    public void buyTakesMoneyAndSupplyButNeverMoreThanTheSupply() {
        savePlayer(1e12, 0);
        launch();
        // A dealer may stock none of one drug, and never of two.
        int pos = supply(0) > 0 ? 0 : 1;
        // The price row view is fetched before the tap so that its background can be checked after
        // the buy.
        View priceRow = ((ListView) view(R.id.prices)).getChildAt(pos);
        tap(R.id.drugList, pos);
        int drug = MainActivity.drugToNum(row(R.id.drugList, pos));
        int supply = supply(pos);

        click(R.id.buy);
        // A cent's rounding can differ once the price is taken from a trillion.
        assertEquals(amount(text(R.id.price)), 1e12 - activity.getMoney(), 0.01);
        assertEquals(cash(activity.getMoney()), text(R.id.money));
        assertEquals("1", text(R.id.have));
        assertEquals(1, activity.getAmount(drug));
        assertEquals(supply - 1, supply(pos));
        assertEquals(activity.getColor(android.R.color.holo_green_light), background(priceRow));

        // At most 1000 are stocked, so after one is bought 1000 is more than the supply.
        pickAmount(3);
        // Money is kept to show that the refused buy cost nothing.
        double money = activity.getMoney();
        click(R.id.buy);
        assertEquals("1", text(R.id.have));
        assertEquals(supply - 1, supply(pos));
        assertEquals(money, activity.getMoney(), 0);
    }

    @Test
    public void sellBackTakesHundredsOnlyWhenHeld() {
        // The player starts with 150 of every drug and only 20 money, so any rise in money comes
        // from the sale.
        savePlayer(20, 150);
        launch();
        tap(R.id.drugList, 0);
        int drug = MainActivity.drugToNum(row(R.id.drugList, 0));
        int supply = supply(0);
        // Selling is off before an amount is picked and turns on once 100 is chosen while 150 are
        // held.
        assertFalse(view(R.id.sell).isEnabled());

        pickAmount(2);
        assertTrue(view(R.id.sell).isEnabled());
        click(R.id.sell);
        // The shown price is per unit: the 100 sold raised money from 20, so a gain of 500 must
        // mean a price of $5.00.
        assertEquals(text(R.id.price), cash((activity.getMoney() - 20) / 100));
        assertEquals("50", text(R.id.have));
        assertEquals(50, activity.getAmount(drug));
        // Sold units go back into the dealer's supply.
        assertEquals(supply + 100, supply(0));

        double money = activity.getMoney();
        // A second sale of 100 exceeds the 50 left, so nothing changes.
        click(R.id.sell);
        assertEquals("50", text(R.id.have));
        assertEquals(supply + 100, supply(0));
        assertEquals(money, activity.getMoney(), 0);
    }

    @Test
    public void nextDealerCountsACycleAndAutosavesEverySeventh() {
        launch();
        click(R.id.nextCust);
        // A fresh player's first dealer is cycle 0, so one move reads 1.
        assertEquals("1", text(R.id.cycles));
        assertFalse(text(R.id.dealerName).isEmpty());
        // Starting from 1, this clicks six more times and stops at cycle 7, the first multiple of
        // 7 above 0.
        while (PricesFragment.getCycles() % 7 != 0) {
            click(R.id.nextCust);
        }
        // The stored player's cycles match the screen only if reaching cycle 7 saved it.
        assertEquals(activity.getCycles(), Player.load(activity).getCycles());
    }

    @Test
    public void streetsSellOneUnitToACustomerWhileHeld() {
        // Rich enough that every customer can pay for any one drug.
        savePlayer(1e10, 1);
        launch();
        click(R.id.streets);
        // On the streets the money view is gone while a quantity list is present, the same list id
        // the stash uses.
        assertNull(view(R.id.money));
        assertNotNull(view(R.id.quantity));
        assertFalse(text(R.id.customerName).isEmpty());
        int wanted = ((ListView) view(R.id.custDrugList)).getCount();
        assertTrue(wanted >= 2 && wanted <= 4);
        // Selling stays off until a wanted drug is tapped.
        assertFalse(view(R.id.sellButton).isEnabled());

        tap(R.id.custDrugList, 0);
        String drug = row(R.id.custDrugList, 0);
        String price = row(R.id.custDemandList, 0);
        click(R.id.sellButton);
        // The single unit sold brings in exactly the customer's listed price.
        assertEquals(amount(price), activity.getMoney() - 1e10, 0.01);
        assertEquals(0, activity.getAmount(MainActivity.drugToNum(drug)));
        // Here R.id.name is the list of held drugs, which drops a drug once its last unit is sold.
        for (int i = 0; i < ((ListView) view(R.id.name)).getCount(); i++) {
            assertFalse(drug.equals(row(R.id.name, i)));
        }

        double money = activity.getMoney();
        String customerMoney = text(R.id.customerMoney);
        // With none left, a second sale changes neither the player's money nor the customer's.
        click(R.id.sellButton);
        assertEquals(money, activity.getMoney(), 0);
        assertEquals(customerMoney, text(R.id.customerMoney));

        // A new customer clears the choice, so selling turns off again.
        click(R.id.nextCust);
        assertFalse(view(R.id.sellButton).isEnabled());
    }

    @Test
    public void stashShowsHeldDrugsAndGivesBackTheScoreboard() {
        savePlayer(2000, 0);
        launch();
        // Back shows the stash in place of the scoreboard; with nothing held, its first row is the
        // greeting text.
        activity.onBackPressed();
        idle();
        assertEquals("Get Hustlin' Yung Thug", row(R.id.name, 0));
        // The stash's back button removes it, so its quantity list is gone.
        click(R.id.back);
        assertNull(view(R.id.quantity));

        tap(R.id.drugList, 0);
        click(R.id.buy);
        click(R.id.stash);
        // Buying one unit of the dealer's first drug makes it the stash's first entry, with
        // quantity 1.
        assertEquals(row(R.id.drugList, 0), row(R.id.name, 0));
        assertEquals("1", row(R.id.quantity, 0));

        // The back key gives back the scoreboard, which trades then keep up to date.
        activity.onBackPressed();
        idle();
        click(R.id.buy);
        assertEquals(cash(activity.getMoney()), text(R.id.money));
    }

    @Test
    public void storeSellsWhatIsAffordableAndNotOwned() {
        savePlayer(500000, 0);
        launch();
        click(R.id.store);
        // With 500000, the cows and the UMP can be bought while the tigers and the rari cannot.
        assertTrue(view(R.id.cows).isEnabled());
        assertFalse(view(R.id.tigers).isEnabled());
        assertFalse(view(R.id.rari).isEnabled());
        assertTrue(view(R.id.ump).isEnabled());

        click(R.id.cows);
        // The cows cost 20000: 500000 less that price leaves 480000.
        assertEquals(cash(480000), text(R.id.money));
        assertFalse(view(R.id.cows).isEnabled());
        click(R.id.collection);
        // After leaving and reopening the store, the owned cows stay off while the UMP stays
        // buyable.
        click(R.id.store);
        assertFalse(view(R.id.cows).isEnabled());
        assertTrue(view(R.id.ump).isEnabled());
    }

    @Test
    public void collectionShowsOwnedAwardsOnly() {
        // Only a Tiger award is added before the save, so only its image should be real.
        Player player = savePlayer(20, 0);
        player.addToCollection(new Award("Tiger", 1));
        player.save(RuntimeEnvironment.getApplication());
        launch();
        click(R.id.collection);
        // Awards that are not owned show the question image.
        assertEquals(R.drawable.question, image(R.id.cowView));
        assertEquals(R.drawable.tiger_big, image(R.id.tigerView));
        assertEquals(R.drawable.question, image(R.id.rariView));
        assertEquals(R.drawable.question, image(R.id.smgView));
    }

    private int image(int id) {
        // Robolectric records which resource each drawable was made from, so the shown image is
        // compared by resource id.
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void leavingSavesAndStartingAgainResumes() {
        launch();
        tap(R.id.drugList, 0);
        click(R.id.buy);
        String name = text(R.id.name);
        String money = text(R.id.money);
        int drug = MainActivity.drugToNum(row(R.id.drugList, 0));
        // Pausing, stopping and destroying the activity makes it save the player, which the next
        // launch reads back.
        controller.pause().stop().destroy();

        // The new launch replaces controller and activity with a fresh instance.
        launch();
        assertEquals(name, text(R.id.name));
        assertEquals(money, text(R.id.money));
        assertEquals(1, activity.getAmount(drug));
    }

    @Test
    public void placesSwapTheBottomAndBringBackTheSameDealer() {
        launch();
        String dealer = text(R.id.dealerName);
        // The first dealer drug and its price are joined so a later check can show the same stock
        // came back.
        String stock = row(R.id.drugList, 0) + row(R.id.prices, 0);

        click(R.id.streets);
        // Each place button is off while its place is showing, and the others are on.
        assertFalse(view(R.id.streets).isEnabled());
        assertTrue(view(R.id.drugs).isEnabled());
        assertNotNull(view(R.id.customerName));
        click(R.id.store);
        assertFalse(view(R.id.store).isEnabled());
        assertNotNull(view(R.id.cows));
        assertNotNull(view(R.id.money));
        click(R.id.collection);
        assertFalse(view(R.id.collection).isEnabled());
        assertNotNull(view(R.id.cowView));
        click(R.id.drugs);
        assertFalse(view(R.id.drugs).isEnabled());
        // Going back to Dealers shows the dealer from before, not a new one.
        assertEquals(dealer, text(R.id.dealerName));
        assertEquals(stock, row(R.id.drugList, 0) + row(R.id.prices, 0));

        // Stash, then Streets, then Dealers: the scoreboard is back on top and kept up to date.
        click(R.id.stash);
        click(R.id.streets);
        click(R.id.drugs);
        // After Stash, Streets and then Dealers, the quantity list is gone, so the scoreboard is
        // back and its money text follows the next buy.
        assertNull(view(R.id.quantity));
        tap(R.id.drugList, 0);
        click(R.id.buy);
        assertEquals(cash(activity.getMoney()), text(R.id.money));
    }
}
