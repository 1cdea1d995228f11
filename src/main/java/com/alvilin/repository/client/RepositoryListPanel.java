/*
 * List panel base whose help link comes from RepositoryHelpWidgetFactory, with the panel itself as
 * the topic provider.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractListPanel;

public abstract class RepositoryListPanel
    extends AbstractListPanel
{

    public Widget getInformationLinkWidget()
    {
        return RepositoryHelpWidgetFactory.createInformationLinkWidget(this);
    }


}
