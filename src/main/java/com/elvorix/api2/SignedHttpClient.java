/*
 * Sends signed GET and POST requests through the async HTTP client. Each call first checks
 * connectivity, then builds five headers whose client-signature is an HMAC-SHA256 over the uri,
 * the method, an empty body and a clock-adjusted timestamp. The request details are recorded on
 * the handler before the request goes out. When the network is down, nothing is sent and null
 * comes back.
 */
package com.elvorix.api2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.elvorix.info.RequestMessage;
import com.elvorix.util.AppSettings;
import com.elvorix.util.CommonUtils;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class SignedHttpClient extends AsyncHttpClient {

    public RequestHandle post(Context context, String url, RequestParams params, final BaseResponseHandler handler) {

        RequestHandle requestHandle = null;
        // Returns a null handle, sending nothing, when checkNetwork reports no network.
        if (checkNetwork(context, url, "POST")) {
            // Headers are built on each call, so every request carries its own timestamp and
            // signature.
            Header[] headers = getHeaders(context, url, "POST");
            handler.setUrl(url);
            handler.setHeaders(headers);
            handler.setParams(params);
            handler.setSendType("POST");
            requestHandle = super.post(context, url, headers, params, null, handler);
        }

        return requestHandle;
    }

    public RequestHandle get(Context context, String url, RequestParams params, final BaseResponseHandler handler) {

        // Only the signature covers the query: for url "/list" and params whose string form is
        // "page=2", "/list?page=2" is signed, while the bare url and params go to the library
        // separately.
        String bodyString = url + "?" + params;
        RequestHandle requestHandle = null;
        if (checkNetwork(context, bodyString, "GET")) {

            Header[] headers = getHeaders(context, bodyString, "GET");
            handler.setUrl(url);
            handler.setHeaders(headers);
            handler.setParams(params);
            handler.setSendType("GET");
            requestHandle = super.get(context, url, headers, params, handler);
        }

        return requestHandle;
    }

    /**
     * Gives each request a context of its own over the shared one. With one context for all, a
     * request could read another request's connection from it and fail with "Connection has been
     * shut down" after its answer had arrived.
     */
    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }

    /**
     * Returns true only when CommonUtils reports a network; otherwise it shows a short toast if a
     * context is given, and returns false.
     */
    private boolean checkNetwork(Context context, String url, String method) {
        boolean flag = false;
        if (!CommonUtils.isNetworkAvailable()) {
            // 网络不可用
            if (context != null)
                Toast.makeText(context, "当前网络不可用，请检查网络！", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }

        return flag;

    }


    /**
     * The body stays null, so the signed body field is empty for every request, POST included.
     */
    @SuppressLint("SimpleDateFormat")
    public Header[] getHeaders(Context context, String url, String method) {

        String body = null;
        String key = "YOUR_HMAC_KEY_BASE64";

        String sessionId;
        // Without a context the session id is empty; with one it is the value stored under
        // SESSIONID, which may be null.
        if (context != null) {
            sessionId = AppSettings.getString(context, "SESSIONID", null);
        } else {
            sessionId = "";
        }
        Date date = new Date();
        // Adds the stored TIMEDIFFERENCE to the device clock in milliseconds; with the default of
        // 0 the device time is used as is.
        date.setTime(date.getTime() + AppSettings.getLong(context, "TIMEDIFFERENCE", 0L));
        // Formats month/day/year, a literal T, then 24-hour time in the default time zone; this
        // exact string is both signed and sent as the timestamp header.
        String timestamp = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss").format(date);
        RequestMessage requestMessage = new RequestMessage();
        requestMessage.setBody(body);
        requestMessage.setMethod(method);
        requestMessage.setTimestamp(timestamp);
        requestMessage.setUri(url);
        String signature = sign(key, requestMessage);

        Header[] headers = new Header[]{new BasicHeader("app-id", "YOUR_APP_ID"), new BasicHeader("session-id", sessionId), new BasicHeader("client-id", "YOUR_CLIENT_ID"), new BasicHeader("timestamp", timestamp), new BasicHeader("client-signature", signature)};

        return headers;

    }


    /**
     * Builds uri=<uri>&method=<METHOD>&body=<body or empty>&timestamp=<ts>, for example
     * uri=/a&method=POST&body=&timestamp=<ts>. Field order and the upper-cased method are part of
     * what is signed.
     */
    public String serialize(RequestMessage requestMessage) {//输出message信息用于签名用
        StringBuilder valueStrBuilder = new StringBuilder(300);

        valueStrBuilder.append("uri=").append(requestMessage.getUri()).append("&method=").append(requestMessage.getMethod().toUpperCase()).append("&body=");

        if (requestMessage.getBody() != null) {
            valueStrBuilder.append(requestMessage.getBody());
        }

        valueStrBuilder.append("&timestamp=").append(requestMessage.getTimestamp());
        return valueStrBuilder.toString();
    }


    public String sign(String key, RequestMessage requestMessage) {//签名方法
        String sign = null;
        try {
            String message = serialize(requestMessage);
            final String hashingAlgo = "HmacSHA256";

            final Mac hashedAndSigned = Mac.getInstance(hashingAlgo);
            // The key text is Base64-decoded to raw bytes before it is used as the HMAC key.
            hashedAndSigned.init(new SecretKeySpec(decodeBase64(key), hashingAlgo));
            // HMAC-SHA256 yields 32 bytes over the UTF-8 message; Base64 turns them into 44
            // characters ending in one '='.
            sign = new String(Base64.encodeBase64(hashedAndSigned.doFinal(message.getBytes(Charset.forName("UTF-8")))), Charset.forName("UTF-8"));//Base64 输出
        } catch (Exception e1) {
            // Any failure, such as an unknown algorithm or an unusable key, leaves sign null, so
            // the client-signature header carries null.
            e1.printStackTrace();
        }

        return sign;
    }

    public byte[] decodeBase64(String input) {
        return decodeRaw(input.getBytes(Charset.forName("UTF-8")));
    }

    private byte[] decodeRaw(byte[] input) {
        return Base64.decodeBase64(input);
    }

}
