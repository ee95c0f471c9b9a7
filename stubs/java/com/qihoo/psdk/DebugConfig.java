package com.qihoo.psdk;

/** Stand-in for the push SDK's debug switch (the SDK can't be had here): logging is off. */
public final class DebugConfig {
	public static boolean debug = false;
}
