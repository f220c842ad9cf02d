// Stand-in for the Play Billing 1.x library's Purchase: a receipt read from its JSON.
package com.android.billingclient.api;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String originalJson;
    private final String signature;
    private final JSONObject parsed;

    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
        try {
            this.parsed = new JSONObject(originalJson);
        } catch (JSONException e) {
            // Malformed JSON throws IllegalArgumentException here, where the library's constructor
            // throws JSONException.
            throw new IllegalArgumentException(e);
        }
    }

    public String getSku() {
        return parsed.optString("productId");
    }

    public String getPurchaseToken() {
        return parsed.optString("purchaseToken");
    }

    public long getPurchaseTime() {
        return parsed.optLong("purchaseTime");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
