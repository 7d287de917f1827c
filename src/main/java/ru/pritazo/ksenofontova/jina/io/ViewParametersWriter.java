/*
 * Saves the current view scale as XML. write builds a DOM whose viewParameters root holds one
 * scale element with ViewParameters.getScale() in its days attribute, then an indenting
 * Transformer writes it to the file named at construction. ViewParametersReader reads the same
 * names from ViewParametersIOConstants, so changing either side alone breaks loading.
 */
package ru.pritazo.ksenofontova.jina.io;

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

import ru.pritazo.ksenofontova.jina.view.ViewParameters;

public class ViewParametersWriter implements ViewParametersIOConstants {
    /**
     * Not checked here; a null or unwritable name only fails when write opens the stream.
     */
    private final String myFileName;

    public ViewParametersWriter(String fileName)
    {
        myFileName = fileName;
    }

    /**
     * Replaces the file with a viewParameters root holding the scale element. Any failure becomes
     * SaveException.
     */
    public void write() throws SaveException
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = factory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(VIEW_PARAMETERS_TAG_NAME);

            Element scaleElement = doc.createElement(SCALE_TAG_NAME);
            // The int is written as plain decimal text, which the reader's Integer.parseInt turns
            // back into the same value; a scale of 7 is stored as days="7".
            scaleElement.setAttribute(DAYS_TAG_NAME, String.valueOf(ViewParameters.getScale()));
            rootElement.appendChild(scaleElement);

            doc.appendChild(rootElement);

            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Indenting puts each element on its own line; the reader skips the whitespace this
            // adds by keeping only Element children.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");

            // The stream is closed either way.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(myFileName)));
            // The file is emptied as soon as the FileOutputStream opens, before the transform
            // writes anything.
            try
            {
                transformer.transform(new DOMSource(doc), new StreamResult(writer));
            } finally {
                // Closing in finally releases the file even when transform throws, and it flushes
                // the writer, whose buffered text would otherwise not reach the file.
                writer.close();
            }

        }catch (Throwable t) {
            // A path inside a folder that does not exist fails at the stream's creation and ends
            // here as SaveException with the cause's message.
            throw new SaveException(t.getMessage());
        }
    }
}
