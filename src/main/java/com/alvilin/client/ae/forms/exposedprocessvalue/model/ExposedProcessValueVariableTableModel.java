/*
 * Supplies a one-column table of EPV variables: the viewer passes in a List with setModelData,
 * reads its rows from getTableItems and asks, per row, for text and an icon. Each row is labelled
 * with the variable's name plus the repository name of its type when that type resolves. The icon
 * is decorated with a warning or error overlay according to the variable's validation error level.
 * Cells are read-only: there are no column editors and setValue ignores its input.
 */
package com.alvilin.client.ae.forms.exposedprocessvalue.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.ae.widgets.complex.TWTableModel;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.beans.PropertyChangeListener;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.swt.graphics.Image;

public class ExposedProcessValueVariableTableModel implements
		TWTableModel {

    /** Logger instance */
    private static final Logger logger = Logger.getLogger(ExposedProcessValueVariableTableModel.class);

	
	
    /**
     * Column names
     */
    private static final String[] columns = { Messages.Table_column_name};

    
    /**
     * Plain icon, returned when a variable has no warning or error; the descriptor below is the
     * base that the warning and error overlays are composed on.
     */
    private static final Image EPV_PARAM_IMAGE= AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16);
    private static final ImageDescriptor EPV_PARAM_IMAGE_DESC = AEPlugin.getAEPlugin().getImageDescriptor(AEConstants.IMAGE_BPD_OUTLINE_GLOBAL_VARIABLE_PARAM_16x16);
    
    
    
    // List of EpvVars for the table
    private List epvVars;      
    
    // Set of PropertyChangeListeners
    private Set changeListeners = new HashSet();

    /** {@inheritDoc} */
	public Object[] getTableItems() {

    	// Before setModelData has been called, or after it was given null, the viewer gets zero
    	// rows instead of a NullPointerException.
    	if (epvVars == null) {
    		if ( logger.isDebugEnabled() ) {
    			logger.debug("epvVars is null, returning empty item array");
    		}
    		return new Object[0];
    	}

		if ( logger.isDebugEnabled() ) {
			logger.debug("epvVars = " + epvVars);
		}
		return epvVars.toArray();
	}

	/** {@inheritDoc} */
	public String[] getColumns() {

		return columns;
	}

	/** {@inheritDoc} */
	public Image getColumnIcon(int column) {

		return null;
	}	

	/** {@inheritDoc} */
	public Object getColumnWidth(int column) {
        // Each column width is a weight, a minimum pixel width and a resizable flag; column 0 gets
        // weight 100 and at least 70 pixels, and any index with no case falls to weight 10 and 10
        // pixels.
        switch(column)
        {
            case 0:
                return new ColumnWeightData(100, 70, true);

            case 1:
                return new ColumnWeightData(150, 120, true);

            default:
                return new ColumnWeightData(10, 10, true);
        }
    
	}

	/** {@inheritDoc} */
	public CellEditor getColumnEditor(int column) {

		return null;
	}

	/** {@inheritDoc} */
	public String getText(Object item, int column) {
        // Every row item must be an EpvVar; anything else throws ClassCastException.
        EpvVar ra = (EpvVar) item;
        switch ( column ) 
        {
		case 0:
		{
		    // column 0: name
		    Reference<POType.TWClass> typeRef = ra.getVariableTypeRef();
		    String ret = ra.getName();
		    // With a name of "order" and a type that resolves to an item named "Record", the text
		    // is "order (Record)"; with no type reference or no matching library item, the bare
		    // name is shown.
		    if (typeRef != null) {
		    	TWLibraryItem litem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(ra.getVersioningContext(), typeRef);
		    	if (litem != null) {
				    ret = ret + " ("+litem.getName()+")";
		    	}
		    }
			return ret;
		}
		}
        
        // Any column other than 0 gets the unknown-column message with the index appended, so
        // column 2 shows that message followed by "2".
        return Messages.Table_column_unknownColumn + column;
	}

	/** {@inheritDoc} */
	public Object getValue(Object item, int column) {
		// We don't edit this col
		return getText(item, column);
	}

	/** {@inheritDoc} */
	public void setValue(int row, int column, Object value) {
		// we don't edit these columns...
		
	}

	/**
     * {@inheritDoc}
     */
    public Image getImage(Object item, int column) 
    {
        EpvVar var = (EpvVar) item;
        // Levels 3 and 4 both get the error overlay and level 2 the warning overlay; every other
        // level shows the plain icon.
        int rc = ValidatorUtils.getErrorLevel(var);
        switch(rc)
        {
            case 2:
                return ValidatorUtils.getWarningDecorationImage(EPV_PARAM_IMAGE_DESC);
            case 3:
            case 4:
                return ValidatorUtils.getErrorDecorationImage(EPV_PARAM_IMAGE_DESC);
            default: /*info or no marker*/
                return EPV_PARAM_IMAGE;
        }
    }

	/** {@inheritDoc} */
	public void setModelData(Object modelData) {
    	if ( logger.isDebugEnabled() ) {
    		logger.debug("Setting epvVars to modelData = " + modelData);
    	}

		// Only the reference is stored, so later changes to the caller's list appear on the next
		// getTableItems call; a non-List argument throws ClassCastException.
		epvVars = (List) modelData;

	}

	/** {@inheritDoc} */
	public void addPropertyChangeListener(PropertyChangeListener listener) {

		// Listeners are held in a HashSet, so adding the same listener twice keeps a single entry.
		changeListeners.add(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {

		changeListeners.remove(listener);
	}

}
