/*
 * Labels button elements in a JFace list. Every element gets the same button image, and its text
 * is built from its label and a scoped id. The id gets the id attribute of the button's
 * grandparent XML element as a prefix when there is one, so buttons in different groups can be
 * told apart.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ButtonListDecorator extends LabelProvider {

    public Image getImage(Object element) {
        return ServiceModelerPlugin.getServiceModelerPlugin()
                .getImage(SMConstants.IMAGE_COACHDESIGN_BUTTON);
    }

    public String getText(Object element) {
        // The element must be a ButtonDocument.Button; any other type throws ClassCastException.
        ButtonDocument.Button b = (ButtonDocument.Button) element;
        String id = calculateButtonId(b);
        LabelDocument.Label label = b.getLabel();
        if (label == null) {
            return id;
        }
        // A missing, empty or whitespace-only label falls back to the id alone; otherwise the text
        // reads like "Save [grp1_btn2]".
        if (label.getStringValue() == null
            || label.getStringValue().trim().length() <= 0) {
            return id;
        }
        return label.getStringValue() + " [" + id + "]";
    }

    public static String calculateButtonId(ButtonDocument.Button b) {
        // A null button yields null instead of throwing.
        if (b == null) {
            return null;
        }
        return calculateButtonId(b, b.getId());
    }

    public static String calculateButtonId(ButtonDocument.Button b, String id) {
        XmlCursor cursor = b.newCursor();
        try {
            // The cursor climbs two levels, and the id attribute is read in the grandparent's own
            // namespace. For grandparent id grp1 and button id btn2 the result is grp1_btn2; with
            // no grandparent or no id attribute the given id comes back unchanged.
            if ( cursor.toParent() ) {
                if ( cursor.toParent() ) {
                    QName qname = cursor.getName();
                    QName idQName = new QName(qname.getNamespaceURI(), "id");
                    String buttonGroupId = cursor.getAttributeText(idQName);
                    if ( buttonGroupId != null ) {
                        id = buttonGroupId + "_" + id;
                    }
                }
            }
        } finally {
            // Disposing in finally releases the cursor even if navigation throws.
            cursor.dispose();
        }
        return id;
    }
}
