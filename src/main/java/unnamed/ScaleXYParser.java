/*
 * Reads a scale pair from JSON as percentages and converts it to a ScaleXY multiplied by the given
 * scale; for example, [50, 200] at scale 1 gives 0.5 by 2.
 */
package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.value.ScaleXY;

import java.io.IOException;

public class ScaleXYParser implements JsonValueParser<ScaleXY> {

    public static final ScaleXYParser INSTANCE = new ScaleXYParser();

    private ScaleXYParser() {
    }

    @Override
    public ScaleXY parse(JsonReader reader, float scale) throws IOException {
        // Accepts either an array or bare consecutive numbers. Any values after the first two are
        // skipped so the reader ends at the array's close.
        boolean isArray = reader.peek() == JsonReader.Token.BEGIN_ARRAY;

        if (isArray) {
            reader.beginArray();
        }

        float sx = (float) reader.nextDouble();
        float sy = (float) reader.nextDouble();

        while (reader.hasNext()) {
            reader.skipValue();
        }

        if (isArray) {
            reader.endArray();
        }

        return new ScaleXY((sx / 100f) * scale, (sy / 100f) * scale);
    }
}
