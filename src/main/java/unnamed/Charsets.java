package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the package-private charset holder of universal-image-loader's disk cache: the one
 * charset its line reader decodes with.
 */
final class Charsets {
    /**
     * The line reader decodes with this, so bytes outside ASCII come out as replacement
     * characters.
     */
    static final Charset DEFAULT = StandardCharsets.US_ASCII;

    private Charsets() {
    }
}
