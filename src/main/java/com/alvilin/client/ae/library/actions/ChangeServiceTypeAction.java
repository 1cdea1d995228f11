/*
 * Offers a library context action whose submenu lists service types to convert the selected
 * services to, and runs each conversion as a background server job. On every selection change the
 * action installs a fresh menu creator and recomputes its enabled state from the current
 * selection. When the submenu is shown it is rebuilt from the enum values, leaving out the
 * installation type and any type a selected item already has. Choosing an entry converts each
 * selected item in turn, and each conversion first checks save authorization before its job is
 * scheduled.
 */
package com.alvilin.client.ae.library.actions;

import static com.alvilin.client.persistence.TWProcess.ServiceType.AJAX;
import static com.alvilin.client.persistence.TWProcess.ServiceType.BACKGROUND;
import static com.alvilin.client.persistence.TWProcess.ServiceType.HUMAN;
import static com.alvilin.client.persistence.TWProcess.ServiceType.INSTALLATION;
import static com.alvilin.client.persistence.TWProcess.ServiceType.INTEGRATION;
import static com.alvilin.client.persistence.TWProcess.ServiceType.REGULAR;
import static com.alvilin.client.persistence.TWProcess.ServiceType.RULE;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.security.AuthorizationDeniedException;
import com.alvilin.core.AlraNoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPart;

public class ChangeServiceTypeAction extends AbstractLibraryActionDelegate {
    private IWorkbenchPart part;
    /**
     * Menu labels per service type, filled once by the static block below; getMenu looks up each
     * type it shows here, so a type without an entry would get null back.
     */
    private static Map<TWProcess.ServiceType, String> miTexts = new HashMap<TWProcess.ServiceType, String>();

    static {
        miTexts.put(REGULAR, Messages.ServiceType_REGULAR);
        miTexts.put(RULE, Messages.ServiceType_RULE);
        miTexts.put(AJAX, Messages.ServiceType_AJAX);
        miTexts.put(HUMAN, Messages.ServiceType_HUMAN);
        miTexts.put(INTEGRATION, Messages.ServiceType_INTEGRATION);
        miTexts.put(INSTALLATION, Messages.ServiceType_INSTALLATION);
        miTexts.put(BACKGROUND, Messages.ServiceType_BACKGROUND);
    }

    @Override
    public void selectionChanged(IAction action, ISelection selection) {
        super.selectionChanged(action, selection);
        // A new anonymous creator replaces the old one on each selection change; it owns its own
        // submenu, which it disposes either in dispose or before building the next one.
        action.setMenuCreator(new IMenuCreator() {
            private Menu m;

            public void dispose() {
                if ( m != null ) {
                    m.dispose();
                }
            }

            public Menu getMenu(Control parent) {
                // Only the menu-parent form builds a submenu; the control form yields no menu.
                return null;
            }

            public Menu getMenu(Menu parent) {
                // Dispose the previous submenu so reopening the menu does not leave old menus
                // alive.
                if ( m != null ) {
                    m.dispose();
                }
                m = new Menu(parent);    // create the sub menu

                // Example: if two selected items are HUMAN and AJAX, the loop hides HUMAN, AJAX
                // and INSTALLATION and adds an entry for every other type; the inner loop does not
                // stop early, so every selected item's type is checked.
                for (final TWProcess.ServiceType serviceType : TWProcess.ServiceType.values()) {
                    boolean inUse = false;
                    boolean skipInstallationService = serviceType.equals(INSTALLATION);
                    // see if any of the selected items are already of that specific service type.
                    for (TWLibraryItem item : getSelectedItems()) {
                        // The cast assumes each selected item's tree element is a
                        // TWTreeProcessElement; any other element throws ClassCastException here.
                        TWTreeProcessElement processElement = (TWTreeProcessElement) item.getTreeElement();
                        if (processElement.getProcessType().equals(serviceType.getType())) {
                            // a library item is already of the specified service type.
                            inUse = true;
                        }
                    }

                    if (!(inUse || skipInstallationService)) {
                        MenuItem mi = new MenuItem(m, SWT.NONE);  // create menu item for the sub menu
                        mi.setText(miTexts.get(serviceType));  // set name of menu item
                        // Capture the Service Type in the selection listener so that it can be changed
                        mi.addSelectionListener(new SelectionAdapter() {
                            public void widgetSelected(SelectionEvent e) {
                                // The selection is read again at click time rather than when the
                                // menu was built; serviceType is the final loop variable captured
                                // by this listener.
                                for (TWLibraryItem item : getSelectedItems()) {
                                    convertService(item, serviceType);
                                }
                            }
                        });
                    }
                }
                return m;
            }

        });

        // Enable only when no installation service is selected, all selected items have full access
        // and all selected items are root items
        action.setEnabled(!isInstallationServiceSelected(getSelectedItems())
                && areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedRootItems(getSelectedItems()));
    }

    /**
     * Returns true at the first item whose process type equals the installation type; an empty
     * list gives false.
     */
    private boolean isInstallationServiceSelected(List<TWLibraryItem> items) {
        for (TWLibraryItem item : items) {
            TWTreeProcessElement processElement = (TWTreeProcessElement) item.getTreeElement();
            if (processElement.getProcessType().equals(INSTALLATION.getType())) {
                return true;
            }
        }
        return false;
    }

    private void convertService(final TWLibraryItem item, final TWProcess.ServiceType serviceType) {
        try {
            // Authorization is checked before any job exists; a denial is reported and this item
            // is skipped, while the other selected items are still tried.
            AEPlugin.getAEPlugin().getAuthorizationPolicy().assertSaveItem(item);
        } catch (AuthorizationDeniedException e) {
            AEPlugin.getAEPlugin().handleException(e);
            return;
        }
        TWServerJob job = new TWServerJob(Messages.ChangeServiceTypeAction_convertService_jobName) {
            // No UI update is done after the conversion.
            protected void doUpdateUI(Object serverOperationObject) {
            }

            protected Object doServerOperation(IProgressMonitor monitor) throws Exception {
                // set the service type
                try {
                    ClientServicesDelegateFactory.getInstance().newInstance().convertService(item.getTreeElement(), serviceType);
                } catch (AlraNoException e) {
                    AEPlugin.getAEPlugin().handleException(e);
                }
                return null;
            }

        };
        // Each item gets its own job, scheduled as soon as its authorization check passes.
        job.schedule();
    }


    public void setActivePart(IAction iAction, IWorkbenchPart iWorkbenchPart) {
        // Keeps the active part in the field.
        part = iWorkbenchPart;
    }
}
