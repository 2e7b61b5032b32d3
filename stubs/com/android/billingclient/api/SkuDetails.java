// Stand-in for com.android.billingclient.api.SkuDetails (Google Play Billing Library 3.x): a product and
// its price in the default locale's currency.
package com.android.billingclient.api;

import java.text.NumberFormat;

public class SkuDetails {

    private final String sku;
    private final long priceAmountMicros;

    SkuDetails(String sku, long priceAmountMicros) {
        this.sku = sku;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return NumberFormat.getCurrencyInstance().format(priceAmountMicros / 1e6);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
