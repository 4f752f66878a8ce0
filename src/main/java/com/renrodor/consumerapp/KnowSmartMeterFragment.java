/*
 * Shows a service number and a two-tab pager of smart-meter consumption pages. The number comes
 * from the SCNUM argument and is passed to TabsPagerAdapter. A TabLayoutMediator labels the tabs
 * and keeps them in step with the pager, and selecting a tab asks that page's fragment to load its
 * data once.
 */
package com.renrodor.consumerapp;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.renrodor.consumerapp.adapter.TabsPagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

public class KnowSmartMeterFragment extends BaseFragment
{   
    View rootView;
    String strSCNUMBER;
TabLayout tabLayout;
ViewPager2 viewPager;
TextView tv_uscno;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        if (rootView == null) 
        {
            rootView = inflater.inflate(R.layout.knowsmartmeter, container, false);
        }
        getActionBar().setTitle(Html.fromHtml(
                "<small>Know Your Smart Meter</small>"));
        tabLayout = rootView.findViewById(R.id.tabLayout);
        viewPager = rootView.findViewById(R.id.viewPager);
        tv_uscno=rootView.findViewById(R.id.tv_uscno);
        Bundle args = getArguments();
        // Without a SCNUM argument, strSCNUMBER keeps its previous value (null on first creation),
        // and that value goes to both the label and the adapter.
        if (args != null && args.containsKey("SCNUM")) {
            strSCNUMBER = args.getString("SCNUM");
        }
        tv_uscno.setText(strSCNUMBER);

        TabsPagerAdapter adapter = new TabsPagerAdapter(this,strSCNUMBER);
        viewPager.setAdapter(adapter);

// Attach TabLayoutMediator
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> {
            // Only positions 0 and 1 get labels; any further page would get a blank tab.
            if (position == 0) {
                tab.setText("Smart Meter \n Daily Consumption.");
            }   else if (position == 1) {
                tab.setText("Smart Meter \n Hourly Consumption.");
            }
        }).attach();
// Listen for tab changes (swipe or click)
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();

                // Finds the page by the tag ViewPager2 gives the fragments it adds, "f" plus the
                // item id, which equals the position under default ids. A page not yet created
                // yields null, so nothing is loaded.
                Fragment fragment = getChildFragmentManager()
                        .findFragmentByTag("f" + pos);

                if (fragment instanceof ApiLoadListener) {
                    ((ApiLoadListener) fragment).loadApiOnce();
                }
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {}
            @Override public void onTabReselected(TabLayout.Tab tab) {}
        });

        return rootView;
    } 


}
