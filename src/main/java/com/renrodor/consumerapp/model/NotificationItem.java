/*
 * Holds one stored notification as a plain mutable bean: an int id plus title and description
 * strings, each read and written through its own getter and setter with no checks.
 */
package com.renrodor.consumerapp.model;

/** A stored push notification (DatabaseHelper's notifications table). */
public class NotificationItem {
    private int id;
    private String title;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
