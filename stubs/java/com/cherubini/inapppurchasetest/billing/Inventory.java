// Plain stand-in for the Google billing helper's inventory: the purchases owned and not yet consumed, by product id.
package com.cherubini.inapppurchasetest.billing;

import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases;

    public Inventory(Map<String, Purchase> purchases) {
        this.purchases = purchases;
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
