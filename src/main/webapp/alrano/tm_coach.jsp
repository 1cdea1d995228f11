<%@ page contentType="text/html; charset=UTF-8" import="java.io.StringReader,java.util.Map,javax.xml.transform.Transformer,javax.xml.transform.TransformerFactory,javax.xml.transform.stream.StreamResult,javax.xml.transform.stream.StreamSource" %><%
// A task's coach (the coach step's web screen page, its settings' DefaultPage): the designed coach's XML, its scripts
// evaluated (request attribute com.alvilin.CoachDesignerHTML), as HTML through the coach designer's style sheet, its
// form posting to the task's page (zTaskId, zComponentId).
Map parameters = (Map) request.getAttribute("com.alvilin.ADDITIONAL_PARAMETERS");
Transformer transformer = TransformerFactory.newInstance().newTransformer(
    new StreamSource(application.getResource("/coachdesigner/CoachDesigner.xsl").toString()));
transformer.setParameter("zTaskId", parameters.get("zTaskId"));
transformer.setParameter("zComponentId", parameters.get("zComponentId"));
transformer.transform(new StreamSource(new StringReader((String) request.getAttribute("com.alvilin.CoachDesignerHTML"))), new StreamResult(out));
%>
