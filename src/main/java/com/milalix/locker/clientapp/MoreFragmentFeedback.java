/*
 * Collects a feedback opinion plus a phone number or email, validates them and hands them to
 * OpinionSubmitResult.submitOpinion with a FeedbackSubmitCallback built around this screen.
 * onCreate may prefill the phone field with a masked copy of a stored number, keeping the real
 * number in phoneNum so onClick can swap it back before sending. Both back() and onClick compare
 * the comment text with submittedComment, which starts empty. One Toast is created on first use
 * and reused for later messages.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.bean.OpinionSubmitResult;
import com.milalix.locker.common.bean.OpinionForm;
import com.milalix.locker.common.util.CommonUtils;
import com.milalix.locker.common.util.DialogHelper;
import com.milalix.locker.common.util.NetworkUtil;
import com.milalix.locker.common.util.PrefsHelper;
import com.milalix.locker.common.util.TopBarActivity;

public class MoreFragmentFeedback extends TopBarActivity implements
		View.OnClickListener {

	EditText commentInput;
	
	EditText phoneInput;
	
	private EditText emailInput;
	
	private Button commitButton;

	String hintText = "请在这留下你的宝贵意见，我们将不定期的从反馈用户中抽取<font color=\"#f9972d\">大奖</font>，谢谢！";

	/**
	 * Text compared with the comment box on back and on commit; onCreate sets it to "".
	 */
	String submittedComment ;
	
	Activity activity;

	Dialog dialog;

	/**
	 * Shared toast: the first message creates it through CommonUtils.showToast, and later messages
	 * replace its view and show it again.
	 */
	Toast toast;
	/**
	 * Real stored phone number; stays "" unless onCreate finds a valid stored phone.
	 */
	private String phoneNum ;
	/**
	 * Masked form shown in the phone field, used by onClick to detect that the user left the
	 * prefilled value untouched.
	 */
	String maskedPhone ;


	@Override
	public final void back() {
		// Asks for confirmation only when the comment is non-blank and differs from
		// submittedComment; a comment of only spaces, or one equal to the last submitted text,
		// closes at once.
		if (!commentInput.getText().toString().trim().equals("" ) && !commentInput.getText().toString().equals(submittedComment))
            DialogHelper.showTitleDialog(activity, "确定", "取消", "放弃反馈", "反馈意见尚未提交，是否退出？", new FeedbackActionCallback(this));
		else
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.bt_feedback_commit:
			// 判断手机当前网络是否连接
			if(!NetworkUtil.isNetworkConnected(this)){
				if (toast != null) {
					toast.setView(CommonUtils.createToastView(activity,
							2, getResources().getString(R.string.saveinfo_no_network)));
					toast.show();
				} else {
					toast = CommonUtils.showToast(activity, 2,
							getResources().getString(R.string.saveinfo_no_network), 80);
				}
				break;
			}
			final OpinionForm opinionForm = new OpinionForm();
			opinionForm.opinion = commentInput.getText().toString();
			opinionForm.phoneNumber = phoneInput.getText().toString().trim();
			// If the field still shows the masked text, the real stored number is sent; an edited
			// field is sent as typed.
			if(maskedPhone.equals(opinionForm.phoneNumber)){
				opinionForm.phoneNumber = phoneNum;
			}
			opinionForm.email = emailInput.getText().toString();
			//检验手机号码或邮箱是否正确
			if(!CommonUtils.isValidPhone(opinionForm.phoneNumber.trim()) && !CommonUtils.isValidEmail(opinionForm.email)){
				if (toast != null) {
					toast.setView(CommonUtils.createToastView(activity,
							2, "请输入合法的手机号码或者邮箱"));
					toast.show();
				} else {
					toast = CommonUtils.showToast(activity, 2,
							"请输入合法的手机号码或者邮箱", 80);
				}
				break;
			}
			//检验反馈意见
			if(opinionForm.opinion != null && opinionForm.opinion.trim().equals("")){
				if (toast != null) {
					toast.setView(CommonUtils.createToastView(activity,
							2, "请输入反馈意见"));
					toast.show();
				} else {
					toast = CommonUtils.showToast(activity, 2,
							"请输入反馈意见", 80);
				}
				break;
			}
			// The same text as submittedComment is not sent again; any change to the text allows a
			// new submit.
			if(commentInput.getText().toString().equals(submittedComment)){
				if (toast != null) {
					toast.setView(CommonUtils.createToastView(activity,
							2, "该意见已反馈成功,无需再次提交"));
					toast.show();
				} else {
					toast = CommonUtils.showToast(activity, 2,
							"该意见已反馈成功,无需再次提交", 80);
				}
			} else {
            	// Passes this activity, a callback holding this screen, and the filled form.
            	new OpinionSubmitResult().submitOpinion(activity, new FeedbackSubmitCallback(this), opinionForm);
		}
			break;
		default:
			break;
		}

	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		activity = this;
		initTopBar(R.string.text_feedback, null);
		submittedComment = "";
		phoneNum = "";
		maskedPhone = "";
		emailInput = (EditText) findViewById(R.id.et_feedback_email);
		commentInput = (EditText) findViewById(R.id.et_feedback_comment);
		phoneInput = (EditText) findViewById(R.id.et_feedback_phonenum);
		commentInput.setHint(Html.fromHtml(hintText));
		commitButton = (Button) findViewById(R.id.bt_feedback_commit);
		commitButton.setOnClickListener(this);
		// Focus is moved to the top bar's back layout so no input field starts focused.
		backLayout.setFocusable(true);  
		backLayout.setFocusableInTouchMode(true);  
		backLayout.requestFocus();  
		backLayout.requestFocusFromTouch(); 
		commentInput.setOnFocusChangeListener(new CommentFocusListener(this));
		phoneInput.setOnFocusChangeListener(new PhoneFocusListener(this));
		boolean eLogin = PrefsHelper.getBoolean("is_eaccount_login",false);
		String phone = PrefsHelper.getString("userPhone", null);
		// The prefill needs the login flag set and a stored phone that passes isValidPhone.
		if(eLogin && phone != null && CommonUtils.isValidPhone(phone)){
			try {
				phoneNum = phone;
				// Keeps the first three and last four digits, e.g. "12345678901" becomes
				// "123****8901"; the catch covers substring failures on strings too short for
				// this.
				maskedPhone = phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4, phone.length());
				phoneInput.setText(maskedPhone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		emailInput.setOnFocusChangeListener(new EmailFocusListener(this));
	}
	
	  @Override
	  public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (KeyEvent.KEYCODE_BACK == keyCode) {
	      // back() closes the screen or asks first; the key goes no further.
	      back();
	      return true;
	    }
	    return super.onKeyDown(keyCode, event);
	  }
}
