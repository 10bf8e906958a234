/*
 * Shows four navigation buttons and passes each press to the host activity, which must implement
 * PlacesListener. Every click first re-enables all four buttons through enableButtons, then asks
 * the activity to change screen, then hands the pressed button to the activity's disableButton.
 * When the view is created, the drugs button is handed to disableButton straight away, as if
 * goToDealers had already been chosen.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link com.nordelor.ahester.deruges.PlacesFragment.PlacesListener} interface
 * to handle interaction events.
 */
public class PlacesFragment extends Fragment {
    /**
     * The buttons come from fragment_places. enableButtons touches all four, so each must be
     * non-null before any click arrives.
     */
    private Button drugs;
    private Button streets;
    private Button store;
    private Button collection;
    /**
     * The host activity, cast in onCreateView. Every click handler calls back through this
     * reference.
     */
    private PlacesListener activity;


    /**
     * The contract the host activity must provide: one goTo method per button, plus disableButton,
     * which receives the button that was just chosen.
     */
    public interface PlacesListener {
        void goToDealers();
        void goToStore();
        void goToStreets();
        void goToCollection();


        void disableButton(Button b);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_places, container, false);
        // The cast fails with ClassCastException when the host activity does not implement
        // PlacesListener. This fragment therefore only works inside such an activity.
        try {
            this.activity = (PlacesListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }

        drugs = view.findViewById(R.id.drugs);
        streets = view.findViewById(R.id.streets);
        store = view.findViewById(R.id.store);
        collection = view.findViewById(R.id.collection);

        // Asserts run only when assertions are enabled. Otherwise a missing view fails at
        // setOnClickListener with a NullPointerException.
        assert drugs != null;
        drugs.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     // All four buttons are reset first, so a button
                                                     // disabled by an earlier click is usable again
                                                     // before this one is passed to disableButton.
                                                     enableButtons();
                                                     activity.goToDealers();
                                                     activity.disableButton(drugs);
                                                 }

                                             }
        );
        assert streets != null;
        streets.setOnClickListener(new View.OnClickListener() {
                                                 @Override
                                                 public void onClick(View v) {
                                                     enableButtons();
                                                     activity.goToStreets();
                                                     activity.disableButton(streets);
                                                 }

                                             }
        );

        assert store != null;
        store.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              enableButtons();
                                              activity.goToStore();
                                              activity.disableButton(store);
                                          }

                                      }
        );

        assert collection != null;
        collection.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  enableButtons();
                                                  activity.goToCollection();
                                                  activity.disableButton(collection);
                                              }

                                          }
        );
        // The drugs button is disabled at creation, after the listeners are attached, so a later
        // click on another button re-enables it through enableButtons.
        activity.disableButton(drugs);
        return view;

    }
    /**
     * Each click handler calls this before the activity disables the chosen button.
     */
    private void enableButtons() {
        drugs.setEnabled(true);
        streets.setEnabled(true);
        store.setEnabled(true);
        collection.setEnabled(true);
    }
}
