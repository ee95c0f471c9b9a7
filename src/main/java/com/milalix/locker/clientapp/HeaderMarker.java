/*
 * Empty marker interface with no methods; it adds no behaviour of its own.
 */
package com.milalix.locker.clientapp;

public interface HeaderMarker {
}
