/*
 * Builds and shows custom-layout dialogs in five flavours: one button, two buttons with an icon,
 * two buttons, and titled dialogs with plain or styled text. Each method inflates a layout, fills
 * in the texts it was given, and attaches a small listener to each button. An OK listener
 * dismisses the dialog and calls onSuccess on the callback, and a cancel listener dismisses it and
 * calls onFailure. The shown dialog is returned so the caller can still dismiss it in code.
 */
package com.milalix.locker.common.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.locker.R;

/** Android Dialog工具类 */
public final class DialogHelper {

	/** 多功能的单button回调的Android Dialog显示的方法 */
	public static Dialog showMessageDialog(Context context, String okText, String message,Callback listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		// With cancelling turned off, the back key cannot close the dialog, so only a button click
		// dismisses it and the callback always hears the outcome.
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.alert_dialog2, null);
		dialog.setContentView(view);
		TextView tv_text = (TextView) view.findViewById(R.id.dialog_text);
		// A null message becomes empty text, and a null okText keeps the label from the layout.
		tv_text.setText(message == null ? "" : message);
		Button btn = (Button) view.findViewById(R.id.dialog_ok);

		if (okText != null) {
			btn.setText(okText);
		}
		btn.setOnClickListener(new SingleOkListener(dialog, listener));

		dialog.show();

		return dialog;
	}

	/** 多功能的双button回调的Android Dialog显示的方法,带自定义图片 */
	public static Dialog showIconDialog(Context context, String okText, String cancelText, String message,int res, Callback listener) {
		// Unlike the other methods, this one leaves the dialog cancelable, so the back key can
		// close it without either callback being called.
		final Dialog dialog = new Dialog(context, R.style.dialog);
		View view = View.inflate(context, R.layout.dialog_home_setting,null);
		dialog.setContentView(view);

		TextView tv_text = (TextView) view.findViewById(R.id.message);
		// TextUtils.isEmpty treats "" like null here, so an empty string keeps the layout's text;
		// showAlertDialog only checks for null, so "" would blank the label.
		if (!TextUtils.isEmpty(message)) {
			tv_text.setText(message);
		}
		ImageView iv = (ImageView)view.findViewById(R.id.image);
		// The res value is a drawable resource id, set as the image's background rather than its
		// source.
		iv.setBackgroundResource(res);
		Button btnOk = (Button)view.findViewById(R.id.dialog_ok);
		if (!TextUtils.isEmpty(okText)) {
			btnOk.setText(okText);
		}
		btnOk.setOnClickListener(new IconOkListener(dialog, listener));

		Button btnCancel = (Button)view.findViewById(R.id.dialog_cancel);
		if (!TextUtils.isEmpty(cancelText)) {
			btnCancel.setText(cancelText);
		}
		btnCancel.setOnClickListener(new IconCancelListener(dialog, listener));

		dialog.show();

		return dialog;
	}

	/** 多功能的双button回调的Android Dialog显示的方法，message为空时显示空文本 */
	public static Dialog showAlertDialog(Context context, String okText, String cancelText, String message,Callback listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);
		View view = View.inflate(context, R.layout.alert_dialog, null);
		dialog.setContentView(view);
		TextView tv_text = (TextView) view.findViewById(R.id.dialog_text);
		tv_text.setText(message == null ? "" : message);
		Button btnOk = (Button)view.findViewById(R.id.dialog_ok);
		if (okText != null) {
			btnOk.setText(okText);
		}
		btnOk.setOnClickListener(new AlertOkListener(dialog, listener));
		Button btnCancel = (Button)view.findViewById(R.id.dialog_cancel);
		if (cancelText != null) {
			btnCancel.setText(cancelText);
		}
		btnCancel.setOnClickListener(new AlertCancelListener(dialog, listener));

		dialog.show();

		return dialog;
	}

	/** 带标题的Android Dialog显示的方法，cancelText为null时只显示确定按钮 */
	public static Dialog showTitleDialog(Context context, String okText, String cancelText, String title, String message, Callback listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);

		TextView tv_text;
		TextView tv_title;
		Button btnOk;
		Button btnCancel = null;

		// A null cancelText picks the single-button layout, whose view ids differ from the
		// two-button one, so every findViewById call must match the chosen branch.
		if (cancelText == null) {
			View view = View.inflate(context, R.layout.alert_dialog_withtitle, null);
			dialog.setContentView(view);
			tv_text = (TextView) view.findViewById(R.id.dialogwithtitle_text);
			tv_title = (TextView) view.findViewById(R.id.dialogwithtitle_title);
			btnOk = (Button) view.findViewById(R.id.dialogwithtitle_ok);
			btnOk.setText(okText);
		}
		else {
			View view = View.inflate(context, R.layout.alert_dialog_withtitle_twobutton, null);
			dialog.setContentView(view);
			tv_text = (TextView) view.findViewById(R.id.dialogwithtitle_twobutton_text);
			tv_title = (TextView) view.findViewById(R.id.dialogwithtitle_twobutton_title);
			btnOk = (Button) view.findViewById(R.id.dialogwithtitle_twobutton_ok);
			btnOk.setText(okText);
			btnCancel = (Button) view.findViewById(R.id.dialogwithtitle_twobutton_cancel);
			btnCancel.setText(cancelText);
		}

		// A null message or title leaves whatever text the layout defines.
		if (message != null) {
			tv_text.setText(message);
		}

		if (title != null) {
			tv_title.setText(title);
		}

		if (okText != null) {
			btnOk.setText(okText);
		}
		btnOk.setOnClickListener(new TitleOkListener(dialog, listener));

		// btnCancel is set only in the two-button branch, which is taken exactly when cancelText
		// is non-null, so this guard keeps the null button from being touched.
		if (cancelText != null) {
			btnCancel.setText(cancelText);
			btnCancel.setOnClickListener(new TitleCancelListener(dialog, listener));
		}

		dialog.show();

		return dialog;
	}

	/** 带标题和富文本内容的Android Dialog显示的方法，cancelText为null时只显示确定按钮 */
	public static Dialog showTwoButtonDialog(Context context, String okText, String cancelText, String title, Spanned message, Callback listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setCancelable(false);

		TextView tv_text;
		TextView tv_title;
		Button btnOk;
		Button btnCancel = null;

		if (cancelText == null) {
			View view = View.inflate(context, R.layout.alert_dialog_withtitle, null);
			dialog.setContentView(view);
			tv_text = (TextView) view.findViewById(R.id.dialogwithtitle_text);
			tv_title = (TextView) view.findViewById(R.id.dialogwithtitle_title);
			btnOk = (Button) view.findViewById(R.id.dialogwithtitle_ok);
			btnOk.setText(okText);
		}
		else {
			View view = View.inflate(context, R.layout.alert_dialog_withtitle_twobutton, null);
			dialog.setContentView(view);
			tv_text = (TextView) view.findViewById(R.id.dialogwithtitle_twobutton_text);
			tv_title = (TextView) view.findViewById(R.id.dialogwithtitle_twobutton_title);
			btnOk = (Button) view.findViewById(R.id.dialogwithtitle_twobutton_ok);
			btnOk.setText(okText);
			btnCancel = (Button) view.findViewById(R.id.dialogwithtitle_twobutton_cancel);
			btnCancel.setText(cancelText);
		}

		if (message != null) {
			tv_text.setText(message);
		}

		if (title != null) {
			tv_title.setText(title);
		}

		if (okText != null) {
			btnOk.setText(okText);
		}
		btnOk.setOnClickListener(new TwoButtonOkListener(dialog, listener));

		// For example, passing a null cancelText shows only the OK button, which reports
		// onSuccess, so onFailure can never fire from this dialog.
		if (cancelText != null) {
			btnCancel.setText(cancelText);
			btnCancel.setOnClickListener(new TwoButtonCancelListener(dialog, listener));
		}

		dialog.show();

		return dialog;
	}
}
