/*
 * Carries the suggested keyword strings beside the inherited errorCode and errors fields.
 */
package com.lorrono.comics.model;

import java.util.List;

/**
 * Reply to smartbox: suggested keywords.
 */
public class SearchHint extends ErrorCode {
    private static final long serialVersionUID = 1L;

    private List<String> keywords;

    public List<String> getKeywords() {
        return keywords;
    }
}
