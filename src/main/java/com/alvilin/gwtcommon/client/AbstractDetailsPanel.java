package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

/**
 * A list page about one object: the path to it (crumbs) and, under it, links (pipes) to the
 * views of the object.
 */
public abstract class AbstractDetailsPanel extends AbstractListPanel
{
    private PipesMenu pipesMenu;

    /** The path to the object; none by default. */
    protected Widget createCrumbs()
    {
        return null;
    }

    /** More of the header after the crumbs; none by default. */
    protected Widget getAdditionalHeaderContent()
    {
        return null;
    }

    /** The links to the object's views; none by default. */
    protected List<PipesMenu.ActionLink> getPipesLinks()
    {
        return null;
    }

    protected Widget getTitleWidget()
    {
        FlowPanel header = new FlowPanel();
        header.setStyleName("detailsHeader");
        Widget crumbs = createCrumbs();
        if (crumbs != null)
            header.add(crumbs);
        Widget more = getAdditionalHeaderContent();
        if (more != null)
            header.add(more);
        List<PipesMenu.ActionLink> pipes = getPipesLinks();
        if (pipes != null)
        {
            pipesMenu = new PipesMenu(pipes);
            header.add(pipesMenu);
        }
        return header;
    }

    /** Marks the view of that index as the selected one. */
    protected void selectPipeAction(int index)
    {
        if (pipesMenu != null)
            pipesMenu.select(index);
    }
}
