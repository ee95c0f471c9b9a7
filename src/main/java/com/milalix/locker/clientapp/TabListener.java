package com.milalix.locker.clientapp;

/*
 * 标签切换的回调<BR>
 * 数字 n 对应被选中标签的位置<BR>
 */
public interface TabListener {

	/** 切换到第 n 个标签时调用 */
	void onTabSelected(int n);
}
