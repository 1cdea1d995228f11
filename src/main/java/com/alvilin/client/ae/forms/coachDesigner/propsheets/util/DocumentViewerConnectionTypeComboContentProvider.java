/*
 * Supplies a combo editor with document viewer connection types. The values are the shared
 * CONNECTION_TYPES list of DocumentViewerConnectionTypeConstants and the keys are their indexes as
 * BigInteger, so a four-entry list gives keys 0 to 3, and index 0 is the default.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.coachDesigner.DocumentViewerConnectionTypeConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorContentProvider;

import java.math.BigInteger;
import java.util.List;

public class DocumentViewerConnectionTypeComboContentProvider implements
        ComboEditorContentProvider {

    public List getComboKeys() {
        List<BigInteger> rc = CollectionsFactory.newArrayList(DocumentViewerConnectionTypeConstants.CONNECTION_TYPES.size());
        for (int i = 0; i < DocumentViewerConnectionTypeConstants.CONNECTION_TYPES.size(); i++) {
            rc.add(BigInteger.valueOf(i));
        }
        return rc;
    }

    public List getComboValues() {
        return DocumentViewerConnectionTypeConstants.CONNECTION_TYPES;
    }

    public int getDefaultValue() {
        return 0;
    }

}
