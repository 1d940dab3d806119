/*
 * Base for screens. onCreate sets the layout from getLayoutId, then calls initView, initListener,
 * initData and navigateNext in that order, so views exist before listeners and data loading touch
 * them. The activity is its own click listener and forwards every click to viewClick. It also
 * offers shared helpers for toasts, one reusable progress dialog, opening activities, the
 * clipboard, the status bar colour and the soft keyboard. A confirm dialog is included too, and
 * its positive button calls onDeleteConfirmed.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zennoria.yzjapplication.activity.Login_new;

/**
 * Activity 基类：设置布局后依次调用 initView、initListener、initData、navigateNext，点击交给 viewClick。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    //主线程 Handler
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Gson instance that subclasses use to parse replies.
     */
    protected Gson gson = new Gson();
    /**
     * Created on the first showLoading call and reused after that.
     */
    private ProgressDialog loading;
    private AlertDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the init methods look up views in this layout.
        setContentView(getLayoutId());
        initView();
        initListener();
        initData();
        navigateNext();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Optional hooks that stay empty unless a subclass overrides them.
     */
    protected void initListener() {
    }

    protected abstract void initData();

    protected void navigateNext() {
    }

    public abstract void viewClick(View v);

    @Override
    public void onClick(View v) {
        viewClick(v);
    }

    /**
     * Generic wrapper, so callers get the view type they assign to without a cast.
     */
    public <T extends View> T findView(int id) {
        return findViewById(id);
    }

    public void showToast(CharSequence text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 一个加载框，重复调用只换提示文字
     */
    public void showLoading(Context context, String msg) {
        // The dialog is bound to the context of the first call; later calls with another context
        // still reuse it.
        if (loading == null) {
            loading = new ProgressDialog(context);
        }
        loading.setMessage(msg);
        loading.show();
    }

    public void hideLoading() {
        // Does nothing when no dialog exists or when it is already hidden.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void toLogin() {
        openActivity(Login_new.class);
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 复制到剪贴板
     */
    public void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        showToast("已复制");
    }

    public void setStatusBarColor(int colorRes) {
        // Setting the status bar colour needs API 21; older devices keep the default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * hide 为 true 时收起软键盘，否则弹出
     */
    public void hideSoftInput(EditText editText, boolean hide) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 确认框，确定时回调 onDeleteConfirmed
     */
    public void showConfirmDialog(Context context, String msg) {
        // A new dialog is built on each call, and the field keeps only the latest one.
        confirmDialog = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeleteConfirmed();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The base version only dismisses the latest confirm dialog; an override replaces this
     * behaviour.
     */
    public void onDeleteConfirmed() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
