/*
 * Draws one task as a horizontal bar on the tasks panel, with shaped ends, status icons and
 * wrapped text, and answers hit tests and tooltip text for that task. The constructor fixes the
 * bar's geometry from the view settings current at that moment, so a change of scale, first
 * visible date or cell height needs a new instance. Colours and selection state are read from the
 * panel at paint time. paint draws the outline first and then the icons and text on top of it.
 */
package ru.pritazo.ksenofontova.jina.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.Date;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.model.ExecutionState;
import ru.pritazo.ksenofontova.jina.model.ITask;
import ru.pritazo.ksenofontova.jina.model.Priority;

/**
 * GUI-компонента задачи.
 * Отвечает за отрисовку задачи на панели задач.
 *
 */
class TaskComponent {

    private final static String IMPORTANT_ICON_NAME = "important.gif";
    private final static String DONE_ICON_NAME = "done.gif";
    private final static String CANCELED_ICON_NAME = "canceled.gif";
    private final static String INPROCESS_ICON_NAME = "inprocess.gif";
    private final TasksPanel myPanel;
    private final ITask myTask;
    /**
     * Bar bounds in panel pixels. myMarginWidth is half the bar height and sets both the size of
     * the end shapes and the gaps between icons.
     */
    private final int myX, myY, myWidth, myHeight, myMarginWidth;

    public TaskComponent(TasksPanel panel, ITask task, int y) {
        // The bar is one pixel shorter than the cell. For example, cell height 21 gives a height
        // of 20 and a margin of 10.
        myHeight = ViewParameters.getCellHeight() - 1;
        myMarginWidth = myHeight / 2;
        myPanel = panel;
        myTask = task;
        myY = y;
        Date firstVisibleDate = ViewParameters.getFirstVisibleDate();
        int beginDayOffset = DateUtil.getDaysDiff(task.getBeginDate(), firstVisibleDate);
        // A task that starts before the visible range is clamped to the first column, but the
        // unclamped offset is still used for the width below.
        int xBeginCoordIndex = beginDayOffset < 0 ? 0 : beginDayOffset;
        myX = myPanel.xCoordinate(xBeginCoordIndex) + 2;
        int scale = ViewParameters.getScale();
        int endDayOffset;
        if (task.isPermanent()) {
            endDayOffset = scale - 1;
        } else {
            endDayOffset = DateUtil.getDaysDiff(task.getEndDate(), firstVisibleDate);
        }
        // Counting days from the real begin offset makes the sum land on the end column. For
        // example, begin -2, end 3 and scale 7 give 6 days and an end edge at column 4. Ends past
        // the range, and permanent tasks, stop at column scale.
        int widthInDays = endDayOffset >= scale ? scale - beginDayOffset : endDayOffset + 1 - beginDayOffset;
        int xEnd = myPanel.xCoordinate(beginDayOffset + widthInDays);
        // Two-pixel insets at both ends keep the bar off the column edges.
        myWidth = xEnd - myX - 2;
    }

    protected void paint(Graphics2D g2D) {
        g2D.setStroke(new BasicStroke(1.0f));
        drawShape(g2D);
        drawText(g2D);
    }

    private Color getTextColor() {
        // Identity comparison: only the task object that is currently selected is highlighted.
        if (myPanel.getSelectedTask() == myTask) {
            return ViewParameters.SelectedTaskFontColor;
        }
        return ViewParameters.TaskFontColor;
    }

    private Color getBackgroundColor() {
        if (myPanel.getSelectedTask() == myTask) {
            return ViewParameters.SelectedTaskBackgroundColor;
        }
        return ViewParameters.TaskBackgroundColor;
    }

    /**
     * Permanent tasks get an arrow, tasks starting before the first visible day get a square end,
     * and all others get a rounded end.
     */
    private MarginType getLeftMarginType() {
        MarginType leftMarginType;
        if (myTask.isPermanent()) {
            leftMarginType = MarginType.CONTINUED;
        } else {
            int beginDayOffset = DateUtil.getDaysDiff(myTask.getBeginDate(), ViewParameters.getFirstVisibleDate());
            leftMarginType = beginDayOffset < 0 ? MarginType.CUTTED : MarginType.ENDED;
        }
        return leftMarginType;
    }

    private MarginType getRightMarginType() {
        MarginType rightMarginType;
        if (myTask.isPermanent()) {
            rightMarginType = MarginType.CONTINUED;
        } else {
            int endDayOffset = DateUtil.getDaysDiff(myTask.getEndDate(), ViewParameters.getFirstVisibleDate());
            // A square end marks a task that finishes after the last visible day.
            rightMarginType = endDayOffset >= ViewParameters.getScale() ? MarginType.CUTTED : MarginType.ENDED;
        }
        return rightMarginType;
    }

    /**
     * Each end shape is twice the margin wide, so it overlaps the centre rectangle by one margin.
     * Rounded ends use half the bar height as their corner arc.
     */
    private Shape createMargin(int x, MarginType type) {
        switch (type) {
            case CONTINUED:
                return createArrowPolygon(x, myY, myMarginWidth * 2, myHeight);
            case ENDED:
                return new RoundRectangle2D.Double(x, myY, myMarginWidth * 2, myHeight, myHeight / 2, myHeight / 2);
            case CUTTED:
                return new Rectangle2D.Double(x, myY, myMarginWidth * 2, myHeight);
            default:
                return new RoundRectangle2D.Double(x, myY, myMarginWidth * 2, myHeight, myHeight / 2, myHeight / 2);
        }
    }

    private void drawShape(Graphics2D g2D) {
        Area area = new Area();
        // The three pieces are merged into one Area so that the fill and the outline form a single
        // shape without inner seams.
        Area leftMargin = new Area(createMargin(myX, getLeftMarginType()));
        Area center = new Area(new Rectangle2D.Double(myX + myMarginWidth,
                myY, myWidth - 2 * myMarginWidth, myHeight));
        Area rightMargin = new Area(createMargin(myX + myWidth - 2 * myMarginWidth, 
                getRightMarginType()));
        area.add(leftMargin);
        area.add(center);
        area.add(rightMargin);
        g2D.setColor(getBackgroundColor());
        g2D.fill(area);
        g2D.setColor(ViewParameters.TaskBorderColor);
        g2D.draw(area);
    }

    /**
     * Builds a chevron: the left edge is notched inward to a quarter of the width at mid height,
     * and the right side comes to a point at mid height.
     */
    private static Shape createArrowPolygon(int x, int y, int width, int height) {
        GeneralPath s = new GeneralPath();
        s.moveTo(x, y);
        s.lineTo(x + width / 4, y + height / 2);
        s.lineTo(x, y + height);
        s.lineTo(x + width * 3 / 4, y + height);
        s.lineTo(x + width, y + height / 2);
        s.lineTo(x + width * 3 / 4, y);
        s.closePath();
        return s;
    }

    /**
     * Builds text such as "<begin> - <end>    Important    In process". A one-day task shows a
     * single date, a permanent task shows "Permanent", and other states add nothing.
     */
    protected String getToolTipText() {
        StringBuilder text = new StringBuilder();
        if (!myTask.isPermanent()) {
            Date beginDate = myTask.getBeginDate();
            Date endDate = myTask.getEndDate();
            text.append(DateUtil.getDateString(beginDate));
            if (!beginDate.equals(endDate)) {
                text.append(" - ");
                text.append(DateUtil.getDateString(endDate));
            }
        } else {
            text.append("Permanent");
        }
        text.append("    ");
        if (myTask.getPriority() == Priority.IMPORTANT) {
            text.append("Important    ");
        }
        switch (myTask.getExecutionState()) {
            case IN_PROCESS:
                text.append("In process");
                break;
            case CANCELED:
                text.append("Canceled");
                break;
            case DONE:
                text.append("Done");
                break;
            default:
                break;
        }
        return text.toString();
    }

    private void drawText(Graphics2D g2D) {
        // Bars narrower than their two end shapes get no icons or text.
        if (myWidth < 2 * myMarginWidth) {
            return;
        }
        // totalMargin is the x offset from the bar start. Each icon is drawn there, centred
        // vertically, and the offset then grows by the icon width plus half a margin.
        int totalMargin = myMarginWidth;
        if (myTask.getPriority() == Priority.IMPORTANT) {
            Image importantImage = ImageUtil.createImage(IMPORTANT_ICON_NAME);
            g2D.drawImage(importantImage, myX + totalMargin,
                    myY + (myHeight - importantImage.getHeight(myPanel)) / 2 + 1
                    , getBackgroundColor(), myPanel);
            totalMargin += myMarginWidth / 2 + importantImage.getWidth(myPanel);
        }
        Image executionStateImage;
        switch (myTask.getExecutionState()) {
            case IN_PROCESS:
                executionStateImage = ImageUtil.createImage(INPROCESS_ICON_NAME);
                break;
            case CANCELED:
                executionStateImage = ImageUtil.createImage(CANCELED_ICON_NAME);
                break;
            case DONE:
                executionStateImage = ImageUtil.createImage(DONE_ICON_NAME);
                break;
            // Any other state shows the done icon.
            default:
                executionStateImage = ImageUtil.createImage(DONE_ICON_NAME);
                break;
        }
        g2D.drawImage(executionStateImage, myX + totalMargin,
                myY + (myHeight - executionStateImage.getHeight(myPanel)) / 2 + 1
                , getBackgroundColor(), myPanel);
        totalMargin += myMarginWidth / 2 + executionStateImage.getWidth(myPanel);
        g2D.setFont(ViewParameters.getTaskFont());
        g2D.setColor(getTextColor());
        // The text gets whatever width remains after the icons, less one margin on the right.
        myPanel.drawText(g2D, myTask.getText(), myX + totalMargin,
                myY + 1, myWidth - myMarginWidth - totalMargin, myHeight);
    }

    public boolean containsPosition(int x, int y) {
        // Strict comparisons leave the edge pixels outside the hit area.
        if (x > myX && x < (myX + myWidth)
                && y > myY && y < (myY + myHeight)) {
            return true;
        }
        return false;
    }

    public ITask getTask() {
        return myTask;
    }

    /**
     * Shape of a bar end: an arrow for a permanent task, rounded for an end inside the range,
     * square where the visible range cuts the task off.
     */
    private static enum MarginType {

        CONTINUED,
        ENDED,
        CUTTED
    }
}
