<?xml version="1.0" encoding="UTF-8"?>
<!--
  Draws a process diagram (the BusinessProcessDiagram element of a BPD) as SVG: its lanes one under
  the other, each lane's flow objects at their positions in the lane (events as circles, gateways as
  diamonds, activities as rounded boxes, each with its name) and the flows between them as lines.
  The halos of the annotations element (beside the diagram or its last child) mark what they name:
  a flow object with a token (token-id) gets a halo around it, a flow of the critical path is drawn
  as a critical flow.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns="http://www.w3.org/2000/svg">
  <xsl:output method="xml" indent="yes"/>

  <xsl:variable name="laneWidth" select="1000"/>
  <xsl:variable name="halos" select="//annotations/halo"/>
  <xsl:key name="flowObject" match="flowObject" use="@id"/>

  <xsl:template match="/">
    <xsl:variable name="bpd" select="//BusinessProcessDiagram[1]"/>
    <svg width="{$laneWidth}" height="{sum($bpd/Pool/lane/height)}">
      <title><xsl:value-of select="$bpd/name"/></title>
      <xsl:apply-templates select="$bpd/Pool/lane"/>
      <xsl:apply-templates select="$bpd/flow"/>
    </svg>
  </xsl:template>

  <xsl:template match="lane">
    <xsl:variable name="top" select="sum(preceding-sibling::lane/height)"/>
    <g class="lane" id="{@id}">
      <rect x="0" y="{$top}" width="{$laneWidth}" height="{height}" fill="none" stroke="#888888"/>
      <text x="4" y="{$top + 14}"><xsl:value-of select="name"/></text>
      <xsl:apply-templates select="flowObject">
        <xsl:with-param name="top" select="$top"/>
      </xsl:apply-templates>
    </g>
  </xsl:template>

  <xsl:template match="flowObject">
    <xsl:param name="top"/>
    <xsl:variable name="x" select="position/x"/>
    <xsl:variable name="y" select="$top + position/y"/>
    <xsl:variable name="id" select="@id"/>
    <g class="flowObject {@componentType}" id="{@id}">
      <xsl:if test="$halos[@flow-object-id = $id and @token-id]">
        <rect class="halo" x="{$x - 6}" y="{$y - 6}" width="107" height="82" rx="12" fill="none" stroke="#ff9900" stroke-width="4"/>
      </xsl:if>
      <xsl:choose>
        <xsl:when test="@componentType = 'Event'">
          <circle cx="{$x + 12}" cy="{$y + 12}" r="12" fill="#ffffff" stroke="#000000"/>
        </xsl:when>
        <xsl:when test="@componentType = 'Gateway'">
          <polygon points="{$x + 18},{$y} {$x + 36},{$y + 18} {$x + 18},{$y + 36} {$x},{$y + 18}" fill="#ffffff" stroke="#000000"/>
        </xsl:when>
        <xsl:otherwise>
          <rect x="{$x}" y="{$y}" width="95" height="70" rx="8" fill="#ffffff" stroke="#000000"/>
        </xsl:otherwise>
      </xsl:choose>
      <text x="{$x}" y="{$y + 84}"><xsl:value-of select="name"/></text>
    </g>
  </xsl:template>

  <xsl:template match="flow">
    <xsl:variable name="source" select="key('flowObject', source)"/>
    <xsl:variable name="target" select="key('flowObject', target)"/>
    <xsl:variable name="id" select="@id"/>
    <line id="{@id}" x1="{$source/position/x}" x2="{$target/position/x}"
        y1="{sum($source/../preceding-sibling::lane/height) + $source/position/y}"
        y2="{sum($target/../preceding-sibling::lane/height) + $target/position/y}">
      <xsl:choose>
        <xsl:when test="$halos[@flow-object-id = $id]">
          <xsl:attribute name="class">flow critical</xsl:attribute>
          <xsl:attribute name="stroke">#cc0000</xsl:attribute>
          <xsl:attribute name="stroke-width">3</xsl:attribute>
        </xsl:when>
        <xsl:otherwise>
          <xsl:attribute name="class">flow</xsl:attribute>
          <xsl:attribute name="stroke">#000000</xsl:attribute>
        </xsl:otherwise>
      </xsl:choose>
    </line>
  </xsl:template>
</xsl:stylesheet>
