/*
 * Implements a single shared modal dialog that edits a task's text, importance, time limit, dates
 * and execution state. showTaskEditingDialog builds the dialog on first use and then copies the
 * task's values into working fields. It shows them through the widgets and blocks until the dialog
 * is hidden. Radio-button actions, calendar listeners and the setters keep the working fields, the
 * widgets, the error label and the OK button in step. Only the OK action writes the working fields
 * back into the task. getResult then returns that task, or null after Cancel or closing the
 * window.
 */
package ru.pritazo.ksenofontova.jina.view;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import ru.pritazo.ksenofontova.jina.MainParameters;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

/**
 * Pair pack with these before it: the components are built in the order they appear, and the OK
 * action must exist before any date or limit change calls mustBeEnabled.
 */
public class TaskEditingDialog extends JDialog implements MainParameters {
	/**
	 * Fixed dialog size in pixels, applied as the preferred size before pack.
	 */
	private final int myWidth = 370;
	private final int myHeight = 580;
	
	public static final String NewTaskTitle = "Jina - New Task";
	public static final String EditTaskTitle = "Jina - Edit Task";
	
	/**
	 * Placeholder shown when the task text is empty; the OK action turns it back into an empty
	 * text, so a real text equal to it is saved as empty.
	 */
	private static String myTextAreaText = "Input text";
	// Important check box
	private static String ImportantCheckBoxText = "Important";
	// Time limits GUI component
	private static String TimeLimitsComponentTitle = "Time-limit";
	private static String LimitedButtonText = "Limited";
	private static String PermanentButtonText = "Permanent";
	private static String EndDateLabelText = "End date: ";
	private static String BeginDateLabelText = "Begin date: ";
	// Execution states GUI component
	private static String ExecutionStatesComponentTitle = "Execution state";
	private static String InProcessButtonText = "In process";
	private static String CanceledButtonText = "Canceled";
	private static String DoneButtonText = "Done";
	private static final String CANCELED_ICON_NAME = "canceled.gif";
	private static final String DONE_ICON_NAME = "done.gif";
	private static final String INPROCESS_ICON_NAME = "inprocess.gif";
	// Buttons Panel
	private static String HelpButtonText = "Help";
	private static String OkButtonText = "OK";
	private static String CancelButtonText = "Cancel";

	// TextArea constants
	private static final int myRowsCount = 5;
	private static final int myCharsInRowCount = 100;

	/**
	 * The task being edited, or null after Cancel or close; getResult returns this field.
	 */
	private ITask myTask;
	// class fields for attributes of Task that may be modified in the dialog
	private TimeLimitation myTaskTimeLimitation;
	/**
	 * Working copies of the task's attributes; the task itself is untouched until OK copies these
	 * back.
	 */
	private Date myTaskBeginDate;
	private Date myTaskEndDate;
	private ExecutionState myTaskExecutionState;

	// GUI Components
	// Text Area
	private final JTextArea myTextArea;
	// Important check box
	private final JCheckBox myImportantCheckBox;
	// Time limits GUI component
	private JRadioButton myPermanentButton;
	private JRadioButton myLimitedButton;
	/**
	 * Shows the limit error or a single space; the space keeps the label's height so the layout
	 * does not shift when the message appears.
	 */
	private JLabel myErrorLimitLabel;
	private static String ErrorLimitMessage = "End date must be later than begin date!";
	// Execution states GUI component
	private JLabel myImageLabel;
	private JRadioButton myInProcessButton;
	private JRadioButton myDoneButton;
	private JRadioButton myCanceledButton;
	// Calendars
	private JCalendar myBeginCalendar;
	private JCalendar myEndCalendar;
	private JLabel myBeginDateInfoLabel;
	private JLabel myEndDateInfoLabel;
	private JLabel myBeginDateLabel;
	private JLabel myEndDateLabel;
	// The class is a singleton
	private static TaskEditingDialog ourTaskEditingDialog;

	/**
	 * Kept as a field because date and limit changes re-evaluate its enabled state through
	 * mustBeEnabled.
	 */
	private OKButtonAction myOkButtonAction;

	// Constructor
	private TaskEditingDialog(JFrame owner) {
		// true makes the dialog modal, so setVisible(true) in showTaskEditingDialog blocks until
		// the dialog is hidden.
		super(owner, true);

		JPanel mainPanel = new JPanel();

		mainPanel.setBorder(BorderFactory.createEmptyBorder(DistanceBetweenOrdinaryElements, DistanceBetweenOrdinaryElements,
				DistanceBetweenOrdinaryElements, DistanceBetweenOrdinaryElements));
		mainPanel.setLayout(new BorderLayout());
		Box mainBox = Box.createVerticalBox();

		myTextArea = createTextArea();
		mainBox.add(new JScrollPane(myTextArea));

		mainBox.add(Box.createVerticalStrut(DistanceBetweenOrdinaryElements));

		myImportantCheckBox = new JCheckBox(ImportantCheckBoxText);
		mainBox.add(myImportantCheckBox);

		mainBox.add(Box.createVerticalStrut(DistanceBetweenOrdinaryElements));

		mainBox.add(createTimeLimitationPanel());

		mainBox.add(Box.createVerticalStrut(DistanceBetweenOrdinaryElements));

		mainBox.add(createExecutionStatePanel());

		mainBox.add(Box.createVerticalStrut(DistanceBetweenOrdinaryElements));

		// The glue takes any spare height, keeping the sections packed at the top above the
		// buttons.
		mainBox.add(Box.createVerticalGlue());
		mainPanel.add(BorderLayout.CENTER, mainBox);

		JComponent bottomBox = createButtonsComponent();
		mainPanel.add(BorderLayout.SOUTH, bottomBox);

		addWindowListener(new ClosingListener());

		this.getContentPane().add(mainPanel);
		// The preferred size is set before pack, so pack sizes the dialog to 370 by 580.
		this.setPreferredSize(new Dimension(myWidth, myHeight));
		this.pack();
	}

	// creates the Text Area
	protected JTextArea createTextArea() {
		// Starts with the placeholder text; displayAllAttributesInDialog replaces it each time the
		// dialog is shown.
		JTextArea textArea = new JTextArea(myTextAreaText, myRowsCount, myCharsInRowCount);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		this.setLayout(new BorderLayout());
		return textArea;
	}

	/**
	 * Builds the Permanent/Limited radio pair, the begin and end date labels with their calendars,
	 * and the red error label below them.
	 */
	protected JPanel createTimeLimitationPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		// setting border of this panel
		int margin = DistanceBetweenSimilarElements;
		panel.setBorder(new CompoundBorder(new TitledBorder(TimeLimitsComponentTitle),
				new EmptyBorder(margin, margin, margin, margin)));

		Box datesButtonsBox = Box.createVerticalBox();

		// Adding Permanent button
		ButtonGroup bg = new ButtonGroup();
		Box permanentBox = Box.createHorizontalBox();
		// Each radio button runs a TimeLimitationAction, so a programmatic doClick goes through
		// the same path as a user click.
		myPermanentButton = new JRadioButton(new TimeLimitationAction(PermanentButtonText, TimeLimitation.PERMANENT));
		permanentBox.add(myPermanentButton);
		bg.add(myPermanentButton);
		permanentBox.add(Box.createHorizontalGlue());
		datesButtonsBox.add(permanentBox);
		// Adding Limited button
		Box limitedBox = Box.createHorizontalBox();
		myLimitedButton = new JRadioButton(new TimeLimitationAction(LimitedButtonText, TimeLimitation.LIMITED));
		limitedBox.add(myLimitedButton);
		bg.add(myLimitedButton);
		limitedBox.add(Box.createHorizontalGlue());
		datesButtonsBox.add(limitedBox);
		// Adding buttons' box to dialog
		panel.add(datesButtonsBox);

		panel.add(Box.createVerticalStrut(DistanceBetweenSimilarElements));

		Box datesBox = Box.createVerticalBox();

		JPanel datesInfoPanel = new JPanel();
		datesInfoPanel.setLayout(new GridLayout(1, 2, DistanceBetweenSimilarElements, 0));
		myBeginDateLabel = new JLabel(BeginDateLabelText);
		myBeginDateInfoLabel = new JLabel();
		datesInfoPanel.add(myBeginDateLabel);
		datesInfoPanel.add(myBeginDateInfoLabel);
		myEndDateLabel = new JLabel(EndDateLabelText);
		myEndDateInfoLabel = new JLabel();
		datesInfoPanel.add(myEndDateLabel);
		datesInfoPanel.add(myEndDateInfoLabel);

		datesBox.add(datesInfoPanel);

		datesBox.add(Box.createVerticalStrut(DistanceBetweenSimilarElements));

		JPanel calendarsPanel = new JPanel();
		calendarsPanel.setLayout(new GridLayout(1, 2, DistanceBetweenSimilarElements, 0));

		myBeginCalendar = new JCalendar(CurrentLocale);
		myBeginCalendar.setWeekOfYearVisible(false);
		myBeginCalendar.setMaxDayCharacters(2);
		myBeginCalendar.setBorder(BorderFactory.createLineBorder(ViewParameters.BorderColor));
		calendarsPanel.add(myBeginCalendar);

		myEndCalendar = new JCalendar(CurrentLocale);
		myEndCalendar.setWeekOfYearVisible(false);
		myEndCalendar.setMaxDayCharacters(2);
		myEndCalendar.setBorder(BorderFactory.createLineBorder(ViewParameters.BorderColor));
		// One listener serves both calendars and tells them apart by event source; it listens only
		// to the "calendar" property.
		CalendarListener calendarListener = new CalendarListener();
		myBeginCalendar.addPropertyChangeListener("calendar", calendarListener);
		myEndCalendar.addPropertyChangeListener("calendar", calendarListener);
		calendarsPanel.add(myEndCalendar);
		datesBox.add(calendarsPanel);

		panel.add(datesBox);

		panel.add(Box.createVerticalStrut(DistanceBetweenSimilarElements));

		Box labelBox = Box.createHorizontalBox();
		myErrorLimitLabel = new JLabel(" ");
		myErrorLimitLabel.setForeground(Color.RED);
		labelBox.add(myErrorLimitLabel);
		labelBox.add(Box.createHorizontalGlue());
		panel.add(labelBox);

		return panel;
	}

	/**
	 * Builds the icon label on the left and the three execution-state radio buttons on the right;
	 * the icon changes only through the buttons' actions.
	 */
	protected JPanel createExecutionStatePanel() {
		JPanel panel = new JPanel(new GridLayout(1, 2, DistanceBetweenSimilarElements, 0));
		panel.setBorder(new CompoundBorder(new TitledBorder(ExecutionStatesComponentTitle),
				new EmptyBorder(DistanceBetweenSimilarElements, DistanceBetweenSimilarElements,
						DistanceBetweenSimilarElements, DistanceBetweenSimilarElements)));

		// icon of the current execution state
		myImageLabel = new JLabel();
		myImageLabel.setVerticalAlignment(JLabel.CENTER);
		myImageLabel.setHorizontalAlignment(JLabel.CENTER);
		panel.add(myImageLabel);

		Box stateButtonsBox = Box.createVerticalBox();
		ButtonGroup bg = new ButtonGroup();

		myInProcessButton = new JRadioButton(
				new ExecutionStateAction(InProcessButtonText, ExecutionState.IN_PROCESS, INPROCESS_ICON_NAME));
		stateButtonsBox.add(myInProcessButton);
		bg.add(myInProcessButton);

		myDoneButton = new JRadioButton(new ExecutionStateAction(DoneButtonText, ExecutionState.DONE, DONE_ICON_NAME));
		stateButtonsBox.add(myDoneButton);
		bg.add(myDoneButton);

		myCanceledButton = new JRadioButton(
				new ExecutionStateAction(CanceledButtonText, ExecutionState.CANCELED, CANCELED_ICON_NAME));
		stateButtonsBox.add(myCanceledButton);
		bg.add(myCanceledButton);

		panel.add(stateButtonsBox);
		return panel;
	}

	/**
	 * The Help button has no listener. OK uses OKButtonAction, which can be disabled. Cancel and
	 * the window close both lead to doClose.
	 */
	protected JComponent createButtonsComponent() {
		Box buttonBox = Box.createHorizontalBox();

		JButton helpButton = new JButton(HelpButtonText);
		buttonBox.add(helpButton);

		buttonBox.add(Box.createHorizontalStrut(DistanceBetweenDifferentElements));
		buttonBox.add(Box.createHorizontalGlue());

		myOkButtonAction = new OKButtonAction(OkButtonText);
		buttonBox.add(new JButton(myOkButtonAction));
		buttonBox.add(Box.createHorizontalStrut(DistanceBetweenSimilarElements));
		JButton cancelButton = new JButton(CancelButtonText);
		cancelButton.addActionListener(new CancelButtonListener());
		buttonBox.add(cancelButton);

		return buttonBox;
	}

	/**
	 * Steps run in this order: store the date, redraw its calendar and label, update the error
	 * text, then enable or disable OK; the last two both read mustBeEnabled, so they always agree.
	 */
	private void setBeginDate(Date beginDate) {
		myTaskBeginDate = beginDate;
		displayBeginDate();
		displayErrorLimitMessage();
		myOkButtonAction.setEnabled(myOkButtonAction.mustBeEnabled());
	}

	private void setEndDate(Date endDate) {
		myTaskEndDate = endDate;
		displayEndDate();
		displayErrorLimitMessage();
		myOkButtonAction.setEnabled(myOkButtonAction.mustBeEnabled());
	}

	/**
	 * Passes when DateUtil.getDaysDiff, given the end date first and the begin date second,
	 * returns zero or more; the result depends only on that helper.
	 */
	private boolean isTimeLimitCorrect() {
		return DateUtil.getDaysDiff(myTaskEndDate, myTaskBeginDate) >= 0;
	}

	// set ExecutionState and Time limitation of the task if needed
	private void setExecutionState(ExecutionState executionState) {
		// The inequality guard stops the mutual recursion with setTimeLimitation. For example,
		// choosing Done while Permanent sets DONE, then calls setTimeLimitation(LIMITED). That
		// clicks the Limited button, whose action calls setTimeLimitation(LIMITED) again, which is
		// now a no-op.
		if (myTaskExecutionState != executionState) {
			myTaskExecutionState = executionState;
			// A Done or Canceled task cannot stay Permanent, so the limit is forced to Limited.
			if (executionState != ExecutionState.IN_PROCESS) {
				setTimeLimitation(TimeLimitation.LIMITED);
			}
			displayExecutionState();
		}
	}

	// set Time limitation and Execution state of the task if needed
	private void setTimeLimitation(TimeLimitation timeLimitation) {
		if (myTaskTimeLimitation != timeLimitation) {
			myTaskTimeLimitation = timeLimitation;
			// A Permanent task is forced back to In process. That call does not call back here,
			// because IN_PROCESS does not trigger the Limited branch.
			if (timeLimitation == TimeLimitation.PERMANENT) {
				setExecutionState(ExecutionState.IN_PROCESS);
			}
			displayTimeLimitation();
		}
	}

	/**
	 * Shows the limit by clicking the matching radio button. The click runs TimeLimitationAction,
	 * which enables or disables the end-date widgets and the OK button.
	 */
	private void displayTimeLimitation() {
		if (myTaskTimeLimitation == TimeLimitation.PERMANENT) {
			myPermanentButton.doClick();
		} else {
			myLimitedButton.doClick();
		}
	}

	/**
	 * As in displayTimeLimitation, the click runs ExecutionStateAction, which sets the icon; the
	 * setter call inside it is a no-op because the state already matches.
	 */
	private void displayExecutionState() {
		switch (myTaskExecutionState) {
		case IN_PROCESS:
			myInProcessButton.doClick();
			break;
		case CANCELED:
			myCanceledButton.doClick();
			break;
		case DONE:
			myDoneButton.doClick();
			break;
		default:
			break;
		}
	}

	/**
	 * The fields are assigned directly rather than through the setters, so the stored combination
	 * is shown without the setters forcing one value from the other.
	 */
	private void displayAllAttributesInDialog(ITask task) {
		myTask = task;
		// copies the task attributes into the dialog's fields
		myTaskTimeLimitation = myTask.getTimeLimitation();
		myTaskBeginDate = myTask.getBeginDate();
		myTaskEndDate = myTask.getEndDate();
		myTaskExecutionState = myTask.getExecutionState();

		// An empty task text is shown as the placeholder.
		myTextArea.setText("".equals(myTask.getText()) ? myTextAreaText : myTask.getText());
		myImportantCheckBox.setSelected(myTask.getPriority() == Priority.IMPORTANT);

		// display dialog's components
		displayErrorLimitMessage();
		// The display calls read the fields set above, so they must come after them. OK's enabled
		// state is refreshed by the Limited or Permanent click in displayTimeLimitation, not by
		// displayErrorLimitMessage.
		displayBeginDate();
		displayEndDate();
		displayTimeLimitation();
		displayExecutionState();
	}

	/**
	 * Tied to mustBeEnabled, so the message is shown exactly when OK is disabled: Limited with a
	 * failing date check.
	 */
	private void displayErrorLimitMessage() {
		if (myOkButtonAction.mustBeEnabled()) {
			myErrorLimitLabel.setText(" ");
		} else {
			myErrorLimitLabel.setText(ErrorLimitMessage);
		}
	}

	private void displayEndDate() {
		// setDate would share the calendar's Calendar with its day chooser, which then changes it
		// unreported when the month is paged, so the calendar gets a copy instead.
		Calendar calendar = (Calendar) myEndCalendar.getCalendar().clone();
		calendar.setTime(myTaskEndDate);
		myEndCalendar.setCalendar(calendar);
		myEndDateInfoLabel.setText(DateUtil.getDateString(myTaskEndDate));
	}

	/**
	 * Uses the same copy step as displayEndDate, for the begin calendar.
	 */
	private void displayBeginDate() {
		Calendar calendar = (Calendar) myBeginCalendar.getCalendar().clone();
		calendar.setTime(myTaskBeginDate);
		myBeginCalendar.setCalendar(calendar);
		myBeginDateInfoLabel.setText(DateUtil.getDateString(myTaskBeginDate));
	}

	private ITask getTask() {
		return myTask;
	}

	// static method: returns the result of the dialog's work: the task got new
	// attributes in Dialog
	public static ITask getResult() {
		// Valid only after showTaskEditingDialog has created the instance. Read right after that
		// call returns, it gives the edited task after OK or null after Cancel or close.
		return ourTaskEditingDialog.getTask();
	}

	// static method of showing Task editing dialog
	public static void showTaskEditingDialog(JFrame owner, String title, ITask task) {
		// Only the first call's owner becomes the dialog's parent; later owners are used only for
		// positioning.
		if (ourTaskEditingDialog == null) {
			ourTaskEditingDialog = new TaskEditingDialog(owner);
		}
		// The same instance is reused, so every working field and widget is overwritten for the
		// new task before showing.
		ourTaskEditingDialog.setTitle(title);
		ourTaskEditingDialog.displayAllAttributesInDialog(task);
		// place the dialog at the top center
		ourTaskEditingDialog.setLocation(owner.getX() + (owner.getWidth() - ourTaskEditingDialog.getWidth()) / 2,
				owner.getY());
		// The position above centres the dialog horizontally on the owner: an owner at x 100 and
		// 800 wide gives 100 + (800 - 370) / 2 = 315. This call blocks until OK, Cancel or close
		// hides the dialog.
		ourTaskEditingDialog.setVisible(true);
	}

	/**
	 * Cancel and window close both come here. The task is not modified, because edits live only in
	 * the working fields.
	 */
	private void doClose() {
		// a closed dialog returns no task
		myTask = null;
		this.setVisible(false);
	}

	// listeners
	private class TimeLimitationAction extends AbstractAction {
		/**
		 * Each instance is fixed to one TimeLimitation value, that of its radio button.
		 */
		private static final long serialVersionUID = 1L;
		private TimeLimitation timeLimitation;

		public TimeLimitationAction(String name, TimeLimitation timeLimitation) {
			super(name);
			this.timeLimitation = timeLimitation;
		}

		public void actionPerformed(ActionEvent e) {
			setTimeLimitation(timeLimitation);
			// A Permanent task ignores its end date, so the end calendar and its labels are
			// disabled; the begin calendar stays editable.
			boolean enabled = (timeLimitation != TimeLimitation.PERMANENT);
			myEndCalendar.setEnabled(enabled);
			myEndDateInfoLabel.setEnabled(enabled);
			myEndDateLabel.setEnabled(enabled);
			displayErrorLimitMessage();
			myOkButtonAction.setEnabled(myOkButtonAction.mustBeEnabled());
		}
	}

	/**
	 * Each instance holds one state and its icon, loaded once when the button is built, from
	 * IMAGES_PATH relative to TaskComponent's class.
	 */
	private class ExecutionStateAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		private ExecutionState myExecutionState;
		private ImageIcon myIcon;

		public ExecutionStateAction(String name, ExecutionState exState, String iconName) {
			super(name);
			myExecutionState = exState;

			URL url = TaskComponent.class.getResource(IMAGES_PATH + iconName);
			myIcon = new ImageIcon(url);
		}

		public void actionPerformed(ActionEvent e) {
			// The icon is set on every click, including the doClick from displayExecutionState,
			// which is how reopening the dialog shows the stored state's icon.
			myImageLabel.setIcon(myIcon);
			setExecutionState(myExecutionState);
		}
	}

	/**
	 * Closing the window counts as Cancel.
	 */
	private class ClosingListener extends WindowAdapter {
		@Override
		public void windowClosing(WindowEvent e) {
			doClose();
		}
	}

	private class OKButtonAction extends AbstractAction {
		public OKButtonAction(String name) {
			super(name);
		}

		public void actionPerformed(ActionEvent e) {
			// Writes the edited values into the task object itself; the task is not copied. The
			// placeholder shown for an empty text is kept as an empty text.
			myTask.setText(myTextAreaText.equals(myTextArea.getText()) ? "" : myTextArea.getText());
			// The check box maps only to IMPORTANT or NORMAL, so any other stored priority becomes
			// NORMAL after OK.
			if (myImportantCheckBox.isSelected()) {
				myTask.setPriority(Priority.IMPORTANT);
			} else {
				myTask.setPriority(Priority.NORMAL);
			}
			// The limit is written before the dates and the state; after this, setVisible(false)
			// ends the modal wait in showTaskEditingDialog.
			myTask.setTimeLimitation(myTaskTimeLimitation);
			myTask.setDates(myTaskBeginDate, myTaskEndDate);
			myTask.setExecutionState(myTaskExecutionState);
			setVisible(false);
		}

		public boolean mustBeEnabled() {
			// Permanent (or any non-Limited value) always allows OK; the date order is checked
			// only for Limited tasks.
			return myTaskTimeLimitation != TimeLimitation.LIMITED || isTimeLimitCorrect();
		}
	}

	private class CancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			doClose();
		}
	}

	/**
	 * Keeps the stored dates in step with what the user picks in either calendar.
	 */
	private class CalendarListener implements PropertyChangeListener {
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// The new value is the calendar's Calendar; its time is compared day by day with the
			// stored date.
			Calendar newCalendar = (Calendar) evt.getNewValue();
			if (evt.getSource() == myBeginCalendar) {
				// A change of day, month or year commits the date that the calendar shows. For
				// example, with 10 March stored, paging to April stores 10 April.
				if (DateUtil.getDaysDiff(newCalendar.getTime(), myTaskBeginDate) != 0) {
					setBeginDate(newCalendar.getTime());
				}
				// After a commit the stored month and year match the calendar, so the calendar and
				// label are redrawn from the stored date.
				if (newCalendar.get(Calendar.MONTH) == DateUtil.getMonth(myTaskBeginDate)
						&& newCalendar.get(Calendar.YEAR) == DateUtil.getYear(myTaskBeginDate)) {
					displayBeginDate();
				}
			} else if (evt.getSource() == myEndCalendar) {
				// The same two steps as for the begin calendar, applied to the end date;
				// setEndDate also re-checks the error message and OK.
				if (DateUtil.getDaysDiff(newCalendar.getTime(), myTaskEndDate) != 0) {
					setEndDate(newCalendar.getTime());
				}
				if (newCalendar.get(Calendar.MONTH) == DateUtil.getMonth(myTaskEndDate)
						&& newCalendar.get(Calendar.YEAR) == DateUtil.getYear(myTaskEndDate)) {
					displayEndDate();
				}
			}
		}
	}
}
