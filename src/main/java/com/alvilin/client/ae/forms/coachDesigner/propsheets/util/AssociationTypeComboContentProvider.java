/*
 * Supplies a combo editor with association type choices. The values are the shared
 * ASSOCIATION_TYPES list and the keys are their positions as BigInteger, so key i picks the i-th
 * entry and the first entry is the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.AssociationTypeConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.math.BigInteger;
import java.util.List;

public class AssociationTypeComboContentProvider implements ComboEditorContentProvider {

    public List getComboKeys() {
        // A fresh key list is built on every call; with three types the keys are 0, 1 and 2.
        List<BigInteger> rc = CollectionsFactory.newArrayList(AssociationTypeConstants.ASSOCIATION_TYPES.size());
        for (int i = 0; i < AssociationTypeConstants.ASSOCIATION_TYPES.size(); i++) {
            rc.add(BigInteger.valueOf(i));
        }
        return rc;
    }

    public List getComboValues() {
        return AssociationTypeConstants.ASSOCIATION_TYPES;
    }

    public int getDefaultValue() {
        return 0;
    }

}
