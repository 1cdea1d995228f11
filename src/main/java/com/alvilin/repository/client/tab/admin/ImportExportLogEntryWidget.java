package com.alvilin.repository.client.tab.admin;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.repository.client.InformationPopup;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.clientObjects.ClientImportExportLogEntry;

/**
 * The Panel which displays a single Import and Export log entry.
 */
public class ImportExportLogEntryWidget extends Composite
{

    /**
     * The label is the whole visible widget; it shows the formatted message and takes the clicks.
     */
    private Label label = new Label();
    private ClientImportExportLogEntry logEntry;

    public ClientImportExportLogEntry getLogEntry()
    {
        return logEntry;
    }

    public void setLogEntry(final ClientImportExportLogEntry logEntry)
    {
        this.logEntry = logEntry;
    }

    /**
     * Create a new widget showing the specified log entry.
     */
    public ImportExportLogEntryWidget(ClientImportExportLogEntry logEntry)
    {
        initWidget(label);
        replaceData(logEntry);
        // Mouse events on the composite are sunk and passed to the label in onBrowserEvent, so the
        // label's click listener fires.
        sinkEvents(Event.MOUSEEVENTS);
        label.addClickListener(new ClickListener()
        {
            public void onClick(final Widget sender)
            {
                // A popup opens only when the entry has an error description. successful is true
                // only for ActionResult.SUCCESS.
                if (getErrorMessage() != null)
                {
                    boolean successful = (ImportExportLogEntryWidget.this.logEntry.getActionResult() == ClientImportExportLogEntry.ActionResult.SUCCESS);
                    InformationPopup popup = new InformationPopup(ImportExportLogEntryWidget.this, getTargetName(), getErrorMessage(), successful);
                    popup.center();
                    popup.show();
                }

            }
        });

        addStyleName("importExportWidget");
    }

    public void onBrowserEvent(Event event)
    {
        label.onBrowserEvent(event);
    }

    public String getErrorMessage()
    {
        return logEntry.getErrorDescription();
    }

    public String getTargetName()
    {
        return logEntry.getTargetName();
    }

    /**
     * Lets a list reuse this widget for another entry. newLogEntry must not be null.
     */
    public void replaceData(final ClientImportExportLogEntry newLogEntry)
    {
        logEntry = newLogEntry;

        // "hasDetails" is kept in step with the click rule above. It is removed when the widget is
        // reused for an entry without a description. An empty description still counts as details
        // here, although getMessage treats it as a plain success.
        if (logEntry.getErrorDescription() == null)
        {
            removeStyleName("hasDetails");
        }
        else
        {
            addStyleName("hasDetails");
        }
        label.setText(getMessage(newLogEntry));
    }

    /**
     * Method that returns the formatted message of a log entry.
     *
     * @param logEntry the log entry
     * @return Formatted string of details 
     */
    public static String getMessage(final ClientImportExportLogEntry logEntry)
    {
        // Date and time are both formatted from the same getDate() value.
        String date = RepoUtils.formatDate(logEntry.getDate());
        String time = RepoUtils.formatTime(logEntry.getDate(), false);

        // The actual message text depends on the log entry action completion status and the type of entry
        if (logEntry.getActionResult().success() &&
            (logEntry.getErrorDescription() == null || logEntry.getErrorDescription().equals("")))
        {
            // All three messages take the same five arguments in this order: target, action, user,
            // date, time.
            return RepoUtils.getMessages().getString("resultSuccess",
                new Object[] {logEntry.getTargetName(), getActionName(logEntry.getActionType()), logEntry.getUserName(), date, time});
        }
        else
        if (logEntry.getActionResult().success())
        {
            return RepoUtils.getMessages().getString("resultSuccessWithWarnings",
                new Object[] {logEntry.getTargetName(), getActionName(logEntry.getActionType()), logEntry.getUserName(), date, time});
        }
        else
        {
            return RepoUtils.getMessages().getString("resultFailure",
                new Object[] {logEntry.getTargetName(), getActionName(logEntry.getActionType()), logEntry.getUserName(), date, time});
        }
    }

    /**
     * Get a translated string of the type of action.
     *
     * @param actionType the action type
     * @return the localized version of the type of action
     */
    private static String getActionName(ClientImportExportLogEntry.ActionType actionType)
    {
        switch (actionType)
        {
            case IMPORT:
                return RepoUtils.getMessages().getString("actionNameImport");
            case EXPORT:
                return RepoUtils.getMessages().getString("actionNameExport");
        }
        // Reached only for an action type not listed above. With assertions disabled the message
        // gets an empty action name. A null actionType throws in the switch instead.
        assert false : "Unknown action in Import and Export Log " + actionType;
        return "";
    }
}
