/*
 * Pairs three document-viewer connection indexes with their localized labels. Each label sits in
 * CONNECTION_TYPES at the position equal to its index, so
 * CONNECTION_TYPES.get(URL_CONNECTION_INDEX), position 2, yields URL_CONNECTION_STRING.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.resource.Messages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DocumentViewerConnectionTypeConstants {
	
	public static final int TW_CONNECTION_INDEX = 0;
	public static final int ICI_CONNECTION_INDEX = 1;
	public static final int URL_CONNECTION_INDEX = 2;
	public static final String TW_CONNECTION_STRING = Messages.DocumentViewerConnectionTypeConstants_twConnectionString;
	public static final String ICI_CONNECTION_STRING = Messages.DocumentViewerConnectionTypeConstants_ICIConnectionString;
	public static final String URL_CONNECTION_STRING = Messages.DocumentViewerConnectionTypeConstants_URLConnectionString;
	
	/**
	 * The list is read-only, and its order must stay in step with the index constants above.
	 */
	public static final List<String> CONNECTION_TYPES = 
    	Collections.unmodifiableList( Arrays.asList( new String[] {
    				TW_CONNECTION_STRING,
					ICI_CONNECTION_STRING,
					URL_CONNECTION_STRING
    	}));
}
