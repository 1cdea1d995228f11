package com.alvilin.client.ae.validator;

import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;

/**
 * Runs the designer's validators on the diagram being edited, again on each change of its
 * structure, and tells its listeners of what they found.
 */
public interface ValidationEngine
{
    void addEngineListener(ValidationEngineListener listener);

    void removeEngineListener(ValidationEngineListener listener);

    void startValidation(TWBPDAEModel model);

    void stopValidation(TWBPDAEModel model);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
