package unnamed;

import com.airbnb.lottie.parser.moshi.JsonReader;

public class ScaleXYParser implements JsonValueParser<ScaleValue> {

    public static final ScaleXYParser INSTANCE = new ScaleXYParser();

    private ScaleXYParser() {
    }

    @Override
    public ScaleValue parse(JsonReader reader, float scale) {
        // The pair may come bare or wrapped in an array. The closing call runs only if the array
        // was opened.
        boolean isArray = reader.m() == JsonReader.Token.BEGIN_ARRAY;

        if (isArray) {
            reader.b();
        }

        float sx = (float) reader.h();
        float sy = (float) reader.h();

        while (reader.f()) {
            reader.q();
        }

        if (isArray) {
            reader.d();
        }

        // Converts percent to a factor: [150, 50] at scale 2 gives (3.0, 1.0).
        return new ScaleValue((sx / 100f) * scale, (sy / 100f) * scale);
    }
}
