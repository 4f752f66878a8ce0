package com.renrodor.consumerapp;

import com.github.mikephil.charting.utils.ValueFormatter;

import java.text.DecimalFormat;

/**
 * Formats chart values as whole numbers, rounded to the nearest integer.
 */
public class MyValueFormatter implements ValueFormatter {

    private DecimalFormat mFormat;

    public MyValueFormatter() {
        mFormat = new DecimalFormat("###,###,###,##0.0"); // use one decimal
    }

    @Override
    public String getFormattedValue(float value) {
    	// Math.round rounds halves upward: 2.5 gives 3, and -2.5 gives -2.
    	int i = Math.round(value);
		return i+"";
    }
}
