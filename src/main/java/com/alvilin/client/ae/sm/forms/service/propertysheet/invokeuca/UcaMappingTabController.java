/*
 * Controls the property-sheet tab that maps parameters for an invoke-UCA component. setModel takes
 * the InvokeUcaComponent from the service item and hands it to the generated base through
 * setBeans, and getView builds the view only once. Property edits become ChangePropertyCommands
 * run through the editor. The controller listens for repository snapshots from construction until
 * doDispose; on each snapshot it works out which UCA element the view should show and passes it to
 * the view through Display.asyncExec, so the view is touched on the UI thread.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.UcaMappingTabControllerAG;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.UCATreeElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.invokeuca.persistence.InvokeUcaComponent;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class UcaMappingTabController extends UcaMappingTabControllerAG implements SnapshotCreatedListener {
    private static final Logger logger = Logger.getLogger(UcaMappingTabController.class);
    private UcaMappingTabView view;
    private TWModelObject model;
    private InvokeUcaComponent ucaComponent;

    public UcaMappingTabController() {
        // The repository node holds this listener until doDispose removes it, so every controller
        // that is built must also be disposed.
        AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
    }

    public void doDispose() {
        if (view != null)
            view.dispose();
        AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
    }

    protected PropertyView getPropertyView() {
        return view;
    }

    protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
        Object modelObject = getPropertyModelObject(editor);
        String propName = editor.getPropertyName();
        // Typing a value into a mapping that still uses its default first clears useDefault in a
        // separate command, so the entered value is not masked by the default.
        if (modelObject instanceof ParameterMapping && "value".equals(propName)) {
            ParameterMapping mapping = (ParameterMapping)modelObject;
            if (mapping.getUseDefault())
                getEditor().executeCommand(
                    new ChangePropertyCommand(modelObject, "useDefault", Boolean.TRUE, Boolean.FALSE));
        }
        getEditor().executeCommand(new ChangePropertyCommand(modelObject, propName, oldValue, newValue));
    }

    public void setStatusMessage(String message) {
    }

    public Control getView(Composite parent, TWToolkit toolkit) {
        if (view == null) {
            view = new UcaMappingTabView(toolkit);
            view.setAdapter(this);
            view.createControl(parent);
            addViewListeners();
        }
        return view.getControl();
    }

    public void setModel(Object model) {
        if (logger.isDebugEnabled())
            logger.debug("setModel(" + model + ")");
        // The model must be a ServiceItemAE whose item model is a TWProcessItem holding an
        // InvokeUcaComponent; anything else fails here with a ClassCastException.
        this.model = ((ServiceItemAE)model).getServiceItemModel();
        setBeans(ucaComponent = (InvokeUcaComponent)((TWProcessItem)this.model).getTWComponentPO());
    }

    @SuppressWarnings("unchecked")
    public void newSnapshotCreated(DetailedSnapshotCreatedEvent event) {
        // Snapshots that arrive before setModel are ignored, since there is no component to
        // resolve yet.
        if (model == null) return;
        // A local reference is matched by target id against the items carried in the event, and
        // any match is pushed to the view.
        if (ucaComponent.getUcaRef() != null && Reference.isLocal(ucaComponent.getUcaRef())) {
            for (final ItemInfo itemInfo : event.getItemInfo().values()) {
                if (itemInfo.getElement() == null) continue;
                if (itemInfo.getElement().getId().equals(Reference.getTargetId(ucaComponent.getUcaRef())))
                    Display.getDefault().asyncExec(new Runnable() {
                        @UIThread
                        public void run() {
                            view.setUcaElement(UCATreeElement.class.cast(itemInfo.getElement()));
                        }
                    });
            }
        } else if (event.areDependenciesChanged()) {
            final UCATreeElement currentElement = view.getUcaElement();
            final TWTreeElement<POType.UCA> library = AlraNoLibraryModel.getRepositoryServerNode()
                .findLibraryItem(ucaComponent.getVersioningContext(), ucaComponent.getUcaRef())
                .getElement();
            // If the library item cannot be found, the view is cleared instead of keeping a stale
            // element.
            if (library == null) {
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        view.setUcaElement((UCATreeElement)null);
                    }
                });
            } else if (currentElement == null
                || !currentElement.getVersionSummaryId().equals(library.getVersionSummaryId()))
                Display.getDefault().asyncExec(new Runnable() {
                    @UIThread
                    public void run() {
                        view.setUcaElement(UCATreeElement.class.cast(library));
                    }
                });
        }
    }
}
