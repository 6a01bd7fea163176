/*
 * Parses an XML stream with Android's pull parser into a JSONObject keyed by the root element's
 * name, recursing through readElement, and wraps the result. XML and JSON errors both come out as
 * IOException.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * An XML document read as JSON: each element becomes a key of its parent holding its text, or an
 * object of its attributes and children (its text then under "content"); repeated elements become
 * an array. For example {@code <update><gameid>1</gameid></update>} is {"update":{"gameid":"1"}}.
 */
public class ConfigDocument {
    private final JSONObject json;

    private ConfigDocument(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    public static class Parser {
        private final InputStream in;
        private final String encoding;

        /** A null encoding lets the parser read it from the document. */
        public Parser(InputStream in, String encoding) {
            this.in = in;
            this.encoding = encoding;
        }

        public ConfigDocument parse() throws IOException {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, encoding);
                JSONObject root = new JSONObject();
                // Only the root element is read; nothing after its end tag is looked at.
                if (parser.nextTag() == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    root.put(name, readElement(parser));
                }
                return new ConfigDocument(root);
            } catch (XmlPullParserException | JSONException e) {
                throw new IOException(e);
            }
        }

        private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException, JSONException {
            JSONObject element = new JSONObject();
            // Attributes are put first, so a child with the same name as an attribute turns that
            // value into an array holding both.
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                element.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            StringBuilder text = new StringBuilder();
            int event;
            // Each call starts just after its element's start tag and returns at the matching end
            // tag. Nested elements consume their own end tags in the recursive call, so this loop
            // only stops at its own.
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Object child = readElement(parser);
                    Object present = element.opt(name);
                    if (present instanceof JSONArray) {
                        ((JSONArray) present).put(child);
                    } else if (present != null) {
                        // A second occurrence makes an array: for example <a><b>1</b><b>2</b></a>
                        // gives {"b":["1","2"]}, and a third b is appended to it.
                        element.put(name, new JSONArray().put(present).put(child));
                    } else {
                        element.put(name, child);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throw new XmlPullParserException("unexpected end of document");
                }
            }
            String content = text.toString().trim();
            // With no attributes or children the element is just its trimmed text, so an empty
            // element becomes "".
            if (element.length() == 0) {
                return content;
            }
            // Text pieces around the children are joined before the trim and kept only when
            // something is left.
            if (!content.isEmpty()) {
                element.put("content", content);
            }
            return element;
        }
    }
}
