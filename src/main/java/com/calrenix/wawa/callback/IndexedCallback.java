/*
 * Callback that receives one item of type T together with its integer position.
 */
package com.calrenix.wawa.callback;

public interface IndexedCallback<T> {
    void onItem(T item, int position);
}
