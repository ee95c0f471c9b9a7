package cn.com.chinatelecom.account.lib.apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.security.MessageDigest;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the telecom account SDK's sign-in (a sign-in service is not rebuilt here): it asks
 * the user for a phone number and password in a dialog and answers from what the user gives it.
 * The account id is derived from the phone number; any password of 6 or more characters is taken.
 * A cancel is broadcast as MSG_USER_CANCEL and answered with that code; a refusal answers -1.
 */
public final class AuthClient {

	/** Blocks the calling (background) thread until the user answered the dialog. */
	public static AuthResult login(final Activity activity) throws InterruptedException {
		final AuthResult result = new AuthResult();
		result.result = -1;
		final CountDownLatch answered = new CountDownLatch(1);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				LinearLayout form = new LinearLayout(activity);
				form.setOrientation(LinearLayout.VERTICAL);
				final EditText phone = new EditText(activity);
				phone.setHint("Phone number");
				phone.setInputType(InputType.TYPE_CLASS_PHONE);
				final EditText password = new EditText(activity);
				password.setHint("Password");
				password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				form.addView(phone);
				form.addView(password);
				new AlertDialog.Builder(activity).setTitle("Sign in").setView(form).setCancelable(false)
						.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String number = phone.getText().toString().trim();
								if (number.matches("1\\d{10}") && password.getText().length() >= 6) {
									result.result = 0;
									result.mobile = number;
									result.nickName = number;
									result.openId = "e" + digest(number).substring(0, 16);
									result.accessToken = digest(number + System.nanoTime());
								}
								answered.countDown();
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent cancel = new Intent(MsgBroadcastReciver.ACTION);
								cancel.putExtra("msgType", MsgBroadcastReciver.MSG_USER_CANCEL);
								activity.sendBroadcast(cancel);
								result.result = MsgBroadcastReciver.MSG_USER_CANCEL;
								answered.countDown();
							}
						}).show();
			}
		});
		answered.await();
		return result;
	}

	private static String digest(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
