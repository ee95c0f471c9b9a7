/*
 * Provides a numeric keypad that builds a digit string in inputBuffer, copies it into inputView,
 * and compares it with the stored password when OK is pressed. The correct password is read and
 * decrypted once in the constructor, so an existing view does not see a later change to the stored
 * value. A match sends an unlock broadcast and may play a sound; a mismatch clears the input and
 * sends an error message to the OnPasswordChangedListener.
 */
package com.milalix.locker.screenlocker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.milalix.locker.R;
import com.milalix.locker.common.util.DesUtils;
import com.milalix.locker.common.util.PrefsHelper;

public class PasswordView extends LinearLayout implements View.OnClickListener {
    /**
     * The decrypted current_pwd, or empty when that value is empty or shorter than four
     * characters; this read does not check current_pwd_type.
     */
    private final String correctPassword;
    /**
     * Digits typed so far; every handler rewrites inputView from it, so the two always hold the
     * same text.
     */
    private StringBuffer inputBuffer = new StringBuffer();
    private OnPasswordChangedListener listener;
    private boolean soundEnabled;
    private MediaPlayer player;
    /**
     * Counts wrong non-empty entries and goes back to 0 on the third.
     */
    private int errorCount;
    private Context context;
    private LinearLayout btnOne;
    private LinearLayout btnTwo;
    private LinearLayout btnThree;
    private LinearLayout btnFour;
    private LinearLayout btnFive;
    private LinearLayout btnSix;
    private LinearLayout btnSeven;
    private LinearLayout btnEight;
    private LinearLayout btnNine;
    private LinearLayout btnZero;
    private LinearLayout btnOk;
    private LinearLayout btnDelete;
    EditText inputView;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        String tempPwd = PrefsHelper.getString("current_pwd", "");
        tempPwd = DesUtils.decrypt("CHANGE_ME_SECRET", tempPwd);
        // A stored value shorter than four characters counts as empty: "123" gives "", while
        // "1234" stays "1234".
        correctPassword = "".equals(tempPwd) ? "" : ((tempPwd.length() < 4) ? "" : tempPwd);
        soundEnabled = true;
        errorCount = 0;
        this.context = context;

        // Inflating comes before the findViewById calls below, which look up views in this layout.
        inflate(this.context, R.layout.password_view, this);

        // MediaPlayer.create returns null when it fails, which is why the OK handler checks player
        // for null.
        player = MediaPlayer.create(this.context, R.raw.unclock_sound);
        inputView = ((EditText) findViewById(R.id.ed_pwd_input));
        inputView.setOnTouchListener(new PasswordTouchListener(this));
        btnOne = (LinearLayout) findViewById(R.id.one);
        btnTwo = (LinearLayout) findViewById(R.id.two);
        btnThree = (LinearLayout) findViewById(R.id.three);
        btnFour = (LinearLayout) findViewById(R.id.four);
        btnFive = (LinearLayout) findViewById(R.id.five);
        btnSix = (LinearLayout) findViewById(R.id.six);
        btnSeven = (LinearLayout) findViewById(R.id.seven);
        btnEight = (LinearLayout) findViewById(R.id.eight);
        // The nine key uses the id R.id.night.
        btnNine = (LinearLayout) findViewById(R.id.night);
        btnZero = (LinearLayout) findViewById(R.id.zero);
        btnOk = (LinearLayout) findViewById(R.id.ok);
        btnDelete = (LinearLayout) findViewById(R.id.delete);

        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnThree.setOnClickListener(this);
        btnFour.setOnClickListener(this);
        btnFive.setOnClickListener(this);
        btnSix.setOnClickListener(this);
        btnSeven.setOnClickListener(this);
        btnEight.setOnClickListener(this);
        btnNine.setOnClickListener(this);
        btnZero.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
    }

    /**
     * Sets the listener that receives the wrong-password message.
     */
    public final void setErrorListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The keypad leaves with its screen; its sound player is released.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Picks the action from the id of the clicked key; an id not listed does nothing.
        switch (v.getId()) {
            // Each digit key appends its digit, rewrites the field and moves the cursor to the end
            // so the next digit appears after it.
            case R.id.one:
                inputBuffer.append("1");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.two:
                inputBuffer.append("2");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.three:
                inputBuffer.append("3");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.four:
                inputBuffer.append("4");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.five:
                inputBuffer.append("5");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.six:
                inputBuffer.append("6");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.seven:
                inputBuffer.append("7");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.eight:
                inputBuffer.append("8");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.night:
                inputBuffer.append("9");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.zero:
                inputBuffer.append("0");
                inputView.setText(inputBuffer.toString().trim());
                inputView.setSelection(inputView.getText().length());
                break;

            case R.id.ok:
                // Compares the field text, trimmed of surrounding whitespace, rather than
                // inputBuffer.
                String curInputPwd = inputView.getText().toString().trim();
                if (correctPassword.equals(curInputPwd)) {
                    // Sends the unlock broadcast with unlock_type 1; the input is not cleared on
                    // this path.
                    Intent intent = new Intent("com.milalix.locker.SECURITY_UNLOCK_ACTION");
                    intent.putExtra("unlock_type", 1);
                    context.sendBroadcast(intent);

                    // Plays the sound only if it is enabled here, the player still exists (detach
                    // sets it to null), and the is_sound_on preference, true by default, is on.
                    if (soundEnabled && null != player && PrefsHelper.getBoolean("is_sound_on", true)) {
                        player.start();
                    }
                } else {
                    // An empty entry does not count as a wrong attempt, but the listener still
                    // gets the message.
                    if (inputBuffer.length() > 0) {
                        inputBuffer.delete(0, inputBuffer.length());
                        errorCount += 1;
                        inputView.setText("");
                        if (errorCount == 3) {
                            errorCount = 0;
                        }
                    }

                    if (null != listener) {
                        Log.d("PasswordView", "tip ------->the password error ");
                        listener.onPasswordChanged(context.getString(R.string.unlock_input_digit_err));
                    }
                }
                break;
            case R.id.delete:
                // Delete on an empty buffer does nothing; otherwise it removes the last digit and
                // refreshes the field.
                if (inputBuffer.length() > 0) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                    inputView.setText(inputBuffer.toString().trim());
                    inputView.setSelection(inputView.getText().length());
                }
                break;
        }
    }
}
