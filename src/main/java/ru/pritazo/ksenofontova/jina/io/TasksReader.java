/*
 * Rebuilds tasks from the task-list XML into a repository. read parses the file and passes each
 * element child of the root to readTask. readTask creates a fresh day task, overwrites it from the
 * element's attributes and child elements, and returns it for read to add. Values the reader does
 * not recognise fall back to a fixed choice instead of failing, while a bad date or a non-text
 * child aborts the whole load.
 */
package ru.pritazo.ksenofontova.jina.io;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

public class TasksReader implements TasksIOConstants
{
    private final String myFileName;
    
    public TasksReader(String fileName)
    {
        myFileName = fileName;
    }

    /**
     * Adds one task per element child of the root, whatever its tag. Any exception aborts with
     * LoadException, and tasks added before it stay in repositoryManager.
     */
    public void read(IRepositoryManager repositoryManager) throws LoadException
    {
        try
        {
            DocumentBuilderFactory docFactory =   
               DocumentBuilderFactory.newInstance();  
            // Any DOCTYPE makes parsing fail, so such a file never loads.
            docFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // Comments are dropped; the Element checks below would skip them anyway.
            docFactory.setIgnoringComments(true);
            docFactory.setIgnoringElementContentWhitespace(true);
            docFactory.setValidating(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(new File(myFileName));
            Element rootElement = doc.getDocumentElement();

            //----------------------Reading tasks------------------------------------------            
            NodeList tasksList = rootElement.getChildNodes();
            
            for (int i=0; i<tasksList.getLength(); i++)
            {
                Node taskNode = tasksList.item(i);
                // Whitespace text and other non-element nodes between tasks are skipped, and tasks
                // are added in document order.
                if (taskNode instanceof Element)
                {
                    Element taskElement = (Element) taskNode;
                    ITask task = readTask(taskElement, repositoryManager);
                    repositoryManager.add(task);
                }                    
            }
        }catch (Exception e) {
            throw new LoadException(e.getMessage());
        }
    }

    /**
     * Builds one task from a task element. It starts from a day task for today with empty text, so
     * any attribute or child the element lacks keeps the value createDayTask gave it. Attributes
     * are matched by name and compared with each enum constant's toString(); unknown attribute
     * names are ignored.
     */
    private ITask readTask(Element taskElement, IRepositoryManager repositoryManager) throws ParseException
    {
        //------------------------reading attributes----------------------------------------
        Date date = DateUtil.getToday();
        ITask task = repositoryManager.createDayTask(date, date, "");

        NamedNodeMap taskAttributesList = taskElement.getAttributes();
        
        if (taskAttributesList != null)
            for (int j=0; j<taskAttributesList.getLength(); j++)
            {
                Attr attributeNode = (Attr) taskAttributesList.item(j);
                String tagName = attributeNode.getName();
                String textContent = attributeNode.getValue();

                if (IDENTITY_TAG_NAME.equals(tagName))
                {
                    // Any identity value other than DAY_TASK's text, even an empty one, sets
                    // TIME_TASK.
                    if (textContent.equals(Identity.DAY_TASK.toString()))
                        task.setIdentity(Identity.DAY_TASK);
                    else task.setIdentity(Identity.TIME_TASK);
                }else 
                    if (PRIORITY_TAG_NAME.equals(tagName))
                    {
                        // Anything other than IMPORTANT's text reads as NORMAL.
                        if (textContent.equals(Priority.IMPORTANT.toString()))
                            task.setPriority(Priority.IMPORTANT);
                        else task.setPriority(Priority.NORMAL);
                    }else 
                        if (TIME_LIMITATION_TAG_NAME.equals(tagName))
                        {
                            // Anything other than LIMITED's text reads as PERMANENT.
                            if (textContent.equals(TimeLimitation.LIMITED.toString()))
                                task.setTimeLimitation(TimeLimitation.LIMITED);
                            else task.setTimeLimitation(TimeLimitation.PERMANENT);
                        }else
                            if (EXECUTION_STATE_TAG_NAME.equals(tagName))
                            {
                                // Only IN_PROCESS and CANCELED are matched; every other value, for
                                // example an unknown word, reads as DONE.
                                if (textContent.equals(ExecutionState.IN_PROCESS.toString()))
                                    task.setExecutionState(ExecutionState.IN_PROCESS);
                                else if (textContent.equals(ExecutionState.CANCELED.toString()))
                                    task.setExecutionState(ExecutionState.CANCELED);
                                else task.setExecutionState(ExecutionState.DONE);
                            }
            }
        
        // -----------------------reading other elements-------------------------------------------------
        NodeList taskNodesList = taskElement.getChildNodes();
        // The dates start from the created task's own values, so a missing beginDate or endDate
        // keeps that date.
        Date beginDate = task.getBeginDate();
        Date endDate = task.getEndDate();

        for (int j=0; j<taskNodesList.getLength(); j++)
        {
            Node node = taskNodesList.item(j);
            if (node instanceof Element)
            {
                Element nodeElement = (Element) node;
                String tagName = nodeElement.getTagName();
                
                // The first child must be text; another node type fails the cast and ends the load.
                // An empty element, as an empty task text is written, has none and reads as "".
                Text textNode = (Text) nodeElement.getFirstChild();
                // Element text is trimmed, so whitespace around a date or the task text is
                // dropped.
                String text = (textNode == null) ? "" : textNode.getData().trim();
                
                if (TEXT_TAG_NAME.equals(tagName))
                {
                    task.setText(text);
                }else
                    if (BEGIN_DATE_TAG_NAME.equals(tagName))
                    {
                        // A malformed date throws ParseException, which read reports as
                        // LoadException. A repeated date element overwrites the earlier one.
                        beginDate = DateUtil.parseFromXMLDateTime(text);
                    }else
                        if (END_DATE_TAG_NAME.equals(tagName))
                        {
                            endDate =DateUtil.parseFromXMLDateTime(text);
                        }
            }
        }
        
        // Both dates are applied together in one call after every child has been read, rather than
        // as each element appears.
        task.setDates(beginDate, endDate);
        return task;
    }

}
