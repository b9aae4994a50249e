/*
 * Sends each request on a shared thread pool as a form POST, reads the JSON reply and delivers it
 * to the main thread. post builds the address with url, sends with send, then reads responseCode,
 * msg and data from the reply object. Only a responseCode equal to ResponseCode.SUCCESS goes to
 * processData. Any other code, an unreadable reply or a network error goes to processMsg, with the
 * reply's msg when there was one and a fixed failure text otherwise.
 */
package org.albevan.aiyumen.merchant.common.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.albevan.aiyumen.merchant.common.base.model.RequestVo;
import org.albevan.aiyumen.merchant.common.constant.ResponseCode;
import org.albevan.aiyumen.merchant.common.utils.systemutil.LogUtil;

/**
 * Posts a request's params as a form to apphoust + requestUrl off the main thread and hands the
 * reply to the callback on the main thread.
 * <p>
 * The system property {@value #SERVER_PROPERTY} (for example http://127.0.0.1:8090), where set,
 * takes the place of the scheme, host and port of apphoust.
 */
public class AorunYuMenApiClient {

    /**
     * Read on every request, so setting it takes effect from the next post on.
     */
    public static final String SERVER_PROPERTY = "merchant.server";

    /**
     * Grows a thread for each request in flight, so slow requests don't queue behind one another.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(final RequestVo requestVo, final DataCallBack dataCallBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The default failure text, kept when no reply or no msg field is read.
                String msg = "网络连接失败，请稍后重试";
                boolean success = false;
                String data = null;
                try {
                    String text = send(url(requestVo), requestVo.params);
                    // The raw reply is kept on the request even when it can't be parsed.
                    requestVo.resultStr = text;
                    JsonObject result = JsonParser.parseString(text).getAsJsonObject();
                    JsonElement code = result.get("responseCode");
                    JsonElement message = result.get("msg");
                    if (message != null && !message.isJsonNull()) {
                        msg = message.getAsString();
                    }
                    // A non-numeric responseCode throws here and ends up in processMsg.
                    if (code != null && code.getAsInt() == ResponseCode.SUCCESS) {
                        success = true;
                        JsonElement element = result.get("data");
                        if (element != null && !element.isJsonNull()) {
                            // A string value is passed unquoted (data "abc" gives abc); an object
                            // or array is passed as its JSON text.
                            data = element.isJsonPrimitive() ? element.getAsString() : element.toString();
                        }
                    }
                } catch (Exception e) {
                    // The failure is only logged; the caller learns of it through processMsg.
                    LogUtil.e("AorunYuMenApiClient", requestVo.requestUrl + " " + e);
                }
                // Copies into finals, which the inner Runnable can capture.
                final boolean ok = success;
                final String replyData = data;
                final String replyMsg = msg;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            dataCallBack.processData(replyData, requestVo);
                        } else {
                            dataCallBack.processMsg(replyMsg, requestVo);
                        }
                    }
                });
            }
        });
    }

    private static String url(RequestVo requestVo) {
        String url = requestVo.apphoust + requestVo.requestUrl;
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && server.length() > 0) {
            // Assumes a "://" before the host; the path is everything from the first slash after
            // it.
            int hostStart = url.indexOf("://") + 3;
            int pathStart = url.indexOf('/', hostStart);
            url = server.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
        }
        return url;
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are left out of the form rather than sent as empty.
                if (entry.getValue() == null) {
                    continue;
                }
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are UTF-8 URL-encoded and joined as k1=v1&k2=v2; no params gives
                // an empty body.
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Waits up to 15 seconds to connect and 30 seconds for data.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status this throws, so the caller reports a failure.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8, whatever charset the server declares.
            return bytes.toString("UTF-8");
        } finally {
            // Runs on success and on failure, freeing the connection either way.
            connection.disconnect();
        }
    }
}
