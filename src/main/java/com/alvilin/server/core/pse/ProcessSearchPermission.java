/*
 * Carries one permission for a context's checkPermissions list: a type, USER or ROLE, plus either
 * a name or a numeric id.
 */
package com.alvilin.server.core.pse;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProcessSearchPermission implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int USER = 1;
    public static final int ROLE = 2;

    private int type;
    private String name;
    private BigDecimal id;

    /**
     * Each constructor fills only one of name and id and leaves the other null, so readers must
     * use whichever matches how the object was built; type is stored unchecked.
     */
    public ProcessSearchPermission(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public ProcessSearchPermission(int type, BigDecimal id) {
        this.type = type;
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public BigDecimal getId() {
        return id;
    }
}
