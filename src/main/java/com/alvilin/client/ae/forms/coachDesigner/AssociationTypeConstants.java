/*
 * Keeps the two association types a document viewer offers, as localized names in a read-only list
 * whose positions are the index constants.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.resource.Messages;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AssociationTypeConstants {

	/**
	 * Indexes are positions in ASSOCIATION_TYPES (a document viewer's association type 0 is none).
	 */
	public static final int NONE_INDEX = 0;
	public static final int DOCUMENT_LIST_INDEX = 1;
	public static final String NONE_STRING = Messages.AssociationTypeConstants_noneString;
	public static final String DOCUMENT_LIST_STRING = Messages.AssociationTypeConstants_documentListString;

	/**
	 * Order matters: NONE_STRING must stay at NONE_INDEX and DOCUMENT_LIST_STRING at
	 * DOCUMENT_LIST_INDEX; the list throws on any change.
	 */
	public static final List<String> ASSOCIATION_TYPES =
		Collections.unmodifiableList( Arrays.asList( new String[] {
				NONE_STRING,
				DOCUMENT_LIST_STRING
		}));

}
