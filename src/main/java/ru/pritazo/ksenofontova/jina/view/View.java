package ru.pritazo.ksenofontova.jina.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;

import ru.pritazo.ksenofontova.jina.MainParameters;
import ru.pritazo.ksenofontova.jina.MainWindow;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.IRepositoryManager;
import ru.pritazo.ksenofontova.jina.view.actions.GoTodayAction;
import ru.pritazo.ksenofontova.jina.view.actions.NewTaskAction;
import ru.pritazo.ksenofontova.jina.view.actions.ThreeDaysAction;
import ru.pritazo.ksenofontova.jina.view.actions.WeekScaleAction;

/**
 * Top panel: header with roll buttons and dates, a scrollable tasks panel, and the groups of
 * actions it provides.
 */
public class View extends JPanel implements MainParameters {

	/**
	 * Icon files for the roll buttons in normal and rollover state.
	 */
	private static final String DAY_FORWARD_ROLLOVER_ICON_NAME = "day forward - rollover.gif";
	private static final String DAY_FORWARD_ICON_NAME = "day forward.gif";

	private static final String DAY_BACK_ROLLOVER_ICON_NAME = "day back - rollover.gif";
	private static final String DAY_BACK_ICON_NAME = "day back.gif";

	private static final String VIEW_BACK_ROLLOVER_ICON_NAME = "week back - rollover.gif";
	private static final String VIEW_BACK_ICON_NAME = "week back.gif";
	private static final String VIEW_FORWARD_ROLLOVER_ICON_NAME = "week forward - rollover.gif";
	private static final String VIEW_FORWARD_ICON_NAME = "week forward.gif";

	/**
	 * Directions of date rolling.
	 */
	public static final int BACK = -1;
	public static final int FORWARD = 1;

	/**
	 * <code>KeyStroke</code> for shortcuts.
	 */
	public static final KeyStroke DAY_BACK_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.CTRL_MASK, false);
	public static final KeyStroke DAY_FORWARD_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.CTRL_MASK, false);

	public static final KeyStroke VIEW_BACK_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, KeyEvent.ALT_MASK, false);
	public static final KeyStroke VIEW_FORWARD_KEY_STROKE = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, KeyEvent.ALT_MASK, false);

	/**
	 * Short descriptions of the roll actions.
	 */
	public static final String DayBackShortDescription = "Day back";
	public static final String DayForwardShortDescription = "Day forward";
	public static final String PreviousViewShortDescription = "Previous period";
	public static final String NextViewShortDescription = "Next period";

	private final JFrame myWindow;
	private final IRepositoryManager myStorage;

	private final List<List<Action>> myActions;

	/**
	 * @param window
	 *            reference to the main application window
	 * @param repositoryManager
	 *            manager to get tasks
	 */
	public View(MainWindow window, IRepositoryManager repositoryManager) {
		super();
		myWindow = window;
		myStorage = repositoryManager;

		setLayout(new BorderLayout());

		// ------------------------------- VIEW PANEL
		TasksPanel dayTasksPanel = new TasksPanel(this);
		// No horizontal scrolling; the tasks panel width follows the viewport, and only its height
		// grows with the task count.
		JScrollPane scrollPane = new JScrollPane(dayTasksPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		add(scrollPane, BorderLayout.CENTER);

		// ------------------------------- VIEW HEADER PANEL
		JPanel datesPanel = createDatesPanel();
		datesPanel.setBorder(BorderFactory.createEmptyBorder(5, ViewParameters.DEFAULT_BORDER_WIDTH,
				ViewParameters.DEFAULT_BORDER_WIDTH, 16));
		add(datesPanel, BorderLayout.NORTH);

		// ------------------------------- ACTIONS
		myActions = new LinkedList<List<Action>>();

		// CommandActions

		List<Action> actionsList = new LinkedList<Action>();
		actionsList.add(new NewTaskAction(dayTasksPanel, ImageUtil.createIcon("new.gif")));
		myActions.add(actionsList);

		// MODES
		actionsList = new LinkedList<Action>();

		ThreeDaysAction threeDaysAction = new ThreeDaysAction(this, ImageUtil.createIcon("three days.gif"));
		// Marks the mode that matches the current scale; any scale other than 3 or 7 leaves both
		// unmarked.
		threeDaysAction.putValue("selected", (ViewParameters.getScale() == 3));

		actionsList.add(threeDaysAction);

		WeekScaleAction weekScaleAction = new WeekScaleAction(this, ImageUtil.createIcon("week.gif"));
		weekScaleAction.putValue("selected", (ViewParameters.getScale() == 7));

		// adding MODE actions to the myActions
		actionsList.add(weekScaleAction);
		myActions.add(actionsList);

		// CommandActions

		actionsList = new LinkedList<Action>();
		actionsList.add(new GoTodayAction(this, ImageUtil.createIcon("today.gif")));
		myActions.add(actionsList);
	}

	/**
	 * @return reference to the application main window
	 */
	public JFrame getMainWindow() {
		return myWindow;
	}

	/**
	 * Returns groups of actions provided by this view.
	 */
	public List<List<Action>> getActions() {
		return myActions;
	}

	protected IRepositoryManager getStorageManager() {
		return myStorage;
	}

	/**
	 * Creates panel with the <i>month year</i> line, containing buttons to
	 * roll dates, and the dates line.
	 * 
	 * @return created panel
	 */
	private JPanel createDatesPanel() {
		// main large panel (that would include first and second line panels)
		JPanel datesPanel = new JPanel(new GridLayout(2, 1));

		Box monthYearBox = Box.createHorizontalBox();
		// Skips the width of the time column drawn at the left of the tasks panel.
		monthYearBox.add(Box.createHorizontalStrut(ViewParameters.getTimeColumnWidth()));
		// to roll viewed Date period

		JButton viewBackButton = createRollDatesButton(new RollViewAction(BACK, PreviousViewShortDescription), VIEW_BACK_KEY_STROKE,
				VIEW_BACK_ICON_NAME, VIEW_BACK_ROLLOVER_ICON_NAME);
		monthYearBox.add(viewBackButton);

		// reserve some space
		monthYearBox.add(Box.createHorizontalStrut(DistanceBetweenSimilarElements));

		JButton viewForwardButton = createRollDatesButton(new RollViewAction(FORWARD, NextViewShortDescription), VIEW_FORWARD_KEY_STROKE,
				VIEW_FORWARD_ICON_NAME, VIEW_FORWARD_ROLLOVER_ICON_NAME);
		monthYearBox.add(viewForwardButton);

		// to display current month and year
		JPanel monthYearPanel = new MonthYearPanel();
		monthYearBox.add(monthYearPanel);

		// to roll Date
		JButton dayBackButton = createRollDatesButton(new RollDayAction(BACK, DayBackShortDescription), DAY_BACK_KEY_STROKE,
				DAY_BACK_ICON_NAME, DAY_BACK_ROLLOVER_ICON_NAME);

		monthYearBox.add(dayBackButton);

		// reserve some space
		monthYearBox.add(Box.createHorizontalStrut(DistanceBetweenSimilarElements));

		JButton dayForwardButton = createRollDatesButton(new RollDayAction(FORWARD, DayForwardShortDescription),
				DAY_FORWARD_KEY_STROKE, DAY_FORWARD_ICON_NAME, DAY_FORWARD_ROLLOVER_ICON_NAME);
		monthYearBox.add(dayForwardButton);

		datesPanel.add(monthYearBox);

		DatesPanel datePanel = new DatesPanel();
		datesPanel.add(datePanel);

		return datesPanel;
	}

	/**
	 * Action to roll Date by one Day.
	 */
	private class RollDayAction extends AbstractAction {

		/**
		 * BACK or FORWARD.
		 */
		private final int myDirection;

		/**
		 * @param direction
		 *            direction of <b>Date</b> rolling
		 * @param action
		 *            short description of the action
		 */
		public RollDayAction(int direction, String action) {
			myDirection = direction;
			this.putValue(SHORT_DESCRIPTION, action);
		}

		/**
		 * Moves first visible <b>Date</b> backwards | forward by one Day.
		 */
		public void actionPerformed(ActionEvent e) {
			Date newFirstVisibleDate = DateUtil.addDays(
					ViewParameters.getFirstVisibleDate(), myDirection);
			ViewParameters.setFirstVisibleDate(newFirstVisibleDate);
			// Repaints the whole View so the header dates and the tasks panel both follow the new
			// first date.
			View.this.repaint();
		}
	}

	/**
	 * Action to roll Date by the current scale.
	 */
	private class RollViewAction extends AbstractAction {

		private int myDirection;

		/**
		 * @param direction
		 *            direction of rolling
		 * @param action
		 *            short description of the action
		 */
		public RollViewAction(int direction, String action) {
			myDirection = direction;
			this.putValue(SHORT_DESCRIPTION, action);
		}

		/**
		 * Moves first visible <b>Date</b> backwards | forward by the scale.
		 */
		public void actionPerformed(ActionEvent e) {
			// Shift by the full scale; with scale 7, FORWARD moves the first date 7 days on.
			Date newFirstVisibleDate = DateUtil.addDays(
					ViewParameters.getFirstVisibleDate(), myDirection
							* ViewParameters.getScale());
			ViewParameters.setFirstVisibleDate(newFirstVisibleDate);
			View.this.repaint();
		}
	}

	/**
	 * @param action
	 *            action performed by the button
	 * @param keyStroke
	 *            shortcut for this action
	 * @param rollButtonIconName
	 *            icon file of the button
	 * @param rollOverButtonIconName
	 *            icon file of the button under the mouse cursor
	 * @return JButton from given arguments
	 */
	private JButton createRollDatesButton(Action action, KeyStroke keyStroke, String rollButtonIconName,
			String rollOverButtonIconName) {
		JButton button = new JButton(action);

		// all buttons have such characteristics
		button.setBackground(ViewParameters.ViewBackgroundColor);
		// Not focusable, so clicks leave focus where it was; the shortcuts do not depend on focus.
		button.setFocusable(false);
		button.setMargin(null);
		button.setBorderPainted(false);
		button.setBorder(null);
		button.setContentAreaFilled(false);

		// set buttons icons

		button.setIcon(ImageUtil.createIcon(rollButtonIconName));
		button.setRolloverIcon(ImageUtil.createIcon(rollOverButtonIconName));

		// add key shortcuts

		String actionMapKey = action.getClass().toString() + keyStroke.getKeyCode();

		button.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, actionMapKey);
		button.getActionMap().put(actionMapKey, action);

		return button;
	}

}
