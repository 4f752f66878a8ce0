/*
 * Pairs month and year text, set by the constructor in public fields.
 */
package com.renrodor.consumerapp.model;

public class MonthYearModel {

    public String month;
    public String year;

    public MonthYearModel(String month, String year) {
        this.month = month;
        this.year = year;
    }
}
