// Stand-in for the country picker's callback (com.sahooz.library.PickCountryCallback), written from this project's callers.
package com.sahooz.library;

public interface e {
    void onPick(b_2 country);
}
