/*
 * Loads the saved view scale from an XML file. read parses the file named at construction into a
 * DOM, walks the root element's direct children and passes the days attribute of each scale
 * element to ViewParameters.setScale. The tag and attribute names come from
 * ViewParametersIOConstants, which ViewParametersWriter also uses, so what one class writes the
 * other can read back.
 */
package ru.pritazo.ksenofontova.jina.io;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.pritazo.ksenofontova.jina.view.ViewParameters;

public class ViewParametersReader implements ViewParametersIOConstants {
    /**
     * Not checked here: a null name only fails inside read, where new File throws
     * NullPointerException and the catch turns it into LoadException.
     */
    private final String myFileName;

    public ViewParametersReader(String fileName)
    {
        myFileName = fileName;
    }

    /**
     * Passes the days of each scale element under the root to ViewParameters.setScale, which
     * keeps today near the centre. Unknown elements are skipped. Any failure becomes
     * LoadException.
     */
    public void read() throws LoadException
    {
        try
        {
            DocumentBuilderFactory docFactory =
               DocumentBuilderFactory.newInstance();
            // The parser refuses any document that declares a DOCTYPE, so such a file fails in
            // parse and ends as LoadException.
            docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new File(myFileName));
            Element rootElement = doc.getDocumentElement();

            // The child list also holds text nodes, such as the whitespace the indenting writer
            // puts between elements, so each item is type-checked below. Only direct children are
            // seen; a scale element nested deeper is ignored.
            NodeList properties = rootElement.getChildNodes();

            for (int i=0; i<properties.getLength(); i++)
            {
                Node propertyNode = properties.item(i);
                if (propertyNode instanceof Element)
                {
                    Element propertyElement = (Element) propertyNode;
                    // The root's own name is never checked, so any root with a scale child is
                    // accepted.
                    if (SCALE_TAG_NAME.equals(propertyElement.getTagName()))
                    {
                        // A missing or non-numeric days attribute makes parseInt throw, which ends
                        // as LoadException. Several scale elements are each passed in document
                        // order.
                        ViewParameters.setScale(Integer.parseInt
                            (propertyElement.getAttribute(DAYS_TAG_NAME)));
                    }
                }
            }

        }catch (Throwable e) {
            // Catching Throwable turns errors as well as exceptions into LoadException; only the
            // message is kept, and it may be null.
            throw new LoadException(e.getMessage());
        }
    }
}
