/*
 * Builds the choices for a combo that picks another control or layout of a form by id. setForm
 * stores the form, clears the cached lists and notifies listeners. The next getComboKeys or
 * getComboValues call walks the form with a FormVisitor, collects IdEntry pairs, sorts them by
 * label and puts a "-none-" entry first. keys and values both come from that one list, so a key
 * and its label share an index. While visiting, the control whose id equals controlId is left out,
 * and its stored dependency target becomes selectedControlId for getDefaultValue.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets.util;

import com.alvilin.client.ae.forms.coachDesigner.model.FormTraverser;
import com.alvilin.client.ae.forms.coachDesigner.model.FormVisitor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.schema.coachdesigner.ButtonDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.FormDocument;
import com.alvilin.schema.coachdesigner.LabelDocument;
import com.alvilin.schema.coachdesigner.LayoutDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.osgi.util.NLS;

public class ControlIdComboContentProvider implements
        ComboEditorDynamicContentProvider {
    /**
     * Key of the placeholder entry that getIds inserts at index 0.
     */
    public static final String DEFAULT_CTRL_ID = "-none-";
    private FormDocument.Form form;
    /**
     * Sorted entries with the placeholder first; null until the next request after setForm.
     */
    private List<IdEntry> ids;
    /**
     * keys and values mirror ids in the same order; null means rebuild on the next request.
     */
    private List<String> keys;
    private List<String> values;
    private Set<ContentChangeListener> listeners = new HashSet<ContentChangeListener>();
    /**
     * Id that the edited control depends on, found during traversal through a table's ajax setting
     * or a single select's content dependency.
     */
    private String selectedControlId;
    /**
     * Id of the control being edited; it is excluded from the list and its dependency is read.
     */
    private String controlId = "";
    /**
     * Set in visit(Control) and read in visit(SingleSelect), which ties a single select to the
     * control visited most recently.
     */
    private String visitingControlId;
    
    /**
     * Built lazily from getIds and cached until setForm clears it.
     */
    public List getComboKeys() {
        if ( null == keys ) {
            List<IdEntry> idEntries = getIds();
            keys = new ArrayList<String>(idEntries.size());
            for ( IdEntry id : idEntries ) {
                keys.add(id.getId());
            }
        }
        return keys;
    }

    public List getComboValues() {
        if ( null == values ) {
            List<IdEntry> idEntries = getIds();
            values = new ArrayList<String>(idEntries.size());
            for ( IdEntry id : idEntries ) {
                values.add(id.getLabel());
            }
        }
        return values;
    }

    public int getDefaultValue() {
        if ( selectedControlId != null ) {
            // Reads keys directly, so getComboKeys must have run first. indexOf gives -1 when the
            // dependency id is not among the keys, for example when that control was filtered out.
            return keys.indexOf(selectedControlId);
        }
        return 0;
    }

    public void dispose() {
    }

    public void addContentChangeListener(ContentChangeListener listener) {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener) {
        listeners.remove(listener);
    }

    public void setForm(FormDocument.Form form) {
        // Clearing all three caches together keeps keys and values aligned with the new form;
        // listeners are notified so the combo reloads.
        this.form = form;
        ids = null;
        keys = null;
        values = null;

        for ( ContentChangeListener contentChangeListener : listeners ) {
            contentChangeListener.contentChanged();
        }
    }
    
    public void setControlId( String controlId ) {
        this.controlId = controlId;
    }

    private List<IdEntry> getIds() {
        if (null == ids) {
            // The traversal fills a local list. The placeholder is inserted after sorting so it
            // stays first whatever its label, and the cache is assigned only once complete.
            List<IdEntry> ids = new ArrayList<IdEntry>();
            FormVisitor visitor = getFormVisitor(ids);

            FormTraverser traverser = new FormTraverser(form);
            traverser.traverse(visitor);
            Collections.sort(ids);
            ids.add( 0, 
                    new IdEntry(DEFAULT_CTRL_ID, 
                            Messages.ControlIdComboContentProvider_chooseAControl  ));
            this.ids = ids;
        }
        return ids;
    }
    
    /**
     * Appends to the cached list, so it can only be called after getIds has built it.
     */
    protected void addIdEntry( String id, String label ) {
        this.ids.add( new IdEntry( id, label )) ;
    }
    
    /**
     * Overridable hook: subclasses return their own visitor to decide which entries go into the
     * list.
     */
    protected FormVisitor getFormVisitor(final List<IdEntry> ids) {
        return new FormVisitor() {

            public void visit(LayoutDocument.Layout layout) {
                if ( ! isNeedToBeAdded( layout ) ) return;
                // Without a usable section title, the label is the no-label message bound to the
                // layout id.
                String label = NLS.bind(
                        Messages.ControlIdComboContentProvider_noLabel,
                        layout.getId());

                if (layout.getSection() != null
                    && layout.getSection().getSectionTitle() != null) {
                    String s = layout.getSection().getSectionTitle()
                            .getStringValue();
                    // Only a non-blank, visible section title replaces the default. It is cut to
                    // 20 characters, so a 25-character title keeps its first 20 followed by "
                    // (layoutId)".
                    if (s != null && s.trim().length() > 0
                        && layout.getSection().getSectionTitle().getVisible()) {
                        if (s.length() > 20) {
                            s = s.substring(0, 20);
                        }
                        label = s + " (" + layout.getId() + ")";
                    }
                }
                ids.add(new IdEntry(layout.getId(), label));
            }

            public void visit(ControlDocument.Control control) {
                // Recorded first, so a single select visited next can be matched against
                // controlId.
                visitingControlId = control.getId();
                if ( null != control.getTable() ) {
                    TableDocument.Table table = control.getTable();
                    if ( table.getAjax() != null ) {
                        // For the edited control, a table's ajax target becomes the preselected
                        // id.
                        if ( controlId.equals( visitingControlId )) {
                            selectedControlId = table.getAjax().getControlId();    
                        }
                    }
                }
                String labelString = NLS.bind(
                        Messages.ControlIdComboContentProvider_noLabel,
                        control.getId());
                LabelDocument.Label label = getLabel(control);
                // A visible label gives "text (id)" with the text cut to 20 characters; a hidden
                // or missing label uses the no-label message with the id.
                if (label != null && label.getVisible()) {
                    String s = label.getStringValue();
                    if (s.length() > 20) {
                        s = s.substring(0, 20);
                    }
                    labelString = s + " (" + control.getId() + ")";
                } else {
                    labelString = NLS.bind(Messages.ControlIdComboContentProvider_noLabel, control.getId() );
                }
                // The edited control never lists itself, and isNeedToBeAdded drops kinds such as
                // tables.
                if ( isNeedToBeAdded( control ) && !controlId.equals(visitingControlId)){
                    ids.add(new IdEntry(control.getId(), labelString));
                }
            }

            public void visit(ButtonDocument.Button button) {
            }
            
            public void visit(SingleSelectDocument.SingleSelect singleSelect) {
                if ( null != singleSelect.getContentDependency() ) {
                    // A single select that belongs to the edited control preselects its
                    // content-dependency target.
                    if ( controlId.equals( visitingControlId )) {
                        selectedControlId = singleSelect.getContentDependency().getControlId();                        
                    }
                }
            }

            // Returns the label of the first present control kind in the order below; kinds not
            // checked here, such as table or section, yield null.
            private LabelDocument.Label getLabel(
                    ControlDocument.Control control) {
                if (control.getBooleanChoice() != null) {
                    return control.getBooleanChoice().getLabel();
                } else if (control.getButtonGroup() != null) {
                    return control.getButtonGroup().getLabel();
                } else if (control.getDateSelector() != null) {
                    return control.getDateSelector().getLabel();
                } else if (control.getInputText() != null) {
                    return control.getInputText().getLabel();
                } else if (control.getUserRoleInputText() != null) {
                    return control.getUserRoleInputText().getLabel();
                } else if (control.getMultipleSelect() != null) {
                    return control.getMultipleSelect().getLabel();
                } else if (control.getOutputText() != null) {
                    return control.getOutputText().getLabel();
                } else if (control.getSingleSelect() != null) {
                    return control.getSingleSelect().getLabel();
                } else if (control.getDocumentAttachment() != null) {
                    return control.getDocumentAttachment().getLabel();
                } else if (control.getDocumentViewer() != null ) {
                    return control.getDocumentViewer().getLabel();
                } else {
                    return null;
                }
            }

        };
    }

    /**
     * Pairs a key with its display label. Ordering uses only the case-sensitive label, so "Zip"
     * sorts before "address".
     */
    protected class IdEntry implements Comparable<IdEntry> {
        private String id;
        private String label;

        public IdEntry(String id, String label) {
            this.id = id;
            this.label = label;
        }

        public String getId() {
            return this.id;
        }

        public String getLabel() {
            return this.label;
        }

        public int compareTo(IdEntry o) {
            return label.compareTo(o.getLabel());
        }
    }
    
    /**
     * Button groups, sections, tables and output text are excluded; every other control is listed.
     */
    protected boolean isNeedToBeAdded( ControlDocument.Control control ) {
        boolean result = true;
        if ( control.getButtonGroup() != null 
                || control.getSection() != null 
                || control.getTable() != null
                || control.getOutputText() != null ) {
            result = false;
        }
        return result;
    }
    
    /**
     * Every layout is listed; subclasses may override this to narrow the list.
     */
    protected boolean isNeedToBeAdded( LayoutDocument.Layout layout ) {
        return true;
    }
}
