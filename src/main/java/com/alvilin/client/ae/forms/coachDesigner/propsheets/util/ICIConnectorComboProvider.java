package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

/**
 * Offers the environment variables of the process app open in the library, by name, for the
 * variable that holds a document control's repository id (as ICIServerComboProvider does for its url).
 */
public class ICIConnectorComboProvider extends ICIServerComboProvider {
}
