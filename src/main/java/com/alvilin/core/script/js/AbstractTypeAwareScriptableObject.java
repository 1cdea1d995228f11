package com.alvilin.core.script.js;

/**
 * Base of the script objects that stand for one object of the program (a task, a process, a
 * snapshot, a role, ...) rather than a namespace.
 */
public abstract class AbstractTypeAwareScriptableObject extends TWScriptableObject {

    private static final long serialVersionUID = 1L;
}
