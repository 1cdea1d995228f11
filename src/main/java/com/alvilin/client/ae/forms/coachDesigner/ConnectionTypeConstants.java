/*
 * Pairs two connection-type indexes with their localized labels. The list holds each label at the
 * position equal to its index, so CONNECTION_TYPES.get(ICI_CONNECTION_INDEX) yields
 * ICI_CONNECTION_STRING.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.resource.Messages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ConnectionTypeConstants {
	
	public static final int TW_CONNECTION_INDEX = 0;
	public static final int ICI_CONNECTION_INDEX = 1;
	public static final String TW_CONNECTION_STRING = Messages.ConnectionTypeConstants_twConnectionString;
	public static final String ICI_CONNECTION_STRING = Messages.ConnectionTypeConstants_ICIConnectionString;
	
	/**
	 * The list is read-only; add or set throws UnsupportedOperationException.
	 */
	public static final List<String> CONNECTION_TYPES = 
    	Collections.unmodifiableList( Arrays.asList( new String[] {
    			TW_CONNECTION_STRING,
				ICI_CONNECTION_STRING
    	}));
	
}
