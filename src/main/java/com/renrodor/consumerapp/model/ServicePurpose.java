/*
 * Maps a category and sub-category pair to a service purpose label. The constructor fills the
 * instance's lookup table once. getServicePurpose first treats two sub-codes as temporary supply,
 * and otherwise builds a key from its arguments and reads that table. removefirstNchars trims the
 * category prefix used in the key.
 */
package com.renrodor.consumerapp.model;

import java.util.HashMap;

public class ServicePurpose {
    // service name holding tag
    HashMap<String, String> mServicePurpose;

    /**
     * Each instance builds its own table here, so lookups work right after construction.
     */
    public ServicePurpose() {
        mServicePurpose = new HashMap<>();
        fillServicesMap();
    }

    /**
     * Fills the fixed table of service purposes keyed by category-subcategory.
     */
    private void fillServicesMap() {

        // Keys have the form category-subcategory with no padding, so "3-8" matches but "3-08"
        // does not.
        mServicePurpose.put("1-0","DOMESTIC (A)");

        mServicePurpose.put("2-1","COMMERCIAL");
        mServicePurpose.put("2-2","ADVT HOARDINGS");
        mServicePurpose.put("2-3","FUNCTION HALL/AUDITORIUM");
        mServicePurpose.put("2-4","EV CHARGING STATION");
        mServicePurpose.put("2-5","STARTUP POWER");
        mServicePurpose.put("2-6","GREEN POWER");

        mServicePurpose.put("3-0","INDUSTRIAL");
        mServicePurpose.put("3-3","SEASONAL IND");
        // Some keys map to an empty label; these return an empty string, while keys not listed
        // return null.
        mServicePurpose.put("3-4","");
        mServicePurpose.put("3-7","");
        mServicePurpose.put("3-8","COTTAGE IND");
        mServicePurpose.put("3-9","");
        mServicePurpose.put("3-32","AQUA HATCH/FEED MIXING");
        mServicePurpose.put("3-34","POULTRY HATCH/FEED MIXING");

        mServicePurpose.put("4-1","STL MINOR PAN");
        mServicePurpose.put("4-2","STL MAJOR PAN");
        mServicePurpose.put("4-3","MUNICIPAL GR-III");
        mServicePurpose.put("4-4","CORPORATIONS");
        mServicePurpose.put("4-5","PWS MINOR PANCH");
        mServicePurpose.put("4-6","PWS MAJOR PANCH");
        mServicePurpose.put("4-7","");
        mServicePurpose.put("4-8","");
        mServicePurpose.put("4-9","PWS MUNICIPAL");
        mServicePurpose.put("4-12","PWS MUNICIPAL CORP");
        mServicePurpose.put("4-13","NTR SUJALA");
        mServicePurpose.put("4-14","GENERAL PURPOSE");
        mServicePurpose.put("4-15","RELIGIOUS PURPOSE");
        mServicePurpose.put("4-31","MUNICIPAL GR II");
        mServicePurpose.put("4-32","MUNICIPAL SPL GR");

        mServicePurpose.put("5-10","NON CORP FARMER");
        mServicePurpose.put("5-15","CORP FARMER WITH DSM");
        mServicePurpose.put("5-20","CORP FARMER WITHOUT DSM");
        mServicePurpose.put("5-24","LIFT IRRIGATION");
        mServicePurpose.put("5-25","SALT FARMING");
        mServicePurpose.put("5-26","NURSERIES");
        mServicePurpose.put("5-27","URBAN AGL");
        mServicePurpose.put("5-30","AQUA AND ANIMAL HUSBANDRY");
        mServicePurpose.put("5-31","SUGARCANE CRUSHING");
        mServicePurpose.put("5-33","AGRO BASED ACTIVITIES");
        mServicePurpose.put("5-35","FLORICULTURE");



    }

    /**
     * Get service name  from his <<PREFIX>>-<<SUFFIX>>
     *
     * @param category category whose first two characters are dropped to form the prefix
     * @param code sub category used as the suffix
     * @return service purpose name
     */
    public String getServicePurpose(String category, String code) {
        // these codes are used when the service is temporary
        if (code.equalsIgnoreCase("88") || code.equalsIgnoreCase("89")) {
            // This label is chosen before the key is built, so any category with code 88 or 89
            // gives it; a null code fails here with NullPointerException.
            return "TEMPORARY SUPPLY";
        }
        // For example, category "XY3" and code "8" give key "3-8" and the label COTTAGE IND; a
        // null category becomes the text null, which gives a key the table does not hold.
        String key = removefirstNchars(category,2) + "-" + code;
        try {
            return mServicePurpose.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns input unchanged when it is null or shorter than num; a length equal to num yields an
     * empty string, so a two-character category builds a key like "-5".
     */
    public String removefirstNchars(String input, int num) {
        if (input==null) return input;
        if (input.length() < num) return input;
        return input.substring(num);
    }
}
