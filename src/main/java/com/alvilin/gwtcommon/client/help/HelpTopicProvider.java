/*
 * Supplies the title, HTML content, URL and link text that the help widgets display.
 */
package com.alvilin.gwtcommon.client.help;

public interface HelpTopicProvider {
	String getInformationTitle();
	String getInformationContent();
	String getInformationURL();
	String getHelpLink();
}
