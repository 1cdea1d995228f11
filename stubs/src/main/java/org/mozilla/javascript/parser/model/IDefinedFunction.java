// Stand-in for the script editor's object model (org.mozilla.javascript.parser.model, not served):
// a function; its type is the type it returns.
package org.mozilla.javascript.parser.model;

import java.util.List;

public interface IDefinedFunction extends IDefinedVariable
{
    void setDocumentation(String documentation);

    String getDocumentation();

    /** Parameters keep the order they are added in. */
    void addParameter(IDefinedParameter parameter);

    List getParameters();
}
