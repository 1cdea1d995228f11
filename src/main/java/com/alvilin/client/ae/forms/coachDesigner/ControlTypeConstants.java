/*
 * Maps coach designer controls to integer type indexes and localized type names. A
 * ControlDocument.Control keeps its actual control in one of several optional child elements.
 * getLabeledControlType and getControlType return the first non-null child, and the
 * getIndexForControl overloads turn a control or labeled child into an index constant.
 * CONTROL_TYPES is ordered so that each index from 0 to 13 selects its matching name.
 */
package com.alvilin.client.ae.forms.coachDesigner;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.CustomHTMLDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.DocumentViewerDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;
import com.alvilin.schema.coachdesigner.InputTextDocument;
import com.alvilin.schema.coachdesigner.LabeledControlType;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ControlTypeConstants {    
	
	/*
	 *  Indexes of control types
	 */
	public static final int UNKNOWN_CONTROL_INDEX = -1;
	public static final int INPUT_TEXT_INDEX = 0;
	public static final int OUTPUT_TEXT_INDEX = 1;
	public static final int SINGLE_SELECT_INDEX = 2;
	public static final int MULTI_SELECT_INDEX = 3;
	public static final int BOOLEAN_INDEX = 4;
	public static final int TABLE_INDEX = 5;
	public static final int CUSTOM_HTML_INDEX = 6;
	public static final int BUTTON_GROUP_INDEX = 7;
	public static final int DATE_SELECTOR_INDEX = 8;
	public static final int REPORT_INDEX = 9;	
	public static final int DOC_ATTACH_INDEX = 10;
	public static final int DOC_VIEWER_INDEX = 11;
	public static final int IMAGE_INDEX = 12;
	public static final int FILE_ATTACH_INDEX = 13;
	public static final int USER_ROLE_INPUT_TEXT_INDEX = 14;
	
    /*
     * Strings displayed to the user
     */
    public static final String INPUT_TEXT_TYPE = Messages.ControlTypeConstants_controlType_inputText;
    public static final String OUTPUT_TEXT_TYPE = Messages.ControlTypeConstants_controlType_outputText;
    public static final String SINGLE_SELECT_TYPE = Messages.ControlTypeConstants_controlType_singleSelect;
    public static final String MULTI_SELECT_TYPE = Messages.ControlTypeConstants_controlType_multiSelect;
    public static final String BOOLEAN_TYPE = Messages.ControlTypeConstants_controlType_boolean;
    public static final String TABLE_TYPE = Messages.ControlTypeConstants_controlType_table;
    public static final String CUSTOM_HTML_TYPE = Messages.ControlTypeConstants_controlType_customHTML;
    public static final String BUTTON_GROUP_TYPE = Messages.ControlTypeConstants_controlType_buttonGroup;
    public static final String DATE_SELECTOR_TYPE = Messages.ControlTypeConstants_controlType_dateSelector;
    public static final String REPORT_TYPE = Messages.ControlTypeConstants_controlType_report;
    public static final String USER_ROLE_INPUT_TEXT_TYPE = Messages.ControlTypeConstants_controlType_userRoleInputText;
    public static final String DOC_ATTACH_TYPE = Messages.ControlTypeConstants_controlType_documentAttachment;
    public static final String DOC_VIEWER_TYPE = Messages.ControlTypeConstants_controlType_documentViewer;
    public static final String IMAGE_TYPE = Messages.ControlTypeConstants_controlType_image;
    public static final String FILE_ATTACH_TYPE = Messages.ControlTypeConstants_controlType_fileAttachment;    
    
/**
 * Position equals index, so CONTROL_TYPES.get(REPORT_INDEX), position 9, is REPORT_TYPE. The list
 * is unmodifiable.
 */
public static final List<String> CONTROL_TYPES = 
    	Collections.unmodifiableList( Arrays.asList( new String[] {
    			INPUT_TEXT_TYPE,
    			OUTPUT_TEXT_TYPE,
    			SINGLE_SELECT_TYPE,
    			MULTI_SELECT_TYPE,
    			BOOLEAN_TYPE,
    			TABLE_TYPE,
    			CUSTOM_HTML_TYPE,
    			BUTTON_GROUP_TYPE,
    			DATE_SELECTOR_TYPE,
    			REPORT_TYPE,
    			DOC_ATTACH_TYPE,
    			DOC_VIEWER_TYPE,
    			IMAGE_TYPE,
    			FILE_ATTACH_TYPE
    			}));

    /**
     * Labeled children are tried first, then custom HTML without a label, then report. ctrl must
     * not be null, because the first getter call in getLabeledControlType would throw a
     * NullPointerException.
     */
    public static int getIndexForControl( ControlDocument.Control ctrl )
    {
        LabeledControlType ct = ControlTypeConstants.getLabeledControlType( ctrl );
        //ordinary (labeled) controls
        if (ct !=null)
        {
        	return getIndexForControl(ct);
        }
        //custom html
        else if (ctrl.getCustomHTML() != null)
        {
        	return CUSTOM_HTML_INDEX;
        }
        //report
        else if (ctrl.getReport() != null)
        {
            return REPORT_INDEX;
        }
        else        //not a legal control
            return UNKNOWN_CONTROL_INDEX;
    }
    
    /**
     * The instanceof tests run in order and the first match wins. A null ct fails every test and
     * yields UNKNOWN_CONTROL_INDEX.
     */
    public static int getIndexForControl( LabeledControlType ct )
    {
        if (ct instanceof InputTextDocument.InputText){
            return INPUT_TEXT_INDEX;
        } else if (ct instanceof UserRoleInputTextDocument.UserRoleInputText) {
        	return USER_ROLE_INPUT_TEXT_INDEX;
    	} else if (ct instanceof OutputTextDocument.OutputText) {
            return OUTPUT_TEXT_INDEX;
        } else if (ct instanceof SingleSelectDocument.SingleSelect) {
            return SINGLE_SELECT_INDEX;
        } else if (ct instanceof MultipleSelectDocument.MultipleSelect) {
            return MULTI_SELECT_INDEX;
        } else if (ct instanceof BooleanChoiceDocument.BooleanChoice) {
            return BOOLEAN_INDEX;
        } else if (ct instanceof TableDocument.Table) {
            return TABLE_INDEX;
        } else if ( ct instanceof CustomHTMLDocument.CustomHTML) {
            return CUSTOM_HTML_INDEX;
        } else if ( ct instanceof LabeledCustomHTMLDocument.LabeledCustomHTML) {
        	return CUSTOM_HTML_INDEX;
        } else if (ct instanceof ButtonGroupDocument.ButtonGroup ) {
            return BUTTON_GROUP_INDEX;
        } else if (ct instanceof DateSelectorDocument.DateSelector ) {
            return DATE_SELECTOR_INDEX;
        } else if (ct instanceof DocumentAttachmentDocument.DocumentAttachment) {
        	return DOC_ATTACH_INDEX;
        } else if (ct instanceof DocumentViewerDocument.DocumentViewer) {
        	return DOC_VIEWER_INDEX;
        } else if (ct instanceof ImageDocument.Image) {
        	return IMAGE_INDEX;
        } else if (ct instanceof FileAttachmentDocument.FileAttachment) {
        	return FILE_ATTACH_INDEX;
        }

        return UNKNOWN_CONTROL_INDEX;
    }               
    
    /**
     * The children are checked in a fixed order and the first non-null one is returned. If a
     * control held two children, the earlier one in this order would win, such as input text over
     * table. The method returns null when no labeled child is present.
     */
    public static LabeledControlType getLabeledControlType(ControlDocument.Control c) {
        if (c.getInputText() != null){
            return c.getInputText();
        } else if (c.getUserRoleInputText() != null) {
        	return c.getUserRoleInputText();
        } else if (c.getOutputText() != null) {
            return c.getOutputText(); 
        } else if (c.getSingleSelect() != null) {
            return c.getSingleSelect();
        } else if (c.getMultipleSelect() != null) {
            return c.getMultipleSelect();
        } else if (c.getBooleanChoice() != null) {
            return c.getBooleanChoice();
        } else if (c.getTable() != null) {
            return c.getTable();
        } else if (c.getButtonGroup() != null) {
            return c.getButtonGroup();
        } else if (c.getDateSelector() != null) {
            return c.getDateSelector();
        } else if (c.getLabeledCustomHTML() != null) {
        	return c.getLabeledCustomHTML();
        } else if (c.getDocumentAttachment() != null) {
        	return c.getDocumentAttachment();
        } else if (c.getDocumentViewer() != null) {
        	return c.getDocumentViewer();
        } else if (c.getImage() != null) {
        	return c.getImage();
        } else if (c.getFileAttachment() != null) {
        	return c.getFileAttachment();
        }
        return null;
    }
    
    /**
     * The same search, widened to sections, custom HTML without a label and reports. Callers must
     * check the runtime type of the result, which is null when none of these children is present.
     */
    public static Object getControlType(ControlDocument.Control c)
    {
        LabeledControlType labeled = getLabeledControlType(c);
        if (labeled != null)
            return labeled;
        if (c.getSection() != null)
            return c.getSection();
        if (c.getCustomHTML() != null) // custom html without a label
            return c.getCustomHTML();
        if (c.getReport() != null)
            return c.getReport();

        return null;
    }

}
