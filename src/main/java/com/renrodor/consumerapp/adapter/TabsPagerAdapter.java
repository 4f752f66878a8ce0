/*
 * Supplies the pages of a ViewPager2. Each time the pager needs a page, createFragment builds a
 * new fragment and passes the service number in a fresh Bundle under the key "SCNUM". Because the
 * number travels in fragment arguments, it survives when the fragment is restored.
 */
package com.renrodor.consumerapp.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.renrodor.consumerapp.HomeFragment;
import com.renrodor.consumerapp.SmartMeterDetailsFragment;
import com.renrodor.consumerapp.SmartSolarMeterFragment;

// A pager adapter that shows the smart meter and solar meter fragments
// for a service number, in sequence.
public class TabsPagerAdapter extends FragmentStateAdapter {

    /**
     * Set once at construction and copied into each fragment this adapter creates.
     */
    String scnumber;

    public TabsPagerAdapter(Fragment fragment, String scnumber) {
        super(fragment);

        this.scnumber = scnumber;
    }

    @Override
    public Fragment createFragment(int position) {

        // getItemCount allows only positions 0 and 1. HomeFragment is returned for any other
        // position.
        switch (position) {
            case 0:
                SmartMeterDetailsFragment smartMeterDetailsFragment = new SmartMeterDetailsFragment();
                Bundle b1 = new Bundle();
                b1.putString("SCNUM", scnumber);
                smartMeterDetailsFragment.setArguments(b1);

                return smartMeterDetailsFragment;
            case 1:
                SmartSolarMeterFragment smartSolarMeterFragment = new SmartSolarMeterFragment();
                Bundle b2 = new Bundle();
                b2.putString("SCNUM", scnumber);
                smartSolarMeterFragment.setArguments(b2);

                return smartSolarMeterFragment;
        }
        return new HomeFragment();
    }

    @Override
    public int getItemCount() {
        // Must match the cases in createFragment. Raising it without adding a case makes the extra
        // pages show HomeFragment.
        return 2;
    }
}
