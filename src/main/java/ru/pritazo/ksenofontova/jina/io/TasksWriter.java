/*
 * Writes the tasks that getInRange(null, null) returns to the task-list XML file, in the layout
 * TasksReader reads. Each task becomes a task element whose text and two dates are child elements.
 * Its identity, priority, time limitation and execution state become attributes, written only when
 * they differ from ITask's defaults. The tree is serialised with four-space indentation, replacing
 * the file.
 */
package ru.pritazo.ksenofontova.jina.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

public class TasksWriter implements TasksIOConstants
{
    private final String myFileName;

    public TasksWriter(String fileName)
    {
        myFileName = fileName;
    }
    public void write(IRepositoryManager repositoryManager) throws SaveException
    {
        // This call sits outside the try, so an exception from it reaches the caller unwrapped
        // instead of as SaveException.
        Collection<ITask> tasks = repositoryManager.getInRange(null, null);
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = factory.newDocumentBuilder();
            
            Document doc = docBuilder.newDocument();
            Element rootElement = doc.createElement(TASK_LIST_TAG_NAME);
            
            // Tasks are written in the collection's iteration order, which is also the order in
            // which TasksReader adds them back.
            for (ITask task : tasks)
            {
                Element taskElement = doc.createElement(TASK_TAG_NAME);
                
                Identity identity = task.getIdentity();
                // A default value writes no attribute, so on reading the task keeps what
                // createDayTask set. For example, a task that differs from the defaults only by
                // priority IMPORTANT gets just a priority attribute.
                if (identity != ITask.DEFAULT_IDENTITY)
                    taskElement.setAttribute(IDENTITY_TAG_NAME, task.getIdentity().toString());
                
                // The text element is always written, so empty text gives an empty element.
                Element textElement = doc.createElement(TEXT_TAG_NAME);
                textElement.setTextContent(task.getText());
                taskElement.appendChild(textElement);
                
                Priority priority = task.getPriority();
                if (priority != ITask.DEFAULT_PRIORITY)
                    taskElement.setAttribute(PRIORITY_TAG_NAME, task.getPriority().toString());
                
                TimeLimitation timeLimitation = task.getTimeLimitation();
                if (timeLimitation != ITask.DEFAULT_TIME_LIMITATION)
                    taskElement.setAttribute(TIME_LIMITATION_TAG_NAME, task.getTimeLimitation().toString());
                
                Element beginDateElement = doc.createElement(BEGIN_DATE_TAG_NAME);
                // Dates go through formatToXMLDateTime, the counterpart of parseFromXMLDateTime in
                // TasksReader; both dates are always written.
                String beginDateStr = DateUtil.formatToXMLDateTime(task.getBeginDate());
                beginDateElement.setTextContent(beginDateStr);
                taskElement.appendChild(beginDateElement);
                
                Element endDateElement = doc.createElement(END_DATE_TAG_NAME);
                String endDateStr = DateUtil.formatToXMLDateTime(task.getEndDate());
                endDateElement.setTextContent(endDateStr);
                taskElement.appendChild(endDateElement);
                
                ExecutionState executionState = task.getExecutionState();
                if (executionState != ITask.DEFAULT_EXECUTION_STATE)
                    taskElement.setAttribute(EXECUTION_STATE_TAG_NAME, task.getExecutionState().toString());
                
                rootElement.appendChild(taskElement); 
            }
            
            doc.appendChild(rootElement);
            
            TransformerFactory tFactory = TransformerFactory.newInstance();
            // Four-space indentation is set through the JDK transformer's indent-number attribute;
            // an unsupported attribute throws IllegalArgumentException, which is reported as
            // SaveException.
            tFactory.setAttribute("indent-number", new Integer(4));
            
            Transformer transformer = tFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            
            DOMSource source = new DOMSource(doc);
            // The file is written in UTF-8, which the XML declaration names, and closed either way.
            OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(new File(myFileName)), "UTF-8");
            try
            {
                transformer.transform(source, new StreamResult(writer));
            } finally {
                writer.close();
            }

        }catch (Throwable t) {
            // Any failure, including an error while writing the file, is rethrown as SaveException
            // carrying only the cause's message.
            throw new SaveException(t.getMessage());
        }
        
    }
}
