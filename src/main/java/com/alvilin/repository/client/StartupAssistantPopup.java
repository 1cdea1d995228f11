/*
 * Shows a startup help popup with five clickable options. Four of them open help pages through
 * AutologinHelpListener, using URLs from the help messages, and the fifth simply closes the popup.
 * Every close goes through the overridden close(), which reads the opt-out checkbox and turns the
 * assistant off when it is ticked. Each option is a StartupAssistantOption that swaps between a
 * normal icon and a hover icon as the mouse enters and leaves.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MouseListenerAdapter;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;

import java.util.Collections;
import java.util.List;

public class StartupAssistantPopup extends AbstractRepositoryPopup {
	/**
	 * Assigned in getContents and read in close(), so close() depends on getContents having run.
	 */
	public CheckBox noShowCheckbox;

	public StartupAssistantPopup(Widget parent) {
		super(parent);
		addStyleName("startUpPopup"); 
		rebuildPanel();
	}
	
	protected List<LibraryButton> getButtons() {
		// No buttons are supplied. Within the contents, the last option is the way to close.
		return Collections.emptyList();
	}
	
	protected Widget getContents() {

		VerticalPanel contents = new VerticalPanel();
		contents.setSpacing(5);
		contents.setWidth("99%");
		
		contents.add(new StartupAssistantOption("startup-icon-quick-start-guide", 
				RepoUtils.getMessages().getString("startupAssitantQuickStartAction"),
				new AutologinHelpListener( RepoUtils.getHelpMessages().getString("quickStart_url"))));
		contents.add(new StartupAssistantOption("startup-icon-whats-new", 
				RepoUtils.getMessages().getString("startupAssitantWhatsNewAction"),
				new AutologinHelpListener(RepoUtils.getHelpMessages().getString("whatsNew_url"))));
		contents.add(new StartupAssistantOption("startup-icon-explore-bpm",
				RepoUtils.getMessages().getString("startupAssitantBPMBasicsAction"),
				new AutologinHelpListener(RepoUtils.getHelpMessages().getString("exploreBPM_url"))));
		contents.add(new StartupAssistantOption("startup-icon-tw-help",
				RepoUtils.getMessages().getString("startupAssitantMainHelpAction"),
				new AutologinHelpListener( RepoUtils.getHelpMessages().getString("contents_url"))));
		contents.add(new StartupAssistantOption("startup-icon-use",
    			RepoUtils.getMessages().getString("startupAssitantBeginUsingAction"),
    			new ClickListener() {
    				public void onClick(Widget sender) {
    					close();
    				}
    			}));

		noShowCheckbox = new CheckBox( RepoUtils.getMessages().getString("startupAssitantDoNotShowOption"));
		contents.add(noShowCheckbox);

		return contents;
	}

	protected void close() {
		// An unchecked box leaves the setting as it is. Nothing here sets it back to true.
		if (noShowCheckbox.isChecked()) {
			RepoUtils.setShowStartupAssistant(false);
		}
		super.close();
	}

	protected String getTitleText() {
		return RepoUtils.getMessages().getString("startupAssitantTitle");
	}
	
	private static class StartupAssistantOption extends Composite {
		
		private SimplePanel imageDiv;
		private Image normalIconImage;
		private Image hoverIconImage;
		/**
		 * Derives both image paths from iconName. For example, startup-icon-use gives
		 * images/startup-icon-use.png and images/startup-icon-use-hover.png. The same listener
		 * goes on both images and on the label, so clicking either icon or the title triggers the
		 * option.
		 */
		public StartupAssistantOption(String iconName, String title, ClickListener clickListener) {
			OptionDecoratorPanel container = new OptionDecoratorPanel();
			container.setWidth("100%");
			
			HorizontalPanel layout = new HorizontalPanel();
			layout.setSpacing(5);
			layout.setWidth("100%");
			layout.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
			
			imageDiv = new SimplePanel();
			normalIconImage = new Image("images/"+iconName+".png");
			normalIconImage.setTitle(title);
			normalIconImage.addClickListener(clickListener);
			
			hoverIconImage = new Image("images/"+iconName+"-hover.png");
			hoverIconImage.setTitle(title);
			hoverIconImage.addClickListener(clickListener);
			
			imageDiv.setWidget(normalIconImage);
			layout.add(imageDiv);
			// Fixes the icon cell at 30px so the titles line up whichever image is showing.
			layout.setCellWidth(imageDiv, "30px");
			
			Label titleLabel = new Label(title);
			titleLabel.setStyleName("startupAssistantOptionTitle");
			titleLabel.addClickListener(clickListener);
			layout.add(titleLabel);
			
			container.setWidget(layout);
			
			
			// The listener is on the whole container, so hovering anywhere on the row swaps the
			// icon, not only hovering the image.
			container.addMouseListener(new MouseListenerAdapter(){
				public void onMouseEnter(Widget sender) {
					imageDiv.setWidget(hoverIconImage);
				}
				public void onMouseLeave(Widget sender) {
					imageDiv.setWidget(normalIconImage);
				}
			});
			
			initWidget(container);
		}
	}	
}
