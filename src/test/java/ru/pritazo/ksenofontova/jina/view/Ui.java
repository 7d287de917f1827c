package ru.pritazo.ksenofontova.jina.view;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ru.pritazo.ksenofontova.jina.MainParameters;
import ru.pritazo.ksenofontova.jina.MainWindow;

/**
 * Drives the program's windows from the tests as a user would: finds components, clicks, presses
 * the bound keys and answers dialogs.
 */
public class Ui implements MainParameters {

    /** Empties ~/.Jina under the test home; MainWindow creates only its last level. */
    public static void clearHome() {
        File dir = new File(UserHomePath);
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    /** Builds and shows the main window on the event thread, as MainWindow.main does. */
    public static MainWindow start() throws Exception {
        AtomicReference<MainWindow> window = new AtomicReference<MainWindow>();
        onEdt(() -> {
            window.set(new MainWindow(MainWindowTitle));
            window.get().setVisible(true);
        });
        return window.get();
    }

    public static void onEdt(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /** DateUtil shares one calendar, so the tests call it on the event thread, as the view does. */
    public static <T> T onEdt(Callable<T> callable) throws Exception {
        FutureTask<T> task = new FutureTask<T>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Once a window with the title shows, runs doIt with it on the event thread; the result
     * fails with what doIt threw, or when no such window shows within 20 seconds.
     */
    public static CompletableFuture<Void> whenShown(String title, Consumer<Window> doIt) {
        return CompletableFuture.runAsync(() -> {
            try {
                Window window = null;
                for (int i = 0; i < 400 && window == null; i++) {
                    Thread.sleep(50);
                    for (Window w : Window.getWindows()) {
                        String wTitle = (w instanceof Dialog) ? ((Dialog) w).getTitle()
                                : (w instanceof Frame) ? ((Frame) w).getTitle() : null;
                        if (w.isShowing() && title.equals(wTitle)) {
                            window = w;
                        }
                    }
                }
                Window shown = window;
                if (shown == null) {
                    throw new AssertionError("No window " + title);
                }
                AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
                onEdt(() -> {
                    try {
                        doIt.accept(shown);
                    } catch (Throwable t) {
                        failure.set(t);
                        shown.setVisible(false);
                    }
                });
                if (failure.get() != null) {
                    throw failure.get();
                }
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        });
    }

    public static void await(CompletableFuture<Void> user) throws Exception {
        user.get(30, TimeUnit.SECONDS);
    }

    public static <T> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                found.addAll(findAll(child, type));
            }
        }
        return found;
    }

    public static <T> T find(Component root, Class<T> type) {
        return findAll(root, type).get(0);
    }

    /** The button showing the text, or, for an icon button, the one with this tooltip. */
    public static AbstractButton button(Component root, String textOrTip) {
        for (AbstractButton button : findAll(root, AbstractButton.class)) {
            if (textOrTip.equals(button.getText()) || textOrTip.equals(button.getToolTipText())) {
                return button;
            }
        }
        throw new AssertionError("No button " + textOrTip);
    }

    /** Performs what the window binds to the key stroke, as pressing it in the window does. */
    public static void press(Component root, KeyStroke keyStroke) throws Exception {
        for (JComponent c : findAll(root, JComponent.class)) {
            Object key = c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(keyStroke);
            if (key != null) {
                Action action = c.getActionMap().get(key);
                KeyEvent event = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                        keyStroke.getModifiers(), keyStroke.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
                onEdt(() -> SwingUtilities.notifyAction(action, keyStroke, event, c, event.getModifiers()));
                return;
            }
        }
        throw new AssertionError("No binding for " + keyStroke);
    }

    public static BufferedImage paint(JComponent component) throws Exception {
        BufferedImage image = new BufferedImage(component.getWidth(), component.getHeight(),
                BufferedImage.TYPE_INT_RGB);
        onEdt(() -> component.paint(image.getGraphics()));
        return image;
    }
}
