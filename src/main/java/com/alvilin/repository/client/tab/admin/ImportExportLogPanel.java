/*
 * Lists import and export log entries fetched from the object management service, one
 * ImportExportLogEntryWidget per entry. The constructor registers the filter and sort choices on
 * inherited lists. getLinkObjects asks the service for entries using the filter and sort selected
 * at that moment. getLinkPanel builds a row widget for a new entry, and displayObject refills an
 * existing row in place. Title, tab and action areas are left empty, and the help texts come from
 * the importExportLog_ message keys.
 */
package com.alvilin.repository.client.tab.admin;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.RepositoryListPanel;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientImportExportLogEntry;

import java.util.List;

public class ImportExportLogPanel extends RepositoryListPanel
{
    protected ObjectManagementServiceWrapper objectService = RepoUtils.getObjectManagementService();

    public ImportExportLogPanel()
    {
        // These locals point at the inherited available_filters and available_sorts lists, so the
        // adds below fill those lists directly.
        List	list_filters;
        List	list_sorts;

        links.addStyleName("importExportLog");
        list_filters = available_filters;
        list_sorts = available_sorts;
        // Matches the key of the date SortItem added below, so entries start sorted by date.
        selectedSort = "DATE";

        // Filters are offered in the order they are added, each with a localized label, a null
        // second argument and its Filter constant.
        list_filters.add(new FilterItem(CommonUtils.getCommonMessages().getString("allFilter"), null, Filter.ALL));
        list_filters.add(new FilterItem(RepoUtils.getMessages().getString("filterNameMyActivity"), null, Filter.MY_ACTIVITY));
        list_filters.add(new FilterItem(RepoUtils.getMessages().getString("filterNameImports"), null, Filter.IMPORTS));
        list_filters.add(new FilterItem(RepoUtils.getMessages().getString("filterNameExports"), null, Filter.EXPORTS));

        // The key given here is the string getLinkObjects hands to Sorter when selectedSort holds
        // it; with "NAME" selected the request uses new Sorter("NAME").
        list_sorts.add(new SortItem(CommonUtils.getCommonMessages().getString("dateSort"), "DATE"));
        list_sorts.add(new SortItem(CommonUtils.getCommonMessages().getString("nameSort"), "NAME"));
    }

    protected Widget getTitleWidget()
    {
        return null;
    }

    protected Widget getTabsWidget()
    {
        return null;
    }

    public Widget getActionsWidget()
    {
        return null;
    }

    protected void getLinkObjects(final AsyncCallback callback)
    {
        // Wrap the callback so the typed log entries are passed on to it
        AsyncCallback<List<ClientImportExportLogEntry>> loadDataCallback = new AsyncCallback<List<ClientImportExportLogEntry>>()
        {
            // Failures are passed straight through to the caller's callback.
            public void onFailure(Throwable caught)
            {
                callback.onFailure(caught);
            }

            public void onSuccess(List<ClientImportExportLogEntry> logEntries)
            {
                callback.onSuccess(logEntries);
            }
        };

        // Sort and filter are read at request time, so a changed selection takes effect on the
        // next load.
        Sorter sorter = new Sorter(selectedSort);
        objectService.getImportExportLog(0, -1, selectedFilter, sorter, loadDataCallback);
    }

    protected Widget getLinkPanel(AbstractClientObject theObject)
    {
        // Anything other than a log entry trips the assertion (when assertions are enabled) and
        // yields no widget.
        if (theObject instanceof ClientImportExportLogEntry)
        {
            ClientImportExportLogEntry logEntry = (ClientImportExportLogEntry) theObject;
            return new ImportExportLogEntryWidget(logEntry);
        }
        else
        {
            assert false : "The Import Export Log entry is not " + ClientImportExportLogEntry.class.getName();
            return null;
        }
    }

    protected void displayObject(AbstractClientObject newDataObject, Widget widget)
    {
        // Reuses the existing row by swapping in the new entry; if either argument is of another
        // type, nothing changes.
        if (widget instanceof ImportExportLogEntryWidget && newDataObject instanceof ClientImportExportLogEntry)
        {
            ImportExportLogEntryWidget logEntryWidget = (ImportExportLogEntryWidget) widget;
            ClientImportExportLogEntry newLogEntry = (ClientImportExportLogEntry) newDataObject;
            logEntryWidget.replaceData(newLogEntry);
        }
    }

    public String getInformationContent()
    {
        return RepoUtils.getHelpMessages().getString("importExportLog_content");
    }

    public String getInformationURL()
    {
        return RepoUtils.getHelpMessages().getString("importExportLog_url");
    }

    public String getInformationTitle()
    {
        return RepoUtils.getHelpMessages().getString("importExportLog_title");
    }

    public String getHelpLink()
    {
        return RepoUtils.getHelpMessages().getString("importExportLog_linkText");
    }
}
