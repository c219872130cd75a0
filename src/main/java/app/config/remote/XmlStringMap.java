package app.config.remote;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Config switches read from XML in the shape Android keeps preferences in: each element's name
 * attribute is a key, its value attribute (or else its text) the value.
 */
public class XmlStringMap {

    private final HashMap<String, String> values = new HashMap<>();

    // null when the text is not XML
    public static XmlStringMap parse2(String xml) {
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            XmlStringMap map = new XmlStringMap();
            // "*" matches every element below the root at any depth, in document order; the root
            // itself is not included.
            NodeList nodes = root.getElementsByTagName("*");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                if (element.hasAttribute("name")) {
                    // Without a value attribute the element's text is used, which is "" for an
                    // empty element.
                    String value = element.hasAttribute("value") ? element.getAttribute("value") : element.getTextContent();
                    // A later element with the same name replaces an earlier one.
                    map.values.put(element.getAttribute("name"), value);
                }
            }
            return map;
        } catch (Exception e) {
            // This also covers null input, whose getBytes call throws.
            return null;
        }
    }

    public String getValue(String key, String defaultValue) {
        String value = values.get(key);
        return value == null ? defaultValue : value;
    }
}
