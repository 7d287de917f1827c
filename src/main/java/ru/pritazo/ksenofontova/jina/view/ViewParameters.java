package ru.pritazo.ksenofontova.jina.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Date;

import javax.swing.JPanel;

import ru.pritazo.ksenofontova.jina.model.DateUtil;

/**
 * Static view state shared by every panel; changing a value affects all of them on the next paint.
 */
public class ViewParameters {

	public static final int DEFAULT_BORDER_WIDTH = 1;

	public static final int DEFAULT_SCALE = 7;

	public static final Color DEFAULT_BORDER_COLOR = new Color(131, 140, 156);
	public static final Color DEFAULT_GRID_COLOR = new Color(180, 180, 180);
	public static final Color DEFAULT_TODAY_GRID_COLOR = new Color(40, 70, 179);

	public static final Color DEFAULT_VIEW_FONT_COLOR = Color.BLACK;
	public static final Color DEFAULT_WEEKEND_FONT_COLOR = new Color(160, 40,
			45);

	public static final Color DEFAULT_VIEW_BACKGROUND_COLOR = new Color(238,
			238, 238);

	public static final Color DEFAULT_WORK_DAY_TASKS_PANEL_BACKGROUND_COLOR = Color.WHITE;
	public static final Color DEFAULT_WEEKEND_TASKS_PANEL_BACKGROUND_COLOR = new Color(
			254, 247, 247);

	/**
	 * Alpha 50 keeps the past overlay translucent.
	 */
	public static final Color DEFAULT_PAST_TASKS_PANEL_BACKGROUND_COLOR = new Color(
			125, 125, 125, 50);

	public static final Color DEFAULT_TASK_BORDER_COLOR = DEFAULT_BORDER_COLOR;

	public static final Color DEFAULT_SELECTED_TASK_BACKGROUND_COLOR = new Color(
			107, 144, 188);
	public static final Color DEFAULT_SELECTED_TASK_FONT_COLOR = Color.WHITE;

	public static final Color DEFAULT_TASK_BACKGROUND_COLOR = new Color(232,
			242, 254);
	public static final Color DEFAULT_TASK_FONT_COLOR = Color.DARK_GRAY;

	public static final Font DEFAULT_TASK_FONT = new Font("Dialog", Font.PLAIN,
			12);

	// Colors

	public static Color BorderColor = DEFAULT_BORDER_COLOR;
	public static Color GridColor = DEFAULT_GRID_COLOR;
	public static Color TodayGridColor = DEFAULT_TODAY_GRID_COLOR;

	/**
	 * Number of days shown in the scene. Used to change different views (weeks,
	 * days etc.)
	 */
	private static int myScale = DEFAULT_SCALE;

	/**
	 * Scale of the scene - number of days that are visible.
	 * 
	 * @return number of visible days
	 */
	public static int getScale() {
		return myScale;
	}

	public static void setScale(int newScale) {
		// Keeps the centre roughly fixed: 3 to 7 days gives diff 4 and moves the first date back
		// 2; 7 to 3 moves it forward 2. An odd diff such as 5 moves by 2, truncated toward zero.
		int scalesDiff = newScale - myScale;
		myFirstVisibleDate = DateUtil.addDays(getFirstVisibleDate(),
				-scalesDiff / 2);
		myScale = newScale;
	}

	/**
	 * Date that is set as first in the scene.
	 */
	private static Date myFirstVisibleDate = null;

	/**
	 * Getter for the first visible date.
	 * 
	 * @return first visible date
	 */
	public static Date getFirstVisibleDate() {
		// Set lazily so today sits near the middle: with scale 7 the first date is 3 days before
		// today. It then stays fixed until set again.
		if (myFirstVisibleDate == null) {
			myFirstVisibleDate = DateUtil.addDays(DateUtil.getToday(),
					-myScale / 2);
		}

		return myFirstVisibleDate;
	}

	public static void setFirstVisibleDate(Date date) {
		myFirstVisibleDate = date;
	}

	/**
	 * Current font color.
	 */
	public static Color ViewFontColor = DEFAULT_VIEW_FONT_COLOR;
	public static Color WeekendFontColor = DEFAULT_WEEKEND_FONT_COLOR;

	/**
	 * Background color for the scene.
	 */
	public static Color ViewBackgroundColor = DEFAULT_VIEW_BACKGROUND_COLOR;

	public static Color WorkDayTasksPanelBackgroundColor = DEFAULT_WORK_DAY_TASKS_PANEL_BACKGROUND_COLOR;
	public static Color WeekendTasksPanelBackgroundColor = DEFAULT_WEEKEND_TASKS_PANEL_BACKGROUND_COLOR;

	public static Color PastTasksPanelBackgroundColor = DEFAULT_PAST_TASKS_PANEL_BACKGROUND_COLOR;

	public static Color TaskBorderColor = DEFAULT_TASK_BORDER_COLOR;

	public static Color SelectedTaskBackgroundColor = DEFAULT_SELECTED_TASK_BACKGROUND_COLOR;
	public static Color SelectedTaskFontColor = DEFAULT_SELECTED_TASK_FONT_COLOR;

	public static Color TaskBackgroundColor = DEFAULT_TASK_BACKGROUND_COLOR;
	public static Color TaskFontColor = DEFAULT_TASK_FONT_COLOR;

	private static Font myTaskFont = DEFAULT_TASK_FONT;

	public static Font getTaskFont() {
		return myTaskFont;
	}

	public static void setTaskFont(Font font) {
		myTaskFont = font;
		// Only the cell height follows the new font; the time column width keeps its value
		// computed when the class loaded.
		myCellHeight = calculateCellHeight(font);
	}

	/**
	 * Static fields initialize in textual order, so myTaskFont is already set here.
	 */
	private static int myCellHeight = calculateCellHeight(myTaskFont);

	/**
	 * @return height of the cell that represent <code>Task</code> in the
	 *         <code>TasksPanel</code>.
	 */
	public static int getCellHeight() {
		return myCellHeight;
	}

	/**
	 * Calculates cell height depending on the <code>font</code>
	 * @param font
	 */
	private static int calculateCellHeight(Font font) {
		// A throwaway JPanel only serves to obtain FontMetrics.
		FontMetrics fontMetrics = new JPanel().getFontMetrics(font);

		// Room for two text lines: for height 15 and leading 0, (15 + 1) * 2 + 0 = 32.
		return (fontMetrics.getHeight() + 1) * 2 + fontMetrics.getLeading();
	}

	/**
	 * Must stay below myCellHeight, which it reads; declared earlier it would read 0.
	 */
	private static int myTimeColumnWidth = calculateTimeColumnWidth(myTaskFont);

	/**
	 * @return width of the time column
	 */
	public static int getTimeColumnWidth() {
		return myTimeColumnWidth;
	}

	/**
	 * Calculates assumed width of the left time column depending on the
	 * <code>font</code>
	 * @param font
	 */
	private static int calculateTimeColumnWidth(Font font) {
		FontMetrics fontMetrics = new JPanel().getFontMetrics(font);
		
		Date date = DateUtil.getToday();
		date = DateUtil.setTime(date, 22, 22);
		
		// Time text width plus half a cell as padding, e.g. 40 + 32 / 2 = 56.
		return fontMetrics.stringWidth(DateUtil.getTimeString(date))
				+ myCellHeight / 2;
	}
}
