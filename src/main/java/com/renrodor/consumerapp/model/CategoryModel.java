package com.renrodor.consumerapp.model;

/** A connection category (read with Gson from the stand-in's JSON: keys categoryId and categoryName). */
public class CategoryModel {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
