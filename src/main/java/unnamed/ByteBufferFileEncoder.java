/*
 * Glide encoder that writes a ByteBuffer to a file with ByteBufferUtil.toFile and reports the
 * result as a boolean instead of throwing.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferFileEncoder implements Encoder<ByteBuffer> {
    @Override
    public boolean encode(@NonNull ByteBuffer data, @NonNull File file, @NonNull Options options) {
        // Stays false unless toFile returns normally; an IOException is logged only when the tag
        // is loggable at debug level.
        boolean success = false;
        try {
            ByteBufferUtil.toFile(data, file);
            success = true;
        } catch (IOException e) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e);
            }
        }
        return success;
    }
}
