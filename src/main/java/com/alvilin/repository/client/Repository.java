/*
 * GWT entry point that loads the user's security context from the server and, only once it
 * arrives, builds the repository panel, attaches it to the page and starts a timer that refreshes
 * it. The panel and the context are static so other client code can reach them through
 * getRepositoryPanel and getSecurityContext; both are null until loading completes. A failed
 * context request only shows an alert, and no panel is built.
 */
package com.alvilin.repository.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.IRefreshListener;
import com.alvilin.gwtcommon.client.IRefresher;
import com.alvilin.gwtcommon.client.RefreshEvent;
import com.alvilin.gwtcommon.client.TimerRefresher;
import com.alvilin.gwtcommon.client.security.SecurityContext;

public class Repository
    implements EntryPoint, IRefreshListener
{
    /**
     * Read by RepoUtils.fade and unFade, which check it for null.
     */
    private static RepositoryPanel panel = null;

    private IRefresher refresher = null;

    private static SecurityContext securityContext;

    public void onModuleLoad()
    {

        RepoUtils.getObjectManagementService().getCurrentUserContext(new AsyncCallback<SecurityContext>()
        {
            public void onFailure(Throwable caught)
            {
                Window.alert(caught.getMessage());
            }

            public void onSuccess(SecurityContext result)
            {
                securityContext = result;
                doLoadRepository();
            }
        });
    }

    private void doLoadRepository()
    {
        AbstractRepositoryPopup.preloadImages();
        panel = new RepositoryPanel();
        CommonUtils.addAutomationId(panel, "repository.client.repository.repositoryPanel_0");
        // Clears whatever the host page showed before, so the panel is the page's only content.
        RootPanel.get().clear();
        RootPanel.get().add(panel);
        // The listener is registered after the panel is set, so refresh never sees a null panel.
        refresher = getRefresher();
        refresher.addListener(this);
        refresher.start();

        // The assistant appears only inside the Designer host, and only when the host's own
        // setting asks for it.
        if (RepoUtils.isRunningInAE() && RepoUtils.getShowStartupAssistant())
        {
            StartupAssistantPopup startupAssistantPopup = new StartupAssistantPopup(panel);
            CommonUtils.addAutomationId(startupAssistantPopup,
                "repository.client.repositoryPanel.startupAssistantPopup_dialog");
            startupAssistantPopup.addCloseListener(new AbstractRepositoryPopup.ICloseListener()
            {
                public void onClose(AbstractRepositoryPopup theClosed)
                {

                }
            });

            startupAssistantPopup.showCentered();
        }
    }

    private IRefresher getRefresher()
    {
        return new TimerRefresher();
    }

    public static SecurityContext getSecurityContext()
    {
        return securityContext;
    }

    public void refresh(RefreshEvent event)
    {
        panel.refreshContents();
    }

    public static RepositoryPanel getRepositoryPanel()
    {
        return panel;
    }

}
