// Replacement of xUtils 2 (com.lidroid.xutils), which no registry serves: members the app calls only.
// Real HTTP on a background thread, callbacks on the main thread. The system property
// "mingjiu.backend" (a base URL such as http://127.0.0.1:8080) sends the requests for the hosts
// that the app names to that server, keeping path and query; unset, requests go where the code says.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

    public static final String BACKEND_PROPERTY = "mingjiu.backend";
    private static final List<String> BACKEND_HOSTS =
            Arrays.asList("www.shop.example", "shop.example", "www.shop-api.example", "www.points.example", "api.weixin.qq.com");
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    /** The URL that a request for url really goes to. */
    public static String route(String url) {
        String base = System.getProperty(BACKEND_PROPERTY);
        if (base == null || base.isEmpty() || url == null) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        String host = pathStart < 0 ? url.substring(hostStart) : url.substring(hostStart, pathStart);
        if (host.contains(":")) {
            host = host.substring(0, host.indexOf(':'));
        }
        if (!BACKEND_HOSTS.contains(host)) {
            return url;
        }
        return base.replaceAll("/+$", "") + (pathStart < 0 ? "/" : url.substring(pathStart));
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, new RequestParams(), callBack);
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url,
                                   final RequestParams params, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(method, url, params);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    copy(conn.getInputStream(), out, null, 0, handler);
                    deliver(handler, callBack, new ResponseInfo<T>((T) out.toString("UTF-8")));
                } catch (HttpException e) {
                    fail(handler, callBack, e);
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e.toString(), e));
                }
            }
        });
        return handler;
    }

    @SuppressWarnings("unchecked")
    public <T> HttpHandler<T> download(final String url, final String target, boolean autoResume,
                                       boolean autoRename, final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, new RequestParams());
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    // autoResume and autoRename are ignored here: the file at target is always
                    // rewritten from its first byte and keeps its name, whereas xUtils 2 can
                    // resume a partial file with a ranged request and rename it from the response.
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(conn.getInputStream(), out, callBack, conn.getContentLength(), handler);
                    } finally {
                        out.close();
                    }
                    deliver(handler, callBack, new ResponseInfo<T>((T) file));
                } catch (HttpException e) {
                    fail(handler, callBack, e);
                } catch (IOException e) {
                    fail(handler, callBack, new HttpException(e.toString(), e));
                }
            }
        });
        return handler;
    }

    private static HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        String query = encode(params.queryParams);
        String target = route(url);
        if (!query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setRequestMethod(method.name());
        if (method == HttpRequest.HttpMethod.POST) {
            conn.setDoOutput(true);
            if (params.fileParams.isEmpty()) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(encode(params.bodyParams).getBytes("UTF-8"));
                out.close();
            } else {
                writeMultipart(conn, params);
            }
        }
        int status = conn.getResponseCode();
        if (status < 200 || status >= 300) {
            throw new HttpException(status, conn.getResponseMessage());
        }
        return conn;
    }

    private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
        String boundary = "----xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (String[] p : params.bodyParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
        }
        for (RequestParams.FilePart f : params.fileParams) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.name + "\"; filename=\""
                    + f.fileName + "\"\r\nContent-Type: " + f.mimeType + "\r\n\r\n").getBytes("UTF-8"));
            copy(f.stream, out, null, 0, null);
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    private static String encode(List<String[]> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
        }
        return sb.toString();
    }

    private static <T> void copy(InputStream in, OutputStream out, final RequestCallBack<T> progress,
                                 final long total, HttpHandler<?> handler) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        try {
            while ((n = in.read(buffer)) > 0) {
                if (handler != null && handler.isCancelled()) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                // onLoading is posted once for every read of up to 8192 bytes, and only by
                // download; total is -1 when the server sends no length. xUtils 2 spaces these
                // calls by the callback's rate and also reports upload progress.
                if (progress != null) {
                    final long current = done;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onLoading(total, current, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }

    private static <T> void deliver(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                    final ResponseInfo<T> info) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onSuccess(info);
                }
            }
        });
    }

    private static <T> void fail(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
                                 final HttpException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    callBack.onFailure(e, e.getMessage());
                }
            }
        });
    }
}
