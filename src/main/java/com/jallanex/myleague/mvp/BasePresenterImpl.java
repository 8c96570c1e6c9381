package com.jallanex.myleague.mvp;

/**
 * Holds the view in mView while attached. It is null after detach, so callbacks check it first.
 */
public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        mView = view;
    }

    public void detachView() {
        mView = null;
    }
}
