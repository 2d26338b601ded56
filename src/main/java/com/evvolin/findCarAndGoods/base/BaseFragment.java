package com.evvolin.findCarAndGoods.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the freight fragments: inflates the layout, then runs initView, initEvent and setData. It keeps
 * itself in AppFragmentManager while alive, so screens can find it by class.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The hosting screen, set when the fragment is attached.
     */
    protected BaseFragmentActivity mainGroup;
    /**
     * The parameters handed over by setData(Object...), e.g. the id of the record to show.
     */
    protected Object[] data;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentActivity) {
            mainGroup = (BaseFragmentActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppFragmentManager.getAppManager().addFragment(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayoutId(), container, false);
        initView(view);
        initEvent(view);
        setData();
        return view;
    }

    @Override
    public void onDestroy() {
        AppFragmentManager.getAppManager().removeFragment(this);
        super.onDestroy();
    }

    protected abstract int initLayoutId();

    protected abstract void initView(View view);

    protected abstract void initEvent(View view);

    protected abstract void setData();

    public void setData(Object... data) {
        this.data = data;
    }

    public void showProgressDialog(String message) {
        if (mainGroup != null) {
            mainGroup.showProgressDialog(message);
        }
    }

    public void cancelProgressDialog() {
        if (mainGroup != null) {
            mainGroup.cancelProgressDialog();
        }
    }
}
