// Billing stand-in: the store is not rebuilt here. It lists its extra-card products and answers
// unpaid: no purchase goes through, and nothing is owned unless a test's own call puts it there.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStandIn extends IInAppBillingService.Stub {

    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    /** The store's listing, by product id: title, price in micros. */
    private final Map<String, Object[]> products = new TreeMap<>();
    /** Owned items by purchase token. */
    private final Map<String, String> owned = new LinkedHashMap<>();

    public BillingStandIn() {
        offer("extradraws_1", "1 Extra Card", 990000);
        offer("extradraws_3", "3 Extra Cards", 1990000);
        offer("extradraws_5", "5 Extra Cards", 2990000);
        offer("extradraws_10", "10 Extra Cards", 4990000);
        offer("extradraws_12", "12 Extra Cards", 5490000);
        offer("extradraws_25", "25 Extra Cards", 9990000);
        offer("extradraws_50", "50 Extra Cards", 17990000);
    }

    private void offer(String productId, String title, int priceMicros) {
        products.put(productId, new Object[] { title + " (Video Poker)", priceMicros });
    }

    /** For a test: the user owns one of this product, as after a purchase. */
    public void own(String productId) {
        owned.put("token-" + (owned.size() + 1) + "-" + productId, productId);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<>();
        for (Map.Entry<String, Object[]> product : products.entrySet()) {
            if (asked != null && asked.contains(product.getKey())) {
                int micros = (Integer) product.getValue()[1];
                // Unlike Play's billing service, each detail here lacks the type and
                // price_currency_code fields, and the type argument is ignored.
                details.add(json("productId", product.getKey(), "title", product.getValue()[0],
                        "price", String.format(java.util.Locale.US, "$%.2f", micros / 1e6),
                        "price_amount_micros", micros, "description", product.getValue()[0]));
            }
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        result.putStringArrayList("DETAILS_LIST", details);
        return result;
    }

    /** No payment can be taken here. */
    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle result = new Bundle();
        // Play's service answers RESULT_OK with a BUY_INTENT when billing works. This stub always
        // refuses, so no purchase can start.
        result.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
        return result;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> purchases = new ArrayList<>();
        for (Map.Entry<String, String> item : owned.entrySet()) {
            purchases.add(json("productId", item.getValue(), "purchaseToken", item.getKey()));
        }
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", RESULT_OK);
        // Play's service also returns INAPP_PURCHASE_ITEM_LIST and INAPP_DATA_SIGNATURE_LIST. Here
        // only the data list is given, and each entry holds just productId and purchaseToken.
        result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchases);
        return result;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
    }

    private static String json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
