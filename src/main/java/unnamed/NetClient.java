/*
 * Sends signed, encrypted JSON requests through one shared OkHttp client and delivers decrypted
 * results on the main thread. postJson puts the signed device header in an Authorization header.
 * It wraps data as {"data": data}, encrypts it as the POST body, and enqueues the call
 * asynchronously. The response is decrypted and parsed, and its code field decides the outcome:
 * code 0 reaches the success listener, while other codes, empty bodies and parse errors reach the
 * error listener. Each result is logged with the request details first when logging is enabled.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.net.StarbabaServerError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.encode.EncodeUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NetClient {

    /**
     * This client is created lazily by getClient and reused for every call.
     */
    private static OkHttpClient client;

    public static void postJson(Context context, String url, JSONObject data, com.android.volley.Response.Listener<JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {
        //认证数据
        JSONObject auth = NetSeverUtils.getRequestHeader(context);
        // The timestamp is added before signing, so the signature covers it. A JSONException is
        // swallowed, and the header is then sent as it stands.
        try {
            auth.put("timestamp", System.currentTimeMillis());
            auth.put("signature", EncodeUtils.generateSignature(auth));
        } catch (JSONException e) {
        }
        // The header string is kept for the log helpers.
        String authKey = auth.toString();


        //追加认证数据
        Headers.Builder headerBuilder = new Headers.Builder();
        // addUnsafeNonAscii accepts non-ASCII header values, which Headers.Builder.add would
        // reject.
        headerBuilder.addUnsafeNonAscii("Authorization", authKey);


        //构建请求
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.headers(headerBuilder.build());


        //填充data
        if (data != null) {

            //套一层data的壳
            JSONObject postData = new JSONObject();
            // The payload is nested under a "data" key before encryption.
            try {
                postData.put("data", data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //加密后字符串data, 创建请求body
            String real_data = postData.toString();
            String encodeData = EncodeUtils.encrypt(real_data);
            MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
            // The encrypted string is sent as the body with a JSON UTF-8 content type.
            RequestBody requestBody = RequestBody.create(JSON, encodeData);
            // Only non-null data sets a body; with null data the request stays an OkHttp default
            // GET.
            requestBuilder.post(requestBody);
        }


        //请求
        Request request = requestBuilder.build();

        OkHttpClient okHttpClient = getClient();
        // enqueue runs the call off the main thread. Each listener call is posted back to the main
        // thread through ThreadUtils.runOnMain.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // With no error listener, a transport failure is dropped silently.
                if (errorListener != null) {
                    ThreadUtils.runOnMain(() -> {
                        logFailure(call, authKey, data, e);
                        errorListener.onErrorResponse(new VolleyError(e.getMessage()));
                    });
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    ResponseBody body = response.body();
                    if (body != null) {

                        // The whole body is read as a string, then decrypted before being parsed
                        // as JSON.
                        String responseData = body.string();

                        //解密
                        responseData = EncodeUtils.decrypt(responseData);

                        JSONObject jsonObject = new JSONObject(responseData);
                        // A missing code field reads as 0 and counts as success.
                        int code = jsonObject.optInt("code");

                        //请求数据成功
                        if (code == 0) {
                            if (listener != null) {
                                ThreadUtils.runOnMain(() -> {
                                    logResponse(call, authKey, data, jsonObject);
                                    // The listener gets only the inner "data" object. For example,
                                    // {"code":0,"data":{"a":1}} yields {"a":1}, and a missing or
                                    // non-object data yields null.
                                    listener.onResponse(jsonObject.optJSONObject("data"));
                                });
                            }

                        } else {

                            //请求失败。服务器处理失败
                            String msg = jsonObject.optString("msg");
                            // A non-zero code, for example {"code":-1,"msg":"x"}, becomes a server
                            // error carrying -1 and "x".
                            StarbabaServerError error = new StarbabaServerError();
                            error.setErrorCode(code);
                            error.setMessage(msg);
                            if (errorListener != null) {
                                ThreadUtils.runOnMain(() -> {
                                    logResponse(call, authKey, data, jsonObject);
                                    errorListener.onErrorResponse(error);
                                });
                            }

                        }
                    } else {

                        //请求失败。返回数据为空
                        NullPointerException e = new NullPointerException("response.body()为空");
                        // A missing body is reported as a ParseError wrapping a
                        // NullPointerException.
                        VolleyError error = new ParseError(e);

                        error.setStackTrace(e.getStackTrace());
                        if (errorListener != null) {
                            ThreadUtils.runOnMain(() -> {
                                logFailure(call, authKey, data, e);
                                errorListener.onErrorResponse(error);
                            });
                        }
                    }


                } catch (Exception e) {
                    // Decryption or JSON errors become a ParseError. The stack trace is printed
                    // only when logging is enabled.
                    if (LogUtils.isLogEnable()) {
                        e.printStackTrace();
                    }
                    //请求失败。返回数据解析错误
                    VolleyError error = new ParseError(e);
                    error.setStackTrace(e.getStackTrace());
                    if (errorListener != null) {
                        ThreadUtils.runOnMain(() -> {
                            logFailure(call, authKey, data, e);
                            errorListener.onErrorResponse(error);
                        });
                    }
                }
            }
        });


    }


    public static OkHttpClient getClient() {
        // Built on first use with a 30-second connect timeout, the event listener factory and
        // connection retry; later calls return the same instance.
        if (client == null) {
            client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS)
                    .eventListenerFactory(NetEventListener.factory())
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }


    /**
     * Failure logs print the exception message in the Response line, and they print nothing unless
     * logging is enabled.
     */
    private static void logFailure(@NonNull Call call, String authKey, JSONObject data, Exception e) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(
                    "NetRequest", "============================");
            LogUtils.logv(
                    "NetRequest", "拿到结果");

            Request request = call.request();
            LogUtils.logv(
                    "NetRequest", "Method:" + request.method());
            LogUtils.logv(
                    "NetRequest", "RequestUrl:" + request.url());
            LogUtils.logv(
                    "NetRequest", "RequestData:" + (data == null ? "" : data.toString()));
            LogUtils.logv(
                    "NetRequest", "hearerStr:" + authKey);
            LogUtils.logv(
                    "NetRequest", "Response:" + e.getMessage());
            LogUtils.logv(
                    "NetRequest", "============================");
        }
    }

    /**
     * Like logFailure, but it prints the parsed response JSON, for both successful and
     * non-zero-code results.
     */
    private static void logResponse(@NonNull Call call, String authKey, JSONObject data, JSONObject response) {
        if (LogUtils.isLogEnable()) {
            LogUtils.logv(
                    "NetRequest", "============================");
            LogUtils.logv(
                    "NetRequest", "拿到结果");


            Request request = call.request();
            LogUtils.logv(
                    "NetRequest", "Method:" + request.method());
            LogUtils.logv(
                    "NetRequest", "RequestUrl:" + request.url());
            LogUtils.logv(
                    "NetRequest", "RequestData:" + (data == null ? "" : data.toString()));
            LogUtils.logv(
                    "NetRequest", "hearerStr:" + authKey);
            LogUtils.logv(
                    "NetRequest", "Response:" + response);
            LogUtils.logv(
                    "NetRequest", "============================");
        }
    }
}
