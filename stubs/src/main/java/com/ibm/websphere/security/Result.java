// Stand-in for the application server's security API class of this name (not served by any registry):
// the list of names a user registry search returns.
package com.ibm.websphere.security;

import java.util.List;

public class Result {
    private List list;

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
