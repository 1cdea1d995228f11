/*
 * Supplies a combo editor with connection type choices. The values are the shared CONNECTION_TYPES
 * list and each key is the entry's index as a BigInteger, so with three types the keys are 0, 1
 * and 2, and index 0 is the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.ConnectionTypeConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.math.BigInteger;
import java.util.List;

public class ConnectionTypeComboContentProvider implements
        ComboEditorContentProvider {

    public List getComboKeys() {
        List<BigInteger> rc = CollectionsFactory.newArrayList(ConnectionTypeConstants.CONNECTION_TYPES.size());
        for (int i = 0; i < ConnectionTypeConstants.CONNECTION_TYPES.size(); i++) {
            rc.add(BigInteger.valueOf(i));
        }
        return rc;
    }

    public List getComboValues() {
        return ConnectionTypeConstants.CONNECTION_TYPES;
    }

    public int getDefaultValue() {
        return 0;
    }

}
