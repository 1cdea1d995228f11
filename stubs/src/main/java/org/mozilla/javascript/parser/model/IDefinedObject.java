// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// an object or namespace that script assist lists the members of; a hidden one is reached only
// through a member whose type names it, not at the script's root.
package org.mozilla.javascript.parser.model;

import java.util.List;

public interface IDefinedObject extends IObjectMember
{
    String getDescription();

    void addMember(IObjectMember member);

    IObjectMember getMember(String name);

    /** The members whose names start with the text given. */
    List getMembers(String startsWithName);

    boolean isObjectHidden();
}
