/*
 * Read-only holder for one page of watch faces: getters only, with no setters or constructor
 * arguments, so the private fields keep their defaults unless filled from outside the class.
 */
package com.dravolor.app.entity;

import java.util.List;

/**
 * One page of watch faces (dials or store products).
 */
public class DialBean {
    private int page;
    private int size;
    private int totalElements;
    private List<Dial> content;

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotalElements() {
        return totalElements;
    }

    /**
     * Null, not empty, while content was never filled.
     */
    public List<Dial> getContent() {
        return content;
    }

    public static class Dial {
        public String id;
        public String name;
        public String collection;
        public String majorVersion;
        public String variantId;
        public String preview;
    }
}
