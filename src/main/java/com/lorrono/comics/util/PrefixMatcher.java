/*
 * Reports whether text begins with at least one of the given prefixes, stopping at the first
 * match; an empty array yields false.
 */
package com.lorrono.comics.util;

public class PrefixMatcher {
    static boolean startsWithAny(String[] prefixes, String text) {
        boolean matched = false;
        String[] candidates = prefixes;
        int count = prefixes.length;

        for(int i = 0; i < count; ++i) {
            String prefix = candidates[i];
            if(text.startsWith(prefix)) {
                matched = true;
                break;
            }
        }

        return matched;
    }
}
