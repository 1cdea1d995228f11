/*
 * Abstract body tag that repeats its body once for each element of a list supplied by the subclass
 * through initList. doStartTag loads the list and primes the first element. Each doAfterBody
 * copies the buffered body to the enclosing writer and advances, and the body is skipped once the
 * index passes the end. Subclasses read the element for the current pass through
 * getCurrentListElement.
 */
package com.alvilin.web.performanceserver.jsptags.common;

import java.io.IOException;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.log4j.Logger;

public abstract class ListTag extends BaseTag implements BodyTag {
    private static final Logger log = Logger.getLogger(ListTag.class);

    private int listIndex;
    private List list;
    private Object listElement;
    private BodyContent bodyContent;

    protected ListTag() {
        super();
        listIndex = 0;
    }

    /**
     * Implemented by the subclass to set the list to the one in the request.
     * @return the list
     */
    protected abstract List initList() throws JspTagException;

    public int doStartTag() throws JspException {
        super.doStartTag();
        // Reset on every start, since a JSP container may reuse a pooled tag instance before
        // release is called.
        listIndex = 0;
        list = initList();
        // An empty list returns SKIP_BODY here, so the body is never evaluated.
        return areMoreElementsAvailable();
    }

    public int doEndTag() throws JspException {
        super.doEndTag();
        return Tag.EVAL_PAGE;
    }

    public void release() {
        super.release();
        list = null;
        listElement = null;
        listIndex = 0;
        bodyContent = null;
    }

    public void doInitBody() throws JspException {
        //nothing
    }

    public int doAfterBody() throws JspException {
        writeLastBodyContent();
        return areMoreElementsAvailable();
    }

    public void setBodyContent(BodyContent bodyContent) {
        this.bodyContent = bodyContent;
    }

    protected void writeLastBodyContent() throws JspTagException {
        try {
            bodyContent.writeOut(bodyContent.getEnclosingWriter());
        } catch (IOException e) {
            throw new BaseTagException("IO_EXCEPTION",
                                       new String[]{
                                           getClass().getName()
                                       },
                                       e);
        }
        // Cleared after each pass so the next iteration's output is not appended to text that has
        // already been written.
        bodyContent.clearBody();
    }

    /**
     * @return the list element for the current iteration of the list.
     */
    protected Object getCurrentListElement() {
        return listElement;
    }

    /**
     * For a two-element list, the start call yields element 0 and index 1. The first doAfterBody
     * yields element 1 and index 2, and the second returns SKIP_BODY.
     */
    protected int areMoreElementsAvailable() throws JspTagException {
        if (hasNext()) {
            listElement = next();
            return EVAL_BODY_BUFFERED;
        } else {
            return SKIP_BODY;
        }
    }


    protected Object next() {
        return list.get(listIndex++);
    }

    protected boolean hasNext() throws JspTagException {
        if (list == null) {
            // Thrown when initList returned null instead of a list.
            throw new BaseTagException("NO_LIST");
        }
        if (listIndex < list.size()) {
            listElement = list.get(listIndex);
            return true;
        } else {
            return false;
        }
    }
}
