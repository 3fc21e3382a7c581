/*
 * Abstract single-method consumer that is handed one value of type T.
 */
package com.calrenix.wawa.callback;

public abstract class ResultCallback<T> {
    public abstract void accept(T data);
}
