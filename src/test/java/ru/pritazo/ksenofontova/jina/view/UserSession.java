package ru.pritazo.ksenofontova.jina.view;

import java.awt.Window;
import java.awt.event.WindowEvent;

import ru.pritazo.ksenofontova.jina.MainWindow;

/**
 * A user's run of the program in a JVM of its own, for the jobs that end it. "no" answers No to
 * the load question; "close x y width height" picks 3 days, moves and sizes the window, and closes
 * it with its close button.
 */
public class UserSession {

    public static void main(String[] args) throws Exception {
        if ("no".equals(args[0])) {
            Ui.whenShown("Unable to load data!", dialog -> Ui.button(dialog, "No").doClick());
        } else {
            Ui.whenShown(MainWindow.MainWindowTitle, (Window window) -> {
                Ui.button(window, "3 days view").doClick();
                window.setBounds(Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                        Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
            });
        }
        MainWindow.main(args);
    }
}
