/*
 * Reuses the document attachment property table model, but titles the second column as a display
 * value instead of a plain value.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.resource.Messages;

public class DocumentAttachmentDisplayColumnsTableModel extends
        DocumentAttachmentPropertiesTableModel {

    private static final String[] columns = 
        new String[] { Messages.Table_column_name, 
                       Messages.DocumentAttachmentPresentationTab_displayValue } ;
    
    @Override
    public String[] getColumns() {
        return columns;
    }
}
