package com.alvilin.client.delegate;

import com.alvilin.client.persistence.Report;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.data.HttpRequestModel;

/**
 * The reporting services: a report of a snapshot, the content of one of its pages, and whether the
 * current user has it among his favorites.
 */
public interface ReportAPIDelegate
{
    Report getReport(ID<POType.Report> reportId, VersioningContext versioningContext) throws AlraNoException;

    String getReportContent(ID<POType.Report> reportId, ID<POType.ReportPage> pageId, HttpRequestModel requestModel, VersioningContext versioningContext) throws AlraNoException;

    boolean isReportExposedToCurrentUser(VersioningContext versioningContext, Reference<POType.Report> reportRef) throws AlraNoException;
}
