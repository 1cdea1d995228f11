/*
 * Holds the state that the wizard and its three pages share for one import. The wizard constructor
 * sets the process-app flag. UploadFilePage fills in the file name, the temp location and, for
 * "7.X" uploads, the parsed project and snapshot pairs, which the two import pages then read. The
 * two asserting getters check that their value was set before use.
 */
package com.alvilin.repository.client.importWizard;

import com.alvilin.gwtcommon.client.util.Pair;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;

import java.util.List;

public class WizardData {

	/**
	 * Boxed so that isProcessApp can assert it was set. Unboxing a null value there would throw a
	 * NullPointerException when assertions are off.
	 */
	private Boolean isProcessApp;
    private List<Pair<ClientProject, ClientSnapshot>> projects;
    private String serverTempFileLocation;	// same for all of them
    
    // the name of the uploaded file - maybe include path information
    private String originalImportName;

    public String getOriginalImportName() {
        
    	return originalImportName;
    }

    public void setOriginalImportName(String originalImportName) {
        
    	this.originalImportName = originalImportName;
    }

    public boolean isProcessApp() {
        
    	assert(isProcessApp != null) : "isProcessApp is not set before use.";
    	
    	return isProcessApp;
    }

    public void setIsProcessApp(boolean processApp) {
    	
        isProcessApp = processApp;
    }

    public List<Pair<ClientProject, ClientSnapshot>> getProjects() {
    
        // Only the "7.X" upload path sets projects, so this is called only after that path.
        assert (projects != null) : "Projects are not set before use.";
        
        return projects;
    }

    public void setProjects(List<Pair<ClientProject, ClientSnapshot>> projects) {
        
    	this.projects = projects;
    }

    public String getServerTempFileLocation() {
        
    	return serverTempFileLocation;
    }

    public void setServerTempFileLocation(String serverTempFileLocation) {
        
    	this.serverTempFileLocation = serverTempFileLocation;
    }

    
}
