package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;

/**
 * The controls a single select's content may depend on: the form's input texts and single selects.
 */
public class InputAndSingleSelectlIdComboContentProvider extends ControlIdComboContentProvider {

    protected boolean isNeedToBeAdded( ControlDocument.Control control ) {
        return control.getInputText() != null || control.getSingleSelect() != null;
    }

    protected boolean isNeedToBeAdded( LayoutDocument.Layout layout ) {
        return false;
    }
}
