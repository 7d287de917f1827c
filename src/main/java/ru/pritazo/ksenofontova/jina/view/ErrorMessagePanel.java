/*
 * Shows an error as a label with the message, followed by a scrollable text area with the details,
 * placed by the panel's default flow layout.
 */
package ru.pritazo.ksenofontova.jina.view;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Панель вывода сообщения об ошибке.
 *
 */
public class ErrorMessagePanel extends JPanel {
    
    public ErrorMessagePanel(String message, String details) {
        add(new JLabel(message));
        add(new JScrollPane(new JTextArea(details)));
    }
}
