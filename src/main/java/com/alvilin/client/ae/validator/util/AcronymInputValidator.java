package com.alvilin.client.ae.validator.util;

import org.eclipse.jface.dialogs.IInputValidator;

import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.persistence.ProjectFactory;

/**
 * Checks the acronym typed for a new process app or toolkit: it is required, and acronyms are
 * unique, so one another process app or toolkit holds is refused.
 */
public class AcronymInputValidator implements IInputValidator {

    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages"); //$NON-NLS-1$

    public String isValid(String acronym) {
        if (acronym.trim().length() == 0) {
            return messages.getString("FilterShell.acronym.noAcronymError"); //$NON-NLS-1$
        }
        if (ProjectFactory.getInstance().findQuietlyByShortName(acronym.trim()) != null) {
            return messages.getString("FilterShell.acronym.takenError"); //$NON-NLS-1$
        }
        return null;
    }
}
