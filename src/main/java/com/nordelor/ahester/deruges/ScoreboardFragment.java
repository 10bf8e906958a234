/*
 * Shows the player's money as currency, the cycle count and a name, all read from the host
 * activity through ScoreboardListener, with one button that asks the activity to open the stash.
 * updateInfo is the refresh point: it takes money and cycles as arguments but reads the name from
 * the activity itself.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.text.NumberFormat;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link ScoreboardFragment.ScoreboardListener} interface
 * to handle interaction events.
 */
public class ScoreboardFragment extends Fragment {
    private TextView cashView;
    private TextView cycles;
    private TextView name;

    private Button stash;
    /**
     * The host reference, set in onCreateView. updateInfo depends on it for the name.
     */
    ScoreboardListener activity;


    public interface ScoreboardListener {
        void goToStash();
        void goToDealers();
        double getMoney();
        int getCycles();
        String getName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scoreboard, container, false);
        cashView = view.findViewById(R.id.money);
        cycles = view.findViewById(R.id.cycles);
        name = view.findViewById(R.id.name);
        try {
            // The host must implement ScoreboardListener, or view creation fails with
            // ClassCastException.
            this.activity = (ScoreboardListener) getActivity();
        } catch (java.lang.ClassCastException e) {
            throw new ClassCastException();
        }

        stash = view.findViewById(R.id.stash);

        assert stash != null;
        stash.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activity.goToStash();
                                    }

                            }
        );

        // The labels are filled once at creation with the activity's current values.
        updateInfo(activity.getMoney(), activity.getCycles());
        return view;
    }

    private void enableButtons() {
        stash.setEnabled(true);
    }

    /**
     * The views must already exist, so this only works after onCreateView. Money is formatted in
     * the default locale's currency, for example 1234.5 as $1,234.50 in a US locale.
     */
    public void updateInfo(double money, int cyc) {
        NumberFormat cur = NumberFormat.getCurrencyInstance();

        cashView.setText(cur.format(money));
        cycles.setText(String.valueOf(cyc));
        name.setText(activity.getName());

    }


}
