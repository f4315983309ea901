/*
 * Parses an XML string with Android's pull parser, recursively turning each element into a JSON
 * object of its children or, when it has none, into its trimmed text. The builder parses the whole
 * document at once and wraps the result under the root element's name. Pull-parser and IO failures
 * surface as JSONException, and attributes are never read.
 */
package unnamed;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * XML as JSON: each element with child elements becomes an object, any other its text.
 */
public final class XmlJsonParser {
    private final JSONObject json;

    private XmlJsonParser(JSONObject json) {
        this.json = json;
    }

    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }

    private static Object read(XmlPullParser parser) throws XmlPullParserException, IOException, JSONException {
        JSONObject object = new JSONObject();
        StringBuilder text = new StringBuilder();
        // Reads up to this element's own end tag; nested elements are consumed by the recursive
        // call, so the loop never sees their end tags.
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unclosed element");
            } else if (event == XmlPullParser.START_TAG) {
                // put replaces earlier values, so repeated siblings keep only the last:
                // <a><b>1</b><b>2</b></a> gives {"b":"2"}.
                object.put(parser.getName(), read(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // When an element has children, text between them is dropped; <a> x </a> gives "x".
        return object.length() > 0 ? object : text.toString().trim();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        /** Throws JSONException when the text is not well-formed XML. */
        public XmlJsonParser build() throws JSONException {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                // Skips whitespace before the root and stops on its start tag.
                parser.nextTag();
                return new XmlJsonParser(new JSONObject().put(parser.getName(), read(parser)));
            } catch (XmlPullParserException | IOException e) {
                throw new JSONException(String.valueOf(e.getMessage()));
            }
        }
    }
}
