// Stand-in for OkGo 3 (com.lzy.okgo.callback.FileCallback): downloads the body into a folder, reporting progress on the main thread.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String dir = destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory().getPath() + "/download/";
        String name = destFileName;
        if (name == null) {
            java.util.List<String> segs = response.request().url().pathSegments();
            // The name comes only from the URL's last path segment, or "download" when the path
            // has none; OkGo first reads the Content-Disposition header.
            name = segs.isEmpty() ? "download" : segs.get(segs.size() - 1);
        }
        File folder = new File(dir);
        folder.mkdirs();
        File file = new File(folder, name);
        file.delete();
        okhttp3.ResponseBody body = response.body();
        if (body == null) return null;
        final long total = body.contentLength();
        long current = 0;
        long lastPost = 0;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                current += len;
                long now = SystemClock.uptimeMillis();
                // At most one progress report every 300 ms, and always the last one.
                if (now - lastPost >= 300 || current == total) {
                    lastPost = now;
                    final Progress p = new Progress();
                    p.currentSize = current;
                    p.totalSize = total;
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            downloadProgress(p);
                        }
                    });
                }
            }
            out.flush();
        }
        response.close();
        return file;
    }
}
