package com.jallanex.myleague.mvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jallanex.myleague.beas.BaseActivity;

import java.lang.reflect.ParameterizedType;

/**
 * BaseActivity with a presenter. mPresenter is built from the second type argument (it needs a
 * no-arg constructor), attached to this activity before the layout is set up and detached in onDestroy.
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseActivity {
    public T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            mPresenter = ((Class<T>) type.getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }
}
