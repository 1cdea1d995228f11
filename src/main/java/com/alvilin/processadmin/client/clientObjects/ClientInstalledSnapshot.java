/*
 * Holds one installed snapshot of a project branch as a serializable client object: project,
 * branch and snapshot identifiers and names, a creation time, state flags, and a list of
 * ClientSnapshotBPD entries. getId returns the snapshot ID, so the snapshot identifier serves as
 * this object's identity. getDisplayName builds a localized title from the message bundle and
 * picks one of three message keys. The choice depends on whether a project short name is present
 * and whether showBranch is set. showBranch starts false in the full constructor and changes only
 * through its setter.
 */
package com.alvilin.processadmin.client.clientObjects;

import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.processadmin.client.AdminConsoleUtils;

import java.io.Serializable;
import java.util.List;

public class ClientInstalledSnapshot extends AbstractClientObject implements Serializable {
public static final String className ="com.alvilin.processadmin.client.ClientObjects.ClientInstalledSnapshot";
    private String projectName;
    private String branchName;
    private String projectShortName;
    private String projectID;
    private String branchID;
    private String snapshotID;
    private String snapshotName;
    private long snapshotCreatedOn;
    private boolean isActive;
    private boolean isDefault;
    private boolean isInstalled;
    private boolean isTip;
    private boolean showBranch;
    /**
     * May be null after the no-arg constructor, so setBPDList must run before addBPD is used.
     */
    private List<ClientSnapshotBPD> BPDList;
    
    /**
     * Leaves every field at its default: null strings and list, false flags and a zero creation
     * time.
     */
    public ClientInstalledSnapshot() { }
    
    /**
     * The parameter order differs from the field order: projectShortName comes second and
     * branchName fourth. The raw List is stored by reference, and showBranch always starts false.
     */
    public ClientInstalledSnapshot(String projectName, String projectShortName, String projectID, String branchName, String branchID, String snapshotID, String snapshotName, long snapshotCreatedOn, boolean isActive, boolean isDefault, boolean isInstalled, List BPDList, boolean isTip) {
        this.projectName = projectName;
        this.projectShortName = projectShortName;
        this.projectID = projectID;
        this.branchName = branchName;
        this.branchID = branchID;
        this.snapshotID = snapshotID;
        this.snapshotName = snapshotName;
        this.snapshotCreatedOn = snapshotCreatedOn;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.isInstalled = isInstalled;
        this.BPDList = BPDList;
        this.isTip = isTip;
        this.showBranch = false;
    }


    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectShortName() {
        return projectShortName;
    }

    public void setProjectShortName(String projectShortName) {
        this.projectShortName = projectShortName;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }
    
    public String getBranchID() {
        return branchID;
    }
    
    public String getBranchName() {
        return branchName;
    }
    
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
    
    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    public String getSnapshotID() {
        return snapshotID;
    }

    public void setSnapshotID(String snapshotID) {
        this.snapshotID = snapshotID;
    }

    public String getSnapshotName() {
        return snapshotName;
    }

    public void setSnapshotName(String snapshotName) {
        this.snapshotName = snapshotName;
    }
    
    public long getSnapshotCreatedOn() {
        return this.snapshotCreatedOn;
    }

    public void setSnapshotCreatedOn(long snapshotCreatedOn) {
        this.snapshotCreatedOn = snapshotCreatedOn;
    }
    
    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }
    
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }
    
    public boolean isInstalled() {
        return isInstalled;
    }

    public void setInstalled(boolean aInstalled) {
        isInstalled = aInstalled;
    }
    
    public List<ClientSnapshotBPD> getBPDList() {
        return this.BPDList;
    }
    
    public void setBPDList(List BPDList) {
        this.BPDList = BPDList;
    }

    /**
     * The snapshot ID doubles as the object id, so two instances with the same snapshotID report
     * the same id.
     */
    @Override
    public String getId() {
        return snapshotID;
    }
    
    /**
     * Appends to the stored list itself, so the caller that supplied the list sees the addition
     * too. It throws if no list was set.
     */
    public void addBPD(ClientSnapshotBPD bpd) {
        BPDList.add(bpd);
    }
    
    public boolean isTip() {
        return isTip;
    }
    
    public void setTip(boolean tip) {
        this.isTip = tip;
    }

    public boolean isShowBranch() {
        return showBranch;
    }

    public void setShowBranch(boolean showBranch) {
        this.showBranch = showBranch;
    }

    /**
     * Formats the title through message keys rather than concatenation, so the word order comes
     * from the locale's bundle.
     */
    public String getDisplayName() {
        String displayName = "";            
        
        // A short name counts as absent when it is null, empty or the literal text "null". For
        // example, a short name of "null" yields installedSnapshotSmallTitle with just
        // {projectName, snapshotName}.
        if(getProjectShortName() == null || getProjectShortName().equals("") || getProjectShortName().equals("null")){
            displayName = AdminConsoleUtils.getMessages().getString("installedSnapshotSmallTitle",
                                                                new Object[]{getProjectName(),
                                                                getSnapshotName()});   
        }
        else{
            // With showBranch set, the branch name becomes the third argument between the short
            // name and the snapshot name.
            if(showBranch) {
                displayName= AdminConsoleUtils.getMessages().getString("installedSnapshotTitleWithBranch",
                            new Object[]{getProjectName(),
                            getProjectShortName(), 
                            getBranchName(), 
                            getSnapshotName()});    
            }
            else {
                // This is the default title when a short name exists: three arguments, no branch.
                displayName = AdminConsoleUtils.getMessages().getString("installedSnapshotTitle",
                            new Object[]{getProjectName(),
                            getProjectShortName(), 
                            getSnapshotName()});    
            }
        }
        return displayName;
    }
}
