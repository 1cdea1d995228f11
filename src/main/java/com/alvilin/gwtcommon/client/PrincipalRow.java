/*
 * Displays one user or group as a row with an icon and a name, shown in bold for groups. A remove
 * icon is added when requested and the principal is not read-only. The row sinks its own click and
 * mouse events: clicks go to its registered listeners, and mouse over and out toggle a hover
 * style. The remove icon fades the row out over one second and then detaches it, and it calls the
 * doRemoveRow hook at once.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.ClickListenerCollection;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;

public class PrincipalRow extends FlowPanel {

	/**
	 * Created lazily by addClickListener; null means no listener is registered.
	 */
	private ClickListenerCollection clickListeners;
	private ClientPrincipal principal;

	public PrincipalRow(ClientPrincipal principal, boolean includeRemoveButton) {
		setStyleName("userAccessRow");
		// Both click and mouse events must be sunk, or onBrowserEvent never receives them.
		sinkEvents(Event.ONCLICK);
		sinkEvents(Event.MOUSEEVENTS);
		this.principal = principal;

		Image principalIcon;
		if (principal.isUser())
			principalIcon = CommonUtils.COMMON_IMAGES.userIcon().createImage();
		else
			principalIcon = CommonUtils.COMMON_IMAGES.groupIcon().createImage();
		principalIcon.setStyleName("principalRowIcon");
		add(principalIcon);
		Span principalName = new Span(principal.getListDisplayName());
		principalName.setStyleName("principalRowName");
		if (!principal.isUser())
			DOM.setStyleAttribute((principalName.getElement()), "fontWeight", "bold");
		add(principalName);
		if (includeRemoveButton && (!principal.isReadOnly())) {
			Image removeIcon = CommonUtils.COMMON_IMAGES.removeUserIcon().createImage();
			removeIcon.setStyleName("removeButton");
			removeIcon.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					fadeAndSlideUpAnimation();
					// Runs right after the fade starts, not after the row has been removed; the
					// method is empty here, left for subclasses.
					doRemoveRow();
				}
			});
			add(removeIcon);
		}
	}

	public ClientPrincipal getPrincipal() {
		return principal;
	}

	public void addClickListener(ClickListener listener) {
		if (clickListeners == null)
			clickListeners = new ClickListenerCollection();
		clickListeners.add(listener);
	}

	public void onBrowserEvent(Event event) {
		switch (DOM.eventGetType(event)) {
		case Event.ONCLICK: {
			onClick();
			break;
		}
		case Event.ONMOUSEOVER: {
			onMouseOver();
			break;
		}
		case Event.ONMOUSEOUT: {
			onMouseOut();
			break;
		}
		}
		// The event is passed on to the superclass after the row's own handling.
		super.onBrowserEvent(event);
	}

	private void onClick() {
		if (clickListeners != null) {
			clickListeners.fireClick(this);
		}
	}

	private void onMouseOver() {
		addStyleName("hover");
	}

	private void onMouseOut() {
		removeStyleName("hover");
	}

	public void fadeAndSlideUpAnimation() {
		FadeAnimation fader = new FadeAnimation(this);
		fader.fadeTo(0.0d, 1000, new Command() {
			@Override
			public void execute() {
				removeFromParent();
			}
		});
	}

	protected void doRemoveRow() {

	}

	public void select() {
		// setStyleName replaces every style name, so selecting or unselecting also drops the base
		// row style and any current hover style.
		setStyleName("userAccessRowSelected");
	}

	public void unselect() {
		setStyleName("userAccessRow");
	}

	/**
	 * The header for the table of principal rows.
	 */
	public static class Header extends FlowPanel {
		public Header() {
			setStyleName("tableHeader");
			Label removeHeaderLabel = new Label(CommonUtils.getCommonMessages().getString("removeButtonText"));
			removeHeaderLabel.setStyleName("removeColumnHeader");
			add(removeHeaderLabel);
		}

	}

}
