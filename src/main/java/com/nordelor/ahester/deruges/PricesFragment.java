/*
 * Runs the trading screen. It shows one dealer's goods in three columns (names, formatted prices
 * and supply) that scroll together, tracks the selected row, and sends buy and sell requests to
 * the host activity through PriceListener. The dealer is either the Dealer kept in curPlug or a
 * new Dealer restocked from the player's money and stash. nextDealer copies the dealer's lists
 * into the fields behind the adapters, so prices, priceCurrency, dealerDrugs and supply share
 * indices. setSelectedTextView keeps listPos, curPrice and choice in step with the chosen row, and
 * the buy, sell and next clicks each end by refreshing that selection.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.nordelor.ahester.deruges.PricesFragment.PriceListener} interface
 * to handle interaction events.
 */
public class PricesFragment extends Fragment {
    /**
     * Counts presses of the next-customer button. It is static, so it outlives fragment instances
     * and getCycles can read it without an instance.
     */
    private static int cycles = 0;
    private TextView priceView;
    private TextView haveView;
    private ListView drugList;
    private ListView pricesList;
    private ListView supplyList;
    private TextView name;
    private Button sell;

    /**
     * These four lists run in parallel and are filled by nextDealer from the same Dealer. Index i
     * in each refers to the same drug, and listPos indexes all four.
     */
    private ArrayList<String> dealerDrugs;
    private ArrayList<Double> prices;
    private ArrayList<String> priceCurrency;
    private ArrayList<Integer> supply;
    /**
     * The numeric price of the selected row. When it is 0, buyClick and sellClick skip the trade
     * and only re-check affordability.
     */
    private double curPrice;
    /**
     * The name of the selected drug. MainActivity.drugToNum turns it into the number passed to the
     * activity.
     */
    private String choice;
    /**
     * The index of the selected row. It is reset to 0 whenever a new dealer arrives.
     */
    private int listPos;
    /**
     * These hold the row views last highlighted in the drug and price columns, so the next pick
     * can clear their colour. prevPrice stays null until the first drug tap, and while it is null
     * checkCanAfford does nothing.
     */
    private View prevChoice;
    private View prevPrice;
    /**
     * Units per buy or sell, taken from the spinner: 1, 10, 100 or 1000.
     */
    private int multiplier;

    /**
     * The dealer being traded with. It is saved under the key plug, and initList reuses it when it
     * is already set.
     */
    private Dealer curPlug;

    private ArrayAdapter adapterDrugs;
    private ArrayAdapter adapterPrice;
    private ArrayAdapter adapterSupply;

    private PriceListener activity;

    /**
     * Set in onAttach or through setContext. It is used to build the spinner adapter in
     * onCreateView.
     */
    private Context context;

    /**
     * When run, this focuses the drug list and scrolls it to listPos. A Thread object can be
     * started only once.
     */
    public final Thread startClick = new Thread(new Runnable() {
        @Override
        public void run() {
            simulateTouch();
        }
    });

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }



    /**
     * The host activity owns the player's money, stash and cycle count. buy and sell report
     * whether the trade went through.
     */
    public interface PriceListener {
        Dealer getPrevDealer();
        void setPrevDealer(Dealer plug);
        boolean buy(int drugnum, double price, int quantity);
        boolean sell(int drugnum, double price, int quantity);
        int getAmount(int drugNum);
        void cycleUp();
        double getMoney();
        void simulateTouch(PricesFragment fragment);
        ArrayList<Integer> getStash();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prices, container, false);
        drugList = view.findViewById(R.id.drugList);
        pricesList = view.findViewById(R.id.prices);
        supplyList = view.findViewById(R.id.supplyList);
        priceView = view.findViewById(R.id.price);
        haveView = view.findViewById(R.id.have);
        name = view.findViewById(R.id.dealerName);
        Spinner mult = view.findViewById(R.id.mult);
        Button buy = view.findViewById(R.id.buy);
        sell = view.findViewById(R.id.sell);
        Button next = view.findViewById(R.id.nextCust);
        // This cast has no check. The host must implement PriceListener before initList runs,
        // because nextDealer and setSelectedTextView call back into it.
        this.activity = (PriceListener) getActivity();


        listPos = 0;



        // initList needs the views found above and activity already set, because it fills the
        // columns from a dealer and selects row listPos.
        initList();
        buy.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    buyClick();
                                                }

                                            }
        );
        sell.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            sellClick();
                                        }

                                    }
        );
        next.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                     nextClick();
                                 }

                             }
        );

        ArrayList<Integer> powers = new ArrayList<>();
        powers.add(1);
        powers.add(10);
        powers.add(100);
        powers.add(1000);
        ArrayAdapter<Integer> multAdapter = new ArrayAdapter<Integer>(context, android.R.layout.simple_dropdown_item_1line, powers);
        mult.setAdapter(multAdapter);
        mult.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                multiplier = (Integer) parent.getItemAtPosition(position);
                // Selling is allowed only in batches of 100 or more, so choosing 1 or 10 disables
                // the sell button.
                if (multiplier < 100) {
                    sell.setEnabled(false);
                }
                else {
                    sell.setEnabled(true);
                }
                // Affordability is re-checked because the total cost is price times multiplier.
                // For example, a price of 2.50 at a multiplier of 100 costs 250.
                checkCanAfford(listPos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                multiplier = 1;
            }
        });

        return view;
    }

    private void initList() {
        priceCurrency = new ArrayList<>();
        dealerDrugs = new ArrayList<>();
        prices = new ArrayList<>();
        supply = new ArrayList<>();
        // A dealer already held in curPlug is shown again instead of a new one being generated.
        if(curPlug != null) {
            nextDealer(curPlug);
        }
        else {
            nextDealer();
        }


        // The adapters wrap the same list objects that nextDealer clears and refills, so setting
        // an adapter again shows the new contents.
        adapterPrice = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                priceCurrency);
        pricesList.setAdapter(adapterPrice);
        pricesList.setBackgroundResource( android.R.color.background_light);
        // The price and supply columns are display-only; taps go to the drug list.
        pricesList.setEnabled(false);

        adapterSupply = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                supply);
        supplyList.setAdapter(adapterSupply);
        supplyList.setBackgroundResource(android.R.color.background_light);
        supplyList.setEnabled(false);

        adapterDrugs = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                dealerDrugs);
        drugList.setAdapter(adapterDrugs);
        drugList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        drugList.setBackgroundResource(android.R.color.background_light);
        drugList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // The selection fields are updated first. Then the
                                                    // highlight moves from the old row to the tapped one
                                                    // in both the drug and price columns.
                                                    setSelectedTextView(position);
                                                    if (prevChoice != null) {
                                                        prevChoice.setBackgroundResource(android.R.color.background_light);
                                                    }
                                                    prevChoice = view;
                                                    view.setBackgroundResource(android.R.color.holo_blue_light);
                                                    if (prevPrice != null) {
                                                        prevPrice.setBackgroundResource(android.R.color.background_light);
                                                    }
                                                    // getChildAt takes an index among the visible rows,
                                                    // so the first visible position is subtracted. For
                                                    // example, tapping row 7 while row 5 is at the top
                                                    // picks child 2.
                                                    prevPrice = pricesList.getChildAt(position - pricesList.getFirstVisiblePosition());

                                                    checkCanAfford(position);
                                                }

                                            }
        );

        // keep the price and supply columns scrolled in line with the drug list
        drugList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top offset of the first visible drug row is copied to the other columns, so
                // partly scrolled rows line up as well.
                View c = view.getChildAt(0);
                if (c != null) {
                    int top = c.getTop();

                    pricesList.setSelectionFromTop(firstVisibleItem, top);
                    supplyList.setSelectionFromTop(firstVisibleItem, top);
                }
            }
        });
        // Row listPos is selected here so the price and held amount appear without a tap.
        setSelectedTextView(listPos);
    }

    /**
     * Buys multiplier units only when the dealer has at least that many and activity.buy accepts;
     * the dealer's stock and the supply column then drop by the same amount. For example, supply
     * 120 with multiplier 100 leaves 20, and a second buy of 100 is refused because 100 > 20.
     */
    private void buyClick() {
        if (curPrice != 0) {
            int amt = supply.get(listPos);
            if ((multiplier <= amt) &&
                    (activity.buy(MainActivity.drugToNum(choice), curPrice, multiplier))) {
                curPlug.sellDrug(listPos, multiplier);
                supply.set(listPos, amt - multiplier);
                // Setting the adapter again redraws the supply column with the changed count.
                supplyList.setAdapter(adapterSupply);
            }
            setSelectedTextView(listPos);
        }
        checkCanAfford(listPos);

    }

    /**
     * Whether the player holds enough is decided by activity.sell. On success the dealer's stock
     * and the supply column rise by multiplier; for example, 20 plus 100 gives 120.
     */
    private void sellClick() {
        if(curPrice != 0) {
            if ((activity.sell(MainActivity.drugToNum(choice), curPrice, multiplier))){
                curPlug.buyDrug(listPos, multiplier);
                int amt = supply.get(listPos);
                supply.set(listPos, amt + multiplier);
                supplyList.setAdapter(adapterSupply);
            }
            setSelectedTextView(listPos);
        }
        checkCanAfford(listPos);

    }

    /**
     * Replaces the dealer with a newly restocked one, moves the selection to the first row, and
     * counts the cycle both in the static counter and in the activity.
     */
    private void nextClick() {
        nextDealer();
        listPos = 0;
        cycles++;
        activity.cycleUp();
        setSelectedTextView(listPos);
    }

    /**
     * The price row turns green when money is strictly greater than price times multiplier, and
     * red otherwise. For example, money 500 with a price of 5 and a multiplier of 100 shows red.
     */
    private void checkCanAfford(int pos) {
        // no price row highlighted until a drug has been picked
        if (prevPrice == null) {
            return;
        }
        if (activity.getMoney() > prices.get(pos) * multiplier) {
            prevPrice.setBackgroundResource(android.R.color.holo_green_light);
        } else {
            prevPrice.setBackgroundResource(android.R.color.holo_red_light);
        }
    }

    /**
     * Runs through startClick. It gives the drug list touch focus and scrolls it to listPos.
     */
    private void simulateTouch() {
        drugList.requestFocusFromTouch();
        drugList.setSelection(listPos);
    }
    public static int getCycles() {
        return cycles;
    }
    /**
     * Builds a Dealer, restocks it by reup from the player's current money and stash, then copies
     * its drugs, prices and supply into the parallel lists. Prices are formatted as currency in
     * the default locale.
     */
    public void nextDealer() {
        NumberFormat cur = NumberFormat.getCurrencyInstance();
        Dealer plug = new Dealer();
        plug.reup(activity.getMoney(), activity.getStash());
        curPlug = plug;
        priceCurrency.clear();
        dealerDrugs.clear();
        prices.clear();
        supply.clear();
        ArrayList<String> stock = plug.getDrugs();
        ArrayList<Double> tempPrices = plug.getPrices();
        ArrayList<Integer> tempSupply = plug.getSupply();
        // The loop is bounded by the drug count, so the dealer's price and supply lists must be at
        // least as long.
        for (int i = 0; i < stock.size(); i++) {
            dealerDrugs.add(i, stock.get(i));
            priceCurrency.add(i, cur.format(tempPrices.get(i)));
            prices.add(i, tempPrices.get(i));
            supply.add(i, tempSupply.get(i));

        }
        name.setText(plug.getName());

        pricesList.setAdapter(adapterPrice);
        drugList.setAdapter(adapterDrugs);
        supplyList.setAdapter(adapterSupply);
    }

    /**
     * Does the same as nextDealer() but shows a dealer that already exists instead of building
     * one.
     */
    public void nextDealer(Dealer plug) {
        NumberFormat cur = NumberFormat.getCurrencyInstance();

        curPlug = plug;
        priceCurrency.clear();
        dealerDrugs.clear();
        prices.clear();
        supply.clear();
        ArrayList<String> stock = plug.getDrugs();
        ArrayList<Double> tempPrices = plug.getPrices();
        ArrayList<Integer> tempSupply = plug.getSupply();
        for (int i = 0; i < stock.size(); i++) {
            dealerDrugs.add(i, stock.get(i));
            priceCurrency.add(i, cur.format(tempPrices.get(i)));
            prices.add(i, tempPrices.get(i));
            supply.add(i, tempSupply.get(i));

        }
        name.setText(plug.getName());

        pricesList.setAdapter(adapterPrice);
        drugList.setAdapter(adapterDrugs);
        supplyList.setAdapter(adapterSupply);

    }

    /**
     * Makes row i the current choice. It stores the index, numeric price and drug name, calls the
     * activity's simulateTouch with this fragment, and shows the formatted price and the amount
     * held. i must be a valid row, or get throws IndexOutOfBoundsException.
     */
    private void setSelectedTextView(int i) {
        listPos = i;

        curPrice = prices.get(i);
        choice = dealerDrugs.get(i);

        activity.simulateTouch(this);

        String choicePrice = priceCurrency.get(i);
        if (choicePrice != null) {
            priceView.setText(choicePrice);
        }

        haveView.setText(String.valueOf(activity.getAmount(MainActivity.drugToNum(choice))));



    }
    /**
     * The dealer is stored as a Serializable under the key plug.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("plug", curPlug);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the dealer saved under plug back into curPlug.
        if(savedInstanceState != null) {
            curPlug = (Dealer) savedInstanceState.getSerializable("plug");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks the fragment tagged prices as retained, so its instance and fields, including
        // curPlug, survive activity recreation.
        Fragment prices = getFragmentManager().findFragmentByTag("prices");
        prices.setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Fragment prices = getFragmentManager().findFragmentByTag("prices");
        prices.getRetainInstance();
    }




}
