/*
 * Declares a single no-argument boolean test, evaluated by calling check().
 */
package com.calrenix.wawa.callback;

public interface Condition {
    boolean check();
}
