/*
 * Builds a panel's help link: a hyperlink labelled with the provider's link text, whose click goes
 * to an AutologinHelpListener holding the provider's information URL. A null or empty URL yields
 * null, so callers must allow for no widget.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.help.HelpTopicProvider;

public class RepositoryHelpWidgetFactory
{
    public static Widget createInformationLinkWidget(HelpTopicProvider provider)
    {
        String informationURL = provider.getInformationURL();
        if (informationURL == null || informationURL.length() == 0)
        {
            return null;
        }
        
        Hyperlink link = new Hyperlink(provider.getHelpLink(), "#help");
        CommonUtils.addAutomationId(link, "repository.client.adminPanel.hyperLink_0");
        link.addClickListener(new AutologinHelpListener(informationURL));
        return link;
    }
}
