/*
 * Builds one HTTP request through chained setters, runs it on a new thread and delivers the
 * outcome to an ActionCallback on the main thread. execute signs and encodes the parameters, sends
 * GET or POST, checks the HTTP status and then the response code, and passes data to the chosen
 * Parser. Every handled failure becomes an IflyException carrying the HTTP status, the server
 * code, ERROR_NETWORK or ERROR_PARSE. Finish configuring the instance before enqueue, because the
 * worker thread reads its fields.
 */
package com.iflytek.ggread.net;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.ggread.mvp.parser.Parser;
import com.iflytek.lab.callback.ActionCallback;
import com.iflytek.lab.exception.IflyException;
import com.iflytek.util.common.MD5Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求: 在工作线程发送, 结果回到主线程. 应答为 {"code":"0","message":"","data":...},
 * code不为"0"时是服务端的错误码.
 */
public class RequestManager {

    /** 网络或IO错误 */
    public static final String ERROR_NETWORK = "-1";
    /** 应答无法解析 */
    public static final String ERROR_PARSE = "-2";

    private boolean post;
    private String url;
    /**
     * The TreeMap keeps names sorted, which fixes the order used both for signing and for sending.
     * Adding the same name twice keeps the last value.
     */
    private final Map<String, String> params = new TreeMap<>();
    private boolean signature;
    private Class<? extends Parser<?>> parser;

    public static RequestManager newInstance() {
        return new RequestManager();
    }

    public RequestManager get() {
        post = false;
        return this;
    }

    public RequestManager post() {
        post = true;
        return this;
    }

    public RequestManager url(String url) {
        this.url = url;
        return this;
    }

    public RequestManager addParams(String name, String value) {
        // Null values are stored as "" so that join and URLEncoder never see null.
        params.put(name, value == null ? "" : value);
        return this;
    }

    /**
     * 签名: sign为其余参数按名排序后 "name=value&..." 的MD5
     */
    public RequestManager signature(boolean signature) {
        this.signature = signature;
        return this;
    }

    /**
     * 应答data的解析器; null时data以字符串返回
     */
    public RequestManager parser(Class<? extends Parser<?>> parser) {
        this.parser = parser;
        return this;
    }

    public <T> void enqueue(final ActionCallback<T> callback) {
        callback.onStart();
        // Created on the calling thread but bound to the main looper, so the callbacks always run
        // on the main thread, whichever thread called enqueue.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Object result = null;
                IflyException error = null;
                try {
                    // Only IflyException is turned into a callback. Any other exception ends the
                    // worker thread without onResponse, onFailure or onFinish.
                    result = execute();
                } catch (IflyException e) {
                    error = e;
                }
                final Object response = result;
                final IflyException failure = error;
                handler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (failure == null) {
                            // Unchecked cast: T must match the parser's result type, or String
                            // when no parser is set, or the caller gets a ClassCastException.
                            callback.onResponse((T) response);
                        } else {
                            callback.onFailure(failure);
                        }
                        callback.onFinish();
                    }
                });
            }
        }.start();
    }

    private Object execute() throws IflyException {
        try {
            if (signature) {
                // The digest covers the unencoded pairs that exist before sign is added. With a=x
                // y and b=2 it signs "a=x y&b=2" and then sends "a=x+y&b=2&sign=<digest>", because
                // sign sorts after a and b.
                params.put("sign", MD5Util.getMD5(join(false)));
            }
            String query = join(true);
            // GET appends the encoded query to the URL, leaving a bare "?" when there are no
            // parameters; POST sends the same string as the form body.
            HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, fails with the status number
            // as the error code.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IflyException(String.valueOf(status), conn.getResponseMessage());
            }
            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JSONObject json = new JSONObject(body);
            String code = json.getString("code");
            // A missing code throws JSONException and becomes ERROR_PARSE. Any value other than
            // "0" passes the server's own code and message through.
            if (!"0".equals(code)) {
                throw new IflyException(code, json.optString("message"));
            }
            if (parser == null) {
                // Returns "" when data is absent; a nested object or array comes back as its JSON
                // text.
                return json.optString("data");
            }
            // A data value that is not an object, or a parser that cannot be instantiated, is
            // reported as ERROR_PARSE.
            return parser.newInstance().parse(json.getJSONObject("data"));
        } catch (IOException e) {
            throw new IflyException(ERROR_NETWORK, e.toString());
        } catch (JSONException | ReflectiveOperationException e) {
            throw new IflyException(ERROR_PARSE, e.toString());
        }
    }

    private String join(boolean encode) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys are never encoded. Values are UTF-8 form-encoded only when encode is true, so a
            // space becomes "+".
            sb.append(param.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(param.getValue(), "UTF-8") : param.getValue());
        }
        return sb.toString();
    }
}
