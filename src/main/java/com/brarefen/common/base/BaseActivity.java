/*
 * Common screen base. onCreate only records the context; the subclass then calls
 * setDataBindingLayout, which binds the layout and runs initView then bindEvent, in that order.
 * onStart reports connectivity to networkstateChange. A lazily built, non-cancelable loading
 * dialog can be shown and hidden, and onDestroy hides it.
 */
package com.brarefen.common.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of every screen: the subclass calls setDataBindingLayout in onCreate, which binds the layout
 * and runs initView then bindEvent. Clicks handed to this activity go to onClickCallback.
 */
public abstract class BaseActivity<V extends ViewDataBinding, P extends BasePresenter> extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Null until setDataBindingLayout runs; initView and bindEvent are the first callbacks that
     * can rely on it.
     */
    protected V binding;
    /**
     * Set only through createPresenter; null otherwise.
     */
    protected P presenter;
    protected AppCompatActivity mContext;
    /**
     * Built on the first showLoadingDialog call and reused after that.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Runs on every start, including returns from other screens, not just the first one.
        networkstateChange(info != null && info.isConnected());
    }

    /**
     * Sets the data-binding layout as the content view, then runs initView and bindEvent.
     */
    protected void setDataBindingLayout(int layoutId) {
        binding = DataBindingUtil.setContentView(this, layoutId);
        // Lets LiveData bound in the layout follow this activity's lifecycle.
        binding.setLifecycleOwner(this);
        // initView runs before bindEvent, so listeners are attached to views that are already set
        // up.
        initView();
        bindEvent();
    }

    protected void createPresenter(P presenter) {
        this.presenter = presenter;
    }

    public abstract void initView();

    public abstract void bindEvent();

    public abstract void onClickCallback(View view);

    @Override
    public void onClick(View view) {
        // Subclasses can pass this activity as a view's click listener and handle the click in
        // onClickCallback.
        onClickCallback(view);
    }

    /** Called when the screen starts, with whether a network is connected. */
    public void networkstateChange(boolean isHaveNetwork) {
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCancelable(false);
        }
        // A finishing activity gets no new window, and a dialog already showing is not shown
        // again.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        // Does nothing when the dialog was never made or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void skipAct(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void skipAct(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down, so the dialog's window is not left attached
        // to a destroyed activity.
        hideLoadingDialog();
        super.onDestroy();
    }
}
