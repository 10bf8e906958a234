/*
 * Shows four award slots, each starting as a question-mark image, and swaps in the award's own
 * picture for every slot the host reports as collected. The host activity must implement
 * CollectionListener, because onCreateView casts getActivity to it and reads the collection at
 * once.
 */
package com.nordelor.ahester.deruges;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class CollectionFragment extends Fragment {

    private CollectionListener activity;
    private ArrayList<ImageView> awards;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collection, container, false);

        // The cast throws ClassCastException if the host activity does not implement
        // CollectionListener.
        activity = (CollectionListener)getActivity();
        awards = new ArrayList<>();
        awards.add(0, v.findViewById(R.id.cowView));
        awards.add(1, v.findViewById(R.id.tigerView));
        awards.add(2, v.findViewById(R.id.rariView));
        awards.add(3, v.findViewById(R.id.smgView));

        // Every slot is reset to the placeholder first, so only true entries in the collection
        // show a real image.
        awards.get(0).setImageResource(R.drawable.question);
        awards.get(1).setImageResource(R.drawable.question);
        awards.get(2).setImageResource(R.drawable.question);
        awards.get(3).setImageResource(R.drawable.question);

        getNewAwards();

        return v;
    }

    private void getNewAwards(){
        int count = 0;

        // Entry i of the collection lights view i with getResource(i), so the collection order
        // must match the view order cowView, tigerView, rariView, smgView.
        for(boolean has : activity.getCollection()){
            if(has){
                awards.get(count).setImageResource(getResource(count));
            }
            count++;
        }
    }

    /**
     * Indices 0 to 3 map to their award images; any other index gets the question mark.
     */
    private int getResource(int choice){
        int ret;

        switch(choice){
            case 0: ret = R.drawable.cow_big;break;
            case 1: ret = R.drawable.tiger_big;break;
            case 2: ret = R.drawable.rari; break;
            case 3: ret = R.drawable.ump; break;
            default: ret = R.drawable.question; break;
        }

        return ret;
    }

    public interface CollectionListener{
        ArrayList<Boolean> getCollection();
    }
}
