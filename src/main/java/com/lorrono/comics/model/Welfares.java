/*
 * Response type extending ErrorCode that carries a list of Welfare items and an int total. The
 * total is held separately and is not derived from the list size.
 */
package com.lorrono.comics.model;

import java.io.Serializable;
import java.util.List;

public class Welfares extends ErrorCode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int               total;
    private List<Welfare>     welfares;

    public int getTotal() {
        return total;
    }

    public List<Welfare> getWelfares() {
        return welfares;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setWelfares(List<Welfare> welfares) {
        this.welfares = welfares;
    }
}
