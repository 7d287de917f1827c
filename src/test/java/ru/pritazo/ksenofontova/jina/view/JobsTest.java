/*
 * Drives the main window through its user jobs from a first start with no saved files: the toolbar
 * and headers, the sample tasks, creating, editing and deleting tasks through the task dialog, the
 * dialog's checks, and moving the visible days with scale toggles, roll buttons and keys. Clicks
 * are synthetic MouseEvents aimed at grid cells whose positions come from
 * ViewParameters.getCellHeight and the panel's xCoordinate. Results are checked both in the
 * window's repository and in the task file it saves.
 */
package ru.pritazo.ksenofontova.jina.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.toedter.calendar.JCalendar;

import ru.pritazo.ksenofontova.jina.MainParameters;
import ru.pritazo.ksenofontova.jina.MainWindow;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Priority;

/** The jobs on a window started with no task file, as a first run starts it. */
public class JobsTest implements MainParameters {
    /**
     * Set anew in startFirstRun for each test and disposed in close.
     */
    private MainWindow myWindow;
    private View myView;
    private TasksPanel myPanel;

    @Before
    public void startFirstRun() throws Exception {
        Ui.clearHome();
        // Scale and first visible day live in static state on ViewParameters, so without this
        // reset one test's moves would carry into the next. Every test expects a week view
        // starting three days before today.
        Ui.onEdt(() -> {
            ViewParameters.setScale(ViewParameters.DEFAULT_SCALE);
            ViewParameters.setFirstVisibleDate(null);
        });
        myWindow = Ui.start();
        myView = Ui.find(myWindow, View.class);
        myPanel = Ui.find(myWindow, TasksPanel.class);
        Ui.paint(myPanel);
    }

    @After
    public void close() throws Exception {
        Ui.onEdt(() -> myWindow.dispose());
    }

    private List<ITask> tasks() {
        // Null bounds return every task in the order added, which is how the tests index them.
        return new ArrayList<ITask>(myView.getStorageManager().getInRange(null, null));
    }

    private String storedText() throws Exception {
        // Throws when no task file exists, so only call it after a job that saves.
        return new String(Files.readAllBytes(new File(StorageFileName).toPath()));
    }

    private int firstVisibleFromToday() throws Exception {
        // Negative when the first visible day is before today: -3 puts today in the middle column
        // of a week.
        return Ui.onEdt(() -> DateUtil.getDaysDiff(ViewParameters.getFirstVisibleDate(), DateUtil.getToday()));
    }

    private int daysFromToday(Date date) throws Exception {
        return Ui.onEdt(() -> DateUtil.getDaysDiff(date, DateUtil.getToday()));
    }

    private int rowY(int row) {
        // Rows start one pixel down and are the cell height plus a one-pixel line apart; with a
        // cell height of 20, row 2 starts at 1 + 2 * 21 = 43.
        return 1 + row * (ViewParameters.getCellHeight() + 1);
    }

    private int barMiddle(int row) {
        // The vertical middle of a row's bar; with a cell height of 20, row 2 gives 43 + 10 = 53.
        return rowY(row) + ViewParameters.getCellHeight() / 2;
    }

    private MouseEvent click(int x, int y, int count) {
        // A click count of 0 is used for tooltip lookups, 1 to select, 2 to open a dialog.
        return new MouseEvent(myPanel, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, x, y,
                count, false, MouseEvent.BUTTON1);
    }

    private void clickPanel(int x, int y, int count) throws Exception {
        Ui.onEdt(() -> myPanel.dispatchEvent(click(x, y, count)));
    }

    private CompletableFuture<Void> newTaskFromToolbar(Consumer<Window> inDialog)
            throws Exception {
        // The handler for the dialog is set up before the button is clicked, so it is in place
        // whenever the dialog appears.
        CompletableFuture<Void> user = Ui.whenShown("Jina - New Task", inDialog);
        Ui.onEdt(() -> Ui.button(Ui.find(myWindow, JToolBar.class), "New task").doClick());
        return user;
    }

    /** Pages the calendar a month on or back with its month spinner, as its arrows do. */
    private static void pageMonth(JCalendar calendar, boolean forward) {
        JSpinner spinner = (JSpinner) calendar.getMonthChooser().getSpinner();
        // Moving the month spinner pages the calendar by one month, and with it the selected day,
        // so the tests expect a date 28 to 31 days away.
        spinner.setValue(forward ? spinner.getNextValue() : spinner.getPreviousValue());
    }

    private static boolean hasDark(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                Color c = new Color(image.getRGB(x, y));
                // A pixel counts as dark only when all three channels are under 100, which the
                // text drawn on the light cells gives.
                if (c.getRed() < 100 && c.getGreen() < 100 && c.getBlue() < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Color colorAt(BufferedImage image, int x, int y) {
        return new Color(image.getRGB(x, y));
    }

    @Test
    public void startShowsToolbarHeadersAndGrid() throws Exception {
        assertEquals("Jina", myWindow.getTitle());
        List<String> tips = new ArrayList<String>();
        for (AbstractButton button : Ui.findAll(Ui.find(myWindow, JToolBar.class), AbstractButton.class)) {
            tips.add(button.getToolTipText());
        }
        // Tooltips are listed in toolbar order, so this also fixes the order of the buttons.
        assertEquals(List.of("New task", "3 days view", "Week view", "Go to today"), tips);
        assertTrue(Ui.button(myWindow, "Week view").isSelected());

        // The roll buttons give the header rows their height; lower rows draw no text.
        assertTrue(hasDark(Ui.paint(Ui.find(myWindow, MonthYearPanel.class))));
        assertTrue(hasDark(Ui.paint(Ui.find(myWindow, DatesPanel.class))));

        BufferedImage grid = Ui.paint(myPanel);
        int bottom = grid.getHeight() - 2;
        // With the first visible day at -3, column 3 is today; two pixels above the bottom lies
        // below any task bar, where only grid and background show.
        assertEquals(ViewParameters.TodayGridColor, colorAt(grid, myPanel.xCoordinate(3), bottom));
        // A column before today has a red channel under 240, unlike the light background checked
        // for later columns.
        assertTrue(colorAt(grid, myPanel.xCoordinate(0) + 3, bottom).getRed() < 240);
        for (int i = 4; i < 7; i++) {
            // A final copy of the loop index for the lambda.
            int column = i;
            // Column i shows today plus i - 3 days, so the expected colour follows that day's
            // weekend status.
            Color expected = Ui.onEdt(() -> DateUtil.isWeekend(DateUtil.addDays(DateUtil.getToday(), column - 3))
                    ? ViewParameters.WeekendTasksPanelBackgroundColor
                    : ViewParameters.WorkDayTasksPanelBackgroundColor);
            assertEquals(expected, colorAt(grid, myPanel.xCoordinate(i) + 3, bottom));
        }
    }

    @Test
    public void firstRunHasTheFourSampleTasks() throws Exception {
        List<ITask> tasks = tasks();
        // A first start creates four samples; they are checked by position as done, important,
        // ending two days from today, and permanent.
        assertEquals(4, tasks.size());
        assertEquals(ExecutionState.DONE, tasks.get(0).getExecutionState());
        assertEquals(Priority.IMPORTANT, tasks.get(1).getPriority());
        assertEquals(2, daysFromToday(tasks.get(2).getEndDate()));
        assertTrue(tasks.get(3).isPermanent());
    }

    @Test
    public void newTaskOkAddsTheTaskAndSavesIt() throws Exception {
        Ui.await(newTaskFromToolbar(dialog -> {
            Ui.find(dialog, JTextArea.class).setText("Buy a tree");
            // The second calendar in the new-task dialog holds the end date.
            pageMonth(Ui.findAll(dialog, JCalendar.class).get(1), true);
            Ui.button(dialog, "OK").doClick();
        }));
        assertEquals(5, tasks().size());
        assertEquals("Buy a tree", tasks().get(4).getText());
        assertEquals(0, daysFromToday(tasks().get(4).getBeginDate()));
        int end = daysFromToday(tasks().get(4).getEndDate());
        // The end is paged forward one month from today, so its distance depends on the month's
        // length.
        assertTrue(end >= 28 && end <= 31);
        // The file is written as soon as OK is pressed.
        assertTrue(storedText().contains("<text>Buy a tree</text>"));
    }

    @Test
    public void newTaskCancelOrClosingAddsNothing() throws Exception {
        // Double-clicking an empty day starts the task on that day.
        String dayString = Ui.onEdt(() -> DateUtil.getDateString(DateUtil.addDays(DateUtil.getToday(), 2)));
        // The dialog opened by a double click must show the clicked day's date text, and closing
        // its window must cancel it like the Cancel button.
        CompletableFuture<Void> user = Ui.whenShown("Jina - New Task", dialog -> {
            boolean shown = false;
            for (JLabel label : Ui.findAll(dialog, JLabel.class)) {
                shown |= dayString.equals(label.getText());
            }
            assertTrue(shown);
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        });
        // Column 5 is two days after today; five pixels above the panel's bottom no bar lies, so
        // the double click lands on an empty day.
        clickPanel(myPanel.xCoordinate(5) + 5, myPanel.getHeight() - 5, 2);
        Ui.await(user);

        Ui.await(newTaskFromToolbar(dialog -> Ui.button(dialog, "Cancel").doClick()));
        assertEquals(4, tasks().size());
        // Neither cancelling nor the first start writes a file; the samples exist only in memory
        // until a job saves.
        assertFalse(new File(StorageFileName).exists());
    }

    @Test
    public void doubleClickOnBarEditsTheTask() throws Exception {
        CompletableFuture<Void> user = Ui.whenShown("Jina - Edit Task", dialog -> {
            JTextArea text = Ui.find(dialog, JTextArea.class);
            assertEquals("Read John's book, return it.", text.getText());
            text.setText("Read it twice");
            pageMonth(Ui.find(dialog, JCalendar.class), false);
            Ui.button(dialog, "OK").doClick();
        });
        // Row 2 holds the third sample, which runs through tomorrow's column 4, so the double
        // click lands on its bar.
        clickPanel(myPanel.xCoordinate(4) + 10, barMiddle(2), 2);
        Ui.await(user);
        assertEquals("Read it twice", tasks().get(2).getText());
        int begin = daysFromToday(tasks().get(2).getBeginDate());
        // The begin was paged back one month, so it lies 28 to 31 days before today.
        assertTrue(begin >= -31 && begin <= -28);
        assertTrue(storedText().contains("<text>Read it twice</text>"));
    }

    @Test
    public void deleteRemovesTheSelectedTask() throws Exception {
        // A single click selects the permanent sample in row 3 of the day-after-tomorrow column;
        // DELETE then removes the selected task.
        clickPanel(myPanel.xCoordinate(5) + 10, barMiddle(3), 1);
        Ui.press(myWindow, KeyStroke.getKeyStroke("DELETE"));
        assertEquals(3, tasks().size());
        // Deleting rewrites the file without the removed task's text.
        assertFalse(storedText().contains("Study french"));
    }

    @Test
    public void dialogKeepsItsRules() throws Exception {
        Ui.await(newTaskFromToolbar(dialog -> {
            assertEquals("Input text", Ui.find(dialog, JTextArea.class).getText());
            AbstractButton ok = Ui.button(dialog, "OK");
            JCalendar endCalendar = Ui.findAll(dialog, JCalendar.class).get(1);

            // Picking a day in the calendar sets its "calendar" property.
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DAY_OF_MONTH, -1);
            // Setting the end calendar to yesterday puts it before the default begin of today,
            // which disables OK and shows the ordering message.
            endCalendar.setCalendar(yesterday);
            assertFalse(ok.isEnabled());
            assertTrue(Ui.findAll(dialog, JLabel.class).stream()
                    .anyMatch(l -> "End date must be later than begin date!".equals(l.getText())));

            // Choosing Permanent switches the state to In process and disables the end calendar,
            // and OK comes back although the dates are still reversed.
            Ui.button(dialog, "Permanent").doClick();
            assertTrue(Ui.button(dialog, "In process").isSelected());
            assertFalse(endCalendar.isEnabled());
            assertTrue(ok.isEnabled());

            // Choosing Done takes the task back to Limited, so the reversed dates count again and
            // OK is disabled.
            Ui.button(dialog, "Done").doClick();
            assertTrue(Ui.button(dialog, "Limited").isSelected());
            assertFalse(ok.isEnabled());
            Ui.button(dialog, "Cancel").doClick();
        }));
        // The dialog was cancelled, so the four samples are unchanged.
        assertEquals(4, tasks().size());
    }

    @Test
    public void scaleTogglesKeepTheCentre() throws Exception {
        Ui.onEdt(() -> Ui.button(myWindow, "3 days view").doClick());
        assertEquals(3, ViewParameters.getScale());
        // A 3-day view centred on today starts one day back; the week view starts three days back.
        assertEquals(-1, firstVisibleFromToday());
        Ui.onEdt(() -> Ui.button(myWindow, "Week view").doClick());
        assertEquals(7, ViewParameters.getScale());
        assertEquals(-3, firstVisibleFromToday());
    }

    @Test
    public void todayCentresToday() throws Exception {
        Ui.onEdt(() -> Ui.button(myWindow, "Next period").doClick());
        Ui.onEdt(() -> Ui.button(myWindow, "Go to today").doClick());
        // Go to today recentres the week after paging forward.
        assertEquals(-3, firstVisibleFromToday());
    }

    @Test
    public void rollButtonsAndKeysMoveTheView() throws Exception {
        Ui.onEdt(() -> Ui.button(myWindow, "Day forward").doClick());
        // Day forward moves one day, from -3 to -2; the day-back key returns to -3.
        assertEquals(-2, firstVisibleFromToday());
        Ui.press(myWindow, View.DAY_BACK_KEY_STROKE);
        assertEquals(-3, firstVisibleFromToday());
        Ui.press(myWindow, View.VIEW_BACK_KEY_STROKE);
        // The view-back key moves by a whole scale: 7 days, from -3 to -10; Next period moves 7
        // forward, back to -3.
        assertEquals(-10, firstVisibleFromToday());
        Ui.onEdt(() -> Ui.button(myWindow, "Next period").doClick());
        assertEquals(-3, firstVisibleFromToday());
    }

    @Test
    public void clickSelectsAndHoverTellsTheTask() throws Exception {
        int x = myPanel.xCoordinate(3) + 5;
        // Row 1 in today's column holds the important sample's bar.
        clickPanel(x, barMiddle(1), 1);
        assertEquals(ViewParameters.SelectedTaskBackgroundColor, colorAt(Ui.paint(myPanel), x, barMiddle(1)));

        // A zero-count event at the bar only gives the panel a position to describe.
        String tip = myPanel.getToolTipText(click(x, barMiddle(1), 0));
        assertTrue(tip, tip.contains("Important") && tip.endsWith("In process"));
        assertTrue(myPanel.getToolTipText(click(x, barMiddle(3), 0)).startsWith("Permanent"));
    }

    @Test
    public void barsAreClippedToTheVisibleDays() throws Exception {
        Ui.onEdt(() -> {
            Date today = DateUtil.getToday();
            // With today as the first visible day, a task from two days before to ten days after
            // reaches past both edges of the week.
            ViewParameters.setFirstVisibleDate(today);
            // Added fifth, the task is drawn in row 4.
            myView.getStorageManager().add(myView.getStorageManager()
                    .createDayTask(DateUtil.addDays(today, -2), DateUtil.addDays(today, 10), "Long one"));
        });
        BufferedImage image = Ui.paint(myPanel);
        int x0 = myPanel.xCoordinate(0) + 2;
        int height = ViewParameters.getCellHeight() - 1;

        // A task cut at both edges has square corners; one within the days, rounded ones.
        assertEquals(ViewParameters.TaskBorderColor, colorAt(image, x0, rowY(4)));
        assertEquals(ViewParameters.TaskBorderColor, colorAt(image, myPanel.xCoordinate(7) - 2, rowY(4)));
        assertNotEquals(ViewParameters.TaskBorderColor, colorAt(image, x0, rowY(2)));
        // A permanent task has an arrow notch at its left end.
        assertNotEquals(ViewParameters.TaskBackgroundColor, colorAt(image, x0 + 1, rowY(3) + height / 2));
        assertEquals(ViewParameters.TaskBackgroundColor, colorAt(image, x0 + height / 2, rowY(3) + height / 2));
        // The text is written on the bar.
        assertTrue(hasDark(image.getSubimage(x0, rowY(2), myPanel.xCoordinate(3) - x0, height)));
    }
}
