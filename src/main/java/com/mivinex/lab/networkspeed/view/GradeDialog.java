package com.mivinex.lab.networkspeed.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.utils.SpUtils;

/**
 * Rating prompt: "rate" opens the app's page in the app store and records "whether_has_grade",
 * after which the prompt no longer shows; "later" only closes it.
 */
public class GradeDialog extends Dialog {

    public GradeDialog(final Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_grade);
        findViewById(R.id.tv_grade_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_grade_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the store is opened, so it is set even when no app
                // can handle the intent.
                SpUtils.putBoolean(context, "whether_has_grade", true);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // NEW_TASK lets the start work when the context passed in is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                dismiss();
            }
        });
    }
}
