/*
 * Carries the outcome of a web workflow manager request as a result type, a page name and a copied
 * parameter map. The result types are a closed set of constants, because ResultType can only be
 * built inside this class.
 */
package com.alvilin.component.common.web;

import java.util.HashMap;
import java.util.Map;

/**
 * How a request to the web workflow manager ended, what page shows it and the parameters the page
 * is given.
 */
public class WebWorkflowManagerResult
{
    /**
     * The kinds of ending.
     */
    public static final class ResultType
    {
        /**
         * ResultType does not override equals, so two types match only when they are the same
         * constant. The name is used only by toString.
         */
        private final String name;

        private ResultType(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    public static final ResultType PROCESS_FINISHED = new ResultType("PROCESS_FINISHED");
    public static final ResultType PROCESS_ALREADY_FINISHED = new ResultType("PROCESS_ALREADY_FINISHED");
    public static final ResultType PROCESS_SUSPENDED = new ResultType("PROCESS_SUSPENDED");
    public static final ResultType PROCESS_STOPPED = new ResultType("PROCESS_STOPPED");
    public static final ResultType TASK_CLOSED = new ResultType("TASK_CLOSED");
    public static final ResultType TASK_NOT_OWNED = new ResultType("TASK_NOT_OWNED");
    public static final ResultType PROCESS_DEBUG = new ResultType("PROCESS_DEBUG");
    public static final ResultType REDIRECT_TO_PAGE = new ResultType("REDIRECT_TO_PAGE");
    public static final ResultType CONTINUE_WITH_PAGE = new ResultType("CONTINUE_WITH_PAGE");
    public static final ResultType RESPONSE_COMPLETED = new ResultType("RESPONSE_COMPLETED");

    private final ResultType resultType;
    private final String pageName;
    private final HashMap parameters;

    public WebWorkflowManagerResult(ResultType resultType, String pageName, Map parameters)
    {
        this.resultType = resultType;
        this.pageName = pageName;
        // The caller's map is copied, so later changes to it do not reach this result. A null map
        // gives an empty one, so getParameters never returns null.
        this.parameters = parameters == null ? new HashMap() : new HashMap(parameters);
    }

    public ResultType getResultType()
    {
        return resultType;
    }

    public String getPageName()
    {
        return pageName;
    }

    public Map getParameters()
    {
        // Returns the held copy itself, so a caller that changes it changes this result.
        return parameters;
    }
}
