package cn.com.chinatelecom.account.lib.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the telecom account SDK's message receiver: the SDK broadcasts ACTION with the
 * message type in the extra "msgType" (16387: the user cancelled the sign-in).
 */
public abstract class MsgBroadcastReciver extends BroadcastReceiver {
	public static final String ACTION = "cn.com.chinatelecom.account.lib.apk.MSG";
	public static final int MSG_USER_CANCEL = 16387;

	@Override
	public void onReceive(Context context, Intent intent) {
		switchMsg(intent.getIntExtra("msgType", 0), intent);
	}

	public abstract void switchMsg(int msgType, Intent intent);
}
