package com.lorrono.comics.util;

import java.util.Comparator;

/**
 * Orders visible images by their visible height, largest first.
 */
public class ItemOffsetComparator implements Comparator<ItemHolder> {

    @Override
    public int compare(ItemHolder lhs, ItemHolder rhs) {
        return Integer.compare(rhs.getIndex(), lhs.getIndex());
    }
}
