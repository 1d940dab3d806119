/*
 * Builds a titleless dialog from its layout and fills in the info and tips text at construction.
 * The caller attaches the confirm and cancel handlers afterwards.
 */
package com.zennoria.yzjapplication.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennoria.yzjapplication.R;

/**
 * 领券提示窗口：显示购买说明和提示，确定、取消按钮由调用方设置监听。
 */
public class BuyDialog extends Dialog {
    public BuyDialog(Context context, String info, String tips) {
        super(context);
        // Must run before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buy);
        ((TextView) findViewById(R.id.tx_info)).setText(info);
        ((TextView) findViewById(R.id.tx_tips)).setText(tips);
    }

    /**
     * Nothing here dismisses the dialog on click; the listener must call dismiss() if the dialog
     * should close.
     */
    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.tx_confirm).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.tx_cancel).setOnClickListener(listener);
    }
}
