/*
 * A single-method callback the services use to receive a request's result.
 */
package com.fenrovex.rentcarall.util;

/**
 * 操作结束回调，失败时传入 null
 */
public interface OnOverListener<T> {
    void onOver(T t);
}
