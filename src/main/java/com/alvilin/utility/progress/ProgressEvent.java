package com.alvilin.utility.progress;

import java.io.Serializable;

/**
 * The progress of a long operation; serializable, as ProgressSender streams it.
 */
public class ProgressEvent implements Serializable {
    private static final long serialVersionUID = 1L;
}
