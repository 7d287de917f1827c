/*
 * Toolbar action with an icon, tooltip and mnemonic but no name. When it fires, it asks the owning
 * tasks panel to create a new task.
 */
package ru.pritazo.ksenofontova.jina.view.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.view.TasksPanel;

public class NewTaskAction extends AbstractAction {
	private static String newTaskActionShortDescription = "New task";
	private static char newTaskActionMnemonic = 'N';
	private final TasksPanel myOwner;

	public NewTaskAction(TasksPanel owner, Icon icon) {
		putValue(SHORT_DESCRIPTION, newTaskActionShortDescription);
        putValue(MNEMONIC_KEY, new Integer(newTaskActionMnemonic));
		putValue(SMALL_ICON, icon);
		myOwner = owner;
	}	

	public void actionPerformed(ActionEvent e) {
		// The new task is always dated today, whatever range the view is currently showing.
		myOwner.createTask(DateUtil.getToday());
	}
}
