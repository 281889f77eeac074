/*
 * Single-method function from an input of type T to a result of R.
 */
package com.peldadex.framework.utils.optional;

public interface Function<T, R> {
  R apply(T input);
}
