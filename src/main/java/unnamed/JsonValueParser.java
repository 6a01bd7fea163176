package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Reads one value from an animation's JSON, as Lottie's package-private ValueParser does.
 */
public interface JsonValueParser<V> {
  V parse(JsonReader reader, float scale) throws IOException;
}
