/*
 * Builds a titleless dialog showing a title and content text; it has no button of its own, so
 * closing it relies on Dialog's standard behaviour.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * 用户卡受限提示窗口：标题和内容。
 */
public class CardLimitDialog extends Dialog {
    public CardLimitDialog(Context context, String title, String content) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_card_limit);
        ((TextView) findViewById(R.id.tx_title)).setText(title);
        ((TextView) findViewById(R.id.tx_content)).setText(content);
    }
}
