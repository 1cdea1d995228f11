package com.alvilin.data;

import java.io.Serializable;

/**
 * The task a favorite's run makes (ClientServices.runFavorite).
 */
public class TaskSummary implements Serializable
{
    private static final long serialVersionUID = 1L;
}
