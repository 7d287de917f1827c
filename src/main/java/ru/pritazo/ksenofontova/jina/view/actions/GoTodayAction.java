/*
 * Toolbar action that scrolls the calendar so today is near the middle. It moves the shared first
 * visible date in ViewParameters, then repaints the owning view so the new range is drawn.
 */
package ru.pritazo.ksenofontova.jina.view.actions;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import ru.pritazo.ksenofontova.jina.model.DateUtil;
import ru.pritazo.ksenofontova.jina.view.View;
import ru.pritazo.ksenofontova.jina.view.ViewParameters;

public class GoTodayAction extends AbstractAction {
	private static String goTodayActionShortDescription = "Go to today";
	private static char goTodayActionMnemonic = 'T';
	private final View myOwner;

	public GoTodayAction(View owner, Icon icon) {
		putValue(SHORT_DESCRIPTION, goTodayActionShortDescription);
		putValue(MNEMONIC_KEY, new Integer(goTodayActionMnemonic));
		putValue(SMALL_ICON, icon);
		myOwner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		Date today = DateUtil.getToday();
		// Steps back half the scale in days using integer division; for a scale of 7, -7 / 2 gives
		// -3, so the view starts three days before today.
		Date firstVisibleDate = DateUtil.addDays(today, -ViewParameters.getScale() / 2);
		ViewParameters.setFirstVisibleDate(firstVisibleDate);
		myOwner.repaint();
	}
}
