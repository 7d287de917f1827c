/*
 * Checks starting the window on files left by an earlier run and ending a run. Saved tasks load
 * with all their attributes and defaults; an unreadable task file brings up a dialog whose Yes
 * starts with no tasks and whose No ends the program with exit code 1; closing keeps window place,
 * size and scale for the next start; bad settings files fall back to the defaults. Runs that end
 * or close the program go through runUser in a separate JVM, so the test JVM survives them.
 */
package ru.pritazo.ksenofontova.jina.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ru.pritazo.ksenofontova.jina.MainParameters;
import ru.pritazo.ksenofontova.jina.MainWindow;
import ru.pritazo.ksenofontova.jina.MainWindowParameters;
import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Identity;
import ru.pritazo.ksenofontova.jina.model.Priority;
import ru.pritazo.ksenofontova.jina.model.TimeLimitation;

/** The jobs that start the program on files left by an earlier run, and the ones that end it. */
public class MainWindowTest implements MainParameters {
    private MainWindow myWindow;

    @Before
    public void clear() throws Exception {
        Ui.clearHome();
        // Window parameters are kept statically, so they are reset before each test.
        MainWindowParameters.restoreDefaults();
    }

    @After
    public void close() throws Exception {
        // Still null when a test only ran a separate JVM or failed before the start.
        if (myWindow != null) {
            Ui.onEdt(() -> myWindow.dispose());
        }
    }

    private static void write(String fileName, String text) throws Exception {
        Files.write(new File(fileName).toPath(), text.getBytes());
    }

    private List<ITask> tasks() {
        return new ArrayList<ITask>(Ui.find(myWindow, View.class).getStorageManager().getInRange(null, null));
    }

    /** The window's place; just after a start, X reports 0,0 for a moment. */
    private Point location(Point expected) throws Exception {
        // Polls up to 100 times every 20 ms, about two seconds, and then returns whatever location
        // is current, so a mismatch shows the actual value.
        for (int i = 0; i < 100 && !expected.equals(Ui.onEdt(() -> myWindow.getLocation())); i++) {
            Thread.sleep(20);
        }
        return Ui.onEdt(() -> myWindow.getLocation());
    }

    /** Runs UserSession in a JVM of its own and returns the program's exit code. */
    private static int runUser(String... args) throws Exception {
        // The child uses the same Java, class path and user.home, so it reads and writes the very
        // files this test prepares and checks.
        List<String> command = new ArrayList<String>(List.of(
                System.getProperty("java.home") + "/bin/java",
                "-cp", System.getProperty("java.class.path"),
                "-Duser.home=" + System.getProperty("user.home"),
                UserSession.class.getName()));
        command.addAll(List.of(args));
        // The child's output is shown with the test output.
        Process process = new ProcessBuilder(command).inheritIO().start();
        // Fails the test if the child has not ended within 60 seconds.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        return process.exitValue();
    }

    @Test
    public void savedTasksAreLoaded() throws Exception {
        // The second task lists endDate before beginDate and ends before it begins; element order
        // does not matter, and as a permanent task the reversed dates are accepted.
        write(StorageFileName, "<taskList>"
                + "<task priority=\"IMPORTANT\" executionState=\"CANCELED\"><text>Pay rent</text>"
                + "<beginDate>2026-03-01T10:00:00</beginDate><endDate>2026-03-05T18:30:00</endDate></task>"
                + "<task identity=\"TIME_TASK\" timeLimitation=\"PERMANENT\"><text>Run</text>"
                + "<endDate>2026-02-01T07:00:00</endDate><beginDate>2026-02-03T07:00:00</beginDate></task>"
                + "</taskList>");
        myWindow = Ui.start();
        List<ITask> tasks = tasks();
        assertEquals(2, tasks.size());
        ITask rent = tasks.get(0);
        assertEquals("Pay rent", rent.getText());
        assertEquals(Priority.IMPORTANT, rent.getPriority());
        assertEquals(ExecutionState.CANCELED, rent.getExecutionState());
        // Without a timeLimitation attribute a task is limited; without executionState it is in
        // process, as the second task shows.
        assertEquals(TimeLimitation.LIMITED, rent.getTimeLimitation());
        assertEquals("2026-03-01T10:00:00", Ui.onEdt(() -> DateUtil.formatToXMLDateTime(rent.getBeginDate())));
        assertEquals("2026-03-05T18:30:00", Ui.onEdt(() -> DateUtil.formatToXMLDateTime(rent.getEndDate())));
        ITask run = tasks.get(1);
        assertEquals(Identity.TIME_TASK, run.getIdentity());
        assertTrue(run.isPermanent());
        assertEquals(ExecutionState.IN_PROCESS, run.getExecutionState());
    }

    @Test
    public void unreadableTaskFileYesStartsEmpty() throws Exception {
        // Truncated XML that cannot be parsed.
        write(StorageFileName, "<taskList><task>");
        CompletableFuture<Void> user = Ui.whenShown("Unable to load data!",
                dialog -> Ui.button(dialog, "Yes").doClick());
        myWindow = Ui.start();
        Ui.await(user);
        assertEquals(0, tasks().size());
    }

    @Test
    public void unreadableTaskFileNoExitsWithOne() throws Exception {
        write(StorageFileName, "not a task list");
        // Answering No makes the program end with exit code 1.
        assertEquals(1, runUser("no"));
    }

    @Test
    public void closingKeepsPlaceSizeAndScaleForTheNextStart() throws Exception {
        // The child closes the window at 150,120 with size 800x600 and leaves scale 3; the next
        // start must restore all three and select the matching toggle.
        assertEquals(0, runUser("close", "150", "120", "800", "600"));
        myWindow = Ui.start();
        assertEquals(new Point(150, 120), location(new Point(150, 120)));
        assertEquals(new Dimension(800, 600), myWindow.getSize());
        assertEquals(3, ViewParameters.getScale());
        assertTrue(Ui.button(myWindow, "3 days view").isSelected());
    }

    @Test
    public void badSettingsFilesGiveTheDefaults() throws Exception {
        // The location here is valid, but the non-numeric width makes the whole file fall back to
        // the defaults.
        write(MainWindowParametersFileName,
                "<mainWindowParameters><location xPosition=\"300\" yPosition=\"200\"/><size width=\"wide\"/>"
                + "</mainWindowParameters>");
        // A truncated view file gives the default week scale of 7.
        write(ViewParametersFileName, "<viewParameters><scale days=");
        myWindow = Ui.start();
        assertEquals(MainWindowParameters.DEFAULT_LOCATION, location(MainWindowParameters.DEFAULT_LOCATION));
        assertEquals(MainWindowParameters.DEFAULT_SIZE, myWindow.getSize());
        assertEquals(7, ViewParameters.getScale());
        assertTrue(Ui.button(myWindow, "Week view").isSelected());
    }
}
