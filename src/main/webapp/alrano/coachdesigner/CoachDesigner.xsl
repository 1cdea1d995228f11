<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a designed coach (the coach designer's XML, coachdesigner/CoachDesigner.xsd) into the coach's
     HTML: the title, each section as a table of its rows and columns, each control as its label and
     input named after its binding, the buttons as submit buttons. Labels and custom HTML may hold
     embedded script (<#= ... #>), which is written as it is. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:tw="http://alvilin.com/schema/coachdesigner" exclude-result-prefixes="tw">
  <xsl:output method="xml" omit-xml-declaration="yes" indent="no"/>

  <xsl:template match="/tw:Form">
    <xsl:text>&#10;</xsl:text><HTML><xsl:text>&#10;</xsl:text><HEAD><xsl:text>&#10;</xsl:text>
    <TITLE><xsl:value-of select="tw:FormTitle" disable-output-escaping="yes"/></TITLE><xsl:text>&#10;</xsl:text>
    </HEAD><xsl:text>&#10;</xsl:text>
    <BODY><xsl:text>&#10;</xsl:text>
      <FORM name="coachForm" method="post">
        <H1 class="coachTitle"><xsl:value-of select="tw:FormTitle" disable-output-escaping="yes"/></H1><xsl:text>&#10;</xsl:text>
        <xsl:apply-templates select="tw:Layout/tw:Section"/>
      </FORM><xsl:text>&#10;</xsl:text>
    </BODY><xsl:text>&#10;</xsl:text></HTML><xsl:text>&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="tw:Section">
    <TABLE class="section">
      <xsl:if test="tw:SectionTitle[not(@tw:visible='false')]">
        <TR><TD class="sectionHeader" colspan="{count(tw:Row[1]/tw:Column)}"><xsl:value-of select="tw:SectionTitle" disable-output-escaping="yes"/></TD></TR>
      </xsl:if>
      <xsl:for-each select="tw:Row">
        <TR>
          <xsl:for-each select="tw:Column">
            <TD class="column" valign="top"><xsl:apply-templates select="tw:Control"/></TD>
          </xsl:for-each>
        </TR>
      </xsl:for-each>
    </TABLE><xsl:text>&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="tw:Control">
    <DIV class="control" id="{@tw:id}">
      <xsl:if test="@tw:cssStyleOverride"><xsl:attribute name="style"><xsl:value-of select="@tw:cssStyleOverride"/></xsl:attribute></xsl:if>
      <xsl:apply-templates select="*[not(self::tw:Documentation or self::tw:PaletteIcon or self::tw:Override or self::tw:Visibility or self::tw:EventHandler or self::tw:Padding)]"/>
    </DIV><xsl:text>&#10;</xsl:text>
  </xsl:template>

  <xsl:template name="label">
    <SPAN class="label"><xsl:value-of select="tw:Label[not(@tw:visible='false')]" disable-output-escaping="yes"/></SPAN>
  </xsl:template>

  <xsl:template match="tw:InputText|tw:UserRoleInputText|tw:DateSelector">
    <xsl:call-template name="label"/>
    <INPUT type="text" name="{@tw:binding}"/>
  </xsl:template>

  <xsl:template match="tw:OutputText">
    <xsl:call-template name="label"/>
    <SPAN class="output"><xsl:if test="@tw:binding"><xsl:text disable-output-escaping="yes">&lt;#= </xsl:text><xsl:value-of select="@tw:binding"/><xsl:text disable-output-escaping="yes"> #&gt;</xsl:text></xsl:if></SPAN>
  </xsl:template>

  <xsl:template match="tw:BooleanChoice">
    <xsl:call-template name="label"/>
    <INPUT type="checkbox" name="{@tw:binding}" value="true"/>
  </xsl:template>

  <xsl:template match="tw:SingleSelect|tw:MultipleSelect">
    <xsl:call-template name="label"/>
    <SELECT name="{@tw:binding}">
      <xsl:if test="self::tw:MultipleSelect"><xsl:attribute name="multiple">multiple</xsl:attribute></xsl:if>
      <xsl:for-each select="tw:StaticOption">
        <OPTION value="{@tw:value}"><xsl:value-of select="." disable-output-escaping="yes"/></OPTION>
      </xsl:for-each>
    </SELECT>
  </xsl:template>

  <xsl:template match="tw:Table">
    <xsl:call-template name="label"/>
    <TABLE class="table"><TR>
      <xsl:for-each select="tw:DataRow/tw:Cell"><TH><xsl:value-of select="@tw:header"/></TH></xsl:for-each>
    </TR></TABLE>
  </xsl:template>

  <xsl:template match="tw:CustomHTML">
    <xsl:value-of select="." disable-output-escaping="yes"/>
  </xsl:template>

  <xsl:template match="tw:LabeledCustomHTML">
    <xsl:call-template name="label"/>
    <xsl:value-of select="tw:HTML" disable-output-escaping="yes"/>
  </xsl:template>

  <xsl:template match="tw:ButtonGroup">
    <xsl:for-each select="tw:Button">
      <INPUT type="submit" class="button" name="ButtonPressed_{@tw:id}" value="{tw:Label}"/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="*">
    <xsl:call-template name="label"/>
  </xsl:template>
</xsl:stylesheet>
