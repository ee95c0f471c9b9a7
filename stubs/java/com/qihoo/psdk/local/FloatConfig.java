package com.qihoo.psdk.local;

/**
 * Stand-in for the push SDK's floating icon settings (the SDK can't be had here): the icon's text
 * and its colour (textColorR -1 keeps the default), its size as a part of the screen width
 * (widthRatio below 0 keeps the default size), and the target a tap opens.
 */
public class FloatConfig {
	public String text;
	public int textColorR = -1;
	public int textColorG;
	public int textColorB;
	public float widthRatio = -1;
	public float heightRatio = -1;
	public String url;
	public String activity;
	public String application;
	public String custom;
	public String app;
}
