/*
 * Shows a yes/no warning about a short-name change for the given type. Callers attach their own
 * handlers through addYesButtonListener and addNoButtonListener. Each of those methods also
 * registers closingAction, so either button closes the popup as well. Both add methods use the
 * buttons that getButtons assigns, so getButtons must have run before they are called.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.ArrayList;
import java.util.List;

public class ShortNameChangeWarningPopup extends AbstractRepositoryPopup {

	private String type = "";
	private LibraryButton yesButton, noButton;
	
	public ShortNameChangeWarningPopup(String type) {
		super(false);
		this.type = type;

		rebuildPanel();
	}

	public void addYesButtonListener(ClickListener listener) {
		yesButton.addClickListener(listener);
		// Each call adds closingAction again, so calling this twice registers the close handler
		// twice.
		yesButton.addClickListener(closingAction);
	}
	
	public void addNoButtonListener(ClickListener listener) {
		noButton.addClickListener(listener);
		noButton.addClickListener(closingAction);
	}
	
	protected List<LibraryButton> getButtons() {

		List<LibraryButton> buttons = new ArrayList<LibraryButton>();

		yesButton = new LibraryButton(RepoUtils.getMessages().getString(
				"shortNameChangeWarningPopupYesButtonLabel"));
		
		noButton = new LibraryButton(RepoUtils.getMessages().getString(
				"shortNameChangeWarningPopupNoButtonLabel"));

		buttons.add(yesButton);
		buttons.add(noButton);
		

		return buttons;
	}
	
	protected Widget getContents()
	{
		FlowPanel contents = new FlowPanel();
        // The type string is passed as the only argument to the shortNameChangeWarning message.
        Label confirmationMsg = new Label(RepoUtils.getMessages().getString("shortNameChangeWarning",
        		new Object[] { type }));
        contents.add(confirmationMsg);
        return contents;
	}
	
	protected String getTitleText()
	{
		return RepoUtils.getMessages().getString("shortNameChangeWarningPopupTitle",
                new Object[] { type });
	}
	
	/**
	 * Shared by both buttons. It is used only inside the add methods, which callers invoke after
	 * construction.
	 */
	private ClickListener closingAction = new ClickListener() {
		public void onClick(Widget sender) {
			close();
		}
	};
}
