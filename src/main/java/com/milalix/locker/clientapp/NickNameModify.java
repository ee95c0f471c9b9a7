/*
 * Lets the user edit a nickname received in the "nickName" extra. On back, it returns the current
 * text under the same key with result code 4 and finishes.
 */
package com.milalix.locker.clientapp;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.milalix.locker.R;
import com.milalix.locker.common.util.TopBarActivity;

public class NickNameModify extends TopBarActivity {
	
    private EditText nickNameEdit;//昵称文本
    
	@Override
    public final void back() {
		Intent intent = new Intent();
		intent.putExtra("nickName", nickNameEdit.getText().toString());
		setResult(4, intent);
		finish();
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.account_modify_nickname);
        initTopBar("昵称", null);
        nickNameEdit = (EditText) findViewById(R.id.et_nickname);
        String nickName = getIntent().getStringExtra("nickName");
        // Places the cursor after the prefilled text so typing continues at its end.
        if (nickName != null) {
        	nickNameEdit.setText(nickName);
        	Editable etable = nickNameEdit.getText();
        	int seleckLength = etable.toString().length();
        	nickNameEdit.setSelection(seleckLength);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Back sets the result and finishes first; the key event then still goes to the default
        // handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	back();
        }
        return super.onKeyDown(keyCode, msg);
    }

    @Override
    public void openOptionsMenu() {
        super.openOptionsMenu();
    }

}
