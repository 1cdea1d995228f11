/*
 * Static helpers that turn a help topic into a widget: either the full help panel, or a link that
 * opens the topic's URL when clicked.
 */
package com.alvilin.gwtcommon.client.help;

import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;

public class HelpWidgetFactory {
    
    protected HelpWidgetFactory() {
 
    }
    
    public static Widget createInformationWidget(HelpTopicProvider provider) {
		return new HelpWidget(provider);
    }
 
    public static Widget createInformationLinkWidget(HelpTopicProvider provider) {
    	// Held in a final local so the click handler below can capture it.
    	final String informationURL=provider.getInformationURL();
    	// No link is built for a null or empty URL, so callers must handle a null widget.
    	if((informationURL==null) || (informationURL.length()==0)) {
    		return null;
    	}
    	Hyperlink link=new Hyperlink(provider.getHelpLink(), "#help");
    	CommonUtils.addAutomationId(link, "repository.client.adminPanel.hyperLink_0");
    	link.addClickListener(new ClickListener(){
			@Override
			public void onClick(Widget sender) {
				CommonUtils.displayHelpURL(informationURL);
			}
    	});
    	return link;
    }
}
