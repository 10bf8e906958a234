/*
 * Lists the drugs the player holds, with names in one list and counts in a second list that
 * scrolls with it. Both lists are rebuilt from the activity's stash, which is indexed by drug
 * number, by skipping zero entries, so the two filtered lists stay aligned row for row.
 * MainActivity.numToDrug turns each kept index into a name. When nothing is held, a single
 * placeholder line appears instead of names.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link StashFragment.StashListener} interface
 * to handle interaction events.
 */
public class StashFragment extends Fragment {
    private ListView name;
    private ListView quantity;
    private ArrayAdapter adapterName;
    private ArrayAdapter adapterQuantity;
    private StashListener activity;

    /**
     * These are the adapters' backing lists. updateStash refills these same objects, so they must
     * not be replaced after initList.
     */
    private ArrayList<String> drugs;
    private ArrayList<Integer> stash;

    /**
     * The host activity supplies the stash as counts indexed by drug number and handles the back
     * button.
     */
    public interface StashListener {
        void goToScoreboard();

        ArrayList<Integer> getStash();
        void onBackPressed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_stash, container, false);
        name = view.findViewById(R.id.name);

        quantity = view.findViewById(R.id.quantity);
        activity = (StashListener) getActivity();

        Button back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
                                     @Override
                                     public void onClick(View v) {
                                         activity.goToScoreboard();
                                     }

                                 }
        );

        initList();
        return view;
    }

    private void initList() {

        drugs = new ArrayList<>();
        stash = new ArrayList<>();

        // Counts are built first because their size decides whether names or the placeholder are
        // shown.
        setStashList(stash);


        // An empty stash shows the placeholder name with no count beside it.
        if(stash.size() < 1) {
            drugs.clear();
            drugs.add("Get Hustlin' Yung Thug");
        }
        else {
            setDrugList(drugs);
        }

        adapterName = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                drugs);
        adapterQuantity = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                stash);

        // keep the quantity column scrolled in line with the names
        name.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = view.getChildAt(0);
                if(c != null) {
                    int top = c.getTop();
                    quantity.setSelectionFromTop(firstVisibleItem, top);
                }
            }

        });

        name.setAdapter(adapterName);

        quantity.setAdapter(adapterQuantity);


        // The counts are display-only; scrolling and taps belong to the name list.
        quantity.setEnabled(false);
    }

    /**
     * Keeps the name for index i only where the stash entry is non-zero. For example, stash [0, 5,
     * 0, 2] gives the names of drugs 1 and 3.
     */
    private void setDrugList(ArrayList<String> list) {
        list.clear();
        ArrayList<Integer> tempStash = activity.getStash();
        for (int i = 0; i < tempStash.size(); i++) {
            if (tempStash.get(i) != 0) {
                list.add(MainActivity.numToDrug(i));
            }

        }
    }

    /**
     * Applies the same filter as setDrugList but keeps the counts. For example, stash [0, 5, 0, 2]
     * gives [5, 2], matching the two names row by row.
     */
    private void setStashList(ArrayList<Integer> list) {
        list.clear();
        ArrayList<Integer> temp = activity.getStash();
        for(int i = 0; i < temp.size(); i++) {
            if(temp.get(i) != 0) {
                list.add(temp.get(i));
            }
        }
    }


    /**
     * Call this after the stash changes. It rebuilds both lists and resets the adapters, then
     * restores the previous first visible row and its offset so the view does not jump to the top.
     */
    public void updateStash() {
        setStashList(stash);
        if(stash.size() < 1) {
            drugs.clear();
            drugs.add("Get Hustlin' Yung Thug");
        }
        else {
            setDrugList(drugs);

        }

        int firstPos = name.getFirstVisiblePosition();
        View c = name.getChildAt(0);
        int top = (c == null) ? 0 : c.getTop();

        name.setAdapter(adapterName);
        quantity.setAdapter(adapterQuantity);

        name.setSelectionFromTop(firstPos, top);
        quantity.setSelectionFromTop(firstPos, top);
    }

    /**
     * Returns a new list with the zero entries removed, using the same filter as setStashList but
     * leaving the argument unchanged.
     */
    private ArrayList<Integer> trimStash(ArrayList<Integer> list) {
        ArrayList<Integer> temp = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if(list.get(i) != 0) {
                temp.add(list.get(i));
            }
        }
        return temp;
    }
}
