/*
 * Builds a property editor whose root composite holds three alternative views: a bordered label
 * for the default line, a JavaScript source viewer for free-form conditions, and a three-column
 * row of left expression, operator combo and right expression. The fill layout shows one view at a
 * time. setValue stores the incoming string and calls updateExpression, which tries to split it by
 * newlines into operand, operator and operand for the simple row, and falls back to the source
 * viewer when the text does not fit that shape or the named activity is enabled. In the other
 * direction, calculateValue joins the simple row back into newline-separated text, or reads the
 * viewer document, and updateValue passes the result to valueChanged. A flag keeps setValue's own
 * document rewrites from firing editing-started, and losing focus in any text field ends editing.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.gartaro.jseditor.JSDocument;
import com.gartaro.jseditor.widget.JSSourceViewerWidget;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWOneFillLayout;
import com.alvilin.client.ae.widgets.complex.JavaScriptExpressionField;

import java.beans.PropertyChangeEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Editor for a line condition. The condition is shown either as a simple
 * "left operand / operator / right operand" editor, as a free JavaScript editor,
 * or as a label when the line is the default one.
 */
public abstract class AbstractLineConditionEditor extends LabelPropertyEditor
{     

    private static final Logger logger = Logger.getLogger(AbstractLineConditionEditor.class);
    
    Composite root;
    /**
     * Decides which of the three child composites of root is shown; updateRootControl and
     * updateExpression switch it.
     */
    TWOneFillLayout rootLayout;
    Composite defaultComposite;
    Label defaultLabel;
    Composite advancedConditionLineEditor;
    JSSourceViewerWidget advancedCondition;
    Composite simpleConditionLineEditor;
    JavaScriptExpressionField pre;
    Combo  middle;
    JavaScriptExpressionField post;
    /**
     * Raw condition text from the last setValue; updateExpression parses it, and in advanced mode
     * copies it into the source viewer document.
     */
    String expr;
    
    @Override
	public Control getControl() {
		// Null until createEditorWidget has run.
		return root;
	}    

    /**
     * Creates a single column grid layout without margins.
     */
    private GridLayout createGridLayout()
    {
        GridLayout l = new GridLayout(1, false);
        l.marginHeight = 0;
        l.marginWidth = 0;
        return l;
    }
    /**
     * When true the default label is shown instead of either editor, and updateExpression fills
     * the simple fields without bringing that row forward.
     */
    private boolean isDefault = false;
    /**
     * True only while setValue runs, so document changes it causes are not reported as user
     * editing.
     */
    private boolean settingValue = false;
    
    /**
     * Recomputed from the activity on every createEditorWidget and setValue, and cleared by
     * updateExpression when the text cannot take the simple shape; calculateValue reads it to
     * choose which widgets form the value.
     */
    private boolean tryUseSimple = false;
    
    /**
     * Operators in the same order as the combo items, so a combo selection index maps straight to
     * a symbol; NONE at index 0 means the condition has no operator.
     */
    private ArrayList symbols = new ArrayList();
    private IDocumentListener docListener = new IDocumentListener()
        {
            public void documentAboutToBeChanged(DocumentEvent event)
            {
                // Without this check the setText and document set calls made by setValue would
                // look like the user starting to edit.
                if (!settingValue)
                {
                    fireEditingStarted();
                }
            }
            public void documentChanged(DocumentEvent event) { }
        };
    public static final String EQUALS = "=="; //$NON-NLS-1$
    public static final String NONE = Messages.AbstractLineConditionEditor_NONE;
    public static final String EMPTY_STRING = ""; //$NON-NLS-1$
    
    @Override
    protected void createEditorWidget(Composite parent, Map settings) 
    {
        // The simple row is only attempted while the named activity is disabled.
        tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled(); //$NON-NLS-1$
        
        root = toolkit.createComposite(parent);
        root.setLayout(rootLayout = new TWOneFillLayout());
        root.setLayoutData(createEditorWidgetGridData(root, parent, settings));
        // The three views are created in order: default label, advanced viewer, simple row;
        // rootLayout then shows one of them.
        defaultComposite = toolkit.createComposite(root, SWT.BORDER);
        
        Composite c = toolkit.createComposite(defaultComposite);
        GridData cgd = new GridData(GridData.CENTER, GridData.CENTER, true, true);
        cgd.heightHint = 50;
        c.setLayoutData(cgd);
        c.setLayout(createGridLayout());
        defaultComposite.setLayout(createGridLayout());

        
        defaultLabel = toolkit.createLabel(c, Messages.AbstractLineConditionEditor_defaultLabel);
        defaultLabel.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, true, true));
        
        advancedConditionLineEditor = toolkit.createComposite(root, SWT.BORDER);
        advancedConditionLineEditor.setLayout(createGridLayout());
        
        
        advancedCondition = new JSSourceViewerWidget(advancedConditionLineEditor, SWT.H_SCROLL | SWT.V_SCROLL);
        advancedCondition.getControl().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
        advancedCondition.getStyledTextWidget().addFocusListener(focusListener);

        // The document starts empty; the listener makes typing in the viewer fire editing-started,
        // as it does for the two simple fields.
        JSDocument doc = advancedCondition.createDocument(EMPTY_STRING);
        doc.addDocumentListener(docListener);
        addLocalEditorJSCollections(doc);
        
        simpleConditionLineEditor = toolkit.createComposite(root, SWT.NONE);
        
        GridLayout gll = createGridLayout();
        gll.numColumns = 3;
        simpleConditionLineEditor.setLayout(gll);
        pre = new JavaScriptExpressionField(simpleConditionLineEditor, SWT.NONE);
        addLocalEditorJSCollections(pre.getDocument());
        pre.getDocument().addDocumentListener(docListener);
        pre.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        pre.addFocusListener(focusListener);
        
        middle = new Combo(simpleConditionLineEditor, SWT.FLAT | SWT.BORDER | SWT.READ_ONLY);
        
        // The order here fixes both the combo item indexes and the symbols indexes, which the
        // selection listener and calculateValue match by getSelectionIndex.
        symbols.add(NONE);
        symbols.add(">"); //$NON-NLS-1$
        symbols.add(">="); //$NON-NLS-1$
        symbols.add(EQUALS);
        symbols.add("!="); //$NON-NLS-1$
        symbols.add("<="); //$NON-NLS-1$
        symbols.add("<"); //$NON-NLS-1$
        
        middle.setItems((String[]) symbols.toArray(new String[symbols.size()])); 
        
        middle.addSelectionListener(new SelectionListener() {
          public void widgetSelected(SelectionEvent e)
          {
        	  // The new value is pushed before the right field is enabled or disabled; with NONE
        	  // selected, calculateValue returns only the left text.
        	  updateValue();
              String cond = (String) symbols.get(middle.getSelectionIndex());
              if(cond.equals(NONE))
              {
                  post.setEnabled(false);
              }
              else
              {
                  post.setEnabled(true);
              }
          }
          public void widgetDefaultSelected(SelectionEvent e) {}
        });
        middle.setLayoutData(new GridData(GridData.CENTER, GridData.CENTER, false, false));
        
        post = new JavaScriptExpressionField(simpleConditionLineEditor, SWT.NONE);
        post.setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
        post.getDocument().addDocumentListener(docListener);
        post.addFocusListener(focusListener);
        addLocalEditorJSCollections(post.getDocument());

        // Runs last because it needs rootLayout and the composites created above to choose the
        // visible view.
        updateRootControl();
        
        editorWidget = root;
    }


    private final FocusListener focusListener = new FocusListener () 
    {
    	public void focusGained(FocusEvent e) {
    	}

    	// Only focus loss matters; it ends the edit started by the document listener.
    	public void focusLost(FocusEvent e) {
    		fireEditingEnded();
    	}
    }; 
    
    private void updateRootControl()
    {
        // The editor may be asked to refresh after its widgets were disposed; every later step
        // would fail on disposed controls.
        if (root.isDisposed())
        {
            return;
        }
        
        if(isDefault)
        {
            rootLayout.setShowControl(defaultComposite);
            defaultComposite.setVisible(true);
        }
        else
        {
            // In simple mode the simple editor is shown; its contents are filled by updateExpression.
            if(!tryUseSimple)
            {
                rootLayout.setShowControl(advancedConditionLineEditor);
            }
            else
            {
                rootLayout.setShowControl(simpleConditionLineEditor);
            }
            advancedConditionLineEditor.setVisible(true);
        }
        
        // Laying out the parent too lets a change in the shown view's size take effect.
        root.layout();
        root.getParent().layout();
    }
    
    /**
     * Attempt to interpret the expression in the editor as three different lines expression, any other expression is not allowed
     * If one of lines is missing it is replaced with a blank.
     * If the expression can not be interpreted this way tryUseSimple is set to false and the advanced editor is used.
     */
    private void updateExpression()
    {
        if (root.isDisposed())
        {
            return;
        }

        if (tryUseSimple)
        {
            String lhs=null, cond=null, rhs=null;
            
            if(logger.isDebugEnabled()) logger.debug("updateExpression() 1 "+tryUseSimple+" lhs "+lhs+" cond "+cond+" rhs "+rhs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            // A null or empty value leaves all three parts null, which the defaults below turn
            // into an empty left side, NONE and an empty right side.
            if(expr != null && !(expr.equals(EMPTY_STRING)))
            {
                // StringTokenizer skips empty tokens, so blank lines between parts are ignored;
                // for example "a\n\n==\nb" still gives a, == and b.
                StringTokenizer tk = new StringTokenizer(expr,"\n"); //$NON-NLS-1$
                
                if(tk.hasMoreTokens())
                {
                    // Only the first token is trimmed; if it is itself an operator, the condition
                    // has no left side, so "==\nx" gives an empty left, == and, below, x as the
                    // right side.
                    lhs = tk.nextToken().trim();
                    
                    if(symbols.contains(lhs))
                    {
                        cond = lhs;
                        lhs = EMPTY_STRING;
                    }
                }
                else
                {
                    // Reached when the text holds nothing but newlines.
                    tryUseSimple = false;
                }
                
                if(logger.isDebugEnabled()) logger.debug("updateExpression() 2 "+tk.hasMoreTokens()+" "+tryUseSimple+" lhs "+lhs+" cond "+cond+" rhs "+rhs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

                if(tk.hasMoreTokens())
                {
                    if(cond == null)
                    {
                        // The second token is not trimmed, so " ==" is not recognised. Any unknown
                        // token becomes the right side under ==; for example "x\ny" gives x, ==
                        // and y.
                        cond = tk.nextToken();
                        if(!symbols.contains(cond))
                        {
                            //Unknown terms should be interpreted as equals
                            rhs = cond;
                            cond = EQUALS;
                        }
                    }
                    else
                    {
                        // The operator was already on the first line, so the second token is the
                        // right side.
                        rhs = tk.nextToken();
                    }
                }
                else if(cond == null)
                {
                    //a single term has no operator
                    cond = NONE;
                }
                
                if(logger.isDebugEnabled()) logger.debug("updateExpression() 3 "+tk.hasMoreTokens()+" "+tryUseSimple+" lhs "+lhs+" cond "+cond+" rhs "+rhs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                if(tk.hasMoreTokens())
                {
                    if(rhs == null)
                    {
                        // The usual three-line case: "a\n>\nb" gives a, > and b.
                        rhs = tk.nextToken();
                    }
                    else
                    {
                        //more has been provided but all terms have already been found
                        tryUseSimple = false;
                    }
                }
                else if(rhs == null)
                {
                    //If the rhs is missing but no other terms are left thats ok
                    rhs = EMPTY_STRING;
                }

                if(logger.isDebugEnabled()) logger.debug("updateExpression() 3 "+tk.hasMoreTokens()+" "+tryUseSimple+" lhs "+lhs+" cond "+cond+" rhs "+rhs); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
                // A fourth token never fits three parts.
                if(tk.hasMoreTokens())
                {
                    //more has been provided but all terms have already been found
                    tryUseSimple = false;
                    
                }
            }
           
            if(tryUseSimple)
            {
                // These defaults cover the null or empty value, which skipped the parsing block.
                if(lhs == null) lhs = EMPTY_STRING;
                if(cond == null) cond = NONE;
                if(rhs == null) rhs = EMPTY_STRING;
                
                int idx = symbols.indexOf(cond);
                if(idx >= 0)
                {
                    pre.setText(lhs);
                    post.setText(rhs);
                    middle.select(idx);
                    if(cond.equals(NONE))
                    {
                        post.setEnabled(false);
                    }
                    else
                    {
                        post.setEnabled(true);
                    }
                    
                    // In default mode the fields are still filled, but the default label stays in
                    // front.
                    if(!isDefault)
                    {
                        rootLayout.setShowControl(simpleConditionLineEditor);
                        simpleConditionLineEditor.setVisible(true);
                    }
                    
                    root.layout();
                    root.getParent().layout();
                }
                else
                {
                    tryUseSimple = false;
                }
            }
            
        }
        // Covers both a value that just failed to parse and advanced mode chosen from the start;
        // the whole raw text goes into the viewer.
        if(!tryUseSimple && advancedCondition.getDocument() != null)
        {
            advancedCondition.getDocument().set(expr);
            updateRootControl();
        }
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        
        // Each widget is checked separately, because any of them may already be disposed.
        if(!root.isDisposed()) root.setEnabled(enabled);
        if(!defaultComposite.isDisposed()) defaultComposite.setEnabled(enabled);
        if(!defaultLabel.isDisposed()) defaultLabel.setEnabled(enabled);
        
        if(!advancedConditionLineEditor.isDisposed()) 
        {
            advancedConditionLineEditor.setEnabled(enabled);
            // The viewer stays enabled with the composite but becomes non-editable when read-only.
            advancedCondition.setEditable(!readOnly);
        }
        
        if(!simpleConditionLineEditor.isDisposed()) simpleConditionLineEditor.setEnabled(enabled);
        // The combo has no separate editable state here, so read-only disables it outright.
        if(!middle.isDisposed()) middle.setEnabled(enabled && !readOnly);
        
        if(!pre.isDisposed())
        {
            pre.setEnabled(enabled);
            pre.setEditable(!readOnly);
        }
        if(!post.isDisposed())  
        {
            post.setEnabled(enabled);
            post.setEditable(!readOnly);
        }
    }
    
    
    /**
     * The whole editor is replaced with a label stating that it is default
     * @param isDefault if this is set to true the label that says it is default is displayed and the editor is not. If set to false the editor is displayed.
     */
    public void setDefault(boolean isDefault)
    {
        // Only the visible view changes; the stored expression and field contents are kept.
        this.isDefault = isDefault;
        updateRootControl();
    }
    
    public boolean isDefault()
    {
        return isDefault;
    }
    
    /**
     * Sets the expression each line in the expression represents a part of the condition
     * @param value must be a string otherwise an exception will be thrown
     */
    @Override
    public void setValue(Object value) {
        super.setValue(value);
        
        settingValue = true;
        // Reset so each new value gets a fresh attempt at the simple row, even if the previous
        // value forced advanced mode.
        tryUseSimple = !ActivityUtils.getActivity("alrano.activity.advancededitors").isEnabled(); //$NON-NLS-1$
        try {
            // A non-String value throws ClassCastException here; the finally block still clears
            // settingValue.
            expr = (String) value;
            updateExpression();
        } finally {
            settingValue = false;
        }
    }
    
    @Override
    public void updateValue() {
    	// Called by the combo listener and by callers after edits; the value comes from whichever
    	// view tryUseSimple selects.
    	valueChanged(calculateValue());
	}

	
	private String calculateValue() {
    	String value;
        if(tryUseSimple)
        {
            String cond = (String) symbols.get(middle.getSelectionIndex());
            if(cond.equals(NONE))
            {
                // With no operator the value is just the left text, which parses back as a single
                // token with NONE.
                value = pre.getText();
            }
            else
            {
                // For example "a", ">" and "b" give "a\n>\nb\n"; the trailing newline yields no
                // token, so updateExpression parses it back to the same three parts.
                value = pre.getText()+'\n'+symbols.get(middle.getSelectionIndex())+'\n'+post.getText()+'\n';
            }
        }
        else
        {
            // In advanced mode the viewer text is returned exactly as typed.
            value = advancedCondition.getDocument().get();
        }
        
        return value;
	}
	
	
	/**
	 * Subclasses read the current property value from the edited object; the reflection exceptions
	 * come from that lookup.
	 */
	@Override
	abstract protected Object getPropertyValue() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException;
	
	
	/**
	 * Subclasses decide whether a property change event concerns the property this editor shows.
	 */
	@Override
	abstract protected boolean isChangeToEditedProperty(PropertyChangeEvent evt);
	
	
	
}
