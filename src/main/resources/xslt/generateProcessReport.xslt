<?xml version="1.0" encoding="UTF-8"?>
<!-- The process documentation of a diagram, made of the export service's basic report: its name and
     documentation, its picture (bpd_<name>.jpg beside the page) and the steps of each lane. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/">
    <xsl:apply-templates select="report/bpd/BusinessProcessDiagram"/>
  </xsl:template>
  <xsl:template match="BusinessProcessDiagram">
    <html>
      <head><title><xsl:value-of select="name"/></title></head>
      <body>
        <h1><xsl:value-of select="name"/></h1>
        <p><xsl:value-of select="documentation"/></p>
        <img src="bpd_{name}.jpg" alt="{name}"/>
        <xsl:for-each select=".//lane">
          <h2><xsl:value-of select="name"/></h2>
          <ul>
            <xsl:for-each select=".//flowObject"><li><xsl:value-of select="name"/></li></xsl:for-each>
          </ul>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
