<%@ page contentType="image/svg+xml; charset=UTF-8" trimDirectiveWhitespaces="true"
    import="com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl, com.alvilin.data.criticalpath.CPPathData, com.alvilin.portal.utils.BPDToSVG, java.math.BigDecimal" %><%
// The diagram of the instance (bpdInstanceIds, bpd) as SVG with its tokens, and with the critical
// path the critical path page computed when a critical path type (cpType) is asked for.
BigDecimal[] ids = (BigDecimal[]) request.getAttribute("bpdInstanceIds");
BPDBusinessProcessDiagramImpl bpd = (BPDBusinessProcessDiagramImpl) request.getAttribute("bpd");
String cpType = (String) request.getAttribute("cpType");
CPPathData path = cpType == null || cpType.length() == 0 ? null : (CPPathData) session.getAttribute("criticalPath");
out.print(BPDToSVG.bpdInstanceToSVG(ids[0], bpd.getId(), null, path));
%>
