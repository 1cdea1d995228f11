package com.alvilin.portal.servlet;

/**
 * The request parameters of the document search filter and their flag values, which the attachment
 * servlet's older documents handler reads: the instance, the matching mode (None, All Properties,
 * Any Properties), a title filter and the public and confidential flags (yes, no, nothing).
 */
public interface DocumentSearchFilterDialog
{
    String FORM_INSTANCE_ID = "formInstanceId";
    String MATCHING_MODE = "matching";
    String TITLE_FILTER = "titleFilter";
    String PUBLIC_FILTER = "publicFilter";
    String CONFIDENTIAL_FILTER = "confidentialFilter";
    String YES = "yes";
    String NOTHING = "nothing";
}
