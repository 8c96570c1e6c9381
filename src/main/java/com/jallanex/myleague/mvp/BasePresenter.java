package com.jallanex.myleague.mvp;

/**
 * A presenter is bound to its view on attach and let go of it on detach.
 */
public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
