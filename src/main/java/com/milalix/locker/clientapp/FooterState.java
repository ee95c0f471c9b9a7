/*
 * A single mutable static int shared by the whole process, starting at 0.
 */
package com.milalix.locker.clientapp;

/** The state the order list's "more" footer was last put in (3: nothing more to load). */
final class FooterState {
	static int state = 0;
}
