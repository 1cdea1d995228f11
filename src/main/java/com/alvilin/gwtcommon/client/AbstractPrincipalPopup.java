/*
 * Builds the body and buttons of a popup that edits the name and description of the
 * ClientPrincipal a subclass supplies. Each field starts from the principal's value, empty for
 * null, and writes its text back on change, so the principal is edited in place before OK is
 * pressed. OK calls the subclass's submit and Cancel calls cancel.
 */
package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that edits the name and description of a group; OK submits it.
 */
public abstract class AbstractPrincipalPopup extends AbstractRepositoryPopup
{
    public AbstractPrincipalPopup(Widget parent)
    {
        super(parent);
    }

    /** The group the popup edits. */
    protected abstract ClientPrincipal getPrincipal();

    protected abstract void submit();

    protected Widget getContents()
    {
        // Fetched once and final, so both listeners capture and edit the same object.
        final ClientPrincipal principal = getPrincipal();
        FlowPanel contents = new FlowPanel();
        contents.add(new Label(CommonUtils.getCommonMessages().getString("nameLabel")));
        final TextBox name = new TextBox();
        // Null shows as empty; a field the user never changes fires no change event, so its null
        // value stays null.
        name.setText(principal.getName() == null ? "" : principal.getName());
        name.addChangeListener(new ChangeListener()
        {
            public void onChange(Widget sender)
            {
                // A ChangeListener fires when the text has changed and the box loses focus, not on
                // each keystroke.
                principal.setName(name.getText());
            }
        });
        contents.add(name);
        contents.add(new Label(CommonUtils.getCommonMessages().getString("descriptionLabel")));
        final TextArea description = new TextArea();
        description.setText(principal.getDescription() == null ? "" : principal.getDescription());
        description.addChangeListener(new ChangeListener()
        {
            public void onChange(Widget sender)
            {
                principal.setDescription(description.getText());
            }
        });
        contents.add(description);
        return contents;
    }

    protected List<LibraryButton> getButtons()
    {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();
        // The buttons are returned OK first, then Cancel.
        LibraryButton ok = new LibraryButton(CommonUtils.getCommonMessages().getString("okButton"));
        ok.addClickListener(new ClickListener()
        {
            public void onClick(Widget sender)
            {
                submit();
            }
        });
        buttons.add(ok);
        LibraryButton cancel = new LibraryButton(CommonUtils.getCommonMessages().getString("cancelButton"));
        cancel.addClickListener(new ClickListener()
        {
            public void onClick(Widget sender)
            {
                // This popup puts back none of the principal's earlier values before cancel,
                // though the fields may already have written edits into it.
                cancel();
            }
        });
        buttons.add(cancel);
        return buttons;
    }
}
