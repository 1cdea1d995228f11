/*
 * Hosts a coach form designer page: a bottom tab folder whose first tab stacks a design canvas, an
 * XML source editor and an error label in a vertical sash, and whose second tab shows an HTML
 * preview. createControl must run before setCoachFormData, because the latter feeds the
 * controller, preview page and source input that createControl builds. Form data is parsed into
 * the canvas model and copied into the source document by syncSource. Text typed in the source is
 * written back to the form data and reparsed on a background thread after a quiet period, and the
 * result is applied on the UI thread. Parse failures put the page into an error state that forces
 * the source style, and global edit actions are enabled and routed to whichever of the source
 * editor or the canvas has focus.
 */
package com.alvilin.client.ae.forms.coachDesigner.pages;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.editors.xml.XMLEditor;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignCanvasController;
import com.alvilin.client.ae.forms.coachDesigner.CoachDesignerEditor;
import com.alvilin.client.ae.forms.coachDesigner.actions.CoachDesignerEditActions;
import com.alvilin.client.ae.forms.coachDesigner.model.CoachFormData;
import com.alvilin.client.ae.forms.coachDesigner.model.FormTraverser;
import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.common.ReaderInputStream;
import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.ITextViewerExtension6;
import org.eclipse.jface.text.IUndoManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

import alrano.ae.product.Activator;

public class DesignPage implements ICoachDesignEditorPage {
    private static final Logger logger = Logger.getLogger(DesignPage.class);
    /**
     * Toolkit bound to the default display; it creates the tab folder and its tab items in
     * createControl.
     */
    private TWToolkit toolkit = new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), Display.getDefault());
    private CTabFolder tabFolder;
    /**
     * Vertical sash on the design tab whose children are added in a fixed order (canvas, XML
     * editor, error label); the weight arrays in updateStyle depend on that order.
     */
    private SashForm rest;
    /**
     * Shows the formatted parse error inside the sash; an empty text means no error, which
     * updateStyle checks for the source style.
     */
    private Label errorMessage;

    private CoachXMLEditorInput xmlSourceEditorInput;
    /**
     * Embedded text editor for the form XML; its focus flag decides where edit actions go.
     */
    private CoachXMLEditor xmlSource;

    // the form controller is given this page for callbacks
    private CoachDesignCanvasController formController;

    // Selection provider of the editor site; its selection decides which edit actions are enabled.
    private ISelectionProvider designSelectionProvider;

    // current style. affects visibility of form and xml editor. 0 is design, 1 is split, 2 is source
    private int style = -1;
    private UpdateRunner updateRunner = new UpdateRunner();
    /**
     * True while syncSource pushes XML into the document, so the document listener does not copy
     * the text back or schedule a reparse.
     */
    private boolean syncing;

    /**
     * Set and cleared only by setXmlErrorState, which acts only when this value actually flips.
     */
    private boolean xmlErrorState = false;

    // The style in use before an XML error was detected. Once the XML parses again, a design style
    // returns to split style; otherwise the source style is used.
    private int styleBeforeXmlErrorState = -1;

    private CoachDesignerEditor editor;

    // The minimum amount of time, in milliseconds, following a change of the XML before the source is re-parsed.
    // This avoids having the design canvas to re-render on every keystroke in the XML editor.
    private static final int XML_REPARSE_INTERVAL = 1000;

    private PreviewCoachPage previewPage;

    /**
     * Page key under which the global edit actions are registered with the multi-page action
     * helper.
     */
    private final String tabId;

    /**
     * Lets the preview tab skip HTML conversion when the data is unchanged since the last
     * conversion.
     */
    private boolean htmlHasBeenGenerated = false;

    private ISelectionChangedListener selectionChangedListener;

    /**
     * Document behind the XML editor; it is filled by syncSource and watched for user edits.
     */
    private IDocument xmlDoc;

    /**
     * Form data currently shown; it is null until setCoachFormData is called.
     */
    private CoachFormData coachFormData;

    /**
     * Installs new form data on the canvas, preview and source editor, and reopens the tab last
     * used for this coach. syncSource runs first, so the model is parsed and the document filled
     * before the undo history is cleared; without the reset the user could undo back to the
     * previous form's text. If the stored tab is 1 (preview), HTML is generated at once because no
     * tab selection event fires to do it.
     */
    public void setCoachFormData(CoachFormData coachFormData) {
        this.coachFormData = coachFormData;
        formController.setCoachFormData(coachFormData);
        previewPage.setCoachFormData(coachFormData);
        htmlHasBeenGenerated = false;

        syncSource();

        this.xmlSourceEditorInput.setInitialContents(coachFormData.getXml());

        this.xmlSource.getUndoManager().reset();
        
        // The coach id, turned into a string, is the key under which the editor remembers each
        // coach's active tab.
        final int activeTabIndex = editor.getDesignerPageActiveTab("" + coachFormData.getCoach().getId());

        if (activeTabIndex == 1){
            try {
                coachFormData.convertXmlToHtml();
            }
            catch (Exception e) {
                AEPlugin.getAEPlugin().handleException(e);
            }
            htmlHasBeenGenerated = true;
            previewPage.updateHtml();
        }

        tabFolder.setSelection(activeTabIndex);
    }

    /**
     * Only builds the selection listener here; it is attached to the site's selection provider at
     * the end of createControl.
     */
    public DesignPage(final String tabId){
        this.tabId = tabId;
        selectionChangedListener = new ISelectionChangedListener() {
            public void selectionChanged(final SelectionChangedEvent selectionChangedEvent) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Selection is now " + selectionChangedEvent.getSelection());
                }
                enableActions();
            }
        };
    }

    public Composite getRootControl() {
        return tabFolder;
    }

    /**
     * Builds both tabs and wires the listeners, and the order matters. The canvas is created in
     * the sash before the XML editor, which comes before the error label, matching the weights in
     * updateStyle. The source document must exist before its listener is added, and the preview
     * page must exist before updateStyle(0) forwards the style to it. The reparse thread is
     * started last, because its run method reads the source widget, which must already exist.
     */
    public void createControl(Composite parent, final CoachDesignerEditor editor) {
        this.editor = editor;

        tabFolder = toolkit.createTabFolder(parent, SWT.BOTTOM);
        final CTabItem designTab = toolkit.createTabItem(tabFolder, Messages.DesignPage_design);
        final CTabItem previewTab = toolkit.createTabItem(tabFolder, Messages.DesignPage_preview); 

        rest = new SashForm(tabFolder, SWT.VERTICAL);
        designTab.setControl(rest);

        formController = new CoachDesignCanvasController(this);
        formController.createControl(rest, editor);

        xmlSourceEditorInput = new CoachXMLEditorInput();
        xmlSource = new CoachXMLEditor();
        // The site's selection provider is saved before the XML editor is initialised and is put
        // back afterwards, so the site keeps the design selection provider whatever the text
        // editor installs.
        this.designSelectionProvider = editor.getEditorSite().getSelectionProvider();
        try {
            xmlSource.init(editor.getEditorSite(), xmlSourceEditorInput);
            xmlSource.createPartControl(rest);

        } catch (PartInitException e1) {
            // If the editor fails to initialise, the stack trace is printed and setup continues.
            e1.printStackTrace();
        }

        editor.getEditorSite().setSelectionProvider(designSelectionProvider);

        createErrorMsgLabel();

        xmlDoc = xmlSource.getDocumentProvider().getDocument(xmlSourceEditorInput);
        // Every document change refreshes action states. A change made by the user (not during
        // syncSource) is copied into the form data, and a reparse is scheduled. For example, each
        // keystroke pushes the reparse one interval later.
        xmlDoc.addDocumentListener(new IDocumentListener() {
            public void documentAboutToBeChanged(DocumentEvent event) {
            }
            public void documentChanged(DocumentEvent event) {
                enableActions();
                if (!syncing) {
                    coachFormData.setXml(xmlDoc.get());
                    updateRunner.scheduleReparse();
                }
            }
        });

        // Tracks focus by hand so that enableActions and doAction can tell whether the text editor
        // or the canvas should handle the global edit commands.
        xmlSource.getSourceViewerControl().addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                xmlSource.setHasFocus(true);
                enableActions();
            }
            public void focusLost(FocusEvent e) {
                xmlSource.setHasFocus(false);
                enableActions();
            }
        });

        previewPage = new PreviewCoachPage();
        previewPage.setEditor(editor);
        previewPage.createControl(tabFolder, editor);
        previewTab.setControl(previewPage.getRootControl());

        // Opens in design style (0), which maximizes the canvas.
        updateStyle(0);

        createActions();
        enableActions();

        // On every tab switch, the new index is stored for the current coach. Switching to the
        // preview tab (index 1) converts XML to HTML only if none was generated yet or the form
        // data is dirty, then refreshes the preview. Any exception goes to the plugin's handler.
        tabFolder.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent selectionEvent) {
                if (logger.isDebugEnabled()) {
                    logger.debug("widgetSelected(" + selectionEvent.getSource() + ")");
                }
                try {
                    final int selectedIndex = tabFolder.getSelectionIndex();
                    switch (selectedIndex) {
                    case 1:
                        if (!htmlHasBeenGenerated || coachFormData.isDirty()){
                            coachFormData.convertXmlToHtml();
                            htmlHasBeenGenerated = true;
                        }
                        previewPage.updateHtml();
                        break;

                    default:
                        break;
                    }
                    
                    editor.setDesignerPageActiveTab(
                            ""+DesignPage.this.coachFormData.getCoach().getId(), selectedIndex);
                    
                }
                catch (Exception e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
            }

            public void widgetDefaultSelected(SelectionEvent selectionEvent) {
            }
        });

        designSelectionProvider.addSelectionChangedListener(selectionChangedListener);
        // One background thread per created page; it loops until the source text widget is
        // disposed.
        new Thread(updateRunner).start();
    }

    /**
     * Passes the CSS text straight through to the canvas controller.
     */
    public void appendCss(String append)
    {
        formController.appendCss(append);
    }

    /**
     * Creates the error label as the last child of the sash, so it is the third weight in
     * updateStyle. The size-11 font is created here and disposed with the label, because an SWT
     * Font must be disposed explicitly. The system colours belong to the display and are not
     * disposed.
     */
    private void createErrorMsgLabel() {
        errorMessage = new Label(rest, SWT.WRAP | SWT.BORDER);
        errorMessage.setBounds(rest.getBounds());

        final Font font = new Font(Display.getCurrent(), "", 11, SWT.NORMAL);
        errorMessage.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                font.dispose();
            }
        });
        Color color = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
        Color errMsgColor = Display.getCurrent().getSystemColor(SWT.COLOR_RED);

        errorMessage.setBackground(color);
        errorMessage.setForeground(errMsgColor);
        errorMessage.setFont(font);
    }
    
    /**
     * Sets the enabled state of the eight global edit actions for this page. While the source has
     * focus, each action follows its text editor counterpart. Otherwise cut, copy and delete
     * follow whether the design selection is empty, and paste, select-all and find stay on. Undo
     * and redo follow the XML undo manager in both branches.
     */
    private void enableActions() {
        if (xmlSource.hasFocus()) {
            enableAction(ActionFactory.CUT.getId(), xmlSource.getAction(ITextEditorActionConstants.CUT).isEnabled());
            enableAction(ActionFactory.COPY.getId(), xmlSource.getAction(ITextEditorActionConstants.COPY).isEnabled());
            enableAction(ActionFactory.PASTE.getId(), xmlSource.getAction(ITextEditorActionConstants.PASTE).isEnabled());
            enableAction(ActionFactory.DELETE.getId(), xmlSource.getAction(ITextEditorActionConstants.DELETE).isEnabled());
            enableAction(ActionFactory.SELECT_ALL.getId(), xmlSource.getAction(ITextEditorActionConstants.SELECT_ALL).isEnabled());
            enableAction(ActionFactory.FIND.getId(), xmlSource.getAction(ITextEditorActionConstants.FIND).isEnabled());
            enableAction(ActionFactory.UNDO.getId(), xmlSource.getUndoManager().undoable());
            enableAction(ActionFactory.REDO.getId(), xmlSource.getUndoManager().redoable());
        } else {
            // cut, copy and delete
            if (designSelectionProvider.getSelection().isEmpty()) {
                enableAction(ActionFactory.CUT.getId(), false);
                enableAction(ActionFactory.COPY.getId(), false);
                enableAction(ActionFactory.DELETE.getId(), false);
            } else {
                enableAction(ActionFactory.CUT.getId(), true);
                enableAction(ActionFactory.COPY.getId(), true);
                enableAction(ActionFactory.DELETE.getId(), true);
            }

            // paste is always enabled
            enableAction(ActionFactory.PASTE.getId(), true);

            enableAction(ActionFactory.SELECT_ALL.getId(), true);
            enableAction(ActionFactory.FIND.getId(), true);
            
            enableAction(ActionFactory.UNDO.getId(), xmlSource.getUndoManager().undoable());
            enableAction(ActionFactory.REDO.getId(), xmlSource.getUndoManager().redoable());
        }
    }

    /**
     * Registers one page-target action per global command under this page's tab id, then keeps six
     * of them in step with the text editor. Undo and redo are not listened to here; their state is
     * refreshed by enableActions on document changes and focus changes.
     */
    private void createActions() {
        createAction(ActionFactory.CUT.getId());
        createAction(ActionFactory.COPY.getId());
        createAction(ActionFactory.PASTE.getId());
        createAction(ActionFactory.DELETE.getId());
        createAction(ActionFactory.SELECT_ALL.getId());
        createAction(ActionFactory.FIND.getId());
        createAction(ActionFactory.UNDO.getId());
        createAction(ActionFactory.REDO.getId());

        // While the XML source has focus, forward enabled-state changes of the text editor's actions
        // to the matching global edit actions.
        IPropertyChangeListener textActionPropertyChangeListener = new IPropertyChangeListener() {
            // Reacts only to ENABLED changes and only while the source has focus, so canvas-driven
            // states are not overwritten. The listener is attached to exactly the six text actions
            // mapped below, so actionId is always set when enableAction is reached.
            public void propertyChange(PropertyChangeEvent e) {
                IAction srcAction = (IAction) e.getSource();
                if (e.getProperty().equals(IAction.ENABLED) && xmlSource.hasFocus()) {
                    String srcActionId = srcAction.getId();
                    String actionId = null;
                    if (ITextEditorActionConstants.CUT.equals(srcActionId)) {
                        actionId = ActionFactory.CUT.getId();
                    } else if (ITextEditorActionConstants.COPY.equals(srcActionId)) {
                        actionId = ActionFactory.COPY.getId();
                    } else if (ITextEditorActionConstants.PASTE.equals(srcActionId)) {
                        actionId = ActionFactory.PASTE.getId();
                    } else if (ITextEditorActionConstants.DELETE.equals(srcActionId)) {
                        actionId = ActionFactory.DELETE.getId();
                    } else if (ITextEditorActionConstants.SELECT_ALL.equals(srcActionId)) {
                        actionId = ActionFactory.SELECT_ALL.getId();
                    } else if (ITextEditorActionConstants.FIND.equals(srcActionId)) {
                        actionId = ActionFactory.FIND.getId();
                    }

                    enableAction(actionId, srcAction.isEnabled());
                }
            }
        };
        xmlSource.getAction(ITextEditorActionConstants.CUT).addPropertyChangeListener(textActionPropertyChangeListener);
        xmlSource.getAction(ITextEditorActionConstants.COPY).addPropertyChangeListener(textActionPropertyChangeListener);
        xmlSource.getAction(ITextEditorActionConstants.PASTE).addPropertyChangeListener(textActionPropertyChangeListener);
        xmlSource.getAction(ITextEditorActionConstants.DELETE).addPropertyChangeListener(textActionPropertyChangeListener);
        xmlSource.getAction(ITextEditorActionConstants.SELECT_ALL).addPropertyChangeListener(textActionPropertyChangeListener);
        xmlSource.getAction(ITextEditorActionConstants.FIND).addPropertyChangeListener(textActionPropertyChangeListener);
    }

    private void createAction(String actionId) {
        editor.getMPServiceEditor().getMultiPageActionHelper().setPageTargetAction(tabId, actionId, new CoachDesignerEditActions(this, actionId));
    }

    private void enableAction(String actionId, boolean enable) {
        editor.getMPServiceEditor().getMultiPageActionHelper().setActionEnabled(actionId, enable);
    }

    /**
     * Maps the selected tab to its page: 0 gives this design page and 1 gives the preview. Any
     * other index, such as -1 when no tab is selected, throws.
     */
    public ICoachDesignEditorPage getActiveCoachPage() {
        switch (tabFolder.getSelectionIndex()) {
            case 0:
                return this;
            case 1:
                return previewPage;
            default:
                throw new RuntimeException("INTERNAL_ERROR: No page for index " + tabFolder.getSelectionIndex());
        }
    }
    
    /**
     * Disposing the tab folder also disposes the source text widget inside it. Only after that is
     * the reparse thread woken, so that its loop sees the widget disposed and ends instead of
     * waiting again.
     */
    public void dispose() {
        if (tabFolder != null) {
            tabFolder.dispose();
            tabFolder = null;
        }
        synchronized (updateRunner) {
            updateRunner.notifyAll();
        }
        if (xmlSource != null) {
            xmlSource.dispose();
        }
        // Removes the listener that the constructor created and createControl attached.
        editor.getSite().getSelectionProvider().removeSelectionChangedListener(selectionChangedListener);
    }

    public boolean getXmlErrorState() {
        return xmlErrorState;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Applies a style to the design tab's sash and mirrors it on the preview page. Style 0
     * maximizes the canvas. Style 1 splits canvas and source equally (weights 1:1) and hides the
     * error label. Style 2 shows only the source when there is no error; with an error it hides
     * the canvas and gives the source three quarters and the error label one quarter (0:3:1).
     * Values other than 0 to 2 change no layout but are still stored and forwarded.
     */
    public void updateStyle(int newStyle) {
        style = newStyle;

        switch (style) {
            case 0:
                rest.setMaximizedControl(formController.getControl());
                break;
            case 1:
                rest.setMaximizedControl(null);
                rest.setWeights(new int[]{1, 1, 0});
                break;
            case 2:
                if ("".equals(errorMessage.getText())) {
                    // Climbs three parents from the source text widget so that the whole XML
                    // editor control, not just its text area, fills the sash.
                    rest.setMaximizedControl(xmlSource.getSourceViewerControl().getParent().getParent().getParent());
                } else {
                    rest.setMaximizedControl(null);
                    rest.setWeights(new int[]{0, 3, 1});
                }
                break;
        }

        // keep the preview page in the same style
        previewPage.updateStyle(style);
    }

    public CoachDesignCanvasController getFormController() {
        return formController;
    }

    public void syncSource() {
        syncSource(false);
    }

    /**
     * Copies the form data's XML into the source document while syncing is set, so the document
     * listener ignores the change. Unless noModel is true, the XML is parsed first. On failure the
     * error state is set. On success the model is upgraded (and the upgraded XML stored if
     * anything changed), handed to the canvas, and the error state is cleared. The raw XML is
     * written to the document even when parsing fails, and the finally block resets syncing even
     * if a step throws.
     */
    public void syncSource(boolean noModel) {
        try {
            syncing = true;
            if (logger.isDebugEnabled()) logger.debug("cfd==" + coachFormData + " , " + coachFormData.getXml());
            if (!noModel) {
                FormDocument newModel = null;

                try {
                    newModel = FormDocument.Factory.parse(coachFormData.getXml());
                }
                catch (XmlException e) {
                    setXmlErrorState(e);
                }

                if (newModel != null) {
                    if (upgradeModel(newModel)) {
                        coachFormData.setXml(newModel.toString());
                    }

                    formController.setModel(newModel);
                    setXmlErrorState(null);
                }

                enableActions();
            }

            xmlDoc.set(coachFormData.getXml());
        }
        finally {
            syncing = false;
        }
    }

    /**
     * Fills in a missing evaluated date format for each date selector that has a plain date
     * format, by wrapping the format in double quotes. For example, a format MM/dd/yyyy gets the
     * evaluated format "MM/dd/yyyy" with the quotes included. The one-element array lets the
     * anonymous visitor record a change, since it cannot assign a local variable, and the method
     * returns whether any control was changed.
     */
    private boolean upgradeModel(FormDocument model) {
        final boolean[] changed = { false };

        FormTraverser traverser = new FormTraverser(model.getForm());
        traverser.traverse(new FormVisitor(){
            public void visit(LayoutDocument.Layout layout) {
            }

            public void visit(ControlDocument.Control control) {
                if (control.isSetDateSelector()) {
                    final DateSelectorDocument.DateSelector ds = control.getDateSelector();
                    if (ds.isSetDateFormat() && !ds.isSetEvaluatedDateFormat()) {
                        ds.setEvaluatedDateFormat("\"" + ds.getDateFormat() + "\"");
                        changed[0] = true;
                    }
                }
            }

            public void visit(ButtonDocument.Button button) {
            }

            public void visit(SingleSelectDocument.SingleSelect singleSelect) {
            }
        });

        return changed[0];
    }

    /**
     * Claims every action id; doAction quietly ignores ids it does not handle.
     */
    public boolean supportAction(String textAction){
        return true;
    }

    /**
     * Execute the given action if possible.
     *
     * @param action
     *            The action to execute
     */
    public void doAction(String action) {
        if (logger.isDebugEnabled()) logger.debug("doAction(" + action + ")");
        // Cut, copy, paste and delete go to the text editor when it has focus and to the canvas
        // otherwise. Select-all and find act only on the source, so with canvas focus they do
        // nothing.
        if (action.equals(ActionFactory.DELETE.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.DELETE).run();
            } else {
                formController.delete();
            }
        } else if (action.equals(ActionFactory.CUT.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.CUT).run();
            } else {
                formController.cut();
            }
        } else if (action.equals(ActionFactory.COPY.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.COPY).run();
            } else {
                formController.copy();
            }
        } else if (action.equals(ActionFactory.PASTE.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.PASTE).run();
            } else {
                formController.paste();
            }
        } else if (action.equals(ActionFactory.SELECT_ALL.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.SELECT_ALL).run();
            }
        } else if (action.equals(ActionFactory.FIND.getId())) {
            if (xmlSource.hasFocus()) {
                xmlSource.getAction(ITextEditorActionConstants.FIND).run();
            }
        }
    }

    /**
     * Asks the canvas controller to redraw the given model object.
     */
    public void refreshObject(XmlObject modelObject) {
        formController.refreshObject(modelObject);
    }

    /**
     * Passes the control type change to the canvas controller.
     */
    public void changeControlType(ControlDocument.Control ctrl, Integer newType) {
        formController.changeControlType(ctrl, newType);
    }

    /**
     * Sets whether or not the XML contains any parsing errors.
     * 
     * @param e the exception describing the XMLException, null if there was no exception.
     */
    protected void setXmlErrorState(XmlException e) {
        final boolean newXmlErrorState = e != null;
        // Returning when nothing changed keeps the first error's saved style and message while the
        // XML stays broken over several reparses.
        if (newXmlErrorState == xmlErrorState) {
            return;
        }
        xmlErrorState = newXmlErrorState;

        if (xmlErrorState) {
            // The style is saved before forcing source style 2, so that the clearing branch can
            // decide where to return to.
            styleBeforeXmlErrorState = style;
            editor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage(e.getMessage());

            final String errorLine = Integer.toString(e.getError().getLine());
            final String errorPosition = Integer.toString(e.getError().getColumn());
            final String errorMsg = e.getError().getMessage();

            // The label text is set before the style change, because updateStyle(2) shows the
            // error pane only when this text is non-empty.
            errorMessage.setText(NLS.bind(Messages.CoachDesigner_XmlParsingErrorMessage, new String[] {errorLine, errorPosition, errorMsg}));

            editor.changeDesignStyle(2);
            editor.getEditorSite().getActionBars().getToolBarManager().update(true); // force a toolbar update
            editor.updateDesignStyleActions();
        } else {
            // Clearing the error marks the editor dirty, because the XML now parses to a model
            // that differs from the saved one.
            editor.getMPServiceEditor().setDirty(true);
            editor.getEditorSite().getActionBars().getStatusLineManager().setErrorMessage("");
            errorMessage.setText("");

            // A page that was in design (0) or split (1) style before the error comes back in
            // split style. One that was in source style (2), or had no recorded style (-1), stays
            // in source style. For example, style 0, then an error, then a fix ends in style 1.
            if (styleBeforeXmlErrorState == -1 || styleBeforeXmlErrorState == 2) {
                editor.changeDesignStyle(2);
            } else {
                editor.changeDesignStyle(1);
            }
            editor.getEditorSite().getActionBars().getToolBarManager().update(true); // force a toolbar update
            editor.updateDesignStyleActions();
        }
    }

    /**
     * Background debouncer for source edits. The UI thread calls scheduleReparse, and this thread
     * waits until no edit has arrived for XML_REPARSE_INTERVAL milliseconds. The wait loop, the
     * reset of wakeUpAt and the parse all run while holding this object's monitor.
     */
    private class UpdateRunner implements Runnable {
        /**
         * The time at which we should schedule an update.  Whenever someone calls scheduleReparse(), this value gets
         * updated to extend into the future.
         */
        private long wakeUpAt = 0;

        /**
         * Each call moves the deadline to one interval from now and wakes the waiting thread so it
         * can recompute. For example, an edit at t=0 sets the deadline to 1000; another at t=600
         * moves it to 1600, and the thread then waits about 1000 ms more.
         */
        synchronized void scheduleReparse() {
            wakeUpAt = System.currentTimeMillis() + XML_REPARSE_INTERVAL;
            notify();
        }

        public void run() {
            final Control text = xmlSource.getSourceViewerControl();
            while (!text.isDisposed()) {
                synchronized (this) {
                    try {
                        // Sleeps with no timeout until scheduleReparse or dispose calls notify.
                        // A reparse already scheduled is handled without waiting.
                        while (wakeUpAt == 0 && !text.isDisposed()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        // ignore since we'll spin in the loop below
                    }

                    // we're now awake, but we may need to wait some more
                    for (long now = System.currentTimeMillis(); (wakeUpAt - now) > 0; now = System.currentTimeMillis()) {
                        try {
                            wait(wakeUpAt - now);
                        } catch (InterruptedException e) {
                            // ignore since we'll just spin waiting for now to exceed wakeUpAt.
                        }
                    }

                    // Clearing the deadline before parsing makes the outer wait sleep again,
                    // unless another edit has set a new deadline by then.
                    wakeUpAt = 0;
                    if (!text.isDisposed()) {
                        doUpdate();
                    }
                }
            }
        }

        /**
         * Parses the current XML on this background thread and posts the results to the UI thread,
         * because the model, the widgets and the action states must be changed there. Both posts
         * go through asyncExec in order, so on a failed parse the error state is set before the
         * second runnable runs. With no model, that second runnable only refreshes the actions. A
         * successful parse marks the editor dirty, installs the model and clears the error state.
         */
        private void doUpdate() {
            FormDocument model = null;

            try {
                model = FormDocument.Factory.parse(coachFormData.getXml());
            }
            catch (final XmlException e) {
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        setXmlErrorState(e);
                    }
                });
            }

            final FormDocument newModel = model;
            Display.getDefault().asyncExec(new Runnable() {
                @UIThread
                public void run() {
                    if (newModel != null) {
                        editor.getMPServiceEditor().setDirty(true);
                        formController.setModel(newModel);
                        setXmlErrorState( null );
                    }
                    enableActions();
                }
            });
        }
    }

    /**
     * Text editor subclass that exposes its widget and undo manager and keeps a focus flag set by
     * the focus listener in createControl. getUndoManager assumes the source viewer implements
     * ITextViewerExtension6, or the cast fails.
     */
    private class CoachXMLEditor extends XMLEditor {
        private boolean hasFocus;

        public Control getSourceViewerControl() {
            return this.getSourceViewer().getTextWidget();
        }

        public IUndoManager getUndoManager() {
            return ((ITextViewerExtension6) this.getSourceViewer()).getUndoManager();
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }

        public boolean hasFocus() {
            return this.hasFocus;
        }
    }

    /**
     * A class that represents XML source in an IEditorInput. Change
     * initialContents to update the editor input.
     */
    public static class CoachXMLEditorInput implements IStorageEditorInput, IStorage
    {
        /**
         *  the initial contents of the editor
         */
        private String initialContents;

        /**
         * {@inheritDoc}
         */
        public boolean exists() {
            return true;
        }

        /**
         * {@inheritDoc}
         */
        public ImageDescriptor getImageDescriptor() {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public IPersistableElement getPersistable() {
            // The returned element saves no state into the memento.
            return new IPersistableElement() {
                public String getFactoryId()
                {
                    return "CoachDesigner.DesignPage.XMLEditorInput";
                }

                public void saveState(IMemento memento)
                {
                }
            };
        }

        /**
         * {@inheritDoc}
         */
        public String getToolTipText() {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public Object getAdapter(Class adapter) {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public IStorage getStorage() throws CoreException {
            return this;
        }

        public void setInitialContents(String initialContents) {
            this.initialContents = initialContents;
        }

        public String getInitialContents() {
            return initialContents;
        }

        /**
         * {@inheritDoc}
         */
        public String getName() {
            return "CoachDesigner.DesignPage.XMLEditorInput";
        }

        /**
         * {@inheritDoc}
         */
        public InputStream getContents() throws CoreException {
            try
            {
                // A null content is treated as an empty string, and the text is encoded as UTF-8
                // for the editor's document provider.
                StringReader sr = new StringReader(initialContents != null ? initialContents : "");
                return new ReaderInputStream(sr, "utf-8");
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * {@inheritDoc}
         */
        public IPath getFullPath()
        {
            return null;
        }

        /**
         * {@inheritDoc}
         */
        public boolean isReadOnly()
        {
            return false;
        }
    }
}
