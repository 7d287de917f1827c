/*
 * Builds and shows the main frame. The constructor creates the settings folder and loads the task
 * repository. It seeds sample tasks when no storage file exists, or asks the user what to do when
 * loading fails. It then reads view and window settings and lays out a toolbar above the View.
 * Closing the frame saves the view settings and the frame's position and size, then exits.
 */
package ru.pritazo.ksenofontova.jina;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import ru.pritazo.ksenofontova.jina.io.LoadException;
import ru.pritazo.ksenofontova.jina.io.MainWindowParametersReader;
import ru.pritazo.ksenofontova.jina.io.MainWindowParametersWriter;
import ru.pritazo.ksenofontova.jina.io.SaveException;
import ru.pritazo.ksenofontova.jina.io.TasksReader;
import ru.pritazo.ksenofontova.jina.io.ViewParametersReader;
import ru.pritazo.ksenofontova.jina.io.ViewParametersWriter;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;
import ru.pritazo.ksenofontova.jina.model.impl.RepositoryManagerFactory;
import ru.pritazo.ksenofontova.jina.view.View;

public class MainWindow extends JFrame implements MainParameters{
    /**
     * Turns action groups into toolbar buttons. A one-action group gives a plain button, and a
     * group of any other size gives toggle buttons sharing one ButtonGroup, so at most one of them
     * is selected. A separator follows every group, the last one included.
     */
    private JToolBar createToolBar(List<List<Action>> actions)
    {
        JToolBar toolBar = new JToolBar();
        
        toolBar.setFloatable(false);
        
        for (List<Action> list : actions) {
            
            if (list.size() != 1) {
                ButtonGroup bg = new ButtonGroup();
                for (Action action : list) {
                    JToggleButton button = new JToggleButton(action);
                    toolBar.add(button);
                    bg.add(button);
                    // Each action in a multi-action group must hold a Boolean under the key
                    // "selected"; unboxing a missing value throws NullPointerException.
                    button.setSelected((Boolean)action.getValue("selected"));
                }
            }else{
                toolBar.add(new JButton(list.get(0)));
            }
            toolBar.addSeparator();
        }
        
        return toolBar;
    }
    
    public MainWindow(String title) {
        super(title);

        addWindowListener(new ClosingListener());

        File dirFile = new File(UserHomePath);
        // mkdir makes only the last folder level and its result is ignored, so an existing folder
        // is fine.
        dirFile.mkdir();        

        JPanel mainPanel = new JPanel();
        getContentPane().add(mainPanel);
        
        IRepositoryManager repositoryManager = null;

        // A missing storage file means a first start, so the new repository gets sample tasks
        // instead of staying empty.
        if (!(new File(StorageFileName).exists())) 
        {
            repositoryManager = RepositoryManagerFactory.createRepositoryManager();
            initStorageManager(repositoryManager);
        }else{
            try
            {
                repositoryManager = RepositoryManagerFactory.createRepositoryManager(new TasksReader(StorageFileName));
            } catch (LoadException e)
            {
                int res = 
                    JOptionPane.showConfirmDialog(
                            this, 
                            e.getMessage() + "\n"  +
                            " Do you want to begin from scratch (lose previous data)?", 
                            LoadException.MESSAGE, 
                            JOptionPane.YES_NO_OPTION, 
                            JOptionPane.ERROR_MESSAGE); 
                // Yes starts an empty repository without sample tasks; any other answer, including
                // closing the dialog, exits with status 1.
                if (res == JOptionPane.YES_OPTION)
                {
                    repositoryManager = RepositoryManagerFactory.createRepositoryManager();
                }else{
                    System.exit(1); // No - exit
                }
            }
        }
        
        try 
        {
            new ViewParametersReader(ViewParametersFileName).read();
        } catch (LoadException e) {
            // Nothing to do
        }
        
        View view = new View(this, repositoryManager);
        
        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(createToolBar(view.getActions()), BorderLayout.NORTH);
        mainPanel.add(view, BorderLayout.CENTER);

        try
        {
            new MainWindowParametersReader(MainWindowParametersFileName).read();
        } catch (LoadException e)
        {
            // The reader assigns each field as soon as it parses it, so a failure part-way can
            // leave one value from the file; both values are reset together.
            MainWindowParameters.restoreDefaults();
        }
        
        // The preferred size is the saved or default size, while the minimum is fixed at
        // DEFAULT_SIZE (620 by 500), so a smaller saved size is enlarged to that.
        setPreferredSize(MainWindowParameters.Size);   
        setMinimumSize(MainWindowParameters.DEFAULT_SIZE);
        pack();
        setLocation(MainWindowParameters.Location);
    }

    /**
     * Seeds a new repository with four sample tasks dated relative to today. If today is the 10th,
     * yesterday is the 9th and afterTomorrow the 12th, so the spans are 9–10, 10–10, 10–12 and
     * 10–10.
     */
    private void initStorageManager(IRepositoryManager repositoryManager)
    {
        Date today = DateUtil.getToday();
        Date yesterday = DateUtil.addDays(today, -1);
        Date afterTomorrow = DateUtil.addDays(today, 2); 
        
        ITask dtask = repositoryManager.createDayTask(yesterday, today, "Buy food, cook dinner");
        dtask.setExecutionState(ExecutionState.DONE);
        repositoryManager.add(dtask);
        dtask = repositoryManager.createDayTask(today, today, "Celebrate my birthday!!!");
        dtask.setPriority(Priority.IMPORTANT);
        repositoryManager.add(dtask);
        dtask = repositoryManager.createDayTask(today, afterTomorrow, "Read John's book, return it.");
        repositoryManager.add(dtask);
        dtask = repositoryManager.createDayTask(today, today, "Study french");
        dtask.setTimeLimitation(TimeLimitation.PERMANENT);
        repositoryManager.add(dtask);
    }
    
   
    /**
     * Saves the view settings, then copies the frame's current location and size into
     * MainWindowParameters before writing them, because the writer takes its values from those
     * static fields. If the first writer fails, the second is skipped; either way the error is
     * only printed and the program exits with status 0.
     */
    private class ClosingListener extends WindowAdapter{
        public void windowClosing(WindowEvent e)
        {
           try
            {
                new ViewParametersWriter(ViewParametersFileName).write();
                MainWindowParameters.Location = MainWindow.this.getLocation();
                MainWindowParameters.Size = MainWindow.this.getSize();
                new MainWindowParametersWriter(MainWindowParametersFileName).write();
            } catch (SaveException e1)
            {
                e1.printStackTrace();
            }
            System.exit(0);
        }
    }

    private void run()
    {
        setVisible(true);       
    }
    
    public static void main (String args[])
    {
         new MainWindow(MainWindowTitle).run();
    }

}
