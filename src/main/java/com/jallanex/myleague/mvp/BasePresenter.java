package com.jallanex.myleague.mvp;

/**
 * Marker for MVP presenters; BasePresenterImpl binds and releases the view.
 */
public interface BasePresenter<V extends BaseView> {
}
