/*
 * Base panel that gives its subclasses a shared day-to-pixel mapping and a routine that wraps and
 * aligns text inside a rectangle. Subclasses call xCoordinate for column edges and drawText from
 * their painting code. drawText measures with the font already set on the graphics, so callers set
 * font and colour first.
 */
package ru.pritazo.ksenofontova.jina.view;

import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import ru.pritazo.ksenofontova.jina.MainParameters;

/**
 * Супер-класс панелей, выполненных по типу рамок;
 * скрывает внутреннее различие представления текстовой части.
 *
 */
class FramePanel extends JPanel implements MainParameters {
    
    /**
     * Преобразует индекс столбца (дня) в x-координату панели в пикселах.
     */
    protected int xCoordinate(int index) {
        // The area right of the time column, less one border pixel on each side, is split evenly
        // by scale. For example, width 702, time column 100 and scale 7 give 101 for index 0 and
        // 701 for index 7. Integer division keeps every edge on a whole pixel.
        return (getWidth() - 2 - ViewParameters.getTimeColumnWidth()) * index / ViewParameters.getScale()
                + ViewParameters.getTimeColumnWidth() + 1;
    }

    /**
     * Выводит текст в указанный прямоугольник,
     * если там хватает места.
     */
    protected void drawText(Graphics2D g2D, String text, int x, int y, int width, 
            int height) {
        drawText(g2D, text, x, y, width, height, 0);
    }

    /**
     * Выводит текст в указанный прямоугольник,
     * с указанным горизонтальным выравниванием.
     * Если места не хватает, не выводит ничего.
     */
    protected void drawText(Graphics2D g2D, String text, int x, int y, int width, 
            int height, float horizontalAlignment) {
        FontMetrics fontMetrics = g2D.getFontMetrics();
        if (fontMetrics.stringWidth(text.substring(0, 0)) > width
                || fontMetrics.getHeight() > height) {
            return;
        }
        // Lines are broken by characters, not words. Each pass starts from the unconsumed rest of
        // the text and drops trailing characters until it fits the width, and the next line
        // resumes where that one stopped. Drawing stops once the next baseline would reach the
        // height or the text runs out.
        int textSumHeight = fontMetrics.getLeading();
        int beginIndex = 0;
        int endIndex = text.length();
        while (textSumHeight + fontMetrics.getAscent() < height && beginIndex < endIndex) {
            String substr = text.substring(beginIndex, endIndex);
            while (fontMetrics.stringWidth(substr) > width) {
                endIndex--;
                substr = text.substring(beginIndex, endIndex);
            }
            drawString(g2D, substr, x, y + textSumHeight + fontMetrics.getAscent()
                    , width, horizontalAlignment);
            textSumHeight += fontMetrics.getHeight();
            beginIndex = endIndex;
            endIndex = text.length();
        }
    }

    private void drawString(Graphics2D g2D, String str, int x, int y, int width, 
            float horizontalAlignment) {
        // Only the exact values 0, 0.5 and 1 are matched. For 0.5, a 40-pixel string in a
        // 100-pixel box gets a 30-pixel left margin.
        if (horizontalAlignment == 0.0f) {
            g2D.drawString(str, x, y);
        } else if (horizontalAlignment == 0.5f) {
            int margin = (width - g2D.getFontMetrics().stringWidth(str)) / 2;
            g2D.drawString(str, x + margin, y);
        } else if (horizontalAlignment == 1.0f) {
            int margin = width - g2D.getFontMetrics().stringWidth(str);
            g2D.drawString(str, x + margin, y);
        }
    }
}
