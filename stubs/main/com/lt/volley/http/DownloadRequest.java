// Stands in for the HTTP library com.lt.volley.http, which no registry serves: a file download with progress.
package com.lt.volley.http;

import com.lt.volley.http.error.VolleyError;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Saves the body of a successful answer to a file, reporting progress (bytes so far, total bytes) on the
 * main thread whenever the percentage changes, then onSuccess(null) or onError.
 */
public class DownloadRequest extends HttpRequest {

    public interface ProgressListener extends HttpCallback.Listener {
        void onProgress(int progress, int total);
    }

    private final String path;
    private final ProgressListener listener;

    public DownloadRequest(String path, ProgressListener listener) {
        super(null, listener);
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                deliverError(new VolleyError(new NetworkResponse(response.code(), response.body().bytes())));
                return;
            }
            final int total = (int) response.body().contentLength();
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(path);
            try {
                byte[] buffer = new byte[8192];
                int done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100L / total) : -1;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final int progress = done;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(progress, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            deliverError(new VolleyError(e));
            return;
        } finally {
            response.close();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null);
            }
        });
    }
}
