/*
 * Single-query interface whose implementers answer isStuck() with a boolean.
 */
package com.milalix.locker.clientapp;

public interface Stickable {

    boolean isStuck();
}
