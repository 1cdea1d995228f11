/*
 * Derives a name, namespace and XML type name triple from persisted objects (a plain named object,
 * a class whose definition carries an XML type annotation, or a version summary's stored XML) and
 * compares two such triples field by field into a change record. It also renders a process's WSDL
 * settings and parameters as a small service XML string, and creates a default installation
 * service in a versioning context when none exists. All methods are static and stateless, so no
 * call order is required.
 */
package com.alvilin.server.ejb.persistence;

import com.alvilin.client.i18n.UIMessages;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.client.persistence.common.AnnotationData;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.WSDLAnnotation;
import com.alvilin.client.persistence.common.WSDLSerializationHandler;
import com.alvilin.client.persistence.common.XMLSerializationFactory;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.core.annotation.TWAnnotation;
import com.alvilin.core.xml.XMLTypeAnnotation;
import com.alvilin.server.ejb.persistence.versioning.POVersionSummary;

import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;
import org.jdom.JDOMException;

public class PersistenceUtils {

    /**
     * A null input gives null. A TWClass goes to the private overload, which also reads namespace
     * and type name. Any other object yields only its name, with namespace and type name null.
     */
    public static NameInformation extractNameInformation(NamedPO po) {
        if (po == null) {
            return null;
        }
        if (po instanceof TWClass) {
            return extractNameInformation((TWClass) po);
        } else {
            String name = po.getName();
            String namespace = null;
            String typeName = null;
            return new NameInformation(name, namespace, typeName);
        }
    }

    /**
     * Reads the namespace and name properties of the XML type annotation on the class definition,
     * turning non-null values into strings with String.valueOf. A missing annotation or property
     * leaves that field null.
     */
    private static NameInformation extractNameInformation(TWClass po) {
        if (po == null) {
            return null;
        }
        String name = po.getName();
        String namespace = null;
        String typeName = null;
        TWAnnotation typeAnnotation = po.getDefinition().getAnnotationByType(XMLTypeAnnotation.ANNOTATION_TYPE);
        if (typeAnnotation != null) {
            Object namespaceVal = typeAnnotation.getPropertyValue("namespace");
            if (namespaceVal != null) {
                namespace = String.valueOf(namespaceVal);
            }
            Object typeNameVal = typeAnnotation.getPropertyValue("name");
            if (typeNameVal != null) {
                typeName = String.valueOf(typeNameVal);
            }
        }
        return new NameInformation(name, namespace, typeName);
    }

    /**
     * Parses the summary's stored XML and looks for a direct child of the root named after the XML
     * type annotation constant, taking its namespace and name attributes. Example: a root
     * containing that child with namespace="urn:a" and no name attribute gives (summary name,
     * "urn:a", null). A missing child or unparsable XML both fall through to the name-only result
     * at the end.
     */
    public static NameInformation extractNameInformation(POVersionSummary summary) {
        if (summary == null) {
            return null;
        }
        try {
            Element rootElement = XMLUtilities.stringToElement(summary.getXml());
            Element annotations = rootElement.getChild(XMLTypeAnnotation.ANNOTATION_TYPE);
            if (annotations != null) {
                Attribute attNamespace = annotations.getAttribute("namespace");
                String namespace = (attNamespace == null) ? null : attNamespace.getValue();
                Attribute attTypeName = annotations.getAttribute("name");
                String typeName = (attTypeName == null) ? null : attTypeName.getValue();
                return new NameInformation(summary.getName(), namespace, typeName);
            }
        } catch (JDOMException e) {
            // unparsable XML: fall back to the plain name
        }
        // The name still comes from the summary, not the XML, so callers always get a non-null
        // holder here.
        return new NameInformation(summary.getName(), null, null);
    }

    /**
     * If either side is null, nothing is reported as changed. Otherwise each field is compared
     * null-safely: null against null is unchanged, while null against a value, or two unequal
     * values, is changed. Example: ("Order","urn:a",null) against ("Order","urn:b",null) gives
     * renamed=false, namespaceChanged=true, typeNameChange=false.
     */
    public static NameInformationChange getChange(NameInformation ni1, NameInformation ni2) {
        if (ni1 == null || ni2 == null) {
            return new NameInformationChange(false, false, false);
        }
        boolean renamed = false;
        if (ni1.name == null) {
            if (ni2.name != null) {
                renamed = true;
            }
        } else if (!ni1.name.equals(ni2.name)) {
            renamed = true;
        }
        boolean namespaceChanged = false;
        if (ni1.namespace == null) {
            if (ni2.namespace != null) {
                namespaceChanged = true;
            }
        } else if (!ni1.namespace.equals(ni2.namespace)) {
            namespaceChanged = true;
        }
        boolean typeNameChange = false;
        if (ni1.typeName == null) {
            if (ni2.typeName != null) {
                typeNameChange = true;
            }
        } else if (!ni1.typeName.equals(ni2.typeName)) {
            typeNameChange = true;
        }
        // The three-argument constructor is used, so the backing-artifacts flag always starts
        // false here.
        return new NameInformationChange(renamed, namespaceChanged, typeNameChange);
    }

    /**
     * Result of getChange. The first three flags are fixed at construction; only the
     * backing-artifacts flag can be changed afterwards.
     */
    public static class NameInformationChange {

        private boolean renamed;
        private boolean namespaceChanged;
        private boolean typeNameChange;
        /**
         * Not computed by getChange; callers set it through the four-argument constructor or the
         * setter.
         */
        private boolean backingArtifactsRenamed;

        public NameInformationChange(boolean renamed, boolean namespaceChanged, boolean typeNameChange) {
            this(renamed, namespaceChanged, typeNameChange, false);
        }

        public NameInformationChange(boolean renamed, boolean namespaceChanged, boolean typeNameChange, boolean backingArtifactsRenamed) {
            this.renamed = renamed;
            this.namespaceChanged = namespaceChanged;
            this.typeNameChange = typeNameChange;
            this.backingArtifactsRenamed = backingArtifactsRenamed;
        }

        public boolean isRenamed() {
            return renamed;
        }

        public boolean isNamespaceChanged() {
            return namespaceChanged;
        }

        public boolean isTypeNameChange() {
            return typeNameChange;
        }

        public boolean areBackingArtifactsRenamed() {
            return backingArtifactsRenamed;
        }

        public void setBackingArtifactsRenamed(boolean backingArtifactsRenamed) {
            this.backingArtifactsRenamed = backingArtifactsRenamed;
        }
    }

    /**
     * Value holder for the triple. getChange reads its fields directly, and equals and hashCode
     * cover all three fields, with null allowed in each.
     */
    public static class NameInformation {

        private String name;
        private String namespace;
        private String typeName;

        public NameInformation(String name, String namespace, String typeName) {
            this.name = name;
            this.namespace = namespace;
            this.typeName = typeName;
        }

        public String getName() {
            return name;
        }

        public String getNamespace() {
            return namespace;
        }

        public String getTypeName() {
            return typeName;
        }

        @Override
        public int hashCode() {
            // Combines the three field hashes with multiplier 31 and uses 0 for null, so objects
            // that equals treats as equal also hash alike.
            final int prime = 31;
            int result = 1;
            result = prime * result + ((name == null) ? 0 : name.hashCode());
            result = prime * result + ((namespace == null) ? 0 : namespace.hashCode());
            result = prime * result + ((typeName == null) ? 0 : typeName.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            // Exact class comparison, so an instance of a subclass never equals a plain
            // NameInformation.
            if (getClass() != obj.getClass())
                return false;
            NameInformation other = (NameInformation) obj;
            if (name == null) {
                if (other.name != null)
                    return false;
            } else if (!name.equals(other.name))
                return false;
            if (namespace == null) {
                if (other.namespace != null)
                    return false;
            } else if (!namespace.equals(other.namespace))
                return false;
            if (typeName == null) {
                if (other.typeName != null)
                    return false;
            } else if (!typeName.equals(other.typeName))
                return false;
            return true;
        }
    }

    /**
     * Builds a service element named after the process. WSDL namespace, port type and operation
     * are added only when a serialization handler exists and the WSDL annotation and its values
     * are present. One param child is then added per process parameter, and the whole element is
     * returned as a string.
     */
    public static String getXMLStringForInterface(TWProcess po) {
        Element xml = new Element("service");
        xml.setAttribute("name", po.getName());

        // The lookup result is cast to the WSDL handler type. A null result skips the WSDL
        // attributes entirely.
        WSDLSerializationHandler handler = (WSDLSerializationHandler) XMLSerializationFactory.getInstance()
                .getXMLSerializationHandlerForLibraryItem(po);

        if (handler != null) {
            String xmlString = po.getXmlData();
            // The process's own XML data is deserialized into annotation data to find the WSDL
            // annotation.
            AnnotationData annotations = (AnnotationData) handler.getModelFromSerializedForm(xmlString);
            WSDLAnnotation wsdlAnnotation = (WSDLAnnotation) annotations.getAnnotationByType(WSDLAnnotation.ANNOTATION_TYPE);
            if (wsdlAnnotation != null) {
                if (wsdlAnnotation.getNamespace() != null) {
                    xml.setAttribute("namespace", wsdlAnnotation.getNamespace());
                }
                if (wsdlAnnotation.getPortTypeName() != null) {
                    xml.setAttribute("portType", wsdlAnnotation.getPortTypeName());
                }
                if (wsdlAnnotation.getOperationName() != null) {
                    xml.setAttribute("operation", wsdlAnnotation.getOperationName());
                }
            }
        }

        // Children follow the order of getProcessParameters. Name and description appear only when
        // non-null, while type, id, classId, hasDefault and isArray are always written. Booleans
        // and the type become text through String.valueOf, for example "true" or "false".
        for (TWProcessParameter param : po.getProcessParameters()) {
            Element child = new Element("param");
            xml.addContent(child);
            if (param.getName() != null) {
                child.setAttribute("name", param.getName());
            }
            if (param.getDescription() != null) {
                child.setAttribute("desc", param.getDescription());
            }
            child.setAttribute("type", String.valueOf(param.getParameterType()));
            child.setAttribute("id", ID.toExternalString(param.getId()));
            child.setAttribute("classId", Reference.toExternalString(param.getClassId()));
            child.setAttribute("hasDefault", String.valueOf(param.getHasDefault()));
            child.setAttribute("isArray", String.valueOf(param.getIsArrayOf()));
        }
        return XMLUtilities.getXMLAsString(xml, false, false, true);
    }

    /**
     * Returns without changes if any installation-type process already exists in the context, so a
     * call never adds a second one alongside an existing one. Otherwise it builds a minimal
     * service whose start point at (20,100) links straight to an end item at (700,100), then saves
     * it.
     */
    public static void createInstallationService(VersioningContext vc) throws AlraNoException {
        List<TWProcess> installationProcess = TWProcessFactory.getInstance().findAllByType(vc, TWProcess.ServiceType.INSTALLATION);
        if (!installationProcess.isEmpty()) {
            return;
        }
        TWProcess process = TWProcessFactory.getInstance().createProcess();
        // The name comes from the UI message bundle, so it follows the message resources rather
        // than a fixed string.
        String processName = UIMessages.getMessage("DefaultNames_DeploymentService");
        process.setName(processName);
        process.setProcessType(TWProcess.ServiceType.INSTALLATION.getType());
        TWProcessStartPoint startPoint = process.getStartPoint();
        startPoint.getLayoutData().setX(20);
        startPoint.getLayoutData().setY(100);
        TWProcessItem exitPoint = process.createProcessItemForTWComponent("ExitPoint",
                "End");
        exitPoint.getLayoutData().setX(700);
        exitPoint.getLayoutData().setY(100);
        // Making the exit item the start item wires the start link directly to the end, giving a
        // flow with no steps in between.
        process.setStartProcessItem(exitPoint);
        process.getStartLink().setToPortLocation("leftCenter");

        // Saved in the same versioning context that was searched, so a later call with that
        // context finds this process and returns early.
        TWProcessFactory.getInstance().save(vc, process);
    }
}
