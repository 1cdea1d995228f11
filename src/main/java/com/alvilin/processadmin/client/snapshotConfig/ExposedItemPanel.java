/*
 * Shows one exposed item of an installed snapshot as a decorated row: a checkbox that toggles
 * whether the item is exposed, an icon for its type, its name with an optional expose-type label,
 * and a label or link for what it is exposed to. The constructor stores the item, the snapshot and
 * the parent panel, then builds the widgets. displayObject swaps in a different item and rebuilds
 * the row from scratch. A checkbox click is sent to the process admin service, and the item's
 * exposed flag changes only when the call succeeds.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.InlineHTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.SnapshotConfigPanel;
import com.alvilin.processadmin.client.clientObjects.ClientExposedItem;
import com.alvilin.processadmin.client.clientObjects.ClientInstalledSnapshot;

public class ExposedItemPanel extends DecoratorPanel {

    /**
     * Passed to parent.setCurrent when the default exposed-to link is clicked, so it has to match
     * a position SnapshotConfigPanel accepts.
     */
    private static final int ROLE_BINDINGS_INDEX = 1;
    private ClientExposedItem item;
    /**
     * Attached to the item before every setExposed call, so the service receives the snapshot
     * context along with the item.
     */
    private ClientInstalledSnapshot snapshot = null;
    private SnapshotConfigPanel parent;

    public ExposedItemPanel(ClientExposedItem e, ClientInstalledSnapshot snapshot, SnapshotConfigPanel parent) {
        addStyleName("exposedItem");
        item = e;
        this.snapshot = snapshot;
        this.parent = parent;
        rebuildPanel();
    }

    /**
     * Used only by the constructor; displayObject calls rebuildExposedItemPanel directly after
     * clearing the panel.
     */
    private void rebuildPanel() {
        rebuildExposedItemPanel();
    }

    /**
     * Builds a new widget tree and adds it as the panel's child. A DecoratorPanel holds a single
     * child, so a second build is only valid after clear(), which displayObject does.
     */
    private void rebuildExposedItemPanel() {


        FlowPanel container = new FlowPanel();
        FlowPanel namePanel = new FlowPanel();
        FlowPanel exposedTo = new FlowPanel();
        container.setStyleName("content");

        container.add(namePanel);
        container.add(exposedTo);

        namePanel.setStyleName("left");
        exposedTo.setStyleName("exposedTo");

        final CheckBox exposedInPortal = new CheckBox();
        exposedInPortal.setChecked(item.isExposed());
        DOM.setStyleAttribute(exposedInPortal.getElement(), "margin-right", "5px");
        namePanel.add(exposedInPortal);

        exposedInPortal.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // Read inside the handler, so it is the state after the click, i.e. the value the
                // user asked for.
                final boolean exposed = exposedInPortal.isChecked();
                item.setSnapshot(snapshot);
                AdminConsoleUtils.getProcessAdminService().setExposed(item.getFavoriteId(), exposed, item, new AsyncCallback<Void>() {
                    public void onFailure(Throwable caught) {
                        // Reverts the checkbox to its state before the click; the item's flag was
                        // never changed, because only onSuccess updates it.
                        exposedInPortal.setChecked(!exposed);
                    }

                    public void onSuccess(Void result) {
                        item.setExposed(exposed);
                    }
                });
            }
        });


        // Any type not listed falls back to the service icon.
        Image icon = null;
        switch (item.getType()) {
            case BPD:
                icon = CommonUtils.COMMON_IMAGES.bpdIcon().createImage();
                break;
            case SERVICE:
                icon = CommonUtils.COMMON_IMAGES.serviceIcon().createImage();
                break;
            case REPORT:
                icon = CommonUtils.COMMON_IMAGES.reportIcon().createImage();
                break;
            case SCOREBOARD:
                icon = CommonUtils.COMMON_IMAGES.scoreboardIcon().createImage();
                break;
            case EPV:
                icon = CommonUtils.COMMON_IMAGES.epvIcon().createImage();
                break;
            case UCA:
                icon = CommonUtils.COMMON_IMAGES.undercoverAgentIcon().createImage();
                break;
            case WEB_SERVICE:
                icon = CommonUtils.COMMON_IMAGES.webServiceIcon().createImage();
                break;
            default:
                icon = CommonUtils.COMMON_IMAGES.serviceIcon().createImage();
                break;
        }
        // The icon goes into a raw span appended to namePanel's element rather than added as a
        // widget. It still lands after the checkbox and before the name, because FlowPanel.add
        // appends in DOM order.
        Element iconWrap = DOM.createSpan();
        iconWrap.appendChild(icon.getElement());
        DOM.setElementAttribute(iconWrap, "class", "itemIcon");
        namePanel.getElement().appendChild(iconWrap);

        // A null name becomes the localized unknownName message in square brackets.
        String displayName = item.getName() != null ? item.getName() : "[" + AdminConsoleUtils.getMessages().getString("unknownName") + "]";
        String exposedAsName = "";
        // Only BPD and SERVICE items get a label, such as " (label)". Every other type, and a null
        // expose type, leaves the empty string.
        if (item.getExposeType() != null) {
            switch (item.getType()) {
                case BPD:
                    exposedAsName = " (" + AdminConsoleUtils.getBPDExposeTypeLabel(item.getExposeType()) + ")";
                    break;
                case SERVICE:
                    exposedAsName = " (" + AdminConsoleUtils.getServiceExposeTypeLabel(item.getExposeType()) + ")";
                    break;
            }


        }
        InlineHTML name = new InlineHTML();
        // setText makes the item name display as literal text.
        name.setText(displayName);
        name.setStyleName("itemName");
        namePanel.add(name);

        InlineHTML exposedAs = new InlineHTML(exposedAsName);
        exposedAs.setStyleName("exposedAs");
        namePanel.add(exposedAs);

        // UCA items show plain text. WEB_SERVICE items get a link that opens the display name as a
        // URL in a window named after the item. All other types link to the parent's role
        // bindings.
        switch (item.getType()) {
            case UCA:
                Label groupNameText = new Label(item.getDisplayName());
                exposedTo.add(groupNameText);
                break;
            case WEB_SERVICE:
                // The display name is used both as the link text and as its history token; the
                // click handler does the actual window open.
                Hyperlink wsdlUri = new Hyperlink(item.getDisplayName(), item.getDisplayName());
                CommonUtils.addAutomationId(wsdlUri, "processadmin.client.snapshotConfig.ExposedItemPanel.hyperlink_wsdl");
                wsdlUri.addClickListener(new ClickListener() {

                    public void onClick(Widget sender) {
                        Window.open(item.getDisplayName(), item.getName(), "");

                    }
                });
                exposedTo.add(wsdlUri);
                break;
            default:
                // The history token is "#". The real action is the click listener, which calls
                // setCurrent on the parent.
                Hyperlink groupName = new Hyperlink(item.getDisplayName(), "#");
                CommonUtils.addAutomationId(groupName, "processadmin.client.snapshotConfig.ExposedItemPanel.hyperlink_participant");
                groupName.addClickListener(new ClickListener() {
                    public void onClick(Widget sender) {
                        parent.setCurrent(ROLE_BINDINGS_INDEX);
                    }
                });
                exposedTo.add(groupName);
        }


        add(container);

    }

    /**
     * Returns early when the item is equal to the current one, so an unchanged item keeps its
     * widgets and checkbox state. Otherwise the old container is cleared before the rebuild,
     * because the panel can hold only one child.
     */
    public void displayObject(ClientExposedItem exposed) {
        if (exposed.equals(item)) {
            return;
        }
        item = exposed;
        this.clear();
        rebuildExposedItemPanel();
    }

}
