/*
 * Pairs a custom equality test with a hash for values of type T.
 */
package com.peldadex.framework.utils.collection;

public interface Equator<T> {
    boolean equate(T o1, T o2);

    int hash(T o);
}
