// Stand-in for the country picker's Country (com.sahooz.library.Country), written from this project's callers.
package com.sahooz.library;

public class b_2 {

    /** Calling code, e.g. 86. */
    public final int a;
    /** Country name. */
    public final String b;

    public b_2(int code, String name) {
        this.a = code;
        this.b = name;
    }
}
