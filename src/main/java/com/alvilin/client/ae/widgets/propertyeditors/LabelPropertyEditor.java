package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.LabelPropertyModifierCanvas;
import com.alvilin.client.persistence.common.ValidationError;

import java.util.Map;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/*
 * Extension of AbstractPropertyEditor, providing a label to the left of the
 * the editor control, accompanied by a space to show validation errors (and
 * eventually to show (c) expressions and lock symbols to let people know about
 * additional constraints on property....
 */
public abstract class LabelPropertyEditor extends AbstractPropertyEditor {

    private final static Image JAVASCRIPT_FIELD_MODIFIER = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_JAVASCRIPT_MODIFIER_16x16);
    private final static Image POINTYHASH_FIELD_MODIFIER = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_BPD_TOOLS_POINTYHASH_MODIFIER_16x16);
    /**
     * Public limit of 23 characters.
     */
    public static final int PARAMETER_TEXT_MAX_LENGTH = 23;

    protected TWToolkit toolkit;
    
    // the label to the left of the editor widget
    protected Label label;
    protected GridData labelData;

    // the composite to the right of the editor widget for display indicators
    // such as validation errors or (c) operator indicator
    protected Composite modifiers;
    protected GridData modifierData;
    protected LabelPropertyModifierCanvas validationErrorModifier;
    
    // the main editor control
    protected Control editorWidget;
    protected GridData editorWidgetData;
    
    private static final String VERTICAL_ALIGN_TOP = "top";
    private static final String VERTICAL_ALIGN_CENTER = "center";
    
    private static final String HORIZONTAL_ALIGN_LEFT  = "left";
    private static final String HORIZONTAL_ALIGN_CENTER = "center";
    private static final String HORIZONTAL_ALIGN_RIGHT = "right";
    private static final String HORIZONTAL_ALIGN_FILL  = "fill";
    
    private static final String SETTING_HORIZONTAL_ALIGN  = "horizontalAlign";
    private static final String INDENT_LABEL            = "indentLabel";
    private static final String NO_COMPUTING_WIDTH_HINT = "noComputeWidthHint";
    
    private Composite labelWrapper;
    
    private static final Color BACKGROUND_COLOR = new Color(null, 100, 200, 200);
    
    // We span horizontally over label as well as modifier composite
    private final int DEFAULT_EDITOR_SPAN = 3; 
    
    protected void createLabel(Composite parent, Map settings) {
        
        // Hidden label: only an empty placeholder cell is created
        if (settings.get("hideLabel") != null && settings.get("hideLabel").equals("true"))
        {
            // The placeholder keeps a cell in the parent grid so the editor still lands in its
            // usual column.
            Composite blank = toolkit.createComposite(parent);
            
            blank.setBackground(BACKGROUND_COLOR);

            // Zero width and height hints make the placeholder take no visible space.
            blank.setLayoutData(new GridData(0,0));
            
            return;
        }
        
        String verticalAlign = (String)settings.get("labelVerticalAlign");
        if (verticalAlign == null)
        {
            verticalAlign = VERTICAL_ALIGN_CENTER; // By default, text will be centered
        }
        
        else if (!verticalAlign.equals(VERTICAL_ALIGN_TOP) && !verticalAlign.equals(VERTICAL_ALIGN_CENTER))
        {
            throw new RuntimeException("The only valid values for labelVerticalAlign are " + 
                    VERTICAL_ALIGN_TOP + " and " + VERTICAL_ALIGN_CENTER + ". Value supplied was " + verticalAlign);
        }
        
        // In order to align the text label with the editor widget, we insert the label in its
        // own composite with a non-zero margin
        labelWrapper = toolkit.createComposite(parent);
        
        // If top aligned, set the margin to default. For center aligned, no margin. Right/bottom
        // margins are zero
        RowLayout labelWrapperLayout = new RowLayout(SWT.VERTICAL);
        // Top alignment moves the label down by the toolkit's margin so it lines up with the first
        // line of a taller editor.
        if (verticalAlign.equals(VERTICAL_ALIGN_TOP))
        {
            labelWrapperLayout.marginTop = toolkit.getLabelTopMargin();
        }
        else {
            labelWrapperLayout.marginTop = 0;
        }
        labelWrapperLayout.marginRight = 0;
        labelWrapperLayout.marginBottom = 0;
        
        if ("true".equals(settings.get(INDENT_LABEL))) {
            // The indent is in pixels and applies only when indentLabel is exactly "true".
            labelWrapperLayout.marginLeft = 20; // TODO - don't hardcode
        } else {
            labelWrapperLayout.marginLeft = 0;
        }
        labelWrapper.setLayout(labelWrapperLayout);
        GridData gd = new GridData(); // default grid data
        // The label column never grabs extra width, so spare width goes to the editor, which grabs
        // it outside lists.
        gd.grabExcessHorizontalSpace = false;
        gd.horizontalAlignment = SWT.BEGINNING;
        
        if (verticalAlign.equals(VERTICAL_ALIGN_TOP))
        {
            gd.verticalAlignment = SWT.BEGINNING;
        }
        else {
            gd.verticalAlignment = GridData.CENTER;
        }
        labelWrapper.setLayoutData(gd);

        String labelText;
        
        if (settings.get("hideLabel") != null && settings.get("hideLabel").equals("true"))
        {
            labelText = "";
            
        } else {
            // The "display" setting must be present whenever the label is shown; a missing key
            // throws NullPointerException from toString().
            labelText = NLS.bind(Messages.LabelPropertyEditor_appendedColons, (settings.get("display").toString()));

        }
        label = toolkit.createLabel(labelWrapper, labelText, SWT.NONE);
        
        // Layout data must be RowData to match the wrapper's RowLayout.
        label.setLayoutData(new RowData());
    }

    @Override
    public void setTooltip(String tooltip) {
        // label is null when no label was created, and then the tooltip only reaches the
        // superclass.
        super.setTooltip(tooltip);
        
        if (label != null) {
            label.setToolTipText(tooltip); 
        }
    }
    
    /**
     * Second grid cell: a strip at the right end holding indicator icons. FillLayout splits it
     * evenly among them.
     */
    protected void createModifierComposite(Composite parent, Map settings) {
        modifiers = toolkit.createComposite(parent);
        
        modifierData = new GridData(SWT.END, SWT.FILL, false, false, 1, 1);
        // The width of 16 matches the 16x16 modifier images.
        modifierData.widthHint = 16;
        modifierData.heightHint = 10;
        modifiers.setLayoutData(modifierData);
        
        modifiers.setLayout(new FillLayout());
        // The strip starts with the editor's own visibility.
        modifiers.setVisible(isVisible());
    }

    /**
     * default behavior is to ask for 'shrink to text field space', and expand
     * if you have space.
     * You can choose the type of aligment, and also say if you want it aligned
     * vertically.<b>
     * 1) horizontalAlign can be only 'center' 'left' 'right' or 'fill'<br>
     * 2) fillVertical can be only 'true' or 'false'
     */
    protected GridData createEditorWidgetGridData (Control editorWidget, Composite parent,
                                                                             Map settings) {

        boolean fillVertical = false;
        int horizontalAlign = SWT.FILL;
        // horizontalAlign defaults to fill, and any unlisted value throws. fillVertical makes the
        // cell fill and grab vertically; otherwise the editor is vertically centered.
        String horizontalAlignStr = (String) settings.get(SETTING_HORIZONTAL_ALIGN);
        String noComputeWidthHint = (String) settings.get(NO_COMPUTING_WIDTH_HINT);

        if (horizontalAlignStr != null) {
            if (horizontalAlignStr.equals(HORIZONTAL_ALIGN_CENTER)) {
                horizontalAlign = GridData.CENTER;
            } else if (horizontalAlignStr.equals(HORIZONTAL_ALIGN_FILL)) {
                horizontalAlign = SWT.FILL;
            } else if (horizontalAlignStr.equals(HORIZONTAL_ALIGN_LEFT)) {
                horizontalAlign = SWT.BEGINNING;
            } else if (horizontalAlignStr.equals(HORIZONTAL_ALIGN_RIGHT)) {
                horizontalAlign = SWT.END;
            } else {
                throw new RuntimeException("The only valid values for horizontalAlign are: "+
                        HORIZONTAL_ALIGN_CENTER + ", " + HORIZONTAL_ALIGN_FILL + ", " + 
                        HORIZONTAL_ALIGN_LEFT + ", " + HORIZONTAL_ALIGN_RIGHT + ". Value supplied was: " + 
                        horizontalAlignStr);
            }   // ok... fill is the default
            
        }

        if (settings.get("fillVertical") != null && settings.get("fillVertical").equals("true")) {
            fillVertical = true;
        } 
        
        // Only an editor in a list without inListAndFill gives up horizontal grabbing. Vertical
        // behaviour follows fillVertical in every case.
        if (!isInList) {
            // default nice behavior is to expand horizontally to fill space,
            // and only fill vertical for big boxes. this can't be overriden...
            editorWidgetData = new GridData(horizontalAlign, fillVertical ? SWT.FILL : GridData.CENTER, true,
                                            fillVertical ? true : false, 1, 1);
        } else {
            if (inListAndFill) {
                // set to fill
                editorWidgetData = new GridData(horizontalAlign, 
                        fillVertical ? SWT.FILL : GridData.CENTER, 
                                true, fillVertical ? true : false, 1, 1);
            } else {
                // don't grab horizontal space
                editorWidgetData = new GridData(horizontalAlign,
                        fillVertical ? SWT.FILL : GridData.CENTER,
                                false, fillVertical ? true : false, 1, 1);
            }
        }

        if (settings.containsKey("noLabel")){
            // With noLabel no label or modifier cells exist, so the editor spans all three columns
            // itself.
            editorWidgetData.horizontalSpan = 3;
        }
        
        if (editorWidget != null) {
            String widthHint = (String)settings.get("widthHint");
            if (widthHint != null) {
                // widthHint and heightHint must be integers; anything else throws
                // NumberFormatException.
                editorWidgetData.widthHint = Integer.parseInt(widthHint);
            } else if (!"true".equals(noComputeWidthHint)) {
                // The preferred width is capped at 50 so wide content doesn't force the column
                // wide. A preferred width of 120 gives 50, while 30 stays 30; a grabbing cell can
                // still grow into spare space.
                editorWidgetData.widthHint = Math.min(editorWidget.computeSize(SWT.DEFAULT, SWT.DEFAULT).x, 50);
            }
    
            
            String heightHint = (String)settings.get("heightHint");
            if (heightHint != null) {
                editorWidgetData.heightHint = Integer.parseInt(heightHint);
            }
        }
        else {
            /**
             * If our editor widget is null, then it's likely our 
             * subclass overload did not implement the createEditorWidget method.
             * let's dump the stack so we see
             */
            Thread.dumpStack();
            // With no widget to measure, a fixed 50-pixel hint is used.
            editorWidgetData.widthHint = 50;
            
        }
        
        return editorWidgetData;
    }

    /**
     * Subclass should create their widget in this method.  They should set the
     * editorWidget control field.  The created widget must be assigned to the
     * editorWidget member variable.
     */
    protected void createEditorWidget(Composite parent, Map settings) {
        // This is a placeholder that only shows a label. Subclasses replace it and must assign
        // editorWidget, which createControl checks.
        editorWidget = toolkit.createLabel(parent, Messages.LabelPropertyEditor_label_LabelPropertyEditor_subclass);
        editorWidget.setLayoutData(createEditorWidgetGridData(editorWidget, parent, settings));
    }

    @Override
    public void createControl(Composite parent, TWToolkit toolkit, Map settings) {
        super.createControl(parent, toolkit, settings);
        
        this.toolkit = toolkit;
        
        
        // Label and modifier cells exist only outside lists and when noLabel is absent. Otherwise
        // label, labelWrapper and modifiers stay null, which the null checks elsewhere rely on.
        if (!isInList){
            if (!settings.containsKey("noLabel")){
                createLabel(parent, settings);
                createModifierComposite(parent, settings);
            }
        }

        // The editor is created after the label and modifier so that it takes the grid cell to
        // their right, because grid children fill columns in creation order.
        createEditorWidget(parent, settings);
        if (editorWidget==null){
            throw new RuntimeException("createEditorWidget(...) method in " + this.getClass().getName() + " did not set editorWidget field");
        }
        
        // This must follow createModifierComposite. Without a modifiers composite no validation
        // indicator is created, and validation errors are then not displayed.
        createValidationErrorModifier();
    }
    
    

    @Override
    public Control getControl() {
        return editorWidget;
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly) {
        super.updateControls(enabled, readOnly);

        if (label!=null && !label.isDisposed()){
            label.setEnabled(enabled);
        }
        
        if (modifiers!=null && !modifiers.isDisposed()){
            modifiers.setEnabled(enabled);
        }
        
        if (editorWidget!=null && !editorWidget.isDisposed()) {
            // Read-only keeps the editor enabled unless a subclass returns true from
            // disableEditorWidgetIfReadOnly.
            editorWidget.setEnabled(enabled && (!readOnly || !disableEditorWidgetIfReadOnly()));
        }
    }

    protected boolean disableEditorWidgetIfReadOnly() {
        return false;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (label!=null && !label.isDisposed()){
            // labelWrapper is non-null whenever label is, since the label is created inside it.
            labelWrapper.setVisible(visible);
            label.setVisible(visible);
        }
        
        // Requires createControl to have run, since editorWidget is assigned there.
        editorWidget.setVisible(visible);

        
        
        if (modifiers!=null){
            modifiers.setVisible(visible);
        }
    }

    
    /**
     * Adds one more icon to the modifier strip on each call, and does nothing when no strip
     * exists.
     */
    protected void createJavaScriptExpressionModifier() {
        if (modifiers != null){
            Label modifier = toolkit.createLabel(modifiers, ""); //$NON-NLS-1$
            modifier.setImage(JAVASCRIPT_FIELD_MODIFIER);
            modifier.setToolTipText(
                    Messages.LabelPropertyEditor_tooltiptext_javascript_quotes);
        }
    }

    /**
     * Adds a validation modifier to the property editor.
     * Callers of this method must subsequently call setVisible(true) on this editor
     * and setEnabled(true) in order to activate the modifier.
     */
    protected void createValidationErrorModifier(){
        if (this.modifiers!=null){
            // The canvas is created hidden and appears only when an error is shown.
            validationErrorModifier = new LabelPropertyModifierCanvas(modifiers, SWT.NONE);
            if( toolkit.getFormToolkit() != null ){
                toolkit.getFormToolkit().adapt(validationErrorModifier);
            }
            validationErrorModifier.setVisible(false);
        }
    }

    @Override
    protected void showValidationError( ValidationError error ){
        if (validationErrorModifier!=null){
            if (!validationErrorModifier.isDisposed()){
                validationErrorModifier.setVisible(true);
                validationErrorModifier.setEnabled(true);
                // Lays out again so the canvas, now visible, has its size before the error is
                // added.
                validationErrorModifier.getParent().layout();
                
                validationErrorModifier.addError( error );
            }else{
                // A disposed canvas is replaced by a new one and the error is shown again on it.
                // The recursive call runs against that new canvas.
                validationErrorModifier = null;
                createValidationErrorModifier();
                if (validationErrorModifier!=null){
                    showValidationError( error );
                }
            }
        }
    }

    @Override
    protected void clearValidationErrors(){
        if (validationErrorModifier!=null){
            if (!validationErrorModifier.isDisposed()){
                validationErrorModifier.cleanValidation();
            }else{
                // The disposed canvas is forgotten. Later errors are not shown until
                // createValidationErrorModifier runs again, since showValidationError ignores a
                // null canvas.
                validationErrorModifier = null;
            }
        }
    }

    
    protected void createPointyHashExpressionModifier() {
        if (modifiers != null){
            Label modifier = toolkit.createLabel(modifiers, ""); //$NON-NLS-1$
            modifier.setImage(POINTYHASH_FIELD_MODIFIER);
            modifier.setToolTipText(
                    Messages.LabelPropertyEditor_tooltiptext_javascript_embedded);
        }
    }

    /**
     * Initialize this <code>Text</code> field so that all input is checked
     * with validateInput before it is accepted, and focus loss is reported
     * to the listeners.
     * 
     * @param textWidget
     *            the <code>Text</code> field to validate on
     */
    protected void initVerificationForTextField(final Text textWidget) {
        
        textWidget.addVerifyListener (
            new VerifyListener() {
                public String getText(VerifyEvent e) {
                    // Rebuilds the text as it would read after this edit, with e.text replacing
                    // the range start..end. For example "abcd" with start 1, end 3 and text "X"
                    // gives "aXd".
                    return textWidget.getText().substring(0, e.start) + e.text + textWidget.getText().substring(e.end);
                }

                public void verifyText(VerifyEvent e) {
                    // Only a change made while the field has focus is reported as editing started.
                    // Changes made with setText while unfocused are still checked by
                    // validateInput.
                    if(textWidget.isFocusControl()) {
                        fireEditingStarted();
                    }
                    
                    String newText = getText(e);
                    // A rejected result leaves the field unchanged.
                    e.doit = validateInput(newText);
                }
        }); 
        textWidget.addFocusListener(
                new FocusListener(){
                    public void focusGained(FocusEvent e) { }
        
                    public void focusLost(FocusEvent e) {
                        fireFocusLost(new PropertyEditorEvent(LabelPropertyEditor.this));
                    }
        
        });
        
    }

    /**
     * Initialize this <code>StyledText</code> field so that all input is checked
     * with validateInput before it is accepted.
     * 
     * @param styledTextWidget
     *            the <code>StyledText</code> field to validate on
     */
    protected void initVerificationForTextField(final StyledText styledTextWidget) {
        initVerificationForTextField(styledTextWidget, true);
    }
    
    
    /**
     * Initialize this <code>StyledText</code> field so that all input is checked
     * with validateInput before it is accepted.
     * 
     * @param styledTextWidget - the <code>StyledText</code> field to validate on
     * @param addVerifyListener - whether verification should be textual validation 
     *   or just to propagate whether the field is being edited.
     */
    protected void initVerificationForTextField(final StyledText styledTextWidget, boolean addVerifyListener) {
        
        // When false, only the focus-loss listener is added, so input is neither validated nor
        // reported as editing started.
        if (addVerifyListener) {
            styledTextWidget.addVerifyListener(new VerifyListener() {
                public String getText(VerifyEvent e) {
                    return styledTextWidget.getText().substring(0, e.start) + e.text + styledTextWidget.getText().substring(e.end);
                }
    
                public void verifyText(VerifyEvent e) {
                    if(styledTextWidget.isFocusControl()) {
                        fireEditingStarted();
                    }
                    
                    String newText = getText(e);
                    e.doit = validateInput(newText);
                }
            });
        }
        
        styledTextWidget.addFocusListener(
                new FocusListener(){
                    public void focusGained(FocusEvent e) { }

                    public void focusLost(FocusEvent e) {
                        fireFocusLost(new PropertyEditorEvent(LabelPropertyEditor.this));
                    }

                });
    }
    
    protected Composite getLabelWrapper(){
        return this.labelWrapper;
    }
    
    public Label getLabel() {
    
        return label;
    }

}
