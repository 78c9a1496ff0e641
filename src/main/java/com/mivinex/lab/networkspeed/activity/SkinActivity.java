/*
 * Lets the user switch between two skins with a radio group. On open, the current SkinManager
 * suffix decides the checked button and the bar colour; each later change switches SkinManager,
 * posts ChangeSkinEvent on RxBus and recolours this screen's own bar through showSkin.
 */
package com.mivinex.lab.networkspeed.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.mivinex.lab.networkspeed.R;
import com.mivinex.lab.networkspeed.bean.event.ChangeSkinEvent;
import com.mivinex.lab.networkspeed.utils.RxBus;
import com.zhy.changeskin.SkinManager;

/**
 * Skin choice between the default skin ("") and "blue". Choosing one changes the skin and posts
 * ChangeSkinEvent, so the open screens pick their colours again.
 */
public class SkinActivity extends BaseActivity {

    /**
     * The title bar; kept in a field so the radio listener can recolour it after a change.
     */
    private View bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);
        bar = findViewById(R.id.rl_skin_bar);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RadioGroup skins = (RadioGroup) findViewById(R.id.rg_skin);
        // Any suffix other than "blue" counts as the default skin.
        boolean blue = TextUtils.equals(SkinManager.getInstance().getSuffix(), "blue");
        // Checked before the listener is attached, so opening the screen neither changes the skin
        // nor posts an event.
        skins.check(blue ? R.id.rb_skin_blue : R.id.rb_skin_default);
        showSkin(blue);
        skins.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean blue = checkedId == R.id.rb_skin_blue;
                // The default skin is the empty suffix, so choosing it clears "blue".
                SkinManager.getInstance().changeSkin(blue ? "blue" : "");
                // Posted after changeSkin, so receivers that read the suffix see the new value.
                RxBus.getInstance().post(new ChangeSkinEvent());
                showSkin(blue);
            }
        });
    }

    /**
     * Colours the bar from the given flag, not from the suffix, so it matches the button just
     * chosen.
     */
    private void showSkin(boolean blue) {
        bar.setBackgroundResource(blue ? R.color.home_skin_blue : R.color.home_skin_default);
    }
}
