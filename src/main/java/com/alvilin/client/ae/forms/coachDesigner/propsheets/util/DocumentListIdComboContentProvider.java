/*
 * Narrows the control-id combo to document attachment controls. It swaps in a visitor that ignores
 * layouts, buttons and single selects and lists each document attachment control by its label,
 * while loading, sorting and the leading placeholder still come from
 * ControlIdComboContentProvider. Unlike the parent's visitor, it neither skips the edited control
 * nor records a preselected id.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import java.util.List;

import org.eclipse.osgi.util.NLS;

public class DocumentListIdComboContentProvider extends ControlIdComboContentProvider {
    
    @Override
    protected FormVisitor getFormVisitor(final List<IdEntry> ids) {
        return new FormVisitor() {

            public void visit(LayoutDocument.Layout layout) {   
            }

            public void visit(ControlDocument.Control control) {
                // Controls without a document attachment add nothing.
                if (control.getDocumentAttachment() == null) {
                    return;                            
                }
                
                String labelString = NLS.bind(
                        Messages.ControlIdComboContentProvider_noLabel,
                        control.getId());
                LabelDocument.Label label = control.getDocumentAttachment().getLabel();
                // Same label rule as the parent: a visible label is cut to 20 characters and
                // followed by the id in parentheses; otherwise the no-label message is used.
                if (label != null && label.getVisible()) {
                    String s = label.getStringValue();
                    if (s.length() > 20) {
                        s = s.substring(0, 20);
                    }
                    labelString = s + " (" + control.getId() + ")";
                } else {
                    labelString = NLS.bind(Messages.ControlIdComboContentProvider_noLabel, control.getId());
                }
                ids.add(new IdEntry(control.getId(), labelString));
            }

            public void visit(ButtonDocument.Button button) {
            }

            public void visit(SingleSelectDocument.SingleSelect singleSelect) {     
            }

        };
    }
}
