/*
 * Builds a form for a workspace's name and description, with optional instruction and tip HTML
 * that subclasses may supply above and below the fields. The save button and the Enter key share
 * one gate, enableSave: each closes it with disableSave() before calling validateAndSubmit(). A
 * refused name opens the gate again, but after submit() it stays closed until a subclass or caller
 * calls enableSave(). Labels, the button text and the workspace object all come from the abstract
 * getters.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.clientObjects.ClientBranch;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWorkspacePopup extends AbstractRepositoryPopup
{
    protected static final int NAME_FIELD_WIDTH = 40;
    protected static final int DESCRIPTION_FIELD_WIDTH = 40;

    private TextBox nameText;

    /**
     * Gate for saving; while false, both clicks and Enter do nothing.
     */
    private boolean enableSave = true;

    public AbstractWorkspacePopup(Widget parent)
    {
	super(parent);
    }

    protected List<LibraryButton> getButtons()
    {

	List<LibraryButton> buttons = new ArrayList<LibraryButton>();

	LibraryButton save = new LibraryButton(getDefaultButtonName());
	CommonUtils.addAutomationId(save, "gwtcommon.client.abstractWorkspacePopup.libraryButton_0");
	save.addClickListener(new ClickListener()
	{
	    public void onClick(Widget sender)
	    {
		// The gate is closed before validating, so a second click arriving during submit() is
		// ignored.
		if (enableSave)
		{
		    disableSave();
		    validateAndSubmit();
		}
	    }
	});

	buttons.add(save);

	return buttons;
    }

    public void enableSave()
    {
	this.enableSave = true;
    }

    public void disableSave()
    {
	this.enableSave = false;
    }

    protected abstract void submit();

    protected Widget getContents()
    {
	FlowPanel contents = new FlowPanel();

	CommonUtils.addAutomationId(contents, "gwtcommon.client.abstractWorkspacePopup.flowPanel_0");

	// Only the name box gets a tab index; the description area is given none.
	int tabIndex = 1;

	// getInstruction() and getTip() return null unless overridden, and a null result adds nothing
	// to the panel.
	HTML instruction = getInstruction();
	if (instruction != null)
	{
	    contents.add(instruction);
	}

	Label nameLabel = new Label(getNameLabel());
	CommonUtils.addAutomationId(nameLabel, "gwtcommon.client.abstractWorkspacePopup.lbl_0");
	contents.add(nameLabel);

	nameText = new TextBox();
	nameText.setTabIndex(tabIndex++);
	CommonUtils.addAutomationId(nameText, "gwtcommon.client.abstractWorkspacePopup.textBox_0");
	nameText.setVisibleLength(NAME_FIELD_WIDTH);
	nameText.setText(getWorkspace().getName());
	nameText.addChangeListener(new ChangeListener()
	{
	    public void onChange(Widget sender)
	    {
		// An empty box is marked invalid and the workspace keeps its previous name.
		if (validateInput())
		{
		    String name = nameText.getText();
		    getWorkspace().setName(name);
		}
	    }
	});
	contents.add(nameText);

	Label descriptionLabel = new Label(getDescriptionLabel());
	CommonUtils.addAutomationId(descriptionLabel, "gwtcommon.client.abstractWorkspacePopup.lbl_1");
	contents.add(descriptionLabel);
	final TextArea descriptionText = new TextArea();
	CommonUtils.addAutomationId(descriptionText, "gwtcommon.client.abstractRepositoryPopup.textArea_1");
	descriptionText.setVisibleLines(3);
	descriptionText.setCharacterWidth(DESCRIPTION_FIELD_WIDTH);
	descriptionText.setText(getWorkspace().getDescription());
	descriptionText.addChangeListener(new ChangeListener()
	{
	    public void onChange(Widget sender)
	    {
		String name = descriptionText.getText();
		getWorkspace().setDescription(name);
	    }
	});
	contents.add(descriptionText);

	HTML tip = getTip();
	if (tip != null)
	{
	    contents.add(tip);
	}
	return contents;
    }

    /**
     * Called only with the gate already closed; on success the gate stays closed, so reopening it
     * after submit() is left to the subclass.
     */
    protected void validateAndSubmit()
    {
	if (validateInput())
	{
	    submit();
	}
	else
	{
	    // A refused name opens the gate again, so the name typed next can be saved.
	    enableSave();
	}
    }

    /**
     * Treats a null or empty box as invalid: marks the field, sets the message as its tooltip and
     * moves focus back to it before returning false; any other text clears that marking.
     */
    protected boolean validateInput()
    {
	if (nameText.getText() == null || nameText.getText().equals(""))
	{
	    nameText.addStyleName("fieldInvalid");
	    nameText.setTitle(RepoUtils.getMessages().getString("invalidName"));
	    nameText.setFocus(true);
	    return false;
	}
	nameText.removeStyleName("fieldInvalid");
	nameText.setTitle("");
	return true;
    }

    @Override
    protected void focusOnDefault()
    {
	nameText.setFocus(true);
    }

    @Override
    protected void onEnterKey()
    {
	super.onEnterKey();
	// Uses the same gate as the save button, so Enter and a click cannot both submit.
	if (enableSave)
	{
	    disableSave();
	    validateAndSubmit();
	}
    }

    /**
     * Hooks for subclasses; returning non-null HTML places it before the name label or after the
     * description area.
     */
    protected HTML getInstruction()
    {
	return null;
    }

    protected HTML getTip()
    {
	return null;
    }

    protected abstract String getDescriptionLabel();

    protected abstract ClientBranch getWorkspace();

    protected abstract String getNameLabel();

    protected abstract String getDefaultButtonName();
}
