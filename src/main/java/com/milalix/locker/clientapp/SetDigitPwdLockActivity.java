/*
 * Four-digit keypad screen that works in two modes, chosen by the isSetDigitPwd extra. In set mode
 * the user enters a code, presses next and enters it again; a match stores pwd type 1 and the
 * DesUtils-encrypted code under current_pwd in PrefsHelper. In verify mode the stored code is
 * decrypted in onCreate, and a matching entry opens SettingSecurityActivity. Keypad clicks edit
 * the digits buffer and copy it into passwordEntry. A TextWatcher on that field then enables
 * next_button and redraws the four dot images, so the buffer, the field and the dots change
 * together.
 */
package com.milalix.locker.clientapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.locker.R;
import com.milalix.locker.common.util.DesUtils;
import com.milalix.locker.common.util.PrefsHelper;

/**
 * 数字密码界面
 */
 public class SetDigitPwdLockActivity extends Activity   implements View.OnClickListener
 {
     private LinearLayout keyOne;
     private LinearLayout keyTwo;
     private LinearLayout keyThree;
     private LinearLayout keyFour;
     private LinearLayout keyFive;
     private LinearLayout keySix;
     private LinearLayout keySeven;
     private LinearLayout keyEight;
     private LinearLayout keyNine;
     private LinearLayout keyZero;
     private LinearLayout keyDelete;
     private LinearLayout keyReset;
     /**
      * Shows the entered code; next_button reads this field, not digits, so every keypad branch
      * rewrites it from the buffer.
      */
     EditText passwordEntry;
     /**
      * Progress dots: the watcher shows set_digit_pwd_point2 for each entered character and
      * set_digit_pwd_point1 for the rest.
      */
     ImageView  imageOne,imageTwo,imageThree,imageFour;
     TextView headerText;
     Button nextButton;
     private View backButton;
     /**
      * Keypad input buffer, capped at four characters by the digit cases and emptied after each
      * submitted entry and on reset.
      */
     private StringBuffer digits = new StringBuffer();
     /**
      * Read once from the launching intent in onCreate; the default false means verify mode.
      */
     private boolean isSetDigitPwd;
     /**
      * In set mode this is true while the first entry is awaited. It turns false after a valid
      * first entry and is never set back, so a mismatch only repeats the second entry.
      */
     boolean isFirstEntry = true;
     /**
      * currentPassword is assigned only in verify mode and stays null in set mode, where it is
      * never read; firstPassword keeps the first entry until the second is compared with it.
      */
     private String currentPassword,firstPassword = "", secondPassword = "";
     
     @Override
     public void onClick(View v) {
         // Every branch that changes digits also rewrites passwordEntry, which fires the watcher
         // added in onCreate.
         switch (v.getId()) {
         	 // Back leaves without storing anything.
         	 case R.id.m_c_back_ll:
         		 SetDigitPwdLockActivity.this.finish();
         		 break;
             case R.id.one:
                 // A fifth digit is refused with a toast; for example, after 9, 8, 7, 6 another
                 // press of 1 leaves the entry at 9876.
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("1");
                 // setText replaces the whole field with the buffer, and setSelection then puts
                 // the cursor after the last digit.
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.two:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("2");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.three:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("3");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.four:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("4");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.five:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("5");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.six:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("6");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.seven:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("7");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.eight:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("8");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.night:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("9");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
             case R.id.delete:
             	// Delete on an empty buffer does nothing, so the field is not rewritten.
             	if (digits.length() > 0) {
         			digits.deleteCharAt(digits.length()-1);
         			passwordEntry.setText(digits.toString().trim());
         			passwordEntry.setSelection(passwordEntry.getText().length());
             	}
             	break;
             case R.id.zero:
                 if (digits.length() == 4) {
         			Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_length), Toast.LENGTH_LONG).show();
             		return;
         		}
                 digits.append("0");
                 passwordEntry.setText(digits.toString().trim());
                 passwordEntry.setSelection(passwordEntry.getText().length());
                 break;
         	 case R.id.next_button:
				// The watcher enables next only when the field holds at least four characters.
				if (isSetDigitPwd) {
					if (isFirstEntry) {
						firstPassword = passwordEntry.getText().toString()
								.trim();
						// Rejects a first entry shorter than four characters and keeps the
						// first-entry stage.
						if (firstPassword.length() < 4) {
							firstPassword = "";
							Toast.makeText(SetDigitPwdLockActivity.this,
									getString(R.string.set_digit_pwd_length),
									Toast.LENGTH_LONG).show();
							return;
						}
						// Moves to the confirm stage: the label becomes confirm, the button is
						// disabled and grayed until four digits are entered again, and the field
						// and buffer are cleared.
						nextButton.setText(getString(R.string.confirm));
						nextButton.setEnabled(false);
						nextButton
								.setTextColor(getResources()
										.getColor(R.color.keyboard_top_btn_gray));
						passwordEntry.setText("");
						digits.delete(0, digits.length());
						isFirstEntry = false;
						headerText.setText(getString(R.string.set_digit_pwd_again));
						return;
					}
					secondPassword = passwordEntry.getText()
							.toString().trim();
					// Both entries must match exactly. For example, 1234 then 1234 saves, while
					// 1234 then 1243 clears the field and asks for the second entry again against
					// the same first entry.
					if (secondPassword.equals(firstPassword)) {
						// Type 1 is the value SettingSecurityActivity reads as the digit lock.
						PrefsHelper.putInt("current_pwd_type", 1);
						// Only the encrypted form of the code is written to preferences.
						PrefsHelper.putString("current_pwd",DesUtils.encrypt("CHANGE_ME_SECRET", secondPassword));
						Toast.makeText(SetDigitPwdLockActivity.this,
								getString(R.string.set_digit_pwd_success),
								Toast.LENGTH_LONG).show();
						finish();
					} else {
						headerText.setText(getString(R.string.set_digit_pwd_again));
						nextButton.setEnabled(false);
						nextButton
								.setTextColor(getResources()
										.getColor(R.color.keyboard_top_btn_gray));
						passwordEntry.setText("");
						digits.delete(0, digits.length());
						Toast.makeText(SetDigitPwdLockActivity.this, getString(R.string.set_digit_pwd_err_tip), Toast.LENGTH_LONG).show();
					}
				} else {
		    		// currentPassword is empty when the stored value decrypted to fewer than four
		    		// characters, and no entry of four or more characters equals that, so none
		    		// opens the security settings in that case.
		    		if (currentPassword.equals(passwordEntry.getText().toString().trim())) {
		    			// A correct code opens SettingSecurityActivity and closes this screen, so
		    			// back does not return to the keypad.
		    			startActivity(new Intent(SetDigitPwdLockActivity.this, SettingSecurityActivity.class));
		    			finish();
		    		} else {
		    			// A wrong code clears both the field and the buffer and shows an error in
		    			// the header, leaving the user in verify mode.
		    			headerText.setText(getString(R.string.set_pattern_input_err));
		    			passwordEntry.setText("");
		    			digits.delete(0, digits.length());
		    		}
				}
				break;
        	 case R.id.reset:
        		 // Clears the buffer and the field together, even when they are already empty.
        		 digits.delete(0, digits.length());
        		 passwordEntry.setText("");
        		 break;
             default:
             	break;
         }
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         
         // Must come before setContentView, which follows.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         
         isSetDigitPwd = getIntent().getBooleanExtra("isSetDigitPwd", false);
         
         setContentView(R.layout.set_digit_pwd);
         
         headerText = (TextView) findViewById(R.id.headerText);
         imageOne = (ImageView) findViewById(R.id.image_one);
         imageTwo = (ImageView) findViewById(R.id.image_two);
         imageThree = (ImageView) findViewById(R.id.image_three);
         imageFour = (ImageView) findViewById(R.id.image_four);
         passwordEntry = (EditText) findViewById(R.id.password_entry);
         backButton = findViewById(R.id.m_c_back_ll);
         nextButton = (Button) findViewById(R.id.next_button);
        
         // Switching the field to a text password input on touch lets the system keyboard edit it,
         // and returning false lets the touch be handled normally. Text typed this way does not go
         // into digits and is not held to four characters, yet it is what next_button compares.
         passwordEntry.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				passwordEntry.setInputType(InputType.TYPE_CLASS_TEXT| 
												InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS|
												InputType.TYPE_TEXT_VARIATION_PASSWORD);
				return false;
			}
		});
         // In set mode next starts disabled and gray until four characters are present.
         if (isSetDigitPwd) {
        	 headerText.setText(getString(R.string.set_digit_pwd));
             nextButton.setEnabled(false);
             nextButton.setTextColor(getResources().getColor(R.color.keyboard_top_btn_gray));
             passwordEntry.addTextChangedListener(new TextWatcher() {
     			@Override
     			public void onTextChanged(CharSequence s, int start, int before, int count) {
     				// Enabled and white at four or more characters, gray below four.
     				int length = s.length();
     				nextButton.setEnabled(length >= 4);
     				if (length >= 4) {
     					nextButton.setTextColor(Color.WHITE);
     					// Exactly four fills every dot here; the switch below repeats this for
     					// case 4.
     					if (length == 4) {
 	    					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 	    					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 	    					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 	    					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						}
     				} else {
     					nextButton.setTextColor(getResources().getColor(R.color.keyboard_top_btn_gray));
     				}
     				
     				// Redraws the dots from the length; for example, length 2 fills imageOne and
     				// imageTwo and empties the other two. A length above four matches no case and
     				// leaves the dots unchanged.
     				switch (length) {
 					case 0:
 						imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						break;
 					case 1:
 						imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						break;
 					case 2:
 						imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						break;
 					case 3:
 						imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
 						break;
 					case 4:
 						imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
 						break;
 					}
     			}
     			@Override
     			public void beforeTextChanged(CharSequence s, int start, int count,int after) {

     			}
     			@Override
     			public void afterTextChanged(Editable s) {
     			}
     		});
         } else {
 			// Verify mode shows confirm from the start instead of the first-entry label.
 			nextButton.setText(getString(R.string.confirm));
        	 headerText.setText(getString(R.string.set_digit_pwd));
        	 
         	String srcString = PrefsHelper.getString("current_pwd", "");
         	String desString = DesUtils.decrypt("CHANGE_ME_SECRET",srcString);
 	    	// A decrypted value shorter than four characters counts as no stored code and leaves
 	    	// currentPassword empty.
 	    	if(desString.equals("") || desString.length()<4){
 	    		currentPassword = "";
 	    	}else{
 	    		currentPassword = desString;
 	    	}
 	    	
 	    	passwordEntry.addTextChangedListener(new TextWatcher() {
         		@Override
         		public void onTextChanged(CharSequence str, int start, int before, int count) {
         			int length = str.length();
         			// Unlike set mode, the button turns white only at exactly four characters; a
         			// longer entry stays enabled but gray.
         			nextButton.setEnabled(length >= 4);
         			if (length == 4) {
         				nextButton.setTextColor(Color.WHITE);
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
         			} else {
             			nextButton.setTextColor(getResources().getColor(R.color.keyboard_top_btn_gray));
         			}
         			
         			// Uses the same length-to-dots mapping as the set-mode watcher.
         			switch (length) {
         			case 0:
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
         				break;
         			case 1:
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
         				break;
         			case 2:
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
         				break;
         			case 3:
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point1));
         				break;
         			case 4:
     					imageOne.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageTwo.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageThree.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
     					imageFour.setImageDrawable(getResources().getDrawable(R.drawable.set_digit_pwd_point2));
         				break;
         			}
         		}
         		@Override
         		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
         		}
         		@Override
         		public void afterTextChanged(Editable s) {
         		}
         	});
         }
         // The keypad keys are LinearLayouts; all twelve, plus back and next, share this
         // activity's onClick.
         keyOne = (LinearLayout) findViewById(R.id.one);
         keyTwo = (LinearLayout) findViewById(R.id.two);
         keyThree = (LinearLayout) findViewById(R.id.three);
         keyFour = (LinearLayout) findViewById(R.id.four);
         keyFive = (LinearLayout) findViewById(R.id.five);
         keySix = (LinearLayout) findViewById(R.id.six);
         keySeven = (LinearLayout) findViewById(R.id.seven);
         keyEight = (LinearLayout) findViewById(R.id.eight);
         keyNine = (LinearLayout) findViewById(R.id.night);
         keyZero = (LinearLayout) findViewById(R.id.zero);
         keyDelete = (LinearLayout) findViewById(R.id.delete);
         keyReset = (LinearLayout) findViewById(R.id.reset);
         
         backButton.setOnClickListener(this);
         nextButton.setOnClickListener(this);
         
         keyOne.setOnClickListener(this);
         keyTwo.setOnClickListener(this);
         keyThree.setOnClickListener(this);
         keyFour.setOnClickListener(this);
         keyFive.setOnClickListener(this);
         keySix.setOnClickListener(this);
         keySeven.setOnClickListener(this);
         keyEight.setOnClickListener(this);
         keyNine.setOnClickListener(this);
         keyZero.setOnClickListener(this);
         keyDelete.setOnClickListener(this);
         keyReset.setOnClickListener(this);
     }
     
	 @Override
	 protected void onDestroy() {
	     super.onDestroy();
	 }
	
	 @Override
	 protected void onResume() {
	     super.onResume();
	 }

 }
