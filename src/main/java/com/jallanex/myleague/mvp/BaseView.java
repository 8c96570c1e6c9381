package com.jallanex.myleague.mvp;

/**
 * Marker for MVP views. It declares nothing, so any activity can be one.
 */
public interface BaseView {
}
