package com.quametix.common.http.interceptor;

/**
 * How {@link AuthInterceptor} signs requests: with the claims of this device, or with fixed claims.
 */
public enum AuthMode {
    DEVICE,
    FIXED
}
