// Stand-in for okhttputils' FileCallBack (com.zhy:okhttputils, not served by any Maven registry):
// writes the body to destFileDir/destFileName and reports progress on the main thread.
package com.zhy.http.okhttp.callback;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack extends Callback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, int id) throws Exception {
        return saveFile(response, id);
    }

    /**
     * Streams the body into the file. inProgress is posted each time progress grows by at least
     * one percent, and once at the end; with an unknown length (no Content-Length) only the final
     * call is made, with the number of bytes written as the total.
     */
    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        File dir = new File(destFileDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create directory " + dir);
        }
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        long written = 0;
        float lastReported = 0f;
        InputStream in = body.byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                written += n;
                if (total > 0) {
                    float progress = written * 1.0f / total;
                    if (progress - lastReported >= 0.01f && progress < 1f) {
                        lastReported = progress;
                        postProgress(progress, total, id);
                    }
                }
            }
            out.flush();
        } finally {
            try {
                out.close();
            } finally {
                in.close();
            }
        }
        postProgress(1f, total > 0 ? total : written, id);
        return file;
    }

    private void postProgress(final float progress, final long total, final int id) {
        OkHttpUtils.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                inProgress(progress, total, id);
            }
        });
    }
}
