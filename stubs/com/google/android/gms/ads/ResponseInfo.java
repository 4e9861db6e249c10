// Stand-in for Google Mobile Ads' ResponseInfo: names the stand-in class that served the ad.
package com.google.android.gms.ads;

import java.util.UUID;

public final class ResponseInfo {
    /**
     * Random for each instance here, while real response IDs come from the ad server.
     */
    private final String responseId = UUID.randomUUID().toString();
    private final String adapterClassName;

    public ResponseInfo(String adapterClassName) {
        this.adapterClassName = adapterClassName;
    }

    public String getResponseId() {
        return responseId;
    }

    public String getMediationAdapterClassName() {
        return adapterClassName;
    }

    @Override
    public String toString() {
        return "{ ResponseId: " + responseId + ", Adapter: " + adapterClassName + " }";
    }
}
