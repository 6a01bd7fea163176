/*
 * Checks ConfigDocument.Parser, which reads an XML stream into a tree whose toJson form is
 * compared here. The cases are a real version file, the mapping rules for attributes, repeated
 * elements and text, and the failure on malformed XML.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigDocumentTest {

    /**
     * Parses the XML with a null second argument and returns the compact JSON text, so the tests
     * compare exact strings, key order included.
     */
    private static String json(String xml) throws IOException {
        InputStream in = new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
        return new ConfigDocument.Parser(in, null).parse().toJson().toString();
    }

    @Test
    public void theVersionFileBecomesItsUpdateObject() throws Exception {
        // The path is relative to the working directory, so the test must run from the folder that
        // holds stubs/data.
        try (InputStream in = Files.newInputStream(Paths.get("stubs/data/version/XmVersion10001.xml"))) {
            org.json.JSONObject update = new ConfigDocument.Parser(in, null).parse().toJson().getJSONObject("update");
            assertEquals("10001", update.getString("gameid"));
            assertEquals(2, update.getInt("versionCode"));
            assertEquals("新版本 1.1.0：修复问题，请更新", update.getString("content"));
        }
    }

    @Test
    public void attributesRepeatedElementsAndText() throws Exception {
        // An attribute becomes a string member, and a repeated element becomes an array. An
        // element with attributes keeps its trimmed text under content (" y " becomes "y"), text
        // alone becomes a plain string, and an empty element becomes "".
        assertEquals("{\"a\":{\"v\":\"1\",\"b\":[\"x\",{\"k\":\"2\",\"content\":\"y\"}],\"c\":\"\"}}",
                json("<a v=\"1\"><b>x</b><b k=\"2\"> y </b><c/></a>"));
    }

    @Test
    public void brokenXmlIsAnIOException() {
        try {
            // The mismatched end tag must come out as an IOException; any other exception type
            // would fail the test as an error.
            json("<update><gameid>1</update>");
            fail();
        } catch (IOException expected) {
        }
    }
}
