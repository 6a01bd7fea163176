// Stand-in for walle's ChannelReader (com.meituan.android.walle, not on Maven Central): reads the
// channel written into an APK, from the APK Signing Block entry that channel tools write (a JSON
// object with a "channel" field) or, when there is none, from the zip comment (the channel as
// plain text). a(File) is the name its caller uses for the read.
package com.meituan.android.walle;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final int EOCD_SIZE = 22;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelReader() {
    }

    /** The channel of the APK, or null when it carries none or cannot be read. */
    public static ChannelInfo a(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long eocd = findEocd(file);
            if (eocd < 0) {
                return null;
            }
            ByteBuffer end = read(file, eocd, (int) (file.length() - eocd));
            long centralDirectory = end.getInt(16) & 0xffffffffL;
            String channel = fromSigningBlock(file, centralDirectory);
            // The zip comment fallback is this stub's own: walle's reader takes the channel only
            // from the signing block entry.
            if (channel == null) {
                int commentLength = end.getShort(20) & 0xffff;
                channel = new String(end.array(), EOCD_SIZE, commentLength, StandardCharsets.UTF_8).trim();
            }
            return channel.isEmpty() ? null : new ChannelInfo(channel);
        } catch (Exception e) {
            return null;
        }
    }

    /** The offset of the end of central directory record, or -1. */
    private static long findEocd(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < EOCD_SIZE) {
            return -1;
        }
        int tail = (int) Math.min(length, EOCD_SIZE + 0xffff);
        ByteBuffer buffer = read(file, length - tail, tail);
        for (int at = tail - EOCD_SIZE; at >= 0; at--) {
            if (buffer.getInt(at) == EOCD_SIGNATURE && (buffer.getShort(at + 20) & 0xffff) == tail - EOCD_SIZE - at) {
                return length - tail + at;
            }
        }
        return -1;
    }

    /** The "channel" of the channel entry in the signing block before the central directory. */
    private static String fromSigningBlock(RandomAccessFile file, long centralDirectory) throws Exception {
        if (centralDirectory < 32) {
            return null;
        }
        ByteBuffer footer = read(file, centralDirectory - 24, 24);
        String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
        long blockSize = footer.getLong(0);
        if (!SIGNING_BLOCK_MAGIC.equals(magic) || blockSize < 24 || blockSize > centralDirectory - 8) {
            return null;
        }
        ByteBuffer pairs = read(file, centralDirectory - blockSize, (int) (blockSize - 24));
        while (pairs.remaining() >= 12) {
            long pairLength = pairs.getLong();
            int id = pairs.getInt();
            if (pairLength < 4 || pairLength - 4 > pairs.remaining()) {
                return null;
            }
            byte[] value = new byte[(int) (pairLength - 4)];
            pairs.get(value);
            if (id == CHANNEL_BLOCK_ID) {
                return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
            }
        }
        return null;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int length) throws IOException {
        byte[] bytes = new byte[length];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
