/*
 * Read-only holder for the store's collections and their total; nothing in the class sets the
 * fields, so content stays null until filled from outside.
 */
package com.dravolor.app.entity;

import java.util.List;

/**
 * The active watch-face collections of the store.
 */
public class DialCollectionBean {
    private int totalElements;
    private List<Collection> content;

    public int getTotalElements() {
        return totalElements;
    }

    public List<Collection> getContent() {
        return content;
    }

    public static class Collection {
        public String id;
        public String name;
        public String status;
    }
}
