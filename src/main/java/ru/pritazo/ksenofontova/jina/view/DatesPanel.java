/*
 * Paints the header row of day columns: for each visible day it draws a short weekday name and the
 * day number, centred in that day's column. Weekend days get their own colour. Column edges come
 * from the shared xCoordinate mapping, so the labels line up with the columns that use the same
 * mapping.
 */
package ru.pritazo.ksenofontova.jina.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;

import ru.pritazo.ksenofontova.jina.model.DateUtil;

/**
 * Панель вывода заголовка таблицы с указанием дней недели и чисел.
 *
 */
class DatesPanel extends FramePanel {
    
    public DatesPanel() {
        setBackground(ViewParameters.ViewBackgroundColor);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;
        drawText(g2D);
    }

    private void drawText(Graphics2D g2D) {
        // The loop index is both the day offset from the first visible date and the column index.
        for (int i = 0; i < ViewParameters.getScale(); ++i) {
            Date date = DateUtil.addDays(ViewParameters.getFirstVisibleDate(), i);
            String text = DateUtil.getShortDayOfWeekString(date);
            text += "\n, " + DateUtil.getDay(date);
            int x = xCoordinate(i) + 1;
            if (DateUtil.isWeekend(date)) {
                g2D.setColor(ViewParameters.WeekendFontColor);
            } else {
                g2D.setColor(ViewParameters.ViewFontColor);
            }
            drawText(g2D, text, x, 2, xCoordinate(i + 1) - 2 - x, getHeight() - 2, 0.5f);
        }
    }
}
