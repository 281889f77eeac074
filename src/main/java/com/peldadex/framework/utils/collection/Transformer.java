package com.peldadex.framework.utils.collection;

/**
 * Converts one input value to an output value.
 */
public interface Transformer<I, O> {
    O transform(I i);
}
