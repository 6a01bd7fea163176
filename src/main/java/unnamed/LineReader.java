package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Buffered reader that splits a byte stream on LF, dropping a preceding CR, and decodes each line
 * with one fixed charset.
 */
class LineReader implements Closeable {
    private final Charset charset;

    private final InputStream in;

    private byte[] buf;

    private int pos;

    private int limit;

    /**
     * Constructs a new {@code LineReader} with the specified capacity and
     * charset.
     *
     * @param in       the {@code InputStream} to read data from.
     * @param capacity the capacity of the internal byte buffer.
     * @param charset  the {@code Charset} used to decode data. Only
     *                 {@code Charsets.DEFAULT} is supported.
     * @throws NullPointerException     if {@code in} or {@code charset} is null.
     * @throws IllegalArgumentException if {@code capacity} is negative or
     *         the {@code Charset} is unsupported.
     */
    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        // Zero passes this check; a zero-length buffer makes fill() read 0 bytes, so readLine()
        // never finds a line.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!(charset.equals(Charsets.DEFAULT))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.in = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * Constructs a new {@code LineReader} with the default capacity.
     *
     * @param in
     *            the {@code InputStream} to read data from.
     * @param charset
     *            the charset used to decode data. Only
     *            {@code Charsets.DEFAULT} is supported.
     * @throws NullPointerException
     *             if {@code in} or {@code charset} is null.
     */
    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Reads the next line of text from the underlying stream. The contents of
     * the line is converted into a string and returned to the caller.
     * A line must be terminated by {@code '\r'} followed by {@code '\n'},
     * a sole {@code '\n'} is also acceptable. To construct the line string
     * the bytes up until (but not including) the line terminator sequence are
     * interpreted to form a string.
     *
     * @return the next line of text from the underlying stream.
     *
     * @throws IOException if the LineReader is closed or there is an error
     *         reading from the underlying stream.
     */
    public String readLine() throws IOException {
        // Locking on the stream serializes readLine() and close() across threads sharing this
        // reader.
        synchronized (in) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            // Read more data if we are at the end of the buffered data.
            // Though it's an error to read after an exception, we will let {@code fill()}
            // throw again if that happens; thus we need to handle limit == -1 as well as limit == pos.
            if (pos >= limit) {
                fill();
            }
            // Try to find LF in the buffered data and return the line if successful.
            for (int i = pos; i != limit; i++) {
                if (buf[i] == '\n') {
                    // The CR is dropped only when it sits inside this buffer; a CR ending the
                    // previous buffer is handled by the ByteArrayOutputStream's toString().
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1
                            : i;
                    // For "ab\r\n" at pos 0, LF is at 3, lineEnd is 2, so "ab" is returned and pos
                    // becomes 4.
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Let's anticipate up to 80 characters on top of those already read.
            ByteArrayOutputStream out = new ByteArrayOutputStream(limit - pos + 80) {
                @Override
                public String toString() {
                    // Strips a single trailing CR from the accumulated bytes, covering a CR that
                    // was the last byte before a refill.
                    int length = (count > 0 && buf[count - 1] == '\r') ? count - 1
                            : count;
                    try {
                        return new String(buf, 0, length, charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e); // Since we control the charset this will never happen.
                    }
                }
            };

            while (true) {
                // Copies whatever is left of the current buffer before it is overwritten by
                // fill().
                out.write(buf, pos, limit - pos);
                // Mark unterminated line in case fill() throws EOFException or IOException.
                limit = -1;
                fill();

                // Try to find LF in the buffered data and return the line if successful.
                for (int i = pos; i != limit; i++) {
                    if (buf[i] == '\n') {
                        // When LF is the first byte of the new buffer there is nothing more to
                        // append.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (in) {
            if (buf != null) {
                buf = null;
                in.close();
            }
        }
    }

    /**
     * Reads new input data into the buffer. Call only with pos == limit or limit == -1,
     * depending on the desired outcome if the function throws.
     */
    private void fill() throws IOException {
        // EOF ends the read with EOFException even if a partial unterminated line was buffered, so
        // that tail is never returned.
        int result = in.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        limit = result;
    }
}
