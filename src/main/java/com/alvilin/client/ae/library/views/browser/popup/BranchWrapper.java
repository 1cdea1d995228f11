package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.Project;

/**
 * A branch of a process app or toolkit as a project popup lists it: the project's name, with the
 * branch's where the project has branches.
 */
public class BranchWrapper {

    private final Project project;
    private final Branch branch;

    public BranchWrapper(Project project, Branch branch) {
        this.project = project;
        this.branch = branch;
    }

    public Branch getBranch() {
        return branch;
    }

    public String getDisplayName() {
        return project.getIsBranchingEnabled() ? project.getName() + " (" + branch.getName() + ")" : project.getName(); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
