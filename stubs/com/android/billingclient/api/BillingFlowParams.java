// Stand-in for com.android.billingclient.api.BillingFlowParams (Google Play Billing Library 3.x). The
// stand-in's purchase flow always ends cancelled, so the product chosen is not kept.
package com.android.billingclient.api;

public class BillingFlowParams {

    private BillingFlowParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
