package com.lorrono.comics.model;

import java.io.Serializable;

/**
 * Only named by SectionDetail, which nothing uses.
 */
public class Volume implements Serializable {
    private static final long serialVersionUID = 1L;
}
