package ru.pritazo.ksenofontova.jina.view;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import ru.pritazo.ksenofontova.jina.io.SaveException;
import ru.pritazo.ksenofontova.jina.io.TasksWriter;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.view.actions.DeleteTaskAction;

/**
 * Panel that draws the day grid and one row per task visible in the current date range. The task
 * component list is rebuilt on every paint, so hit tests and size reflect the last paint.
 */
public class TasksPanel extends FramePanel {

	// ------------------ FIELDS

	/**
	 * Top application object.
	 */
	private final View myAppView;

	/**
	 * List of task components currently visible in this panel.
	 */
	private final List<TaskComponent> myTaskComponents;

	/**
	 * Task currently selected by the user in this panel.
	 */
	private ITask mySelectedTask;

	// ---------------------- METHODS

	/**
	 * @param appView
	 *            reference to the top application object
	 */
	public TasksPanel(View appView) {
		super();

		setBackground(ViewParameters.WorkDayTasksPanelBackgroundColor);

		myAppView = appView;
		myTaskComponents = new LinkedList<TaskComponent>();
		addMouseListener(new MyMouseListener());

		// Delete works whenever the window has focus, through the action map entry keyed by the
		// DeleteTaskAction class.
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false),
				DeleteTaskAction.class);
		getActionMap().put(DeleteTaskAction.class,
				new DeleteTaskAction(this));

		// putting an empty string, otherwise tooltip is never displayed
		setToolTipText("");
	}

	/**
	 * Sets the appropriate size of this panel depending on the number of task
	 * components added.
	 */
	@Override
	public Dimension getPreferredSize() {
		// One row per painted task plus a one-pixel gap, plus 2. For example, 3 tasks with cell
		// height 32 give 3 * 33 + 2 = 101. The count lags until the next paint.
		return new Dimension(super.getPreferredSize().width, myTaskComponents
				.size()
				* (ViewParameters.getCellHeight() + 1) + 2);
	}

	/**
	 * Draws vertical grid and shows weekends.
	 */
	protected void drawVerticalGrid(Graphics2D g2D) {
		int height = getHeight();

		Date today = DateUtil.getToday();

		// flag shows that today line is already drawn
		boolean isLineAlreadyDrawn = false;

		// For today both bounds use the today color, and the next day's left line is skipped so it
		// does not overpaint today's right bound.
		for (int i = 0; i < ViewParameters.getScale(); i++) {
			Date date = DateUtil.addDays(ViewParameters.getFirstVisibleDate(),
					i);

			int x = xCoordinate(i);
			int x1 = xCoordinate(i + 1);

			if (DateUtil.isWeekend(date)) {
				g2D.setColor(ViewParameters.WeekendTasksPanelBackgroundColor);
				// The fill starts one pixel right of the grid line and is one pixel narrower, so
				// grid lines stay visible.
				g2D.fillRect(x + 1, 0, x1 - x - 1, height);
			}

			if (DateUtil.getDaysDiff(date, today) == 0) {
				g2D.setColor(ViewParameters.TodayGridColor);

				g2D.drawLine(x, 0, x, height);
				g2D.drawLine(x1, 0, x1, height);

				isLineAlreadyDrawn = true;
			} else {
				if (!isLineAlreadyDrawn) {
					g2D.setColor(ViewParameters.GridColor);

					g2D.drawLine(x, 0, x, height);
				}
				// next line no need to be drawn (left bound of Today line is
				// already drawn)
				isLineAlreadyDrawn = false;
			}

		}
	}

	/**
	 * Colors background of the past previous days.
	 */
	protected void drawPast(Graphics2D g2D) {

		// Scans from the rightmost day leftwards and stops at the first day whose difference from
		// today is negative. Columns 0 to i-1 are filled; if no such day is visible, nothing is
		// drawn.
		for (int i = ViewParameters.getScale(); i > 0; i--) {
			Date date = DateUtil
					.addDays(ViewParameters.getFirstVisibleDate(), i - 1);

			// the last visible date before today bounds the past area
			Date today = DateUtil.getToday();
			if (DateUtil.getDaysDiff(date, today) < 0) {
				g2D.setColor(ViewParameters.PastTasksPanelBackgroundColor);
				g2D.fillRect(xCoordinate(0), 0, xCoordinate(i)
						- xCoordinate(0), getHeight());
				break;
			}
		}
	}

	/**
	 * Draws TaskComponents on the graphics context <b>g2D</b>.
	 */
	protected void drawTaskComponents(Graphics2D g2D) {
		Date firstVisibleDate = ViewParameters.getFirstVisibleDate();

		Date lastVisibleDate = DateUtil.addDays(firstVisibleDate,
				ViewParameters.getScale() - 1);

		// get task that are visible
		Collection<ITask> tasks = myAppView.getStorageManager()
				.getInRange(firstVisibleDate, lastVisibleDate);

		// Rebuilt in storage order on each paint, so selection and tooltips always use the last
		// painted layout.
		myTaskComponents.clear();

		// Rows start one pixel below the top edge.
		int yCoord = 1;
		for (ITask task : tasks) {
			TaskComponent component = new TaskComponent(this, task, yCoord);
			myTaskComponents.add(component);

			component.paint(g2D);

			// + 1 leaves a one pixel gap between cells
			yCoord += ViewParameters.getCellHeight() + 1;
		}
	}

	/**
	 * @param x
	 *            x coordinate of the position
	 * @param y
	 *            y coordinate of the position
	 * @return <code>TaskComponent</code> containing position
	 */
	private TaskComponent getTaskComponentAt(int x, int y) {
		// First component containing the point wins; null when the point is on the background.
		TaskComponent selectedComponent = null;
		for (TaskComponent component : myTaskComponents) {
			if (component.containsPosition(x, y)) {
				selectedComponent = component;
				break;
			}
		}

		return selectedComponent;
	}

	/**
	 * @return the mySelectedTask
	 */
	ITask getSelectedTask() {
		return mySelectedTask;
	}

	/**
	 * This action handles mouse clicks to show <i>Task Details</i> dialog to
	 * edit or create tasks.
	 */
	class MyMouseListener extends MouseAdapter {

		/**
		 * Allows to set and change current task component selection.
		 * Double-clicking on task component opens it's <i>Task Details</i> for
		 * editing Double-clicking on background adds new task for the day under
		 * cursor.
		 */
		@Override
		public void mouseClicked(MouseEvent e) {

			TaskComponent selectedComponent = getTaskComponentAt(e.getX(), e
					.getY());
			// Every click replaces the selection, so a click on the background clears it.
			mySelectedTask = (selectedComponent == null) ? null
					: selectedComponent.getTask();

			if (e.getClickCount() == 2) {
				if (mySelectedTask != null) {
					editTask(mySelectedTask);
				} else {
					// determine day that corresponds to cursor position
					int cellWidth = xCoordinate(2) - xCoordinate(1);
					int selectedDateIndex = (e.getX() - xCoordinate(0)) / cellWidth;

					Date selectedDate = DateUtil.addDays(ViewParameters
							.getFirstVisibleDate(), selectedDateIndex);

					createTask(selectedDate);
				}
			} else if (e.getClickCount() == 1) {
				// Repaint so the new selection is drawn.
				repaint();
			}
		}
	}

	// --------------------------------- MENU COMMANDS HANDLING

	/**
	 * Creates new Task and brings up Task Details Dialog allowing to change its
	 * name, description etc.
	 * 
	 * @param date
	 *            <code>Date</code> of which new task is created
	 * @throws HeadlessException
	 * @see TaskEditingDialog
	 */
	public void createTask(Date date) throws HeadlessException {
		// The task is not added to storage here; only a non-null dialog result is added.
		ITask defaultTask = myAppView.getStorageManager().createDayTask(date,
				date, "");

		TaskEditingDialog.showTaskEditingDialog(myAppView.getMainWindow(),
				TaskEditingDialog.NewTaskTitle, defaultTask);
		ITask newTask = TaskEditingDialog.getResult();

		if (newTask != null) {
			// add the task to the storage and save it
			try {
				IRepositoryManager repositoryManager = myAppView
						.getStorageManager();
				// Added before the file write; if the write fails the task stays in memory and
				// only an error is shown.
				repositoryManager.add(newTask);
				new TasksWriter(StorageFileName).write(repositoryManager);
			} catch (SaveException e) {
				JOptionPane.showMessageDialog(myAppView,
						// message text
						e.getMessage(),
						// window title
						SaveException.MESSAGE,
						// message type
						JOptionPane.ERROR_MESSAGE);
			}

			mySelectedTask = newTask;

			// repaint and notify that the panel size may have changed
			repaint();
			// The row count may have changed, so resize listeners are notified.
			getToolkit().getSystemEventQueue().postEvent(
					new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
		}
	}

	/**
	 * Edits given task.
	 * 
	 * @param task
	 *            <code>Task</code> to be edited
	 */
	private void editTask(ITask task) {
		// Unlike createTask, nothing is added; the whole storage is just rewritten.
		TaskEditingDialog.showTaskEditingDialog(myAppView.getMainWindow(),
				TaskEditingDialog.EditTaskTitle, task);

		ITask newTask = TaskEditingDialog.getResult();

		if (newTask != null) {
			// save and refresh panel data by tasks from storage
			try {
				new TasksWriter(StorageFileName).write(myAppView
						.getStorageManager());

				// Here repaint and resize happen only after a successful save.
				repaint();
				// notify that the panel size may have changed
				getToolkit().getSystemEventQueue()
						.postEvent(
								new ComponentEvent(this,
										ComponentEvent.COMPONENT_RESIZED));
			} catch (SaveException e) {
				JOptionPane.showMessageDialog(myAppView,
						// message text
						e.getMessage(),
						// window title
						SaveException.MESSAGE,
						// message type
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * Deletes selected component.
	 */
	public void deleteSelectedTask() {
		if (mySelectedTask != null) {
			// remove the task from the storage and save it
			try {
				IRepositoryManager repositoryManager = myAppView
						.getStorageManager();
				// Removed from memory first; a failed write does not restore it.
				repositoryManager.remove(mySelectedTask);
				new TasksWriter(StorageFileName).write(repositoryManager);
			} catch (SaveException e) {
				JOptionPane.showMessageDialog(myAppView,
						// message text
						e.getMessage(),
						// window title
						SaveException.MESSAGE,
						// message type
						JOptionPane.ERROR_MESSAGE);
			}

			// Selection is cleared even when saving failed.
			mySelectedTask = null;

			// repaint and notify that the panel size may have changed
			repaint();
			getToolkit().getSystemEventQueue().postEvent(
					new ComponentEvent(this, ComponentEvent.COMPONENT_RESIZED));
		}
	}

	/**
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Order matters: grid, then the time column background over it, then tasks, then the
		// translucent past overlay on top.
		Graphics2D g2D = (Graphics2D) g;

		drawVerticalGrid(g2D);

		g2D.setColor(ViewParameters.ViewBackgroundColor);
		g2D.fillRect(0, 0, ViewParameters.getTimeColumnWidth() + 1,
				getHeight());

		drawTaskComponents(g2D);

		// Last, so its translucent color shades grid and tasks alike.
		drawPast(g2D);
	}

	/**
	 * @see javax.swing.JComponent#getToolTipText(java.awt.event.MouseEvent)
	 */
	@Override
	public String getToolTipText(MouseEvent e) {
		// Uses components from the last paint, like mouse selection.
		TaskComponent selectedComponent = getTaskComponentAt(e.getX(), e
				.getY());
		// selectedComponent is null when there is no Task under cursor
		return (selectedComponent == null) ? null : selectedComponent
				.getToolTipText();
	}
}
