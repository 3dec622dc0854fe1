/*
 * Collection helpers that treat null like an empty collection with size 0.
 */
package com.torbeno.android.sdk.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /**
     * The size, 0 for null.
     */
    public static int getCount(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    /**
     * A new list in reverse order; null stays null.
     */
    public static <V> List<V> invertList(List<V> list) {
        if (list == null) {
            return null;
        }
        // Copying first leaves the caller's list as it was, e.g. [a, b, c] gives a new [c, b, a].
        List<V> inverted = new ArrayList<V>(list);
        Collections.reverse(inverted);
        return inverted;
    }

}
