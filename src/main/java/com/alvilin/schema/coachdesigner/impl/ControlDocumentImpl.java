/*
 * Maps the Control element of the coachdesigner namespace onto Java objects that are backed by an
 * XMLBeans store. ControlDocumentImpl holds the document's root Control element. The nested
 * ControlImpl gives typed access to that element's children and attributes: the Documentation and
 * PaletteIcon texts, the repeatable Override and EventHandler lists, one optional child for each
 * widget kind such as Table or Image, and the id, styleClass, cssStyleOverride, rowspan, colspan,
 * row and col attributes. Neither class keeps state beyond its QName constants. Every accessor
 * takes the store's monitor, calls check_orphaned, and then reads or edits the store by QName, so
 * the XML tree is the only state.
 */
package com.alvilin.schema.coachdesigner.impl;

import com.alvilin.schema.coachdesigner.BooleanChoiceDocument;
import com.alvilin.schema.coachdesigner.ButtonGroupDocument;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.CustomHTMLDocument;
import com.alvilin.schema.coachdesigner.DateSelectorDocument;
import com.alvilin.schema.coachdesigner.DocumentAttachmentDocument;
import com.alvilin.schema.coachdesigner.DocumentViewerDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;
import com.alvilin.schema.coachdesigner.ImageDocument;
import com.alvilin.schema.coachdesigner.InputTextDocument;
import com.alvilin.schema.coachdesigner.LabeledCustomHTMLDocument;
import com.alvilin.schema.coachdesigner.MultipleSelectDocument;
import com.alvilin.schema.coachdesigner.OutputTextDocument;
import com.alvilin.schema.coachdesigner.OverrideDocument;
import com.alvilin.schema.coachdesigner.PaddingDocument;
import com.alvilin.schema.coachdesigner.ReportDocument;
import com.alvilin.schema.coachdesigner.SectionDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;
import com.alvilin.schema.coachdesigner.TableDocument;
import com.alvilin.schema.coachdesigner.UserRoleInputTextDocument;
import com.alvilin.schema.coachdesigner.VisibilityDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document type.
 * Localname: Control
 * Namespace: http://alvilin.com/schema/coachdesigner
 * Java type: com.alvilin.schema.coachdesigner.ControlDocument
 */
public class ControlDocumentImpl extends XmlComplexContentImpl implements ControlDocument {
    
    /**
     * XMLBeans passes the schema type when it creates this object. The object keeps no fields of
     * its own, and all content is read later through get_store().
     */
    public ControlDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Qualified name of the root element, used by all three accessors below. A root element whose
     * namespace or local name differs in any way is not matched, and getControl then returns null.
     */
    private static final QName CONTROL = new QName("http://alvilin.com/schema/coachdesigner", "Control");
    
    
    /**
     * Gets the "Control" element
     */
    public ControlDocument.Control getControl() {
        // Holds the store's monitor so that concurrent reads and edits on objects of the same
        // document are serialized. check_orphaned fails if this object has been detached from its
        // store, so that a stale object cannot be read.
        synchronized (monitor()) {
            check_orphaned();
            ControlDocument.Control target = null;
            // Index 0 looks only at the first Control child. If a parsed document holds two, the
            // second one is never returned by this getter.
            target = (ControlDocument.Control)get_store().find_element_user(CONTROL, 0);
            // An absent root element gives null rather than an exception, so callers must test the
            // result before dereferencing it.
            if (target == null) {
                return null;
            }
            // The returned object is a live view into the store, so changes made through it edit
            // this document directly.
            return target;
        }
    }
    
    /**
     * Sets the "Control" element
     */
    public void setControl(ControlDocument.Control control) {
        // Find-or-create: the existing Control is reused, so calling this twice still leaves
        // exactly one root element, unlike addNewControl.
        synchronized (monitor()) {
            check_orphaned();
            ControlDocument.Control target = null;
            target = (ControlDocument.Control)get_store().find_element_user(CONTROL, 0);
            if (target == null) {
                // A new element is created only when none exists yet. This keeps the setter from
                // producing a duplicate root.
                target = (ControlDocument.Control)get_store().add_element_user(CONTROL);
            }
            // set writes the argument's contents into the element that sits in the tree. The
            // argument object itself is not attached, so later edits to it do not reach this
            // document.
            target.set(control);
        }
    }
    
    /**
     * Appends and returns a new empty "Control" element
     */
    public ControlDocument.Control addNewControl() {
        // add_element_user runs without first checking for an existing Control. Calling this when
        // one already exists leaves two, and getControl still returns the first.
        synchronized (monitor()) {
            check_orphaned();
            ControlDocument.Control target = null;
            target = (ControlDocument.Control)get_store().add_element_user(CONTROL);
            return target;
        }
    }
    /**
     * An XML Control(@http://alvilin.com/schema/coachdesigner).
     *
     * This is a complex type.
     */
    public static class ControlImpl extends XmlComplexContentImpl
        implements ControlDocument.Control {
        
        /**
         * Created by XMLBeans for each Control element with its schema type. Like the outer class,
         * it holds no instance fields and keeps all data in the store.
         */
        public ControlImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Qualified names of the child elements handled below. Each lookup matches both namespace
         * and local name, so a child in another namespace is invisible to these accessors.
         */
        private static final QName DOCUMENTATION = new QName("http://alvilin.com/schema/coachdesigner", "Documentation");
        private static final QName PALETTEICON = new QName("http://alvilin.com/schema/coachdesigner", "PaletteIcon");
        /**
         * Override and EventHandler are the two repeatable children, handled with array-style
         * accessors that take indices. The other names map to single optional children.
         */
        private static final QName OVERRIDE = new QName("http://alvilin.com/schema/coachdesigner", "Override");
        private static final QName VISIBILITY = new QName("http://alvilin.com/schema/coachdesigner", "Visibility");
        private static final QName EVENTHANDLER = new QName("http://alvilin.com/schema/coachdesigner", "EventHandler");
        private static final QName PADDING = new QName("http://alvilin.com/schema/coachdesigner", "Padding");
        /**
         * From here through FILEATTACHMENT, each name backs one optional widget child with the
         * same five accessors: get, isSet, set, addNew and unset.
         */
        private static final QName OUTPUTTEXT = new QName("http://alvilin.com/schema/coachdesigner", "OutputText");
        private static final QName DATESELECTOR = new QName("http://alvilin.com/schema/coachdesigner", "DateSelector");
        private static final QName BOOLEANCHOICE = new QName("http://alvilin.com/schema/coachdesigner", "BooleanChoice");
        private static final QName INPUTTEXT = new QName("http://alvilin.com/schema/coachdesigner", "InputText");
        private static final QName USERROLEINPUTTEXT = new QName("http://alvilin.com/schema/coachdesigner", "UserRoleInputText");
        private static final QName SINGLESELECT = new QName("http://alvilin.com/schema/coachdesigner", "SingleSelect");
        private static final QName MULTIPLESELECT = new QName("http://alvilin.com/schema/coachdesigner", "MultipleSelect");
        private static final QName TABLE = new QName("http://alvilin.com/schema/coachdesigner", "Table");
        private static final QName SECTION = new QName("http://alvilin.com/schema/coachdesigner", "Section");
        private static final QName CUSTOMHTML = new QName("http://alvilin.com/schema/coachdesigner", "CustomHTML");
        private static final QName LABELEDCUSTOMHTML = new QName("http://alvilin.com/schema/coachdesigner", "LabeledCustomHTML");
        private static final QName BUTTONGROUP = new QName("http://alvilin.com/schema/coachdesigner", "ButtonGroup");
        private static final QName REPORT = new QName("http://alvilin.com/schema/coachdesigner", "Report");
        private static final QName DOCUMENTATTACHMENT = new QName("http://alvilin.com/schema/coachdesigner", "DocumentAttachment");
        private static final QName DOCUMENTVIEWER = new QName("http://alvilin.com/schema/coachdesigner", "DocumentViewer");
        private static final QName IMAGE = new QName("http://alvilin.com/schema/coachdesigner", "Image");
        private static final QName FILEATTACHMENT = new QName("http://alvilin.com/schema/coachdesigner", "FileAttachment");
        /**
         * Attribute names. They carry the namespace too, so find_attribute_user matches only
         * attributes qualified with that namespace; an unprefixed attribute of the same local name
         * is not found.
         */
        private static final QName ID = new QName("http://alvilin.com/schema/coachdesigner", "id");
        private static final QName STYLECLASS = new QName("http://alvilin.com/schema/coachdesigner", "styleClass");
        private static final QName CSSSTYLEOVERRIDE = new QName("http://alvilin.com/schema/coachdesigner", "cssStyleOverride");
        /**
         * rowspan and colspan are the only attributes whose getters fall back to a schema default
         * value when the attribute is absent.
         */
        private static final QName ROWSPAN = new QName("http://alvilin.com/schema/coachdesigner", "rowspan");
        private static final QName COLSPAN = new QName("http://alvilin.com/schema/coachdesigner", "colspan");
        private static final QName ROW = new QName("http://alvilin.com/schema/coachdesigner", "row");
        private static final QName COL = new QName("http://alvilin.com/schema/coachdesigner", "col");
        
        
        /**
         * Gets the "Documentation" element
         */
        public java.lang.String getDocumentation() {
            // Reads the text of the first Documentation child. A null result means no such element
            // exists at all.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Casting to SimpleValue is enough for getStringValue, whatever concrete string
                // type the store created for the element.
                target = (SimpleValue)get_store().find_element_user(DOCUMENTATION, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "Documentation" element
         */
        public org.apache.xmlbeans.XmlString xgetDocumentation() {
            // Returns the typed XmlString object itself instead of its text, or null when absent.
            // It is a live view, so setting it edits the document.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DOCUMENTATION, 0);
                return target;
            }
        }
        
        /**
         * True if has "Documentation" element
         */
        public boolean isSetDocumentation() {
            // Counts rather than finds. Any count above zero gives true, for example 2 if a parsed
            // document repeats the element.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DOCUMENTATION) != 0;
            }
        }
        
        /**
         * Sets the "Documentation" element
         */
        public void setDocumentation(java.lang.String documentation) {
            // Find-or-create on the first Documentation child, then its text is replaced. A
            // second, duplicate Documentation element would be left untouched.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(DOCUMENTATION, 0);
                if (target == null) {
                    target = (SimpleValue)get_store().add_element_user(DOCUMENTATION);
                }
                // setStringValue replaces the element's whole text content with the given string.
                target.setStringValue(documentation);
            }
        }
        
        /**
         * Sets (as xml) the "Documentation" element
         */
        public void xsetDocumentation(org.apache.xmlbeans.XmlString documentation) {
            // Same find-or-create as setDocumentation, but the value is copied from a typed
            // XmlString rather than converted from a Java string.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DOCUMENTATION, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DOCUMENTATION);
                }
                target.set(documentation);
            }
        }
        
        /**
         * Unsets the "Documentation" element
         */
        public void unsetDocumentation() {
            // Removes only the element at index 0. With two Documentation children,
            // isSetDocumentation still reports true afterwards.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(DOCUMENTATION, 0);
            }
        }
        
        /**
         * Gets the "PaletteIcon" element
         */
        public java.lang.String getPaletteIcon() {
            // Same lookup as getDocumentation, applied to PaletteIcon. Null means the element is
            // absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PALETTEICON, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "PaletteIcon" element
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetPaletteIcon() {
            // The typed view is an XmlNormalizedString. XML Schema's normalizedString excludes
            // tab, carriage return and line feed characters.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_element_user(PALETTEICON, 0);
                return target;
            }
        }
        
        /**
         * True if has "PaletteIcon" element
         */
        public boolean isSetPaletteIcon() {
            // True for any count of PaletteIcon children above zero.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PALETTEICON) != 0;
            }
        }
        
        /**
         * Sets the "PaletteIcon" element
         */
        public void setPaletteIcon(java.lang.String paletteIcon) {
            // Reuses the first PaletteIcon child if present and creates one only otherwise, so
            // repeated calls keep a single element.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_element_user(PALETTEICON, 0);
                if (target == null) {
                    target = (SimpleValue)get_store().add_element_user(PALETTEICON);
                }
                target.setStringValue(paletteIcon);
            }
        }
        
        /**
         * Sets (as xml) the "PaletteIcon" element
         */
        public void xsetPaletteIcon(org.apache.xmlbeans.XmlNormalizedString paletteIcon) {
            // Typed counterpart of setPaletteIcon. The given XmlNormalizedString is copied into
            // the found or newly created element.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_element_user(PALETTEICON, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_element_user(PALETTEICON);
                }
                target.set(paletteIcon);
            }
        }
        
        /**
         * Unsets the "PaletteIcon" element
         */
        public void unsetPaletteIcon() {
            // Deletes only the first PaletteIcon child, at index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(PALETTEICON, 0);
            }
        }
        
        /**
         * Gets array of all "Override" elements
         */
        public OverrideDocument.Override[] getOverrideArray() {
            // Builds a fresh array of all Override children in document order. Adding or removing
            // elements later does not change the array, but each entry is live. With no Override
            // children, the result is an empty array, never null.
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // The store appends every matching child to targetList in the order they occur in
                // the document.
                get_store().find_all_element_users(OVERRIDE, targetList);
                // Sizing the array from the list lets toArray fill it exactly. For example, 3
                // Override children give an array of length 3.
                OverrideDocument.Override[] result = new OverrideDocument.Override[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "Override" element
         */
        public OverrideDocument.Override getOverrideArray(int i) {
            // i counts only Override children and ignores siblings of other names. For example,
            // i=0 is the first Override even if Documentation comes before it.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE, i);
                // Unlike the single-element getters, a missing index throws instead of returning
                // null. With 3 Override children, i=3 throws IndexOutOfBoundsException.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "Override" element
         */
        public int sizeOfOverrideArray() {
            // Live count of Override children, useful as the upper bound for the indexed
            // accessors.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(OVERRIDE);
            }
        }
        
        /**
         * Sets array of all "Override" element
         */
        public void setOverrideArray(OverrideDocument.Override[] overrideArray) {
            // arraySetterHelper replaces the whole set of Override children with the array's
            // contents, in array order, so the count afterwards equals the array length.
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(overrideArray, OVERRIDE);
            }
        }
        
        /**
         * Sets ith "Override" element
         */
        public void setOverrideArray(int i, OverrideDocument.Override override) {
            // Overwrites an existing entry only and never appends. To grow the list, use
            // addNewOverride or insertNewOverride.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override)get_store().find_element_user(OVERRIDE, i);
                // With two Override children, i=2 has no target and throws rather than creating a
                // third element.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The argument's contents are copied into the element at position i. Its position
                // among the siblings stays the same.
                target.set(override);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "Override" element
         */
        public OverrideDocument.Override insertNewOverride(int i) {
            // Inserts an empty Override at position i and shifts later ones up by one. For
            // example, inserting at 1 into [A,B,C] gives [A,new,B,C].
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override)get_store().insert_element_user(OVERRIDE, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "Override" element
         */
        public OverrideDocument.Override addNewOverride() {
            // Appends an empty Override after the last existing one and returns it, so the caller
            // can fill it in place.
            synchronized (monitor()) {
                check_orphaned();
                OverrideDocument.Override target = null;
                target = (OverrideDocument.Override)get_store().add_element_user(OVERRIDE);
                return target;
            }
        }
        
        /**
         * Removes the ith "Override" element
         */
        public void removeOverride(int i) {
            // Removes the i-th Override, and later ones shift down. For example, removing 0 from
            // [A,B,C] leaves [B,C], and B becomes index 0.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(OVERRIDE, i);
            }
        }
        
        /**
         * Gets the "Visibility" element
         */
        public VisibilityDocument.Visibility getVisibility() {
            // Returns the first Visibility child as a live object, or null when there is none.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Visibility" element
         */
        public boolean isSetVisibility() {
            // True when at least one Visibility child exists. Its content is not examined.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(VISIBILITY) != 0;
            }
        }
        
        /**
         * Sets the "Visibility" element
         */
        public void setVisibility(VisibilityDocument.Visibility visibility) {
            // Find-or-create keeps a single Visibility child. The argument's contents then replace
            // the existing content.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility)get_store().find_element_user(VISIBILITY, 0);
                if (target == null) {
                    target = (VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY);
                }
                // The argument object is not inserted itself; its contents are written into the
                // element the store holds.
                target.set(visibility);
            }
        }
        
        /**
         * Appends and returns a new empty "Visibility" element
         */
        public VisibilityDocument.Visibility addNewVisibility() {
            // Appends without checking, so calling this while a Visibility child exists produces a
            // second one. getVisibility would still return the first.
            synchronized (monitor()) {
                check_orphaned();
                VisibilityDocument.Visibility target = null;
                target = (VisibilityDocument.Visibility)get_store().add_element_user(VISIBILITY);
                return target;
            }
        }
        
        /**
         * Unsets the "Visibility" element
         */
        public void unsetVisibility() {
            // Only the first Visibility child, at index 0, is removed.
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(VISIBILITY, 0);
            }
        }
        
        /**
         * Gets array of all "EventHandler" elements
         */
        public EventHandlerDocument.EventHandler[] getEventHandlerArray() {
            // Snapshot of all EventHandler children in document order, built the same way as
            // getOverrideArray. It is an empty array when there are none.
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                get_store().find_all_element_users(EVENTHANDLER, targetList);
                // The array length equals the number found. For example, 2 handlers give an array
                // of length 2.
                EventHandlerDocument.EventHandler[] result = new EventHandlerDocument.EventHandler[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "EventHandler" element
         */
        public EventHandlerDocument.EventHandler getEventHandlerArray(int i) {
            // The index counts EventHandler children only. An out-of-range index throws instead of
            // returning null.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler)get_store().find_element_user(EVENTHANDLER, i);
                // For example, with 2 handlers, i=2 finds nothing and throws
                // IndexOutOfBoundsException.
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "EventHandler" element
         */
        public int sizeOfEventHandlerArray() {
            // Current number of EventHandler children, read directly from the store on each call.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(EVENTHANDLER);
            }
        }
        
        /**
         * Sets array of all "EventHandler" element
         */
        public void setEventHandlerArray(EventHandlerDocument.EventHandler[] eventHandlerArray) {
            // Replaces all EventHandler children with the array's contents, in array order,
            // through the shared arraySetterHelper.
            synchronized (monitor()) {
                check_orphaned();
                arraySetterHelper(eventHandlerArray, EVENTHANDLER);
            }
        }
        
        /**
         * Sets ith "EventHandler" element
         */
        public void setEventHandlerArray(int i, EventHandlerDocument.EventHandler eventHandler) {
            // Only replaces an existing handler at position i. Appending needs addNewEventHandler.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler)get_store().find_element_user(EVENTHANDLER, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                // The handler passed in is copied into the existing element at position i, and
                // that element's position is unchanged.
                target.set(eventHandler);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "EventHandler" element
         */
        public EventHandlerDocument.EventHandler insertNewEventHandler(int i) {
            // The new empty handler takes position i, and the handlers that were at i and after
            // move up by one.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler)get_store().insert_element_user(EVENTHANDLER, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "EventHandler" element
         */
        public EventHandlerDocument.EventHandler addNewEventHandler() {
            // Appends an empty handler at the end of the EventHandler list and returns it for
            // in-place editing.
            synchronized (monitor()) {
                check_orphaned();
                EventHandlerDocument.EventHandler target = null;
                target = (EventHandlerDocument.EventHandler)get_store().add_element_user(EVENTHANDLER);
                return target;
            }
        }
        
        /**
         * Removes the ith "EventHandler" element
         */
        public void removeEventHandler(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the i-th handler, and the ones after it move down one index.
                get_store().remove_element(EVENTHANDLER, i);
            }
        }
        
        /**
         * Gets the "Padding" element
         */
        public PaddingDocument.Padding getPadding() {
            // Returns the first Padding child or null. Edits to the result change the document.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding)get_store().find_element_user(PADDING, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Padding" element
         */
        public boolean isSetPadding() {
            // Presence test by count, so any number of Padding children above zero gives true.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PADDING) != 0;
            }
        }
        
        /**
         * Sets the "Padding" element
         */
        public void setPadding(PaddingDocument.Padding padding) {
            // Keeps one Padding child: it reuses the first if present and adds one only when
            // missing.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding)get_store().find_element_user(PADDING, 0);
                if (target == null) {
                    target = (PaddingDocument.Padding)get_store().add_element_user(PADDING);
                }
                target.set(padding);
            }
        }
        
        /**
         * Appends and returns a new empty "Padding" element
         */
        public PaddingDocument.Padding addNewPadding() {
            // Unconditional append, so it can yield a second Padding child if one already exists.
            synchronized (monitor()) {
                check_orphaned();
                PaddingDocument.Padding target = null;
                target = (PaddingDocument.Padding)get_store().add_element_user(PADDING);
                return target;
            }
        }
        
        /**
         * Unsets the "Padding" element
         */
        public void unsetPadding() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the Padding child at index 0 only.
                get_store().remove_element(PADDING, 0);
            }
        }
        
        /**
         * Gets the "OutputText" element
         */
        public OutputTextDocument.OutputText getOutputText() {
            // Returns the first OutputText child or null. A non-null result is live.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText)get_store().find_element_user(OUTPUTTEXT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "OutputText" element
         */
        public boolean isSetOutputText() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more OutputText children.
                return get_store().count_elements(OUTPUTTEXT) != 0;
            }
        }
        
        /**
         * Sets the "OutputText" element
         */
        public void setOutputText(OutputTextDocument.OutputText outputText) {
            // Find-or-create followed by a content copy, so repeated calls do not multiply
            // OutputText elements.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText)get_store().find_element_user(OUTPUTTEXT, 0);
                if (target == null) {
                    target = (OutputTextDocument.OutputText)get_store().add_element_user(OUTPUTTEXT);
                }
                target.set(outputText);
            }
        }
        
        /**
         * Appends and returns a new empty "OutputText" element
         */
        public OutputTextDocument.OutputText addNewOutputText() {
            // Creates a new empty OutputText at each call, even when one already exists.
            synchronized (monitor()) {
                check_orphaned();
                OutputTextDocument.OutputText target = null;
                target = (OutputTextDocument.OutputText)get_store().add_element_user(OUTPUTTEXT);
                return target;
            }
        }
        
        /**
         * Unsets the "OutputText" element
         */
        public void unsetOutputText() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first OutputText child.
                get_store().remove_element(OUTPUTTEXT, 0);
            }
        }
        
        /**
         * Gets the "DateSelector" element
         */
        public DateSelectorDocument.DateSelector getDateSelector() {
            // The first DateSelector child, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector)get_store().find_element_user(DATESELECTOR, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "DateSelector" element
         */
        public boolean isSetDateSelector() {
            synchronized (monitor()) {
                check_orphaned();
                // A count above zero means a DateSelector exists.
                return get_store().count_elements(DATESELECTOR) != 0;
            }
        }
        
        /**
         * Sets the "DateSelector" element
         */
        public void setDateSelector(DateSelectorDocument.DateSelector dateSelector) {
            // The existing DateSelector is overwritten in place. A new one is added only if none
            // is present.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector)get_store().find_element_user(DATESELECTOR, 0);
                if (target == null) {
                    target = (DateSelectorDocument.DateSelector)get_store().add_element_user(DATESELECTOR);
                }
                target.set(dateSelector);
            }
        }
        
        /**
         * Appends and returns a new empty "DateSelector" element
         */
        public DateSelectorDocument.DateSelector addNewDateSelector() {
            // Appends a fresh empty DateSelector. Calling it twice yields two children.
            synchronized (monitor()) {
                check_orphaned();
                DateSelectorDocument.DateSelector target = null;
                target = (DateSelectorDocument.DateSelector)get_store().add_element_user(DATESELECTOR);
                return target;
            }
        }
        
        /**
         * Unsets the "DateSelector" element
         */
        public void unsetDateSelector() {
            synchronized (monitor()) {
                check_orphaned();
                // Deletes the DateSelector at index 0.
                get_store().remove_element(DATESELECTOR, 0);
            }
        }
        
        /**
         * Gets the "BooleanChoice" element
         */
        public BooleanChoiceDocument.BooleanChoice getBooleanChoice() {
            // Returns the first BooleanChoice child, or null if there is none.
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice)get_store().find_element_user(BOOLEANCHOICE, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "BooleanChoice" element
         */
        public boolean isSetBooleanChoice() {
            // True when any BooleanChoice child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BOOLEANCHOICE) != 0;
            }
        }
        
        /**
         * Sets the "BooleanChoice" element
         */
        public void setBooleanChoice(BooleanChoiceDocument.BooleanChoice booleanChoice) {
            // Single-slot setter: it reuses the first BooleanChoice, else creates it, then copies
            // the argument in.
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice)get_store().find_element_user(BOOLEANCHOICE, 0);
                if (target == null) {
                    target = (BooleanChoiceDocument.BooleanChoice)get_store().add_element_user(BOOLEANCHOICE);
                }
                target.set(booleanChoice);
            }
        }
        
        /**
         * Appends and returns a new empty "BooleanChoice" element
         */
        public BooleanChoiceDocument.BooleanChoice addNewBooleanChoice() {
            // No existence check, so this always adds another BooleanChoice element.
            synchronized (monitor()) {
                check_orphaned();
                BooleanChoiceDocument.BooleanChoice target = null;
                target = (BooleanChoiceDocument.BooleanChoice)get_store().add_element_user(BOOLEANCHOICE);
                return target;
            }
        }
        
        /**
         * Unsets the "BooleanChoice" element
         */
        public void unsetBooleanChoice() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first BooleanChoice.
                get_store().remove_element(BOOLEANCHOICE, 0);
            }
        }
        
        /**
         * Gets the "InputText" element
         */
        public InputTextDocument.InputText getInputText() {
            // Returns the first InputText child or null. The object is bound to this document's
            // store.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText)get_store().find_element_user(INPUTTEXT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "InputText" element
         */
        public boolean isSetInputText() {
            // Tests for at least one InputText child.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(INPUTTEXT) != 0;
            }
        }
        
        /**
         * Sets the "InputText" element
         */
        public void setInputText(InputTextDocument.InputText inputText) {
            // Find-or-create keeps a single InputText. The argument's content replaces whatever
            // was there.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText)get_store().find_element_user(INPUTTEXT, 0);
                if (target == null) {
                    target = (InputTextDocument.InputText)get_store().add_element_user(INPUTTEXT);
                }
                target.set(inputText);
            }
        }
        
        /**
         * Appends and returns a new empty "InputText" element
         */
        public InputTextDocument.InputText addNewInputText() {
            // Appends a new empty InputText regardless of any existing one.
            synchronized (monitor()) {
                check_orphaned();
                InputTextDocument.InputText target = null;
                target = (InputTextDocument.InputText)get_store().add_element_user(INPUTTEXT);
                return target;
            }
        }
        
        /**
         * Unsets the "InputText" element
         */
        public void unsetInputText() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first InputText child.
                get_store().remove_element(INPUTTEXT, 0);
            }
        }
        
        /**
         * Gets the "UserRoleInputText" element
         */
        public UserRoleInputTextDocument.UserRoleInputText getUserRoleInputText() {
            // First UserRoleInputText child, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText)get_store().find_element_user(USERROLEINPUTTEXT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "UserRoleInputText" element
         */
        public boolean isSetUserRoleInputText() {
            synchronized (monitor()) {
                check_orphaned();
                // True when the count of UserRoleInputText children is above zero.
                return get_store().count_elements(USERROLEINPUTTEXT) != 0;
            }
        }
        
        /**
         * Sets the "UserRoleInputText" element
         */
        public void setUserRoleInputText(UserRoleInputTextDocument.UserRoleInputText userRoleInputText) {
            // Overwrites the first UserRoleInputText, creating it only when there is none.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText)get_store().find_element_user(USERROLEINPUTTEXT, 0);
                if (target == null) {
                    target = (UserRoleInputTextDocument.UserRoleInputText)get_store().add_element_user(USERROLEINPUTTEXT);
                }
                target.set(userRoleInputText);
            }
        }
        
        /**
         * Appends and returns a new empty "UserRoleInputText" element
         */
        public UserRoleInputTextDocument.UserRoleInputText addNewUserRoleInputText() {
            // Each call appends another empty UserRoleInputText and returns it.
            synchronized (monitor()) {
                check_orphaned();
                UserRoleInputTextDocument.UserRoleInputText target = null;
                target = (UserRoleInputTextDocument.UserRoleInputText)get_store().add_element_user(USERROLEINPUTTEXT);
                return target;
            }
        }
        
        /**
         * Unsets the "UserRoleInputText" element
         */
        public void unsetUserRoleInputText() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the UserRoleInputText at index 0.
                get_store().remove_element(USERROLEINPUTTEXT, 0);
            }
        }
        
        /**
         * Gets the "SingleSelect" element
         */
        public SingleSelectDocument.SingleSelect getSingleSelect() {
            // Returns the first SingleSelect child or null.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect)get_store().find_element_user(SINGLESELECT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "SingleSelect" element
         */
        public boolean isSetSingleSelect() {
            // Presence check for SingleSelect by counting children of that name.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SINGLESELECT) != 0;
            }
        }
        
        /**
         * Sets the "SingleSelect" element
         */
        public void setSingleSelect(SingleSelectDocument.SingleSelect singleSelect) {
            // Reuses or creates the first SingleSelect, then copies the given object's content
            // into it.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect)get_store().find_element_user(SINGLESELECT, 0);
                if (target == null) {
                    target = (SingleSelectDocument.SingleSelect)get_store().add_element_user(SINGLESELECT);
                }
                target.set(singleSelect);
            }
        }
        
        /**
         * Appends and returns a new empty "SingleSelect" element
         */
        public SingleSelectDocument.SingleSelect addNewSingleSelect() {
            // Adds a new SingleSelect without looking for an existing one.
            synchronized (monitor()) {
                check_orphaned();
                SingleSelectDocument.SingleSelect target = null;
                target = (SingleSelectDocument.SingleSelect)get_store().add_element_user(SINGLESELECT);
                return target;
            }
        }
        
        /**
         * Unsets the "SingleSelect" element
         */
        public void unsetSingleSelect() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first SingleSelect.
                get_store().remove_element(SINGLESELECT, 0);
            }
        }
        
        /**
         * Gets the "MultipleSelect" element
         */
        public MultipleSelectDocument.MultipleSelect getMultipleSelect() {
            // Returns the first MultipleSelect child, or null when there is none.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect)get_store().find_element_user(MULTIPLESELECT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "MultipleSelect" element
         */
        public boolean isSetMultipleSelect() {
            // True when at least one MultipleSelect child is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(MULTIPLESELECT) != 0;
            }
        }
        
        /**
         * Sets the "MultipleSelect" element
         */
        public void setMultipleSelect(MultipleSelectDocument.MultipleSelect multipleSelect) {
            // Find-or-create on MultipleSelect, then a copy of the argument, so the element count
            // stays at one.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect)get_store().find_element_user(MULTIPLESELECT, 0);
                if (target == null) {
                    target = (MultipleSelectDocument.MultipleSelect)get_store().add_element_user(MULTIPLESELECT);
                }
                target.set(multipleSelect);
            }
        }
        
        /**
         * Appends and returns a new empty "MultipleSelect" element
         */
        public MultipleSelectDocument.MultipleSelect addNewMultipleSelect() {
            // Appends an empty MultipleSelect, which may become a second one.
            synchronized (monitor()) {
                check_orphaned();
                MultipleSelectDocument.MultipleSelect target = null;
                target = (MultipleSelectDocument.MultipleSelect)get_store().add_element_user(MULTIPLESELECT);
                return target;
            }
        }
        
        /**
         * Unsets the "MultipleSelect" element
         */
        public void unsetMultipleSelect() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first MultipleSelect child.
                get_store().remove_element(MULTIPLESELECT, 0);
            }
        }
        
        /**
         * Gets the "Table" element
         */
        public TableDocument.Table getTable() {
            // Returns the first Table child or null. Changes made through the result land in this
            // document.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table)get_store().find_element_user(TABLE, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Table" element
         */
        public boolean isSetTable() {
            // True if there is one or more Table children.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(TABLE) != 0;
            }
        }
        
        /**
         * Sets the "Table" element
         */
        public void setTable(TableDocument.Table table) {
            // Keeps a single Table child: it finds the first, adds one only if it is missing, and
            // copies the argument in.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table)get_store().find_element_user(TABLE, 0);
                if (target == null) {
                    target = (TableDocument.Table)get_store().add_element_user(TABLE);
                }
                target.set(table);
            }
        }
        
        /**
         * Appends and returns a new empty "Table" element
         */
        public TableDocument.Table addNewTable() {
            // Creates and returns another empty Table on every call.
            synchronized (monitor()) {
                check_orphaned();
                TableDocument.Table target = null;
                target = (TableDocument.Table)get_store().add_element_user(TABLE);
                return target;
            }
        }
        
        /**
         * Unsets the "Table" element
         */
        public void unsetTable() {
            synchronized (monitor()) {
                check_orphaned();
                // Deletes the Table at index 0.
                get_store().remove_element(TABLE, 0);
            }
        }
        
        /**
         * Gets the "Section" element
         */
        public SectionDocument.Section getSection() {
            // First Section child, or null if absent.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section)get_store().find_element_user(SECTION, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Section" element
         */
        public boolean isSetSection() {
            // Counts Section children; a count above zero means true.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(SECTION) != 0;
            }
        }
        
        /**
         * Sets the "Section" element
         */
        public void setSection(SectionDocument.Section section) {
            // Overwrites the first Section in place, creating it only when none exists.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section)get_store().find_element_user(SECTION, 0);
                if (target == null) {
                    target = (SectionDocument.Section)get_store().add_element_user(SECTION);
                }
                target.set(section);
            }
        }
        
        /**
         * Appends and returns a new empty "Section" element
         */
        public SectionDocument.Section addNewSection() {
            // Appends a new empty Section without checking for existing ones.
            synchronized (monitor()) {
                check_orphaned();
                SectionDocument.Section target = null;
                target = (SectionDocument.Section)get_store().add_element_user(SECTION);
                return target;
            }
        }
        
        /**
         * Unsets the "Section" element
         */
        public void unsetSection() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first Section.
                get_store().remove_element(SECTION, 0);
            }
        }
        
        /**
         * Gets the "CustomHTML" element
         */
        public CustomHTMLDocument.CustomHTML getCustomHTML() {
            // Returns the first CustomHTML child or null.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML)get_store().find_element_user(CUSTOMHTML, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "CustomHTML" element
         */
        public boolean isSetCustomHTML() {
            // True when at least one CustomHTML child exists.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CUSTOMHTML) != 0;
            }
        }
        
        /**
         * Sets the "CustomHTML" element
         */
        public void setCustomHTML(CustomHTMLDocument.CustomHTML customHTML) {
            // Find-or-create then copy, so calling it twice keeps one CustomHTML element.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML)get_store().find_element_user(CUSTOMHTML, 0);
                if (target == null) {
                    target = (CustomHTMLDocument.CustomHTML)get_store().add_element_user(CUSTOMHTML);
                }
                target.set(customHTML);
            }
        }
        
        /**
         * Appends and returns a new empty "CustomHTML" element
         */
        public CustomHTMLDocument.CustomHTML addNewCustomHTML() {
            // Always appends a new CustomHTML, even beside an existing one.
            synchronized (monitor()) {
                check_orphaned();
                CustomHTMLDocument.CustomHTML target = null;
                target = (CustomHTMLDocument.CustomHTML)get_store().add_element_user(CUSTOMHTML);
                return target;
            }
        }
        
        /**
         * Unsets the "CustomHTML" element
         */
        public void unsetCustomHTML() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the CustomHTML child at index 0.
                get_store().remove_element(CUSTOMHTML, 0);
            }
        }
        
        /**
         * Gets the "LabeledCustomHTML" element
         */
        public LabeledCustomHTMLDocument.LabeledCustomHTML getLabeledCustomHTML() {
            // Returns the first LabeledCustomHTML child, or null. It is looked up under its own
            // name, separate from CustomHTML.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().find_element_user(LABELEDCUSTOMHTML, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "LabeledCustomHTML" element
         */
        public boolean isSetLabeledCustomHTML() {
            // Presence is counted under the LabeledCustomHTML name only. A CustomHTML child does
            // not count here.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(LABELEDCUSTOMHTML) != 0;
            }
        }
        
        /**
         * Sets the "LabeledCustomHTML" element
         */
        public void setLabeledCustomHTML(LabeledCustomHTMLDocument.LabeledCustomHTML labeledCustomHTML) {
            // Reuses the first LabeledCustomHTML if present, otherwise adds one, then copies the
            // argument's content.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().find_element_user(LABELEDCUSTOMHTML, 0);
                if (target == null) {
                    target = (LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().add_element_user(LABELEDCUSTOMHTML);
                }
                target.set(labeledCustomHTML);
            }
        }
        
        /**
         * Appends and returns a new empty "LabeledCustomHTML" element
         */
        public LabeledCustomHTMLDocument.LabeledCustomHTML addNewLabeledCustomHTML() {
            // Unconditional append of an empty LabeledCustomHTML.
            synchronized (monitor()) {
                check_orphaned();
                LabeledCustomHTMLDocument.LabeledCustomHTML target = null;
                target = (LabeledCustomHTMLDocument.LabeledCustomHTML)get_store().add_element_user(LABELEDCUSTOMHTML);
                return target;
            }
        }
        
        /**
         * Unsets the "LabeledCustomHTML" element
         */
        public void unsetLabeledCustomHTML() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first LabeledCustomHTML only.
                get_store().remove_element(LABELEDCUSTOMHTML, 0);
            }
        }
        
        /**
         * Gets the "ButtonGroup" element
         */
        public ButtonGroupDocument.ButtonGroup getButtonGroup() {
            // Returns the first ButtonGroup child or null.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup)get_store().find_element_user(BUTTONGROUP, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "ButtonGroup" element
         */
        public boolean isSetButtonGroup() {
            // True for any positive count of ButtonGroup children.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(BUTTONGROUP) != 0;
            }
        }
        
        /**
         * Sets the "ButtonGroup" element
         */
        public void setButtonGroup(ButtonGroupDocument.ButtonGroup buttonGroup) {
            // Single-slot update of ButtonGroup: find-or-create, then copy.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup)get_store().find_element_user(BUTTONGROUP, 0);
                if (target == null) {
                    target = (ButtonGroupDocument.ButtonGroup)get_store().add_element_user(BUTTONGROUP);
                }
                target.set(buttonGroup);
            }
        }
        
        /**
         * Appends and returns a new empty "ButtonGroup" element
         */
        public ButtonGroupDocument.ButtonGroup addNewButtonGroup() {
            // Appends an empty ButtonGroup on every call.
            synchronized (monitor()) {
                check_orphaned();
                ButtonGroupDocument.ButtonGroup target = null;
                target = (ButtonGroupDocument.ButtonGroup)get_store().add_element_user(BUTTONGROUP);
                return target;
            }
        }
        
        /**
         * Unsets the "ButtonGroup" element
         */
        public void unsetButtonGroup() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the ButtonGroup at index 0.
                get_store().remove_element(BUTTONGROUP, 0);
            }
        }
        
        /**
         * Gets the "Report" element
         */
        public ReportDocument.Report getReport() {
            // Returns the first Report child, or null when absent.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report)get_store().find_element_user(REPORT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Report" element
         */
        public boolean isSetReport() {
            // True when the store holds at least one Report child.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(REPORT) != 0;
            }
        }
        
        /**
         * Sets the "Report" element
         */
        public void setReport(ReportDocument.Report report) {
            // Overwrites the existing first Report, or creates one if none is present.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report)get_store().find_element_user(REPORT, 0);
                if (target == null) {
                    target = (ReportDocument.Report)get_store().add_element_user(REPORT);
                }
                target.set(report);
            }
        }
        
        /**
         * Appends and returns a new empty "Report" element
         */
        public ReportDocument.Report addNewReport() {
            // Adds another empty Report without any existence check.
            synchronized (monitor()) {
                check_orphaned();
                ReportDocument.Report target = null;
                target = (ReportDocument.Report)get_store().add_element_user(REPORT);
                return target;
            }
        }
        
        /**
         * Unsets the "Report" element
         */
        public void unsetReport() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first Report.
                get_store().remove_element(REPORT, 0);
            }
        }
        
        /**
         * Gets the "DocumentAttachment" element
         */
        public DocumentAttachmentDocument.DocumentAttachment getDocumentAttachment() {
            // Returns the first DocumentAttachment child or null.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment)get_store().find_element_user(DOCUMENTATTACHMENT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "DocumentAttachment" element
         */
        public boolean isSetDocumentAttachment() {
            // Counts DocumentAttachment children; any number above zero gives true.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DOCUMENTATTACHMENT) != 0;
            }
        }
        
        /**
         * Sets the "DocumentAttachment" element
         */
        public void setDocumentAttachment(DocumentAttachmentDocument.DocumentAttachment documentAttachment) {
            // Find-or-create on DocumentAttachment, then a copy of the argument's content.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment)get_store().find_element_user(DOCUMENTATTACHMENT, 0);
                if (target == null) {
                    target = (DocumentAttachmentDocument.DocumentAttachment)get_store().add_element_user(DOCUMENTATTACHMENT);
                }
                target.set(documentAttachment);
            }
        }
        
        /**
         * Appends and returns a new empty "DocumentAttachment" element
         */
        public DocumentAttachmentDocument.DocumentAttachment addNewDocumentAttachment() {
            // Appends a new empty DocumentAttachment, even if one exists.
            synchronized (monitor()) {
                check_orphaned();
                DocumentAttachmentDocument.DocumentAttachment target = null;
                target = (DocumentAttachmentDocument.DocumentAttachment)get_store().add_element_user(DOCUMENTATTACHMENT);
                return target;
            }
        }
        
        /**
         * Unsets the "DocumentAttachment" element
         */
        public void unsetDocumentAttachment() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the DocumentAttachment at index 0.
                get_store().remove_element(DOCUMENTATTACHMENT, 0);
            }
        }
        
        /**
         * Gets the "DocumentViewer" element
         */
        public DocumentViewerDocument.DocumentViewer getDocumentViewer() {
            // Returns the first DocumentViewer child, or null.
            synchronized (monitor()) {
                check_orphaned();
                DocumentViewerDocument.DocumentViewer target = null;
                target = (DocumentViewerDocument.DocumentViewer)get_store().find_element_user(DOCUMENTVIEWER, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "DocumentViewer" element
         */
        public boolean isSetDocumentViewer() {
            // True when a DocumentViewer child is present.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(DOCUMENTVIEWER) != 0;
            }
        }
        
        /**
         * Sets the "DocumentViewer" element
         */
        public void setDocumentViewer(DocumentViewerDocument.DocumentViewer documentViewer) {
            // Keeps a single DocumentViewer by reusing the first one before creating any.
            synchronized (monitor()) {
                check_orphaned();
                DocumentViewerDocument.DocumentViewer target = null;
                target = (DocumentViewerDocument.DocumentViewer)get_store().find_element_user(DOCUMENTVIEWER, 0);
                if (target == null) {
                    target = (DocumentViewerDocument.DocumentViewer)get_store().add_element_user(DOCUMENTVIEWER);
                }
                target.set(documentViewer);
            }
        }
        
        /**
         * Appends and returns a new empty "DocumentViewer" element
         */
        public DocumentViewerDocument.DocumentViewer addNewDocumentViewer() {
            // Each call appends one more empty DocumentViewer.
            synchronized (monitor()) {
                check_orphaned();
                DocumentViewerDocument.DocumentViewer target = null;
                target = (DocumentViewerDocument.DocumentViewer)get_store().add_element_user(DOCUMENTVIEWER);
                return target;
            }
        }
        
        /**
         * Unsets the "DocumentViewer" element
         */
        public void unsetDocumentViewer() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first DocumentViewer.
                get_store().remove_element(DOCUMENTVIEWER, 0);
            }
        }
        
        /**
         * Gets the "Image" element
         */
        public ImageDocument.Image getImage() {
            // Returns the first Image child or null. The result is a live view.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image)get_store().find_element_user(IMAGE, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "Image" element
         */
        public boolean isSetImage() {
            // True for one or more Image children.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(IMAGE) != 0;
            }
        }
        
        /**
         * Sets the "Image" element
         */
        public void setImage(ImageDocument.Image image) {
            // Find-or-create then copy, so the Image slot is updated in place.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image)get_store().find_element_user(IMAGE, 0);
                if (target == null) {
                    target = (ImageDocument.Image)get_store().add_element_user(IMAGE);
                }
                target.set(image);
            }
        }
        
        /**
         * Appends and returns a new empty "Image" element
         */
        public ImageDocument.Image addNewImage() {
            // Unconditional append of a new empty Image.
            synchronized (monitor()) {
                check_orphaned();
                ImageDocument.Image target = null;
                target = (ImageDocument.Image)get_store().add_element_user(IMAGE);
                return target;
            }
        }
        
        /**
         * Unsets the "Image" element
         */
        public void unsetImage() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the Image at index 0.
                get_store().remove_element(IMAGE, 0);
            }
        }
        
        /**
         * Gets the "FileAttachment" element
         */
        public FileAttachmentDocument.FileAttachment getFileAttachment() {
            // Returns the first FileAttachment child, or null when absent. It is a separate name
            // from DocumentAttachment.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment)get_store().find_element_user(FILEATTACHMENT, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "FileAttachment" element
         */
        public boolean isSetFileAttachment() {
            // Presence test for FileAttachment by counting children with that exact name.
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(FILEATTACHMENT) != 0;
            }
        }
        
        /**
         * Sets the "FileAttachment" element
         */
        public void setFileAttachment(FileAttachmentDocument.FileAttachment fileAttachment) {
            // Reuses the first FileAttachment, or adds one when missing, then copies the argument
            // in.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment)get_store().find_element_user(FILEATTACHMENT, 0);
                if (target == null) {
                    target = (FileAttachmentDocument.FileAttachment)get_store().add_element_user(FILEATTACHMENT);
                }
                target.set(fileAttachment);
            }
        }
        
        /**
         * Appends and returns a new empty "FileAttachment" element
         */
        public FileAttachmentDocument.FileAttachment addNewFileAttachment() {
            // Adds another empty FileAttachment on every call.
            synchronized (monitor()) {
                check_orphaned();
                FileAttachmentDocument.FileAttachment target = null;
                target = (FileAttachmentDocument.FileAttachment)get_store().add_element_user(FILEATTACHMENT);
                return target;
            }
        }
        
        /**
         * Unsets the "FileAttachment" element
         */
        public void unsetFileAttachment() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first FileAttachment child, the last child accessor in this class.
                get_store().remove_element(FILEATTACHMENT, 0);
            }
        }
        
        /**
         * Gets the "id" attribute
         */
        public java.lang.String getId() {
            // Attribute lookup with no default fallback: a missing id attribute yields null.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // An element carries at most one attribute per name, so no index is needed, unlike
                // the element lookups.
                target = (SimpleValue)get_store().find_attribute_user(ID);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "id" attribute
         */
        public org.apache.xmlbeans.XmlID xgetId() {
            // Typed view as XmlID. In XML Schema, an ID value must be an NCName and unique within
            // the document.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlID target = null;
                target = (org.apache.xmlbeans.XmlID)get_store().find_attribute_user(ID);
                return target;
            }
        }
        
        /**
         * Sets the "id" attribute
         */
        public void setId(java.lang.String id) {
            // Find-or-create on the id attribute. An existing value is replaced, and a missing
            // attribute is added first.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ID);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ID);
                }
                target.setStringValue(id);
            }
        }
        
        /**
         * Sets (as xml) the "id" attribute
         */
        public void xsetId(org.apache.xmlbeans.XmlID id) {
            // Copies a typed XmlID into the found or newly created id attribute.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlID target = null;
                target = (org.apache.xmlbeans.XmlID)get_store().find_attribute_user(ID);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlID)get_store().add_attribute_user(ID);
                }
                target.set(id);
            }
        }
        
        /**
         * Gets the "styleClass" attribute
         */
        public java.lang.String getStyleClass() {
            // Returns the raw styleClass text, or null when the attribute is absent.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(STYLECLASS);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "styleClass" attribute
         */
        public org.apache.xmlbeans.XmlNCName xgetStyleClass() {
            // Typed view as XmlNCName. An NCName holds no colon and no whitespace, so a
            // space-separated list of several class names is not a valid value of this type.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNCName target = null;
                target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(STYLECLASS);
                return target;
            }
        }
        
        /**
         * True if has "styleClass" attribute
         */
        public boolean isSetStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence is tested by lookup rather than by count, since an attribute name
                // appears at most once per element.
                return get_store().find_attribute_user(STYLECLASS) != null;
            }
        }
        
        /**
         * Sets the "styleClass" attribute
         */
        public void setStyleClass(java.lang.String styleClass) {
            // Adds the styleClass attribute when missing, then replaces its text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(STYLECLASS);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(STYLECLASS);
                }
                target.setStringValue(styleClass);
            }
        }
        
        /**
         * Sets (as xml) the "styleClass" attribute
         */
        public void xsetStyleClass(org.apache.xmlbeans.XmlNCName styleClass) {
            // Same find-or-create as setStyleClass, but copies from a typed XmlNCName.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNCName target = null;
                target = (org.apache.xmlbeans.XmlNCName)get_store().find_attribute_user(STYLECLASS);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlNCName)get_store().add_attribute_user(STYLECLASS);
                }
                target.set(styleClass);
            }
        }
        
        /**
         * Unsets the "styleClass" attribute
         */
        public void unsetStyleClass() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the styleClass attribute, after which getStyleClass returns null and
                // isSetStyleClass returns false.
                get_store().remove_attribute(STYLECLASS);
            }
        }
        
        /**
         * Gets the "cssStyleOverride" attribute
         */
        public java.lang.String getCssStyleOverride() {
            // Returns the raw cssStyleOverride text, or null when absent. There is no default
            // fallback.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CSSSTYLEOVERRIDE);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "cssStyleOverride" attribute
         */
        public org.apache.xmlbeans.XmlNormalizedString xgetCssStyleOverride() {
            // Typed view as XmlNormalizedString, whose schema type excludes tab, carriage return
            // and line feed.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CSSSTYLEOVERRIDE);
                return target;
            }
        }
        
        /**
         * True if has "cssStyleOverride" attribute
         */
        public boolean isSetCssStyleOverride() {
            synchronized (monitor()) {
                check_orphaned();
                // True only when the cssStyleOverride attribute is written on the element.
                return get_store().find_attribute_user(CSSSTYLEOVERRIDE) != null;
            }
        }
        
        /**
         * Sets the "cssStyleOverride" attribute
         */
        public void setCssStyleOverride(java.lang.String cssStyleOverride) {
            // Find-or-create the cssStyleOverride attribute, then set its text.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CSSSTYLEOVERRIDE);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(CSSSTYLEOVERRIDE);
                }
                target.setStringValue(cssStyleOverride);
            }
        }
        
        /**
         * Sets (as xml) the "cssStyleOverride" attribute
         */
        public void xsetCssStyleOverride(org.apache.xmlbeans.XmlNormalizedString cssStyleOverride) {
            // Copies a typed normalized string into the cssStyleOverride attribute, creating the
            // attribute first if needed.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlNormalizedString target = null;
                target = (org.apache.xmlbeans.XmlNormalizedString)get_store().find_attribute_user(CSSSTYLEOVERRIDE);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlNormalizedString)get_store().add_attribute_user(CSSSTYLEOVERRIDE);
                }
                target.set(cssStyleOverride);
            }
        }
        
        /**
         * Unsets the "cssStyleOverride" attribute
         */
        public void unsetCssStyleOverride() {
            synchronized (monitor()) {
                check_orphaned();
                // Deletes the cssStyleOverride attribute.
                get_store().remove_attribute(CSSSTYLEOVERRIDE);
            }
        }
        
        /**
         * Gets the "rowspan" attribute
         */
        public java.math.BigInteger getRowspan() {
            // Unlike row and col, the getter falls back to the schema's default when the attribute
            // is absent. So getRowspan can return a value while isSetRowspan returns false.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROWSPAN);
                if (target == null) {
                    // get_default_attribute_value supplies the default declared for rowspan in the
                    // schema type, if one is declared.
                    target = (SimpleValue)get_default_attribute_value(ROWSPAN);
                }
                // Reached with null only when the attribute is missing and the schema also gives
                // no default for it.
                if (target == null) {
                    return null;
                }
                // Converts the lexical value to BigInteger. For example, rowspan="3" yields 3.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "rowspan" attribute
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetRowspan() {
            // Typed read that also falls back to the schema default. A non-null result therefore
            // does not prove the attribute is present.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ROWSPAN);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_default_attribute_value(ROWSPAN);
                }
                return target;
            }
        }
        
        /**
         * True if has "rowspan" attribute
         */
        public boolean isSetRowspan() {
            synchronized (monitor()) {
                check_orphaned();
                // Reports only an explicitly written rowspan. A default supplied by the schema
                // does not count as set.
                return get_store().find_attribute_user(ROWSPAN) != null;
            }
        }
        
        /**
         * Sets the "rowspan" attribute
         */
        public void setRowspan(java.math.BigInteger rowspan) {
            // Find-or-create then setBigIntegerValue. For example, setRowspan(2) makes getRowspan
            // return 2 and isSetRowspan return true.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROWSPAN);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ROWSPAN);
                }
                target.setBigIntegerValue(rowspan);
            }
        }
        
        /**
         * Sets (as xml) the "rowspan" attribute
         */
        public void xsetRowspan(org.apache.xmlbeans.XmlPositiveInteger rowspan) {
            // Copies a typed XmlPositiveInteger. positiveInteger in XML Schema covers values of 1
            // and up.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ROWSPAN);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(ROWSPAN);
                }
                target.set(rowspan);
            }
        }
        
        /**
         * Unsets the "rowspan" attribute
         */
        public void unsetRowspan() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing the attribute makes getRowspan fall back to the schema default again,
                // and isSetRowspan becomes false.
                get_store().remove_attribute(ROWSPAN);
            }
        }
        
        /**
         * Gets the "colspan" attribute
         */
        public java.math.BigInteger getColspan() {
            // Same default fallback as getRowspan: the written attribute comes first, then the
            // schema default, then null.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COLSPAN);
                if (target == null) {
                    // Used only when no colspan attribute is written on the element.
                    target = (SimpleValue)get_default_attribute_value(COLSPAN);
                }
                // Null here means there is neither an attribute nor a schema default.
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "colspan" attribute
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetColspan() {
            // Typed read with the same default fallback, so callers cannot use a non-null result
            // as a presence test.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(COLSPAN);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_default_attribute_value(COLSPAN);
                }
                return target;
            }
        }
        
        /**
         * True if has "colspan" attribute
         */
        public boolean isSetColspan() {
            synchronized (monitor()) {
                check_orphaned();
                // Unlike getColspan, this ignores defaults and checks only for a written
                // attribute.
                return get_store().find_attribute_user(COLSPAN) != null;
            }
        }
        
        /**
         * Sets the "colspan" attribute
         */
        public void setColspan(java.math.BigInteger colspan) {
            // Adds colspan when missing, then stores the number. For example, setColspan(4) makes
            // getColspan return 4.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COLSPAN);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(COLSPAN);
                }
                target.setBigIntegerValue(colspan);
            }
        }
        
        /**
         * Sets (as xml) the "colspan" attribute
         */
        public void xsetColspan(org.apache.xmlbeans.XmlPositiveInteger colspan) {
            // Copies a typed positive integer into the colspan attribute, creating it first if
            // absent.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(COLSPAN);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(COLSPAN);
                }
                target.set(colspan);
            }
        }
        
        /**
         * Unsets the "colspan" attribute
         */
        public void unsetColspan() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getColspan reports the schema default again, if one exists.
                get_store().remove_attribute(COLSPAN);
            }
        }
        
        /**
         * Gets the "row" attribute
         */
        public java.math.BigInteger getRow() {
            // Returns the row attribute, or null. There is no default fallback here, unlike
            // rowspan and colspan.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROW);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "row" attribute
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetRow() {
            // Typed XmlPositiveInteger view of row, or null when the attribute is absent.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ROW);
                return target;
            }
        }
        
        /**
         * True if has "row" attribute
         */
        public boolean isSetRow() {
            synchronized (monitor()) {
                check_orphaned();
                // True only when a row attribute is written on the element.
                return get_store().find_attribute_user(ROW) != null;
            }
        }
        
        /**
         * Sets the "row" attribute
         */
        public void setRow(java.math.BigInteger row) {
            // Find-or-create the row attribute, then store the BigInteger value.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(ROW);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(ROW);
                }
                target.setBigIntegerValue(row);
            }
        }
        
        /**
         * Sets (as xml) the "row" attribute
         */
        public void xsetRow(org.apache.xmlbeans.XmlPositiveInteger row) {
            // Copies a typed positive integer into row, adding the attribute when it is missing.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(ROW);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(ROW);
                }
                target.set(row);
            }
        }
        
        /**
         * Unsets the "row" attribute
         */
        public void unsetRow() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes row, after which getRow returns null.
                get_store().remove_attribute(ROW);
            }
        }
        
        /**
         * Gets the "col" attribute
         */
        public java.math.BigInteger getCol() {
            // Returns the col attribute as a BigInteger, or null when it is absent; no default is
            // consulted.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COL);
                if (target == null) {
                    return null;
                }
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "col" attribute
         */
        public org.apache.xmlbeans.XmlPositiveInteger xgetCol() {
            // Typed view of col. It is null when the attribute is missing.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(COL);
                return target;
            }
        }
        
        /**
         * True if has "col" attribute
         */
        public boolean isSetCol() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence check by attribute lookup on col.
                return get_store().find_attribute_user(COL) != null;
            }
        }
        
        /**
         * Sets the "col" attribute
         */
        public void setCol(java.math.BigInteger col) {
            // Adds col if missing, then writes the number. For example, setCol(1) makes getCol
            // return 1.
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(COL);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(COL);
                }
                target.setBigIntegerValue(col);
            }
        }
        
        /**
         * Sets (as xml) the "col" attribute
         */
        public void xsetCol(org.apache.xmlbeans.XmlPositiveInteger col) {
            // Copies a typed positive integer into the col attribute, creating it first if needed.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlPositiveInteger target = null;
                target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().find_attribute_user(COL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlPositiveInteger)get_store().add_attribute_user(COL);
                }
                target.set(col);
            }
        }
        
        /**
         * Unsets the "col" attribute
         */
        public void unsetCol() {
            synchronized (monitor()) {
                check_orphaned();
                // Deletes the col attribute, so getCol and xgetCol both return null afterwards.
                get_store().remove_attribute(COL);
            }
        }
    }
}
