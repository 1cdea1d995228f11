/*
 * Supplies cut, copy, paste, delete, select-all, undo and redo actions for property text fields,
 * and sends each one to whichever field is currently marked active. The no-argument constructor
 * builds one action per TextViewer operation code and stores it in a map keyed by that code. The
 * two-argument constructor also registers five of those actions with a multi-page action helper
 * for one tab. setActiveField records the widget, and updateEnablement then asks a delegate,
 * chosen by that widget's type, whether each operation is possible. Running an action looks up the
 * delegate again at that moment, so the same action objects serve every field that becomes active.
 */
package com.alvilin.client.ae.widgets.propertyeditors;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.MultiPageActionHelper;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Category;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.actions.ActionFactory;

public class PropertyTextActionSupport implements TWPropertyTextAction {
    private final static Category logger = Category.getInstance(PropertyTextActionSupport.class);
    
    /**
     * The widget the actions work on. It is a Text, a TextViewer or null. Any other type makes
     * getFieldDelegate throw, so both updateEnablement and every action run would fail.
     */
    private Object activeField;
    /**
     * Maps an Integer TextViewer operation code to its PropertyTextAction. It is filled by the
     * no-argument constructor and not changed afterwards.
     */
    private HashMap actions = new HashMap();
    /**
     * Null when the no-argument constructor is used. In that case updateEnablement enables the
     * actions in the map directly instead of going through the helper.
     */
    private MultiPageActionHelper mpactionHelper;
    private String tabId;

    
    /**
     * Calls this() first so the action map is filled before init looks actions up in it.
     * mpactionHelper must be non-null whenever tabId is non-null, or init fails on its first
     * registration.
     */
    public PropertyTextActionSupport(MultiPageActionHelper mpactionHelper, String tabId){
        this();
        this.mpactionHelper = mpactionHelper;
        this.tabId = tabId;
        this.init();
    }
    
    /**
     * Registers cut, copy, paste, delete and select-all for the tab under their workbench action
     * ids. Undo and redo are not registered here. With a null tabId nothing is registered.
     */
    public void init(){
        if(tabId != null){
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.CUT.getId(), this.getAction(TextViewer.CUT));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.COPY.getId(), this.getAction(TextViewer.COPY));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.PASTE.getId(), this.getAction(TextViewer.PASTE));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.DELETE.getId(), this.getAction(TextViewer.DELETE));
            mpactionHelper.setPageTargetAction(tabId, ActionFactory.SELECT_ALL.getId(), this.getAction(TextViewer.SELECT_ALL));
        }
    }

    public  PropertyTextActionSupport() {

        // The shared workbench images supply the enabled and disabled icons. The select-all action
        // below gets no image at all.
        ISharedImages sharedImages = AEPlugin.getAEPlugin().getWorkbench().getSharedImages();
        
        
        // copy action
        PropertyTextAction copyAction = new PropertyTextAction(TextViewer.COPY, Messages.Action_name_copy);
        copyAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
        copyAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
        
        actions.put(new Integer(TextViewer.COPY), copyAction);
        
        // cut action
        PropertyTextAction cutAction = new PropertyTextAction(TextViewer.CUT, Messages.Action_name_cut);
        cutAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        cutAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
        
        actions.put(new Integer(TextViewer.CUT), cutAction);

        // paste action
        PropertyTextAction pasteAction = new PropertyTextAction(TextViewer.PASTE, Messages.Action_name_paste);
        pasteAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        pasteAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
        
        actions.put(new Integer(TextViewer.PASTE), pasteAction);
        
        // select all action
        PropertyTextAction selectAllAction = new PropertyTextAction(TextViewer.SELECT_ALL, Messages.PropertyTextActionSupport_action_select_all);
        actions.put(new Integer(TextViewer.SELECT_ALL), selectAllAction);
        
        // delete action
        PropertyTextAction deleteAction = new PropertyTextAction(TextViewer.DELETE, Messages.Action_name_delete);
        deleteAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE));
        deleteAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_DELETE_DISABLED));
        
        actions.put(new Integer(TextViewer.DELETE), deleteAction);

        // undo action
        PropertyTextAction undoAction = new PropertyTextAction(TextViewer.UNDO, Messages.PropertyTextActionSupport_action_undo);
        undoAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
        undoAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_UNDO_DISABLED));
        
        actions.put(new Integer(TextViewer.UNDO), undoAction);

        // redo action
        PropertyTextAction redoAction = new PropertyTextAction(TextViewer.REDO, Messages.PropertyTextActionSupport_action_redo);
        redoAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_REDO));
        redoAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_REDO_DISABLED));
        
        actions.put(new Integer(TextViewer.REDO), redoAction);

    }

    
    /**
     * Translates a workbench ActionFactory id into the matching operation code and returns the
     * action stored under it. For example, the COPY id returns the action kept under
     * TextViewer.COPY. Any other id yields null.
     */
    public IAction getAction(String id) {
        if (id.equals(ActionFactory.CUT.getId()))
            return getAction(TextViewer.CUT);
        else if (id.equals(ActionFactory.COPY.getId()))
            return getAction(TextViewer.COPY);
        else if (id.equals(ActionFactory.PASTE.getId()))
            return getAction(TextViewer.PASTE);
        else if (id.equals(ActionFactory.SELECT_ALL.getId()))
            return getAction(TextViewer.SELECT_ALL);
        else if (id.equals(ActionFactory.DELETE.getId()))
            return getAction(TextViewer.DELETE);
        else if (id.equals(ActionFactory.UNDO.getId()))
            return getAction(TextViewer.UNDO);
        else if (id.equals(ActionFactory.REDO.getId()))
            return getAction(TextViewer.REDO);
        else 
           return null;
    }
    
    @Override
    public void setActiveField(Object activeField) {
        if(logger.isDebugEnabled()){
            logger.debug("setActiveField: " + activeField);
        }
        // The value is only stored here. Action enablement is refreshed only by a later call to
        // updateEnablement.
        this.activeField = activeField;
    }

    @Override
    public Object getActiveField() {
        return activeField;
    }
    
    
    @Override
    public void updateEnablement(){
        // One delegate is built from the current active field and reused for every key in the map.
        // An unsupported field type throws at this point, before any action is touched.
        ActiveFieldDelegate delegate = getFieldDelegate();
        
        Iterator iter = actions.keySet().iterator();
        
        while(iter.hasNext()){
            Integer key = (Integer)iter.next();
           
            // With a helper, enablement is set by workbench id through the helper.
            // getActionFactoryName has a case for all seven keys in the map, so no null id reaches
            // the helper.
            if (mpactionHelper != null) 
            mpactionHelper.setActionEnabled(getActionFactoryName(key.intValue()), 
                    delegate.canDoOperation(key.intValue()));
            else  {
                // Without a helper, the action object itself is enabled or disabled.
                IAction act = (IAction) actions.get(key);
                act.setEnabled(delegate.canDoOperation(key.intValue()));
            }
        }        
    }
    
    
    
    
    /**
     * @see com.alvilin.client.ae.widgets.propertyeditors.TWPropertyTextAction#getAction(int)
     */
    @Override
    public IAction getAction( int operation) {
        // Returns null for an operation code that has no action in the map.
        return (IAction) actions.get(new Integer( operation));
    }
    

    
    /**
     * A new delegate is built on each call, so it reflects the field that is active at that
     * moment. A null field gets a delegate that reports every operation as impossible and ignores
     * it.
     */
    private ActiveFieldDelegate getFieldDelegate(){
        
        if (activeField instanceof Text ){
            return new TextFieldDelegate( (Text)activeField);
        }
        
        if (activeField instanceof TextViewer ){
            return new TextViewerFieldDelegate( (TextViewer)activeField);
        }
        
        if (activeField!=null){
            throw new RuntimeException( "activeField " + activeField + " not supported");
        }else{
            return new NullActiveFieldDelegate();
        }
        
        
    }
    
    
    /**
     * The reverse of getAction(String) for the seven stored operations. Any other code returns
     * null.
     */
    private String getActionFactoryName(int op){
        String name = null;
        switch (op){
            case TextViewer.UNDO:    name =  ActionFactory.UNDO.getId();    break;
            case TextViewer.REDO:    name =  ActionFactory.REDO.getId();     break;
            case TextViewer.CUT:    name =   ActionFactory.CUT.getId();       break;
            case TextViewer.COPY:    name =  ActionFactory.COPY.getId();    break;
            case TextViewer.PASTE:    name = ActionFactory.PASTE.getId();       break;
            case TextViewer.DELETE:    name = ActionFactory.DELETE.getId();     break;
            case TextViewer.SELECT_ALL:    name = ActionFactory.SELECT_ALL.getId();    break;
        }
        return name;
    }
    
    /**
     * One action per operation code. It holds no widget reference of its own.
     */
    private class PropertyTextAction extends Action{
        
        int operation;

        public PropertyTextAction( int operation, String text){
            this.operation = operation;
            this.setText(text);
        }
        
        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            if(logger.isDebugEnabled()) 
                logger.debug("setEnabled: " + operation + " enabled=" + enabled);
        }
        
        @Override
        public void run() {
            if(logger.isDebugEnabled()) 
                logger.debug("PropertyTextAction.run: " + operation + ", " + activeField);
            // The delegate is resolved when the action runs, not when it was created, so the same
            // action acts on whichever field is active now.
            getFieldDelegate().doOperation(operation);
        }
    }
    
    /**
     * Passes both the query and the operation straight to the TextViewer, which decides for itself
     * what it supports, including undo and redo.
     */
    private class TextViewerFieldDelegate implements ActiveFieldDelegate{
        TextViewer viewer;
        
        public TextViewerFieldDelegate(TextViewer viewer){
            this.viewer = viewer;
        }
        
        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#canDoOperation(int)
         */
        @Override
        public boolean canDoOperation(int operation) {
            return viewer.canDoOperation( operation);
        }

        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#doOperation(int)
         */
        @Override
        public void doOperation( int operation) {
            viewer.doOperation( operation);
        }
        
    }
    
    
    
    private class TextFieldDelegate implements ActiveFieldDelegate{
        Text text;
        
        public TextFieldDelegate( Text text ){
            this.text = text;
        }
        
        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#canDoOperation(int)
         */
        @Override
        public boolean canDoOperation(int operation) {
            switch( operation ){
                // Copy and select-all are allowed even on a disabled field because they do not
                // change its text. Cut, paste and delete follow isEnabled. Undo, redo and any
                // other code fall through to false.
                case TextViewer.CUT:    return text.isEnabled();
                case TextViewer.COPY:   return true;
                case TextViewer.PASTE:  return text.isEnabled();
                case TextViewer.DELETE: return text.isEnabled();
                case TextViewer.SELECT_ALL: return true;
            }
            return false;
        }

        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#doOperation(int)
         */
        @Override
        public void doOperation(int operation) {
            switch( operation ){
                case TextViewer.CUT:
                    text.cut();
                    break;
                
                case TextViewer.COPY:    
                    text.copy();
                    break;
                
                case TextViewer.PASTE:   
                    text.paste();
                    break;
                
                // Delete is done by hand: the selected range is removed from the text and the
                // caret is placed at its start. For example, text abcd with selection 1..3 becomes
                // ad with the caret at 1.
                case TextViewer.DELETE: 
                {
                    String controlText = text.getText();
                    Point selection = text.getSelection();
                    
                    // without a selection, delete the character after the caret
                    if (selection.y==selection.x){
                        // With the caret at 1 in abcd, y becomes 2, so only b is removed and the
                        // text becomes acd.
                        selection.y+=1;
                    }
                    
                    // At the end of the text there is no following character. For example, caret 4
                    // in abcd gives y of 5, so nothing is deleted and the text is left unchanged.
                    if (selection.y>controlText.length() ){
                        break;
                    }
                    
                    StringBuffer buf = new StringBuffer( controlText.substring(0, selection.x));
                    buf.append( controlText.substring(selection.y) );
                    text.setText(buf.toString() );
                    text.setSelection(selection.x,selection.x);
                    
                    break;
                }
                
                case TextViewer.SELECT_ALL:  
                    text.selectAll();
                    break;
            }
        }
    }
    
    /**
     * Used when no field is active. Every operation reports false and does nothing, so
     * updateEnablement disables all actions.
     */
    private class NullActiveFieldDelegate implements ActiveFieldDelegate{
        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#canDoOperation(int)
         */
        @Override
        public boolean canDoOperation(int operation) {
            return false;
        }
        /**
         * @see com.alvilin.client.ae.widgets.propertyeditors.PropertyTextActionSupport.ActiveFieldDelegate#doOperation(int)
         */
        @Override
        public void doOperation(int operation) {
            //do nothing
        }
    }
    
    /**
     * A common view of a Text or a TextViewer, so the actions and the enablement logic need not
     * check the widget type.
     */
    private interface ActiveFieldDelegate{
        boolean canDoOperation( int operation );
        void doOperation( int operation);
    }
}
