package com.jallanex.myleague.mvp;

/**
 * Holds the view in mView while attached. It is null after detach, so callbacks check it first.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }
}
