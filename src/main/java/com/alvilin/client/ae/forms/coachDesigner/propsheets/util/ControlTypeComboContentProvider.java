/*
 * Supplies the control type combo: the keys are the indices of CONTROL_TYPES, the values are the
 * list itself, and input text is the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.ControlTypeConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.util.List;

/**
 * Offers the control types as a combo, keyed by their index in CONTROL_TYPES (the index that
 * changeControlType takes).
 */
public class ControlTypeComboContentProvider implements ComboEditorContentProvider {

    public List getComboKeys() {
        // The keys are built fresh on each call; with five types they are 0 to 4, so the key at
        // position i names the type at position i.
        List<Integer> rc = CollectionsFactory.newArrayList(ControlTypeConstants.CONTROL_TYPES.size());
        for (int i = 0; i < ControlTypeConstants.CONTROL_TYPES.size(); i++) {
            rc.add(Integer.valueOf(i));
        }
        return rc;
    }

    public List getComboValues() {
        return ControlTypeConstants.CONTROL_TYPES;
    }

    public int getDefaultValue() {
        return ControlTypeConstants.INPUT_TEXT_INDEX;
    }
}
