/*
 * Keeps a push-content row's name and state views; it is attached as the row's tag for reuse.
 */
package com.milalix.locker.clientapp;

import android.widget.ImageView;
import android.widget.TextView;

final class PushContentHolder{
	final PushContentAdapter adapter;
	TextView nameView;
	ImageView stateView;
	
	PushContentHolder(PushContentAdapter adapter){
		this.adapter = adapter;
	}
}
