package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {

    /**
     * Closes {@link Closeable} and hides possible exceptions that may be thrown.
     *
     * @param closeable {@link Closeable} to close. Can be null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (Exception e) {
            // Ignored
        }
    }


    /**
     * Copies one stream into another
     *
     * @param is         Input stream
     * @param os         Output stream
     * @param listener   null-ok; Listener of copying progress and controller of copying interrupting
     * @param bufferSize Buffer size for copying, also represents a step for firing progress listener callback, i.e.
     *                   progress event will be fired after every copied <b>bufferSize</b> bytes
     * @return <b>true</b> - if stream copied successfully; <b>false</b> - if copying was interrupted by listener
     * @throws IOException
     */
    public static boolean copyStream(InputStream is, OutputStream os, CopyProgressListener listener, int bufferSize)
            throws IOException {
        int current = 0;

        // available() is only an estimate. A value of 0 or less is replaced by 512000, so the
        // percentage in isCopyCancelled never divides by zero.
        int total = is.available();
        if (total <= 0) {
            total = 512000;
        }


        byte[] bytes = new byte[bufferSize];
        int count;
        // The listener is asked once with current = 0 before any byte is read.
        if (isCopyCancelled(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (isCopyCancelled(listener, current, total)) return false;
        }
        os.flush();
        return true;
    }

    private static boolean isCopyCancelled(CopyProgressListener listener, int current, int total) {
        // Stops only if the listener returns false and less than 75% is copied. With total 1000
        // and current 800, a false answer is ignored and copying goes on. The percentage can pass
        // 100 when total is an estimate.
        return listener != null && !listener.onBytesCopied(current, total) && current * 100 / total < 75;
    }

    /**
     * Reads all data from stream and close it silently
     *
     * @param is Input stream
     */
    public static void consumeAndClose(InputStream is) {
        // Drains to end of stream. An IOException just ends draining, and the stream is closed
        // either way.
        byte[] b = new byte[32768];


        try {
            //noinspection StatementWithEmptyBody
            while (is.read(b, 0, 32768) != -1) ;

        } catch (IOException ignored) {

        } finally {
            closeQuietly(is);
        }
    }


    public interface CopyProgressListener {
        /**
         * Reports current copying progress
         *
         * @param current Bytes copied
         * @param total   Total bytes for copying (provided by {@link InputStream#available()}
         * @return <b>true</b> - if copying should be continued; <b>false</b> - if copying should be interrupted
         */
        boolean onBytesCopied(int current, int total);
    }
}
