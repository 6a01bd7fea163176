/*
 * Streams an OkHttp response body into a file, as the parsing step of a RequestCallback for
 * downloads. parseResponse runs on the thread that calls it: it creates the target directory if it
 * is missing, copies in 8 KB chunks and posts each progress update to the main thread through
 * ThreadUtils.runOnMain. It returns the written file.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;

/**
 * Saves the response body as destFileName in destFileDir, reporting the progress as it goes.
 */
public abstract class FileCallback extends RequestCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseResponse(Response response, final int id) throws Exception {
        // contentLength is -1 when the length is unknown; the total > 0 check below then posts no
        // progress at all.
        final long total = response.body().contentLength();
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        byte[] buf = new byte[8192];
        long sum = 0;
        // try-with-resources closes both streams even when a read or write throws. An existing
        // file of the same name is overwritten.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // The fraction runs from 0 to 1; for example, 4096 of 16384 bytes gives 0.25.
                    // It is a final local because the lambda reads it later, on the main thread.
                    final float progress = sum * 1.0f / total;
                    ThreadUtils.runOnMain(() -> onProgress(progress, total, id));
                }
            }
        }
        return file;
    }
}
