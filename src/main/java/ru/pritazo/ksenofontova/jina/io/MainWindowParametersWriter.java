/*
 * Saves the window location and size from MainWindowParameters to an indented XML file in the
 * format MainWindowParametersReader reads. write builds a DOM tree under a mainWindowParameters
 * root and adds size and location elements through writeSize and writeLocation. It then serialises
 * the tree with a Transformer, replacing the file. Any Throwable becomes SaveException.
 */
package ru.pritazo.ksenofontova.jina.io;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.pritazo.ksenofontova.jina.MainWindowParameters;

public class MainWindowParametersWriter implements MainWindowParametersIOConstants {
    private final String myFileName;

    public MainWindowParametersWriter(String fileName)
    {
        myFileName = fileName;
    }
    public void write() throws SaveException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(MAIN_WINDOW_PARAMETERS_TAG_NAME);

            // The check is by reference, not by value, so only the DEFAULT_SIZE object itself is
            // left out. The closing handler stores getSize(), which is a new Dimension, so the
            // size is written even when it equals 620 by 500. When the size is omitted, the reader
            // leaves the field unchanged.
            if (MainWindowParameters.Size != MainWindowParameters.DEFAULT_SIZE)
            {
                Element sizeElement = doc.createElement(SIZE_TAG_NAME);
                writeSize(sizeElement, MainWindowParameters.Size);
                rootElement.appendChild(sizeElement);
            }

            // Location follows the same reference rule, and getLocation() also returns a new
            // Point.
            if (MainWindowParameters.Location != MainWindowParameters.DEFAULT_LOCATION)
            {
                Element locationElement = doc.createElement(LOCATION_TAG_NAME);
                writeLocation(locationElement, MainWindowParameters.Location);
                rootElement.appendChild(locationElement); 
            }
            
            doc.appendChild(rootElement);
            
            TransformerFactory tFactory = TransformerFactory.newInstance();
            // The indent-number attribute sets four-space indentation on the JDK's built-in
            // transformer; a factory that does not know it throws IllegalArgumentException, which
            // becomes SaveException.
            tFactory.setAttribute("indent-number", new Integer(4));
            
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            
            DOMSource source = new DOMSource(doc);
            // OutputStreamWriter here uses the platform default charset. It is closed either way.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(myFileName)));
            try
            {
                transformer.transform(source, new StreamResult(writer));
            } finally {
                writer.close();
            }

        }catch (Throwable t) {
            throw new SaveException(t.getMessage());
        }
        
    }

    /**
     * Writes width and height as decimal attributes, which parseSize reads back.
     */
    private void writeSize(Element sizeElement, Dimension size)
    {
        sizeElement.setAttribute(
                WIDTH_TAG_NAME, 
                String.valueOf(size.width));
        sizeElement.setAttribute(
                HEIGHT_TAG_NAME, 
                String.valueOf(size.height));
                
    }

    /**
     * Writes x and y as decimal attributes for parseLocation to read back.
     */
    private void writeLocation(Element locationElement, Point location)
    {
        locationElement.setAttribute(
                X_POSITION_TAG_NAME, 
                String.valueOf(location.x));
        locationElement.setAttribute(
                Y_POSITION_TAG_NAME, 
                String.valueOf(location.y));
    }
}
