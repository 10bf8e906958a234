/*
 * Offers four awards at fixed prices and passes a purchase to the host activity through
 * StoreListener by calling addAward with a new Award and its price. On creation each button is
 * enabled only when the player's money reaches the price and the matching slot in getCollection is
 * false. The slot index is the number given to the Award constructor: Cow 0, Tiger 1, Rari 2, UMP
 * 3. A clicked button disables itself.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StoreFragment.StoreListener} interface
 * to handle interaction events.
 */
public class StoreFragment extends Fragment {

    private StoreListener activity;
    public interface StoreListener {
        double getMoney();
        void addAward(Award a, double price);
        ArrayList<Boolean> getCollection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        // This cast has no check; the host must implement StoreListener.
        activity = (StoreListener) getActivity();
        Button cows = view.findViewById(R.id.cows);
        cows.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View v) {
                                    // The price 20000 matches the money check for collection slot
                                    // 0 below.
                                    activity.addAward(new Award("Cow", 0), 20000);
                                    v.setEnabled(false);
                                 }

                             }
        );

        Button tiger = view.findViewById(R.id.tigers);
        tiger.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {
                                             // 3E6 is 3,000,000, the threshold for slot 1.
                                             activity.addAward(new Award("Tiger", 1), 3E6);
                                             v.setEnabled(false);
                                         }

                                     }
        );

        Button rari = view.findViewById(R.id.rari);
        rari.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         // 1E8 is 100,000,000, the threshold for slot 2.
                                         activity.addAward(new Award("Rari", 2), 1E8);
                                         v.setEnabled(false);
                                     }

                                 }
        );

        Button ump = view.findViewById(R.id.ump);
        ump.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 450000 matches the money check for slot 3.
                                        activity.addAward(new Award("UMP", 3), 450000);
                                        v.setEnabled(false);
                                    }

                                }
        );

        // collection needs at least four entries, one per award index. Money equal to the price
        // enables a button because the test is strictly less than; for example, exactly 20000
        // allows the cow. These states are set only here, so a purchase does not re-check the
        // other buttons.
        ArrayList<Boolean> collection = activity.getCollection();
        if((activity.getMoney() < 20000) || (collection.get(0))) {
            cows.setEnabled(false);
        }
        else {
            cows.setEnabled(true);
        }

        if((activity.getMoney() < 3E6) || (collection.get(1))) {
            tiger.setEnabled(false);
        }
        else {
            tiger.setEnabled(true);
        }

        if((activity.getMoney() < 1E8) || (collection.get(2))) {
            rari.setEnabled(false);
        }
        else {
            rari.setEnabled(true);
        }

        if((activity.getMoney() < 450000) || (collection.get(3))) {
            ump.setEnabled(false);
        }
        else {
            ump.setEnabled(true);
        }

        return view;

    }
}
