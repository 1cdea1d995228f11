package com.alvilin.processadmin.client.clientObjects;

import java.io.Serializable;

/**
 * Subclasses of this class represent objects that are placed
 * within a folder structure for user viewing purposes.  This class holds
 * the object's name, and its localizable trait.
 */
public abstract class ClientFolderNode implements Serializable {
    private String name;
    /**
     * Defaults to false until set. Nothing in this class acts on the flag; it is only stored.
     */
    private boolean localizable;

    public String getName() {return name;}
    public void setName(String name) {this.name = name;}
    
    public boolean isLocalizable() {return localizable;}
    public void setLocalizable(boolean localizable) {this.localizable = localizable;}
}
