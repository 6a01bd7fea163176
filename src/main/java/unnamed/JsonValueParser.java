package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

/**
 * Stands in for Lottie's package-private ValueParser: reads one value from an animation's JSON.
 */
public interface JsonValueParser<V> {
  /**
   * Failures of the reader reach the caller as IOException.
   */
  V parse(JsonReader reader, float scale) throws IOException;
}
