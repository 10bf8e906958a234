/*
 * Checks the game rules directly on Player, Dealer, Customer and the drug-name mapping in
 * MainActivity, with no screen involved. Robolectric supplies the application context that
 * Player.save and Player.load need. Stocks are drawn fifty times so that the limits on count,
 * distinct names and prices hold across many random draws. Each test runs in a fresh Robolectric
 * application, so no save exists until one is written.
 */
package com.nordelor.ahester.deruges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nordelor.ahester.deruges.player.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/** The rules the jobs rest on: trades, stock, drug numbers and saves. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Gives one zero per drug number from 0 to 10, the stash layout that Dealer and Customer take.
     */
    private static ArrayList<Integer> emptyStash() {
        return new ArrayList<>(Collections.nCopies(11, 0));
    }

    @Test
    public void playerRefusesBuysNotBelowTheMoneyAndSalesAboveTheStash() {
        Player player = new Player();
        // A new player holds 20: buying 2 at 10 costs exactly 20 and is refused, while 3 at 5
        // costs 15 and leaves 5.
        assertFalse(player.addDrug(Player.DrugNums.COKE, 2, 10));
        assertEquals(20, player.getMoney(), 0);
        assertTrue(player.addDrug(Player.DrugNums.COKE, 3, 5));
        assertEquals(5, player.getMoney(), 0);
        assertEquals(3, player.getAmount(Player.DrugNums.COKE));

        // Selling 4 when 3 are held is refused; selling all 3 at 100 adds 300 to the 5 left.
        assertFalse(player.sellDrug(Player.DrugNums.COKE, 4, 100));
        assertEquals(3, player.getAmount(Player.DrugNums.COKE));
        assertTrue(player.sellDrug(Player.DrugNums.COKE, 3, 100));
        assertEquals(305, player.getMoney(), 0);
        assertEquals(0, player.getAmount(Player.DrugNums.COKE));
    }

    private static void assertStock(List<String> drugs, List<Double> prices, int min, int max,
                                    double worth) {
        // Checks the count range, one price per drug, no repeated drug name, and that no price is
        // above worth.
        assertTrue(drugs.size() >= min && drugs.size() <= max);
        assertEquals(drugs.size(), prices.size());
        assertEquals(drugs.size(), new HashSet<>(drugs).size());
        for (double price : prices) {
            assertTrue(price <= worth);
        }
    }

    @Test
    public void dealersAndCustomersStockDistinctDrugsWithinTheWorthOrWeed() {
        ArrayList<Integer> rich = emptyStash();
        rich.set(Player.DrugNums.METH, 1000);
        // Stocks are random, so fifty rounds are drawn.
        for (int i = 0; i < 50; i++) {
            Dealer dealer = new Dealer();
            // Holding 1000 meth with no money still gives 2 to 5 drugs; here 1e12 only bounds the
            // prices loosely.
            dealer.reup(0, rich);
            assertStock(dealer.getDrugs(), dealer.getPrices(), 2, 5, 1e12);
            assertEquals(dealer.getDrugs().size(), dealer.getSupply().size());
            // With 30 and an empty stash, every price is at most 30.
            dealer.reup(30, emptyStash());
            assertStock(dealer.getDrugs(), dealer.getPrices(), 1, 5, 30);

            Customer customer = new Customer(0, rich);
            assertStock(customer.getDrugs(), customer.getPrices(), 2, 4, 1e12);
            customer = new Customer(30, emptyStash());
            assertStock(customer.getDrugs(), customer.getPrices(), 1, 4, 30);
        }
        // With no money and nothing held, the only stock is Weed, for dealers and customers alike.
        Dealer broke = new Dealer();
        broke.reup(0, emptyStash());
        assertEquals(Collections.singletonList("Weed"), broke.getDrugs());
        assertEquals(Collections.singletonList("Weed"), new Customer(0, emptyStash()).getDrugs());
    }

    @Test
    public void drugNumbersRoundTripAndUnknownsAreWeed() {
        // All eleven numbers map to a name and back.
        for (int drug = 0; drug <= 10; drug++) {
            assertEquals(drug, MainActivity.drugToNum(MainActivity.numToDrug(drug)));
        }
        assertEquals(Player.DrugNums.METH, MainActivity.drugToNum("Meth"));
        // An unknown name falls to 0, and an out-of-range number maps to Weed.
        assertEquals(0, MainActivity.drugToNum("Oregano"));
        assertEquals("Weed", MainActivity.numToDrug(11));
    }

    @Test
    public void savedPlayerLoadsBackWhole() {
        // Nothing is saved yet in a fresh application.
        assertNull(Player.load(RuntimeEnvironment.getApplication()));
        Player player = new Player();
        // Two acid at 1 each leave 18 of the starting 20.
        player.addDrug(Player.DrugNums.ACID, 2, 1);
        player.addCycle();
        player.addToCollection(new Award("UMP", 3));
        player.save(RuntimeEnvironment.getApplication());

        Player loaded = Player.load(RuntimeEnvironment.getApplication());
        assertEquals(player.getName(), loaded.getName());
        assertEquals(18, loaded.getMoney(), 0);
        assertEquals(1, loaded.getCycles());
        assertEquals(player.getStash(), loaded.getStash());
        assertEquals(player.getCollection(), loaded.getCollection());
    }
}
