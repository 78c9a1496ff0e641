/*
 * Shows a JSON string passed in an Intent extra as formatted text. launch stores the string under
 * the "json" key and starts the activity. onCreate binds the views, then showJson reads the same
 * key back and writes the JsonFormatter output into the text view.
 */
package com.mivinex.lab.networkspeed.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.utils.JsonFormatter;

public class RecordDisplayActivity extends AppCompatActivity {

    @BindView(R.id.tv_json)
    TextView mTvJson;

    /**
     * A null or empty extra leaves the text view as the layout set it, and JsonFormatter is not
     * called.
     */
    private void showJson() {
        String json = getIntent().getStringExtra("json");
        if (!TextUtils.isEmpty(json)) {
            String formatJson = JsonFormatter.format(json);
            mTvJson.setText(formatJson);
        }
    }

    /**
     * The extra key here must match the one showJson reads.
     */
    public static void launch(Context context, String json){
        Intent intent = new Intent(context, RecordDisplayActivity.class);
        intent.putExtra("json", json);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_display);
        // Binding must come before showJson, because showJson writes to mTvJson.
        ButterKnife.bind(this);


        showJson();
    }
}
