/*
 * Swing action that deletes the currently selected task. The constructor sets its menu name and
 * tooltip. Each time it fires, it forwards to the owning tasks panel, which decides what is
 * selected and how deletion happens.
 */
package ru.pritazo.ksenofontova.jina.view.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ru.pritazo.ksenofontova.jina.view.TasksPanel;

public class DeleteTaskAction extends AbstractAction {
	private static String deleteTaskActionName = "Delete task";
	private static String deleteTaskActionShortDescription = "Delete selected task";
	private final TasksPanel myOwner;
	
	public DeleteTaskAction(TasksPanel owner) {
		super(deleteTaskActionName);
		putValue(SHORT_DESCRIPTION, deleteTaskActionShortDescription);
		myOwner = owner;
	}
	
	public void actionPerformed(ActionEvent e) {
		myOwner.deleteSelectedTask();
	}
}
