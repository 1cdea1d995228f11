package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;

import java.io.Serializable;

import org.jdom.Element;

/**
 * A task activity done as a SharePoint 2007 collaboration; the diagram marks it with the SharePoint image.
 * The property sheet edits its discussion: who is invited, the forum, and the first thread's title and
 * description.
 */
public class BPDSharePoint2007CollaborationTaskActivityImpl implements BPDActivityImplementation, Serializable {

    private String inviteeList;
    private String forumName;
    private String threadTitle;
    private String threadDescription;

    public String getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(String inviteeList) {
        this.inviteeList = inviteeList;
    }

    public String getForumName() {
        return forumName;
    }

    public void setForumName(String forumName) {
        this.forumName = forumName;
    }

    public String getThreadTitle() {
        return threadTitle;
    }

    public void setThreadTitle(String threadTitle) {
        this.threadTitle = threadTitle;
    }

    public String getThreadDescription() {
        return threadDescription;
    }

    public void setThreadDescription(String threadDescription) {
        this.threadDescription = threadDescription;
    }

    public void toXML(Element implementation) {
        BPDTaskActivityImpl.add(implementation, "inviteeList", inviteeList);
        BPDTaskActivityImpl.add(implementation, "forumName", forumName);
        BPDTaskActivityImpl.add(implementation, "threadTitle", threadTitle);
        BPDTaskActivityImpl.add(implementation, "threadDescription", threadDescription);
    }
}
