/*
 * Lists principals as PrincipalRow entries under an optional header, with an optional add button
 * and optional single selection. Subclasses supply behavior through the hooks createPopup,
 * internalRefresh, createHeader and createRow. Here createPopup returns null and internalRefresh
 * does nothing. refresh with a list replaces all rows and clears the selection, and
 * refreshMembersCallback feeds an asynchronous result into it.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;

import java.util.List;

public class PrincipalsWidget extends FlowPanel {

	private boolean includeAddButton;

	private boolean includeRemoveButtons;

	private boolean supportsSelection;

	private FlowPanel rowContainer;
	/**
	 * The currently highlighted row, or null; at most one row is selected at a time.
	 */
	private PrincipalRow selectedRow;
	protected AsyncCallback<List<ClientPrincipal>> refreshMembersCallback = new AsyncCallback<List<ClientPrincipal>>() {
		// A failure leaves the current rows unchanged.
		public void onFailure(Throwable caught) {
		}

		public void onSuccess(List<ClientPrincipal> result) {
			refresh(result);
		}
	};

	public PrincipalsWidget(boolean includeAddButton, boolean includeRemoveButtons, boolean supportsSelection) {
		this.includeAddButton = includeAddButton;
		this.includeRemoveButtons = includeRemoveButtons;
		this.supportsSelection = supportsSelection;
		setStyleName("manageUserAccessWidget");

		// createHeader runs inside the constructor, so an override cannot rely on fields its own
		// class assigns later; a null header is skipped.
		Widget header = createHeader();
		if (header != null)
			add(header);

		rowContainer = new FlowPanel();
		rowContainer.setStyleName("userAccessRowsContainer");
		add(rowContainer);

		if (includeAddButton) {
			LibraryButton addButton = new LibraryButton(CommonUtils.getCommonMessages().getString("addUsersOrGroupsButtonText"));
			add(addButton);
			addButton.addClickListener(createAddListener());
		}
	}

	public ClickListener createAddListener() {
		return new ClickListener() {
			public void onClick(Widget sender) {
				AddUsersAndGroupsPopup popup = createPopup(PrincipalsWidget.this);
				// With the default createPopup returning null, the button does nothing.
				if (popup != null) {
					popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
						public void onClose(AbstractRepositoryPopup theClosed) {
							// Rows are reloaded only when the popup was closed without cancelling.
							if (!theClosed.isCancelled()) {
								internalRefresh();
							}
						}
					});
					popup.showCentered();
				}
			}
		};
	}

	public boolean isIncludeAddButton() {
		return includeAddButton;
	}

	public boolean isIncludeRemoveButtons() {
		return includeRemoveButtons;
	}

	public boolean isSupportsSelection() {
		return supportsSelection;
	}

	public void addPrincipals(List<ClientPrincipal> principals) {
		if (principals != null) {
			for (final ClientPrincipal principal : principals) {
				final PrincipalRow row = createRow(principal);
				if (supportsSelection) {
					row.addClickListener(new ClickListener() {
						public void onClick(Widget sender) {
							if (selectedRow != null)
								selectedRow.unselect();
							row.select();
							selectedRow = row;
						}
					});
				}
				rowContainer.add(row);
			}
		}
	}

	public void refresh(List<ClientPrincipal> principals) {
		// Reset before clearing, so the selection never points at a removed row.
		selectedRow = null;
		rowContainer.clear();
		addPrincipals(principals);
	}

	public void refresh() {
		internalRefresh();
	}

	protected AddUsersAndGroupsPopup createPopup(Widget parent) {
		return null;
	}

	protected void internalRefresh() {
	}

	public void setTableHeight(String height) {
		rowContainer.setHeight(height);
	}

	protected FlowPanel createHeader() {
		return new PrincipalRow.Header();
	}

	protected PrincipalRow createRow(ClientPrincipal principal) {
		return new PrincipalRow(principal, includeRemoveButtons);
	}
}
