/*
 * Serializable record of two ints h and w and a string u, with a getter that derives a double from
 * the two ints.
 */
package com.lorrono.comics.model;

import java.io.Serializable;

public class ThemeHtmlImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int               h;
    private double            heightRatio;
    private int               w;
    private String            u;

    public int getH() {
        return h;
    }

    /**
     * Computed from h and w on each call, in double arithmetic because of the 1.0 factor. For
     * example, h 300 and w 200 give 1.5. A w of 0 gives Infinity, or NaN when h is also 0.
     */
    public double getHeightRatio() {
        return h * 1.0 / w;

    }

    public String getU() {
        return u;
    }

    public int getW() {
        return w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setU(String u) {
        this.u = u;
    }

    public void setW(int w) {
        this.w = w;
    }
}
