package com.nordelor.ahester.deruges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Drives MainActivity as a user would, one test a job. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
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

    private void click(int id) {
        assertTrue(view(id).performClick());
        idle();
    }

    private String row(int listId, int position) {
        return String.valueOf(((ListView) view(listId)).getItemAtPosition(position));
    }

    /** Prints every text on the screen, top to bottom, so that a run shows what it displays. */
    private static void show(View v, StringBuilder out) {
        if (v instanceof TextView) {
            out.append('[').append(((TextView) v).getText()).append(v.isEnabled() ? "" : " (off)").append("] ");
        } else if (v instanceof ListView) {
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
        show(view(android.R.id.content), screen);
        System.out.println("Screen: " + screen);

        assertFalse(text(R.id.name).isEmpty());
        assertEquals("$20.00", text(R.id.money));
        assertEquals("0", text(R.id.cycles));
        assertFalse(text(R.id.dealerName).isEmpty());
        assertTrue(((ListView) view(R.id.drugList)).getCount() > 0);
        assertFalse(view(R.id.drugs).isEnabled());
    }
}
