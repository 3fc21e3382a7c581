// Plain stand-in for TalkingData's order record: analytics records nothing, so it holds nothing.
package com.tendcloud.tenddata;

public class Order {
    public static Order createOrder(String orderId, int total, String currencyType) {
        return new Order();
    }
}
