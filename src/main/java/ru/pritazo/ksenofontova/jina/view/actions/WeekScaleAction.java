/*
 * Toolbar action that sets the shared view scale to 7 and repaints the owner component. It differs
 * from the three-day action only in that value, its tooltip and its mnemonic.
 */
package ru.pritazo.ksenofontova.jina.view.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

import ru.pritazo.ksenofontova.jina.view.ViewParameters;

public class WeekScaleAction extends AbstractAction {
	private static final String weekScaleActionShortDescription = "Week view";
	private static final char weekScaleActionMnemonic= '7';
	private final JComponent myOwner;
	
	
	
	public WeekScaleAction(JComponent owner, Icon icon) {
		putValue(SHORT_DESCRIPTION, weekScaleActionShortDescription);
        // Widening '7' gives 55, the key code of the 7 key, as MNEMONIC_KEY expects.
        putValue(MNEMONIC_KEY, new Integer(weekScaleActionMnemonic));
		putValue(SMALL_ICON, icon);
		myOwner = owner;
	}	

	public void actionPerformed(ActionEvent e) {
		ViewParameters.setScale(7);
		myOwner.repaint();
	}

}
