package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a text file under the external storage root, trimmed; "" when it is missing or unreadable.
 */
public final class ConfigFileReader {

    public static String read(String path) {
        // The path is relative to the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        try {
            // java.nio.file needs Android API 26 or later; the whole file is read as UTF-8.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException e) {
            // A missing or unreadable file gives "", the same as an empty one.
            return "";
        }
    }
}
