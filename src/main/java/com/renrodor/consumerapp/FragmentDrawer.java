package com.renrodor.consumerapp;

import android.view.View;

/** The navigation drawer's contract: what a screen does when a drawer item is chosen. */
public class FragmentDrawer {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }
}
