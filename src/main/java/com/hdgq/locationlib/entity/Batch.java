/*
 * Groups a timestamp with a list of items, each holding a name, a value and a count; the getters
 * keep null away from callers.
 */
package com.hdgq.locationlib.entity;

import java.util.ArrayList;
import java.util.List;

public class Batch {

    private long timestamp;
    private List<Item> items;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * With no list set, this returns a fresh empty list that is not stored, so items added to it
     * are lost unless setItems is called first.
     */
    public List<Item> getItems() {
        return items == null ? new ArrayList<Item>() : items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public static class Item {

        private String name;
        private String value;
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * A name of "null", even padded with spaces, reads as "" just like a missing one.
         */
        public String getName() {
            return name == null || "null".equals(name.trim()) ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value == null || "null".equals(value.trim()) ? "" : value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

}
