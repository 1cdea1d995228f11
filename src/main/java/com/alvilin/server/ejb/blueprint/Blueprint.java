package com.alvilin.server.ejb.blueprint;

import com.alvilin.core.AlraNoException;
import com.alvilin.data.blueprint.BlueprintSession;
import com.alvilin.data.blueprint.LoginResult;
import com.alvilin.data.blueprint.Process;
import com.alvilin.data.blueprint.Project;
import com.gartaro.oss.json.JSONArray;
import com.gartaro.oss.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A client of the external modelling service, bound to one session: login, the published
 * projects and their processes, and the upload of processes. HttpBlueprint talks to it over HTTP.
 */
abstract class Blueprint
{
    /** The version of the process data format the client reads and writes. */
    enum FormatVersion
    {
        V1("1");

        private final String number;

        private FormatVersion(String number)
        {
            this.number = number;
        }

        public String toString()
        {
            return number;
        }
    }

    private final BlueprintSession blueprintSession;
    private final FormatVersion formatVersion;

    protected Blueprint(BlueprintSession blueprintSession, FormatVersion formatVersion)
    {
        this.blueprintSession = blueprintSession;
        this.formatVersion = formatVersion;
    }

    /** The client of the session's service. */
    static Blueprint forSession(BlueprintSession session)
    {
        return new HttpBlueprint(session, FormatVersion.V1);
    }

    public BlueprintSession getBlueprintSession()
    {
        return blueprintSession;
    }

    public FormatVersion getFormatVersion()
    {
        return formatVersion;
    }

    public abstract LoginResult login(String username, String password, String account);

    /** The published projects; null when the service gave no list. */
    public abstract List<Project> getProjectList() throws AlraNoException;

    /** The published processes of the project; null when the service gave no list. */
    public abstract List<Process> getProcessList(String projectId) throws AlraNoException;

    /** Uploads the processes; answers the service's reply, null when it refused them. */
    public abstract String sendProcessList(List<Process> processes, String checkinMessage, boolean apply) throws AlraNoException, IOException;

    /** {"projects": [{"id", "name"}, ...]} */
    protected List<Project> readProjects(JSONObject data)
    {
        List<Project> projects = new ArrayList<Project>();
        JSONArray array = data.getJSONArray("projects");
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject project = array.getJSONObject(i);
            projects.add(new Project(project.getString("id"), project.getString("name")));
        }
        return projects;
    }

    /** {"processes": [{"id", "name", "description", "projectId"?, "itemId"?}, ...]} */
    protected List<Process> readProcesses(JSONObject data)
    {
        List<Process> processes = new ArrayList<Process>();
        JSONArray array = data.getJSONArray("processes");
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject json = array.getJSONObject(i);
            Process process = new Process(json.getString("id"), json.getString("name"),
                json.has("description") ? json.getString("description") : null);
            process.setProjectId(json.has("projectId") ? json.getString("projectId") : null);
            process.setItemId(json.has("itemId") ? json.getString("itemId") : null);
            processes.add(process);
        }
        return processes;
    }
}
