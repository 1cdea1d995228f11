/*
 * Runs the import wizard as a popup holding three pages in a deck, in Page enum order: upload, 6.X
 * details and 7.X summary. All pages share one WizardData, created here with the process-app flag.
 * The popup's single button sends each click to the current page's onSubmit. The pages move the
 * wizard on by calling switchToPage and end it with closeDialog, and the import pages also use
 * getProjectsPanel to flag imports in progress.
 */
package com.alvilin.repository.client.importWizard;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DeckPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.repository.client.ProjectsPanel;
import com.alvilin.repository.client.RepoUtils;

import java.util.ArrayList;
import java.util.List;

public class ImportLibraryWizard extends AbstractRepositoryPopup {

    /**
     * The upload form posts here, under the module base URL.
     */
    public final static String UPLOAD_SERVLET_PATH = GWT.getModuleBaseURL() + "importsnapshot";
    /**
     * Used as the form field name of the file input.
     */
    public final static String UPLOAD_FILE_NAME = "upload.zip";

    private DeckPanel deckPanel;
    private Page currentPage;
    private WizardData data;
    private ProjectsPanel projectsPanel;

    public ImportLibraryWizard(ProjectsPanel projectsPanel, boolean isProcessApp) {
        super(projectsPanel);

        this.projectsPanel = projectsPanel;

        deckPanel = new DeckPanel();
        currentPage = Page.UPLOAD;
        data = new WizardData();
        data.setIsProcessApp(isProcessApp);

        addStyleName("importPopup");

        // Enum constants exist only once, so each new wizard replaces the views stored in them.
        Page.UPLOAD.setView(new UploadFilePage(this, data));
        Page.IMPORT6.setView(new Import6Page(this, data));
        Page.IMPORT7.setView(new Import7Page(this, data));
        // Added in values() order so each deck index equals the Page ordinal, which switchToPage
        // relies on.
        for (Page page : Page.values())
            deckPanel.add(page.getView());
        switchToPage(Page.UPLOAD);

        rebuildPanel();
    }

    /**
     * The page loads its data from WizardData before it is shown, and the popup is centred again
     * because its size may change.
     */
    public void switchToPage(Page page) {
        currentPage = page;
        page.getView().setData();
        deckPanel.showWidget(page.ordinal());
        center();
    }

    public void onSubmit() {
        currentPage.getView().onSubmit();
    }

    public void closeDialog() {
        close();
    }

    public ProjectsPanel getProjectsPanel() {

    	return projectsPanel;
    }

    protected List<LibraryButton> getButtons() {

    	// The label comes from whichever page is current when the buttons are built.
    	String buttonText = currentPage.getView().getButtonText();
    	LibraryButton nextPageButton = new LibraryButton(buttonText);
        nextPageButton.addClickListener(new ClickListener() {

            public void onClick(Widget sender) {
                onSubmit();
            }

        });

        List<LibraryButton> buttons = new ArrayList<LibraryButton>();
        buttons.add(nextPageButton);
        return buttons;
    }

    protected Widget getContents() {
        return deckPanel;
    }

    protected String getTitleText() {
        if (data.isProcessApp())
            return RepoUtils.getMessages().getString("popupImportProcessAppTitle");
        else
            return RepoUtils.getMessages().getString("popupImportToolkitTitle");
    }

    public enum Page {
        UPLOAD,
        IMPORT6,
        IMPORT7;

        private ImportWizardPage view;

        public ImportWizardPage getView() {
            return view;
        }

        public void setView(ImportWizardPage view) {
            this.view = view;
        }

    }

}
