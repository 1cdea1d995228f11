/*
 * Drives the property-sheet tab that maps a nested service's inputs and outputs. setModel unwraps
 * the selected ServiceItemAE into its process item and hands the attached SubProcess to setBeans.
 * getView builds the view once, links its script hyperlink editors to the service editor, and
 * wires auto-map links that run commands through the editor. The controller subscribes to snapshot
 * events when it is constructed and unsubscribes in doDispose. On each snapshot it refreshes the
 * process element shown in the view on the UI thread.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice;

import com.gartaro.annotation.UIThread;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.command.ChangePropertyCommand;
import com.alvilin.client.ae.forms.common.propertysheet.PropertyView;
import com.alvilin.client.ae.forms.service.propertysheet.autogen.NestedServiceMappingTabControllerAG;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.server.SnapshotCreatedListener;
import com.alvilin.client.ae.sm.forms.service.ServiceEditor;
import com.alvilin.client.ae.sm.forms.service.command.AttachNestedServiceCommand;
import com.alvilin.client.ae.sm.forms.service.command.AutoMapServicePropertiesCommand;
import com.alvilin.client.ae.sm.forms.service.propertysheet.common.editors.EmbeddedSccriptHyperlinkEditor;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.event.DetailedSnapshotCreatedEvent;
import com.alvilin.client.event.ItemInfo;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.subprocess.persistence.SubProcess;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public class NestedServiceMappingTabController extends NestedServiceMappingTabControllerAG implements SnapshotCreatedListener {
	private static final Logger logger = Logger.getLogger(NestedServiceMappingTabController.class);

	/**
	 * Created lazily by getView and null until then.
	 */
	private NestedServiceMappingTabView view;
	/**
	 * Holds the service item model set by setModel; newSnapshotCreated does nothing while it is
	 * null.
	 */
	private TWModelObject model;

	public NestedServiceMappingTabController() {
		// Subscribing at construction keeps each instance on the repository server node's listener
		// list until doDispose removes it.
		AlraNoLibraryModel.getRepositoryServerNode().addSnapshotCreatedListener(this);
	}

	protected PropertyView getPropertyView() {
		return view;
	}

	/**
	 * Edits from the attached-process editor become an AttachNestedServiceCommand on the
	 * SubProcess; edits from any other editor become a generic property change on that editor's
	 * model object, and both run through the editor.
	 */
	protected void propertyHasChanged(TWPropertyEditor editor, Object oldValue, Object newValue) {
		// attaching the called service also gives the step's lines that leave by no end state one of its own
		getEditor().executeCommand(NestedServiceMappingTabView.EDITOR_ATTACHEDPROCESS.equals(editor.getName())
				? new AttachNestedServiceCommand((SubProcess) getPropertyModelObject(editor), oldValue, newValue)
				: new ChangePropertyCommand(getPropertyModelObject(editor), editor.getPropertyName(), oldValue, newValue));
	}

	/**
	 * The view is disposed only if getView built it, then the snapshot listener is removed; the
	 * view field itself is left set.
	 */
	public void doDispose() {
		if (view != null) {
			view.dispose();
		}
		AlraNoLibraryModel.getRepositoryServerNode().removeSnapshotCreatedListener(this);
	}

	public void setStatusMessage(String message) {
		// do nothing!
	}

	/**
	 * Requires model to be a TWProcessItem whose component is a SubProcess, because both casts
	 * throw ClassCastException otherwise.
	 */
	private SubProcess getNestedService() {
		return (SubProcess)((TWProcessItem)model).getTWComponentPO();
	}

	/**
	 * The null check means the view is built only on the first call; later calls return the same
	 * control whatever parent is passed.
	 */
	public Control getView(Composite parent, TWToolkit toolkit) {
		if (view == null) {
			view = new NestedServiceMappingTabView(toolkit);
			view.setAdapter(this);
			view.createControl(parent);
			// Kludge: Need to find something more permanent
			((EmbeddedSccriptHyperlinkEditor)view.getInputPropLink()).setMpserviceeditor(((ServiceEditor)getEditor()).mpServiceEditor);
			((EmbeddedSccriptHyperlinkEditor)view.getOutputPropLink()).setMpserviceeditor(((ServiceEditor)getEditor()).mpServiceEditor);
			// Called only inside the first-build branch, so the listeners are attached once per
			// view.
			addViewListeners();
		}
		return view.getControl();
	}

	@Override
	protected void addViewListeners() {
		// The generated superclass listeners are kept, and this override adds handlers for the two
		// auto-map hyperlinks.
		super.addViewListeners();
		view.getServiceInputAutoMap().addHyperlinkListener(new IHyperlinkListener() {
			public void linkEntered(HyperlinkEvent e) {}
			public void linkExited(HyperlinkEvent e) {}
			public void linkActivated(HyperlinkEvent e) {
				// Auto-maps the input mappings using the nested service's grandparent and the
				// attached process reference; entering or leaving the link does nothing.
				getEditor().executeCommand(
						new AutoMapServicePropertiesCommand(view.getInputParameterMappings(),
								getNestedService().getParent().getParent(),
								getNestedService().getAttachedProcessRef()));
			}
		});
		view.getServiceOutputAutoMap().addHyperlinkListener(new IHyperlinkListener() {
			public void linkEntered(HyperlinkEvent e) {}
			public void linkExited(HyperlinkEvent e) {}
			public void linkActivated(HyperlinkEvent e) {
				// Same as the input link, but applied to the output parameter mappings.
				getEditor().executeCommand(
						new AutoMapServicePropertiesCommand(view.getOutputParameterMappings(),
								getNestedService().getParent().getParent(),
								getNestedService().getAttachedProcessRef()));
			}
		});
	}

	public void setModel(Object model) {
		if (logger.isDebugEnabled()) {
			logger.debug("setModel(" + model + ")");
		}
		// model must be assigned before setBeans, because getNestedService reads it.
		this.model = ((ServiceItemAE)model).getServiceItemModel();
		setBeans(getNestedService());
	}

	@Override
	public void newSnapshotCreated(final DetailedSnapshotCreatedEvent event) {
		// Snapshot events that arrive before setModel are ignored.
		if (model == null) {
			return;
		}

		// For a local attached process, the event's changed items are scanned for one whose id
		// equals the reference's target id, and each match updates the view.
		if (getNestedService().getAttachedProcessRef() != null &&
				Reference.isLocal(getNestedService().getAttachedProcessRef())) {
			// a local process can change independently, so check every changed item
			for (final ItemInfo itemInfo : event.getItemInfo().values()) {
				// Items without an element are skipped before their id is compared.
				if (itemInfo.getElement() != null &&
						itemInfo.getElement().getId().equals(Reference.getTargetId(getNestedService().getAttachedProcessRef()))) {
					// Display.asyncExec queues the view update to run later on the UI thread
					// instead of inside this listener call.
					Display.getDefault().asyncExec(new Runnable() {
						public @UIThread void run() {
							view.setProcessElement(TWTreeProcessElement.class.cast(itemInfo.getElement()));
						}
					});
				}
			}
		}
		else if (event.areDependenciesChanged()) {
			// changed dependencies may provide a new version of the attached process
			final TWTreeProcessElement currentElement = view.getProcessElement();
			// search for process
			final TWTreeElement<POType.TWProcess> newElement = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
					getNestedService().getVersioningContext(),
					getNestedService().getAttachedProcessRef()).getElement();
			// A found element replaces the shown one when the version differs; a null element
			// leads to the view showing no process.
			if (newElement != null) {
				// update the view only if the process version changed
				if (currentElement == null || !currentElement.getVersionSummaryId().equals(newElement.getVersionSummaryId())) {
					// With no element currently shown, the found one is always set.
					Display.getDefault().asyncExec(new Runnable() {
						public @UIThread void run() {
							view.setProcessElement(TWTreeProcessElement.class.cast(newElement));
						}
					});
				}
			}
			else {
				// element was removed and view should have no process selected
				Display.getDefault().asyncExec(new Runnable() {
					public @UIThread void run() {
						view.setProcessElement(null);
					}
				});
			}

		}
	}
}
