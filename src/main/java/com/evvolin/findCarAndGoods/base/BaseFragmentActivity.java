package com.evvolin.findCarAndGoods.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the freight screens: sets the layout, then runs initView, initEvent and setData in that order.
 * It keeps itself in AppManager while alive, opens screens, adds detail fragments over its content and
 * shows one progress dialog at a time.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(initLayoutId());
        initView();
        initEvent();
        setData();
    }

    @Override
    protected void onDestroy() {
        cancelProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * The layout of the screen; runs before setContentView.
     */
    protected abstract int initLayoutId();

    protected abstract void initView();

    protected abstract void initEvent();

    protected abstract void setData();

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public String getStringExtra(String key) {
        return getIntent().getStringExtra(key);
    }

    /**
     * Hands the parameters to the fragment and shows it over the current content; back pops it.
     */
    public void addFragment(BaseFragment fragment, Object... params) {
        fragment.setData(params);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void showProgressDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
