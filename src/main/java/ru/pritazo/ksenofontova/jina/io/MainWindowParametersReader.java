/*
 * Loads the saved window location and size from an XML file into the static fields of
 * MainWindowParameters. read parses the file, walks the root's element children and hands location
 * and size elements to parseLocation and parseSize. The root's own tag is not checked, and other
 * elements are ignored. Each value is assigned as soon as it is parsed, and anything thrown along
 * the way is rethrown as LoadException.
 */
package ru.pritazo.ksenofontova.jina.io;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ru.pritazo.ksenofontova.jina.MainWindowParameters;

public class MainWindowParametersReader implements MainWindowParametersIOConstants{
    private final String myFileName;
    
    public MainWindowParametersReader(String fileName)
    {
        myFileName = fileName;
    }

    public void read() throws LoadException
    {
        try
        {
            DocumentBuilderFactory docFactory =   
               DocumentBuilderFactory.newInstance();  
            // Rejects any DOCTYPE, so a file that has one fails to load.
            docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            docFactory.setIgnoringElementContentWhitespace(true);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new File(myFileName));
            Element rootElement = doc.getDocumentElement();

            //----------------------Reading properties------------------------------------------            
            NodeList properties = rootElement.getChildNodes();
            
            // Whitespace text between elements is skipped by the Element check. An absent element
            // leaves its field as it was, and a repeated one overwrites the earlier value, so the
            // last one wins.
            for (int i=0; i<properties.getLength(); i++)
            {
                Node propertyNode = properties.item(i);
                if (propertyNode instanceof Element)
                {
                    Element propertyElement = (Element) propertyNode;
                    String tagName = propertyElement.getTagName();

                    //----------------------Parsing location------------------------------------------
                    if (LOCATION_TAG_NAME.equals(tagName))
                    {
                        MainWindowParameters.Location = parseLocation(propertyElement);
                           
                    }else  
                      //----------------------Parsing size------------------------------------------
                        if (SIZE_TAG_NAME.equals(tagName))
                        {
                            MainWindowParameters.Size = parseSize(propertyElement);
                            
                        }
                }           
            }

        }catch (Throwable e) {
            throw new LoadException(e.getMessage());
        }
    }

    /**
     * getAttribute returns an empty string for a missing attribute, and parseInt then throws
     * NumberFormatException, which read turns into LoadException. Both width and height must
     * therefore be present as decimal integers.
     */
    private Dimension parseSize(Element propertyElement)
    {
        int width = Integer.parseInt
        (propertyElement.getAttribute(WIDTH_TAG_NAME));

        int height = Integer.parseInt
        (propertyElement.getAttribute(HEIGHT_TAG_NAME));
        
        return new Dimension(width, height);
    }

    /**
     * The same rule as parseSize applies to xPosition and yPosition.
     */
    private Point parseLocation(Element propertyElement)
    {
        int xPosition = Integer.parseInt
            (propertyElement.getAttribute(X_POSITION_TAG_NAME));

        int yPosition = Integer.parseInt
            (propertyElement.getAttribute(Y_POSITION_TAG_NAME)); 
        
        return new Point(xPosition, yPosition);
    } 
}
