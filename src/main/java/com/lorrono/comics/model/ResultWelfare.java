package com.lorrono.comics.model;

/**
 * Reply to welfare_up and welfare_down: the item as it now is.
 */
public class ResultWelfare extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private Welfare welfare;

    public Welfare getWelfare() {
        return welfare;
    }
}
