/*
 * Base for fragments. onCreateView inflates the layout from getLayoutId without attaching it and
 * passes the root to initView, where subclasses find their views. It repeats the toast, loading
 * dialog and login helpers of BaseActivity for use in fragments.
 */
package com.zennoria.yzjapplication.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zennoria.yzjapplication.activity.Login_new;

/**
 * Fragment 基类：加载 getLayoutId 的布局并交给 initView
 */
public abstract class BaseLazyFragment extends Fragment {
    protected Handler handler = new Handler(Looper.getMainLooper());
    private ProgressDialog loading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        return view;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    public void showToast(CharSequence text) {
        // Uses the host activity, so it works only while the fragment is attached.
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(Context context, String msg) {
        // One dialog per fragment, created on first use with the given context.
        if (loading == null) {
            loading = new ProgressDialog(context);
        }
        loading.setMessage(msg);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void toLogin() {
        startActivity(new Intent(getActivity(), Login_new.class));
    }
}
