package com.renrodor.consumerapp.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The text items of a spinner. */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
