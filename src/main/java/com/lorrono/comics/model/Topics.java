/*
 * Response type extending ErrorCode that carries a list of Topic entries and an int total. The
 * total is not checked against the list's size.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Topics extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Topic> topics;
    private int total;

    public List<Topic> getTopics() {
        return topics;
    }

    public int getTotal() {
        return total;
    }

    public void setTopics(List<Topic> topics) {
        this.topics = topics;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
