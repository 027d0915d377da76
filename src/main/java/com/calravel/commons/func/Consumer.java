/*
 * A single-method callback that takes one value and returns nothing, so a lambda can implement it.
 */
package com.calravel.commons.func;

/**
 * An action on one value.
 */
public interface Consumer<T> {
    void accept(T t);
}
