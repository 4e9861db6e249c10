/*
 * OkHttp interceptor that adds authentication and client headers to each outgoing request. For
 * every request it builds a new HS256-signed JWT whose claims and key depend on HttpConfig's auth
 * mode. It then sets a header holding a prefix plus the token, one constant header, four
 * HttpConfig values and the device id, and passes the rebuilt request on.
 */
package com.quametix.common.http.interceptor;

import android.content.Context;

import com.ai.photoart.effects.StringDecoder;
import com.quametix.common.utils.DeviceUtils;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import network.HttpConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 鉴权拦截器
 */
public class AuthInterceptor implements Interceptor {
    /**
     * Claim names, values and keys all come from StringDecoder.decode. DEVICE mode adds the device
     * unique id and name, taken from DeviceUtils with HttpConfig's context. FIXED mode uses
     * constant values.
     */
    private String buildAuthToken() {
        AuthMode config = HttpConfig.getAuthMode();
        Map<String, Object> claims = new HashMap<>();
        String key = StringDecoder.decode("", "");
        // A null mode, or any mode other than DEVICE or FIXED, signs an empty claims map with the
        // initial key.
        if(config!= null){
            switch (config){
                case DEVICE:{
                    Context context = HttpConfig.getContext();
                    String uuid = DeviceUtils.getDeviceUniqueId(context);
                    String deviceName = DeviceUtils.getDeviceName(context);
                    claims.put(StringDecoder.decode("", ""),uuid);
                    claims.put(StringDecoder.decode("", ""),deviceName);
                    claims.put(StringDecoder.decode("", ""),uuid);
                    key = StringDecoder.decode("", "");
                }break;
                case FIXED:{
                    claims.put(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    claims.put(StringDecoder.decode("", ""),"");
                    claims.put(StringDecoder.decode("", ""),StringDecoder.decode("", ""));
                    key = StringDecoder.decode("", "");
                }break;
                default:break;
            }
        }
        // 以 HS256 签名生成 JWT
        return Jwts.builder()
                .setClaims(claims)
                .signWith(SignatureAlgorithm.HS256, key.getBytes())
                .compact();
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // The token is built again for every request, so DEVICE mode reads the device id and name
        // on each call.
        String token = buildAuthToken();

        // Request.Builder.header replaces any existing value under the same name instead of adding
        // a second one.
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", "") + token)
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .header(StringDecoder.decode("", ""), HttpConfig.getFirstHeaderValue())
                .header(StringDecoder.decode("", ""), HttpConfig.getSecondHeaderValue())
                .header(StringDecoder.decode("", ""), HttpConfig.getThirdHeaderValue())
                .header(StringDecoder.decode("", ""), HttpConfig.getFourthHeaderValue())
                .header(StringDecoder.decode("", ""), DeviceUtils.getDeviceUniqueId(HttpConfig.getContext()));

        // The rebuilt request goes down the rest of the chain, and its response is returned
        // unchanged.
        return chain.proceed(requestBuilder.build());
    }
}
