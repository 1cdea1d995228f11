/*
 * Builds a help panel for one topic: a heading holding a question-mark icon div followed by the
 * topic title, and below it a block filled from the topic content.
 */
package com.alvilin.gwtcommon.client.help;

import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Text;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.Widget;

class HelpWidget extends Widget {
    protected HelpWidget(HelpTopicProvider provider) {
		setElement(DOM.createDiv());
		Element title = DOM.createElement("h1");
		getElement().appendChild(title);
		getElement().setClassName("helpWidget");
		DivElement icon = Document.get().createDivElement();
		icon.setClassName("questionMarkHelpIcon");
		icon.setTitle("Information");
		// The icon is appended before the title text, so it sits first inside the heading.
		title.appendChild(icon);
		Text titleText = Document.get().createTextNode(provider.getInformationTitle());
		title.appendChild(titleText);
		Element informationBlock = DOM.createDiv();
		// Content is set as inner HTML, so any markup in it is rendered rather than shown as text.
		informationBlock.setInnerHTML(provider.getInformationContent()); 
		getElement().appendChild(informationBlock);
    }
}
