/*
 * Fetches a URL asynchronously with one shared OkHttp client and streams the body into a file.
 * download builds the request and enqueues it, and the callback writes the bytes while reporting
 * whole percents. Each download ends with onDownloadSuccess or onDownloadFailed. The singleton
 * keeps one client, so all downloads share its connection pool and threads.
 */
package com.bravora.modulemain.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file over HTTP into a local path, reporting the progress in percent. The
 * callbacks come on OkHttp's worker thread.
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    public static synchronized DownloadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    /**
     * A URL the builder rejects, such as one without an http or https scheme, fails on the calling
     * thread before any request is made; every other outcome arrives on OkHttp's thread.
     */
    public void download(String url, String filePath, OnDownloadListener listener) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onDownloadFailed();
            return;
        }
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                // A non-2xx status counts as a failure; the response is closed first so its
                // connection is released.
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    listener.onDownloadFailed();
                    return;
                }
                File file = new File(filePath);
                File parent = file.getParentFile();
                // Missing parent folders are created so that FileOutputStream can open the path.
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // contentLength is -1 when the server sends no length, and then no progress is
                // reported, only the result. For example, with total 2000 and 500 bytes read, sum
                // * 100 / total = 25.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            listener.onDownloading((int) (sum * 100 / total));
                        }
                    }
                    os.flush();
                } catch (IOException e) {
                    // A partly written file is removed, also when the file cannot be opened, so
                    // that a failure leaves no truncated file at filePath.
                    file.delete();
                    listener.onDownloadFailed();
                    return;
                } finally {
                    // The response is closed on both paths; success is reported after the streams
                    // are closed, so the file is complete when the listener runs.
                    response.close();
                }
                listener.onDownloadSuccess();
            }
        });
    }
}
