/*
 * Loading dialog using the default dialog theme. Its layout is set in onCreate, so it is applied
 * on first show.
 */
package com.mivinex.lab.networkspeed.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mivinex.lab.networkspeed.R;

/**
 * 扫描局域网终端时的加载框
 */
public class TerminalLoadingDialog extends Dialog {

    public TerminalLoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_terminal_loading);
        // Taps outside are ignored, but the back key can still cancel because cancelable is left
        // at its default.
        setCanceledOnTouchOutside(false);
    }
}
