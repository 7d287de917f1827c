/*
 * Toolbar action that sets the shared view scale in ViewParameters to 3. It then asks Swing to
 * repaint the owner component, so it redraws at that scale.
 */
package ru.pritazo.ksenofontova.jina.view.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;

import ru.pritazo.ksenofontova.jina.view.ViewParameters;

public class ThreeDaysAction extends AbstractAction {
	private static final String threeDaysScaleActionShortDescription = "3 days view";
	private static final char threeDaysScaleActionMnemonic= '3';
	private final JComponent myOwner;

	public ThreeDaysAction(JComponent owner, Icon icon) {
		putValue(SHORT_DESCRIPTION, threeDaysScaleActionShortDescription);
		// The char is widened to its code, 51, not the number 3; 51 is the key code of the 3 key,
		// which MNEMONIC_KEY expects.
		putValue(MNEMONIC_KEY, new Integer(threeDaysScaleActionMnemonic));
		putValue(SMALL_ICON, icon);
		myOwner = owner;
	}	
	
	public void actionPerformed(ActionEvent e) {
		// Only the scale changes; this action leaves the first visible date where it was.
		ViewParameters.setScale(3);
		myOwner.repaint();
	}
}
