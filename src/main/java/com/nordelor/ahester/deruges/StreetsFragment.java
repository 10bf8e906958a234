/*
 * Shows one street customer at a time as two side-by-side lists, drug names on the left and that
 * customer's price for each drug on the right, and lets the player sell one unit of the chosen
 * drug. The host activity must implement StreetListener: its money and stash seed each new
 * Customer, and its sell method decides whether a sale goes through. A tap on the drug list stores
 * the chosen name, price and position through setSelection and colours the matching price row
 * green or red. The Sell button then acts on those stored values. The three backing lists share
 * indexes and are refilled in place by nextCustomer, while the adapters keep reading the same list
 * objects.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class StreetsFragment extends Fragment {
    private ListView custDrugList;
    private ListView custDemandList;
    /**
     * These three lists run in parallel, so index i in drugList, demandList and demands always
     * describes the same offer.
     */
    private ArrayList<String> drugList;     // List of all drugs
    private ArrayList<String> demandList;   // List of all drug demands (outputted as currency)
    private ArrayList<Double> demands;   // List of all drug demands
    private ArrayAdapter adapterDrugs;
    private ArrayAdapter adapterDemand;
    private Customer curCustomer;
    private String curChoice;
    private double curCost;
    private int listPos;
    private Button nextGuy;
    private Button sellButton;
    /**
     * These hold the currently highlighted rows of each list, so the next tap can reset them to
     * the plain background.
     */
    private View prevChoice;
    private View prevPrice;
    private StreetListener activity;
    private TextView guysName;
    private TextView guysMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_streets, container, false);
        // The cast throws ClassCastException if the host activity does not implement
        // StreetListener.
        activity = (StreetListener) getActivity();
        nextGuy = view.findViewById(R.id.nextCust);
        sellButton = view.findViewById(R.id.sellButton);
        guysName = view.findViewById(R.id.customerName);
        guysMoney = view.findViewById(R.id.customerMoney);

        // Sell stays off until a drug row is tapped, because sellTo ends in checkCanAfford, which
        // colours prevPrice, and prevPrice is only set by a tap.
        sellButton.setEnabled(false);
        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sellTo();
            }
        });

        nextGuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCustomer();
                activity.disableButton(sellButton);
            }
        });

        custDrugList = view.findViewById(R.id.custDrugList);
        custDemandList = view.findViewById(R.id.custDemandList);

        custDrugList.setBackgroundResource(android.R.color.background_light);
        custDemandList.setBackgroundResource(android.R.color.background_light);
        custDrugList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        custDrugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sellButton.setEnabled(true);

                if (prevChoice != null) {
                    prevChoice.setBackgroundResource(android.R.color.background_light);
                }
                prevChoice = view;
                view.setBackgroundResource(android.R.color.holo_blue_light);

                if (prevPrice != null){
                    prevPrice.setBackgroundResource(android.R.color.background_light);
                }
                // ListView children are only the visible rows, so the list position is turned into
                // a child index first; tapping item 7 while item 5 is at the top gives child 2.
                prevPrice = custDemandList.getChildAt(position - custDemandList.getFirstVisiblePosition());

                checkCanAfford(position);
                setSelection(position);
            }
        });

        drugList = new ArrayList<>();
        demandList = new ArrayList<>();
        demands = new ArrayList<>();
        // The adapters do not exist yet, so the setAdapter calls inside nextCustomer receive null
        // here; the adapters below are then built over the lists it has already filled.
        nextCustomer();
        adapterDrugs = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, drugList);

        custDrugList.setAdapter(adapterDrugs);
        custDrugList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the price list lined up with the drug list by scrolling it to the same
                // first item and the same pixel offset of the top row.
                View c = view.getChildAt(0);
                if (c == null) return;
                custDemandList.setSelectionFromTop(firstVisibleItem, c.getTop());
            }
        } );

        adapterDemand = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, demandList);
        custDemandList.setAdapter(adapterDemand);
        // The price list takes no touches, so it only moves through the scroll listener above.
        custDemandList.setEnabled(false);
        // Makes the first offer the default choice; get(0) throws if the customer offers no drugs.
        setSelection(0);
        return view;
    }

    /**
     * Swaps out current customer for new customer and updates customers drug lists
     */
    private void nextCustomer(){
        // Cleared in place because the adapters hold these same list objects.
        drugList.clear();
        demandList.clear();
        demands.clear();

        curCustomer = new Customer(activity.getMoney(), activity.getStash());

        ArrayList<String> tempDrugs = curCustomer.getDrugs();
        ArrayList<Double> tempPrices = curCustomer.getPrices();
        NumberFormat cur = NumberFormat.getCurrencyInstance();
        // Each price is stored twice, formatted as currency for display and as a raw double for
        // comparisons; for example, 12.5 shows as $12.50 in a US locale.
        for (int i = 0; i < tempDrugs.size(); i++) {
            drugList.add(i, tempDrugs.get(i));
            demandList.add(i, cur.format(tempPrices.get(i)));
            demands.add(i, tempPrices.get(i));
        }
        // Setting the adapters again makes both lists redraw with the new customer's rows.
        custDrugList.setAdapter(adapterDrugs);
        custDemandList.setAdapter(adapterDemand);
        setSelection(0);
        updateInfo();
    }

    /**
     * Performs the sell action
     */
    private void sellTo(){
        // A sale needs the customer's money to be strictly above the price, so a customer with
        // 40.00 cannot buy at 40.00. The customer is charged only when the host's sell accepts one
        // unit of the drug number mapped from curChoice.
        if (curCustomer.getMoney() > curCost) {
            if(activity.sell(MainActivity.drugToNum(curChoice), curCost, 1)) {
                curCustomer.buyDrug(curCost);
                updateInfo();
            }
        }

        // Recolours the selected price row, since the customer's money may now be below the price.
        checkCanAfford(listPos);
    }

    private void checkCanAfford(int pos) {
        if (curCustomer.getMoney() > demands.get(pos)){
            prevPrice.setBackgroundResource(android.R.color.holo_green_light);
        } else {
            prevPrice.setBackgroundResource(android.R.color.holo_red_light);
        }
    }

    private void setSelection(int index) {
        curChoice = drugList.get(index);
        curCost = demands.get(index);
        listPos = index;
    }

    private void updateInfo(){
        NumberFormat cur = NumberFormat.getCurrencyInstance();
        guysName.setText(curCustomer.getName());
        guysMoney.setText(cur.format(curCustomer.getMoney()));
    }

    /**
     * This is the contract the host activity must fulfil; getAmount is declared here but not
     * called by this fragment.
     */
    public interface StreetListener{
        double getMoney();
        ArrayList<Integer> getStash();
        int getAmount(int drug);
        boolean sell(int drug, double price, int quant);
        void disableButton(Button button);
    }
}
