package com.quareto.custo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Parses XML text with the DOM parser and reads element values.
 */
public class XmlApi {

    /** Returns the parsed document, or null when the text is not XML. */
    public Document parseXml(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Returns the text of the first element named tag inside e, or "" when there is none. */
    public String getElementValue(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        return nodes.item(0).getTextContent();
    }
}
