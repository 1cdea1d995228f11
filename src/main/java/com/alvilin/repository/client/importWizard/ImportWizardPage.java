/*
 * Base of every wizard page: the wizard calls setData, getButtonText and onSubmit on it.
 */
package com.alvilin.repository.client.importWizard;

import com.google.gwt.user.client.ui.Composite;

public abstract class ImportWizardPage extends Composite {

    public abstract void onSubmit();
    
    public abstract String getButtonText();
    
    public abstract void setData();
    
}
