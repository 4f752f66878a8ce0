package com.renrodor.consumerapp;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** The base of every screen shown in MainActivity's container_body. */
public class BaseFragment extends Fragment {

    /** The action bar of the hosting activity (MainActivity's toolbar). */
    public ActionBar getActionBar() {
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    protected boolean isDeviceConnected() {
        return new NetworkReceiver().hasInternetConnection(getActivity());
    }
}
