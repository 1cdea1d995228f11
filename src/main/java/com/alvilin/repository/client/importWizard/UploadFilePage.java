/*
 * Uploads the chosen file to the import servlet through a multipart POST form, and shows a spinner
 * row while the upload runs. The server's text reply decides what happens next. A reply starting
 * with "Error" is shown in an alert. A "6.X" reply gives the temp location and moves to the 6.X
 * page. A "7.X" reply gives the location plus '|'-separated project records, which are parsed into
 * WizardData before the wizard moves to the 7.X page. The chosen file name is stored for both
 * kinds of success.
 */
package com.alvilin.repository.client.importWizard;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FileUpload;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.util.Pair;
import com.alvilin.repository.client.RepoUtils;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.ArrayList;
import java.util.List;

public class UploadFilePage extends ImportWizardPage {

    public static final int UPLOAD_WIDGET_WIDTH = 70;

    private ImportLibraryWizard controller;
    private WizardData data;
    private FormPanel formPanel;
    private FileUpload fileUpload;
    private HorizontalPanel progressPanel;

    public UploadFilePage(ImportLibraryWizard importLibraryWizard, WizardData data) {
        this.controller = importLibraryWizard;
        this.data = data;
        
        formPanel = new FormPanel();
        formPanel.setAction(ImportLibraryWizard.UPLOAD_SERVLET_PATH);
        formPanel.setEncoding("multipart/form-data");
        formPanel.setMethod("post");

        FlowPanel formContent = new FlowPanel();
        CommonUtils.addAutomationId(formContent, "repository.client.importLibraryPopup.formContents_0");
        formContent.setStylePrimaryName("importPopup_formContent");

        Label uploadLabel = new Label(RepoUtils.getMessages().getString("popupSelectFileLabel"));
        CommonUtils.addAutomationId(uploadLabel, "repository.client.importLibraryPopup.label_upload");
        formContent.add(uploadLabel);

        fileUpload = new FileUpload();
        // The input's size attribute, in characters, sets its visible width.
        fileUpload.getElement().setPropertyInt("size", UPLOAD_WIDGET_WIDTH);
        fileUpload.setName(ImportLibraryWizard.UPLOAD_FILE_NAME);
        formContent.add(fileUpload);

        progressPanel = new HorizontalPanel();
        CommonUtils.addAutomationId(progressPanel, "repository.client.importLibraryPopup.horizontalPanel_progress");

        formContent.add(progressPanel);
        Image spinner = new Image("images/spinner.gif");
        CommonUtils.addAutomationId(spinner, "repository.client.importLibraryPopup.image_spinner");
        progressPanel.add(spinner);

        Label progressLabel = new Label(RepoUtils.getMessages().getString("popupUploadInProgress"));
        CommonUtils.addAutomationId(progressLabel, "repository.client.importLibraryPopup.label_progressLabel");
        progressPanel.add(progressLabel);
        progressPanel.addStyleName("italic");
        progressPanel.getElement().setAttribute("cellpadding", "3");
        // Kept hidden until onSubmit starts an upload.
        progressPanel.setVisible(false);

        formPanel.add(formContent);

        formPanel.addSubmitCompleteHandler(new ImportSubmittedHandler());

        initWidget(formPanel);
    }

    public void setData() {
    }

    public void onSubmit() {

        // A missing or empty file name shows an alert and sends nothing.
        if (fileUpload.getFilename() != null && fileUpload.getFilename().length() > 0) {

            progressPanel.setVisible(true);

            formPanel.submit();
        } else {

            Window.alert(RepoUtils.getMessages().getString("pleaseSelectFileToImport"));
        }
    }

    public String getButtonText() {
        return RepoUtils.getMessages().getString("popupDeployNextButtonLabel");
    }

    private class ImportSubmittedHandler implements FormPanel.SubmitCompleteHandler {

        public void onSubmitComplete(FormPanel.SubmitCompleteEvent event) {

            // Hidden on every completion, before the reply is examined.
            progressPanel.setVisible(false);
            // With a null or empty reply the page stays as it is and nothing is stored.
            if (event.getResults() != null) {
                String results = event.getResults().trim();

                if (results.length() <= 0) {
                    return;
                }

                if (results.startsWith("Error")) {
                    Window.alert(results);
                    return;
                }

                // Stored before the branch on the version prefix.
                data.setOriginalImportName(fileUpload.getFilename());

                if( results.startsWith("6.X") )
                {
                	// Drops the three-character prefix, so "6.Xabc" leaves "abc" as the temp
                	// location.
                	results = results.substring(3);
                	// there is only one snapshot to "import"
                	data.setServerTempFileLocation(results);

                	controller.switchToPage(ImportLibraryWizard.Page.IMPORT6);
                }
                else if (results.startsWith("7.X"))
                {
                	results = results.substring(3);	//trim the 7.X
                	// For "7.Xloc|T|F|Name|NS|Snap", the string after the prefix is
                	// "loc|T|F|Name|NS|Snap" and breakPoint is 3. The records "T|F|Name|NS|Snap"
                	// are parsed, and "loc" becomes the location.
                	int breakPoint = results.indexOf('|');
                	data.setProjects(parseResults(results.substring(breakPoint+1)));
                	results = results.substring(0,breakPoint);
                	// there can be multiple projects
                	data.setServerTempFileLocation(results); // tell client to tell server where to look for file
                	
                	controller.switchToPage(ImportLibraryWizard.Page.IMPORT7);
                }
                else
                	assert false : "Unknown import result format: " + results;   
            }
        }

        /**
         * Each record has five fields: releasable, archived, project name, short name and snapshot
         * name. A split limited to six parts keeps the remainder in the sixth part. For
         * "T|F|A|a|s1|F|F|B|b|s2", the first split yields A/s1 with the remainder "F|F|B|b|s2",
         * and the last record splits into exactly five parts.
         */
        private List<Pair<ClientProject, ClientSnapshot>> parseResults(String results) {
        	List<Pair<ClientProject, ClientSnapshot>> imports = new ArrayList<Pair<ClientProject, ClientSnapshot>>();
        	String[] split;
        	String unparsed = results;
        	
        	while( unparsed != null && unparsed.length() > 0 )
        	{
	        	split = unparsed.split("\\|", 6);
	        	
	        	if( split.length == 6 )
	        		unparsed = split[5];
	        	else
	        		unparsed = "";
	        		
	        	ClientSnapshot snapshot = new ClientSnapshot();
	        	ClientProject project = new ClientProject();
	        	
	        	snapshot.setReleasable(asBoolean(split[0]));
	        	snapshot.setArchived(asBoolean(split[1]));
	        	
	        	project.setName(split[2]);
	        	project.setShortName(split[3]);
	        	
	        	snapshot.setName(split[4]);
	        	
	        	imports.add(new Pair<ClientProject, ClientSnapshot>(project, snapshot));
        	}
        	
        	return imports;
        }
        
        private boolean asBoolean(String s) {
        	// Only an exact "T" is true; "t", "true" or anything else is false.
        	return s.equals("T");
        }
    }
}
