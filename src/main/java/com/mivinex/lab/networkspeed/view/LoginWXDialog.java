/*
 * Dialog with a single login button whose click goes straight to the listener the caller supplies.
 */
package com.mivinex.lab.networkspeed.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.mivinex.lab.networkspeed.R;

/**
 * 提示用微信登录，点击登录按钮时执行传入的 listener
 */
public class LoginWXDialog extends Dialog {

    public LoginWXDialog(Context context, View.OnClickListener onLoginClickListener) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_login_wx);
        // The dialog does not dismiss itself on this click, so the caller's listener must close it
        // if that is wanted.
        findViewById(R.id.tv_login_wx).setOnClickListener(onLoginClickListener);
    }
}
