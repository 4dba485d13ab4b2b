/*
 * Holds one review text with an id and a numeric timestamp. With no setters, values are fixed by
 * the three-argument constructor, and the no-argument form leaves id and review null and timestamp
 * zero.
 */
package com.torrilia.athensairportguide.model;

import java.io.Serializable;

public class UserReview implements Serializable {
    private String id;
    private String review;
    private long timestamp;

    public UserReview() {

    }

    public UserReview(String id, String review, long timestamp) {
        this.id = id;
        this.review = review;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getReview() {
        return review;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
