package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.help.HelpTopicProvider;
import com.alvilin.gwtcommon.client.help.HelpWidgetFactory;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * A page of a console: a title, tabs, actions and contents on the left, and the information
 * (help) about the page on the right. A refresh builds the page again from its parts.
 */
public abstract class AbstractRepositoryPanel extends FlowPanel implements HelpTopicProvider
{
    private final FlowPanel information = new FlowPanel();
    private RefreshablePanel contents;

    public AbstractRepositoryPanel()
    {
        setStyleName("repositoryPanel");
        information.setStyleName("informationPanel");
    }

    public abstract Widget getActionsWidget();

    protected abstract Widget getTabsWidget();

    protected abstract Widget getTitleWidget();

    public abstract RefreshablePanel getContentsWidget();

    /** The information about the page: none unless the page gives it. */
    public String getInformationTitle()
    {
        return null;
    }

    public String getInformationContent()
    {
        return null;
    }

    public String getInformationURL()
    {
        return null;
    }

    public String getHelpLink()
    {
        return null;
    }

    /** Shows the page for the tokens of a link; by default it stays as it is. */
    public void goToPage(List tokens, AsyncCallback callback)
    {
    }

    public Widget getInformationWidget()
    {
        return HelpWidgetFactory.createInformationWidget(this);
    }

    public Widget getInformationLinkWidget()
    {
        return HelpWidgetFactory.createInformationLinkWidget(this);
    }

    public void refresh()
    {
        refresh(false, false);
    }

    public void refresh(boolean animate)
    {
        refresh(animate, false);
    }

    /** Builds the page again. */
    public void refresh(boolean animate, boolean debug)
    {
        clear();
        add(createContents());
        add(createRight());
        add(new ClearFloatsDiv());
        updateDimensionsDeferred();
    }

    /** The left side: title, tabs, actions and contents, those that the page has. */
    protected Widget createContents()
    {
        FlowPanel left = new FlowPanel();
        left.setStyleName("repositoryPanelLeft");
        contents = getContentsWidget();
        for (Widget part : new Widget[] { getTitleWidget(), getTabsWidget(), getActionsWidget() })
        {
            if (part != null)
                left.add(part);
        }
        if (contents != null)
            left.add(contents);
        return left;
    }

    /** The right side: the information about the page. */
    protected Widget createRight()
    {
        refreshInformation();
        return information;
    }

    /** Refreshes the contents without building the page again. */
    public void refreshContents()
    {
        if (contents != null)
            contents.refresh();
    }

    public void refreshInformation()
    {
        information.clear();
        Widget info = getInformationWidget();
        if (info != null)
            information.add(info);
        Widget link = getInformationLinkWidget();
        if (link != null)
            information.add(link);
    }

    /** Fits the page to the browser window's size; by default nothing changes. */
    public void updateDimensions(int clientWidth, int clientHeight)
    {
    }

    public void updateDimensionsDeferred()
    {
        DeferredCommand.addCommand(new Command()
        {
            public void execute()
            {
                updateDimensions(Window.getClientWidth(), Window.getClientHeight());
            }
        });
    }

    /** Opacity in percent. */
    public void setOpacity(int percent)
    {
        DOM.setStyleAttribute(getElement(), "opacity", String.valueOf(percent / 100.0));
    }
}
