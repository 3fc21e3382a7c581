// Plain stand-in for the Google billing helper's result (response code 0 is success).
package com.cherubini.inapppurchasetest.billing;

public class BillingResult {
    private final int responseCode;
    private final String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public boolean isFailure() {
        return responseCode != 0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult: " + message + " (" + responseCode + ")";
    }
}
