/*
 * Paints a header naming the months and years covered by the visible days, centred across the
 * whole panel width. The covered span runs from the first visible date to the date scale minus one
 * days later.
 */
package ru.pritazo.ksenofontova.jina.view;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Date;

import ru.pritazo.ksenofontova.jina.model.DateUtil;

/**
 * Панель вывода заголовка таблицы с указанием месяца и/или года.
 *
 */
public class MonthYearPanel extends FramePanel {

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2D = (Graphics2D) g;
        Date lastVisibleDate = DateUtil.addDays(ViewParameters.getFirstVisibleDate(),
                ViewParameters.getScale() - 1);
        String firstMonthStr = DateUtil.getMonthString(ViewParameters.getFirstVisibleDate());
        String lastMonthStr = DateUtil.getMonthString(lastVisibleDate);
        int firstYear = DateUtil.getYear(ViewParameters.getFirstVisibleDate());
        String header;
        // Null-safe comparison. There are three forms: a single month gives "M, Y", two months in
        // one year give "M1 - M2, Y", and a span across years switches to short month names,
        // giving "m1, Y1 - m2, Y2".
        if (firstMonthStr == null ? lastMonthStr == null : firstMonthStr.equals(lastMonthStr)) {
            header = firstMonthStr + ", " + firstYear;
        } else {
            int lastYear = DateUtil.getYear(lastVisibleDate);
            if (firstYear == lastYear) {
                header = firstMonthStr + " - " + lastMonthStr + ", " + firstYear;
            } else {
                firstMonthStr = DateUtil.getShortMonthString(ViewParameters.getFirstVisibleDate());
                lastMonthStr = DateUtil.getShortMonthString(lastVisibleDate);
                header = firstMonthStr + ", " + firstYear + " - " + lastMonthStr + ", " + lastYear;
            }
        }
        g2D.setColor(ViewParameters.ViewFontColor);
        drawText(g2D, header, 1, 1, getWidth() - 2, getHeight() - 2, 0.5f);
    }
}
