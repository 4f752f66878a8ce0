/*
 * Robolectric tests of the utils class, covering which login IDs validateRegisteredID accepts and
 * what a CategoriesListAdapter row shows.
 */
package com.renrodor.consumerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void registeredIdIsAMobileOrAnEmail() {
        assertTrue(utils.validateRegisteredID("9876543210"));
        assertTrue(utils.validateRegisteredID("ravi.kumar@example.com"));
        // The refused IDs are a number starting with 5, all nines, nine digits, an email whose
        // domain has no dot, and letters mixed with digits.
        assertFalse(utils.validateRegisteredID("5876543210"));
        assertFalse(utils.validateRegisteredID("9999999999"));
        assertFalse(utils.validateRegisteredID("987654321"));
        assertFalse(utils.validateRegisteredID("ravi@example"));
        assertFalse(utils.validateRegisteredID("98765abc10"));
    }

    @Test
    public void serviceListRowShowsItsValues() {
        // The adapter takes three parallel lists with one entry per row. The second list's value
        // is not checked, and the name is expected in the view with id regaadharnovalue.
        utils.CategoriesListAdapter adapter = new utils.CategoriesListAdapter(RuntimeEnvironment.getApplication(),
                new ArrayList<>(Arrays.asList("5512345678901")), new ArrayList<>(Arrays.asList("9876543210")),
                new ArrayList<>(Arrays.asList("RAVI KUMAR")));
        // The row is built with a null convertView and a FrameLayout as parent, so it is inflated
        // fresh.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("5512345678901", ((TextView) row.findViewById(R.id.regscnovalue)).getText().toString());
        assertEquals("RAVI KUMAR", ((TextView) row.findViewById(R.id.regaadharnovalue)).getText().toString());
    }
}
