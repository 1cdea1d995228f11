/*
 * Imports a project-defaults record from an XML element, reusing the record found for the current
 * versioning context instead of adding another one. Both create and overlay copy the element's
 * content onto that record through the record's own overlay method and save it back. Any
 * AlraNoException is rethrown as an ExportImportException.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.ProjectDefaults;
import com.alvilin.client.persistence.ProjectDefaultsFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.GUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.expimp.ExportImportException;
import com.alvilin.expimp.ExportImportUtil;

import org.jdom.Element;

public class ProjectDefaultsHandler extends SimpleExportHandler<POType.ProjectDefaults, ProjectDefaults> {

    public ProjectDefaultsHandler() {
        super(ProjectDefaultsFactory.getInstance().getAdapter(), POType.ProjectDefaults);
    }

    @Override
    public ID<POType.ProjectDefaults> create(Element element, String newName, boolean generateNewGUIDs) throws ExportImportException {
        try {
            // The record is looked up by versioning context alone, so when one exists it is
            // updated in place; the id from the XML's projectDefaultsId is applied only when a new
            // record has to be created.
            ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(getVersioningContext());
            if (null == projectDefaults) {
                projectDefaults = ProjectDefaultsFactory.getInstance().create();
                projectDefaults.setId(ExportImportUtil.getID(POType.ProjectDefaults, element, "projectDefaultsId"));
            }
            projectDefaults.overlay(element, getExportImportContext());
            projectDefaults.setName(newName);
            // The guid is replaced only on request; otherwise the record keeps the guid it already
            // had or that the overlay gave it.
            if (generateNewGUIDs) {
                projectDefaults.setGuid(GUID.generateGUID());
            }
            ProjectDefaultsFactory.getInstance().save(getVersioningContext(), projectDefaults);
            return projectDefaults.getId();
        } catch (AlraNoException e) {
            throw ExportImportException.asExportImportException(e);
        }
    }

    @Override
    public void overlay(ID<POType.ProjectDefaults> dbId, Element element) throws ExportImportException {
        try {
            // dbId is not used here; the same context lookup as in create picks the record that
            // receives the overlay.
            ProjectDefaults projectDefaults = ProjectDefaultsFactory.getInstance().find(getVersioningContext());
            projectDefaults.overlay(element, getExportImportContext());
            ProjectDefaultsFactory.getInstance().save(getVersioningContext(), projectDefaults);
        } catch (AlraNoException e) {
            throw ExportImportException.asExportImportException(e);
        }
    }
}
