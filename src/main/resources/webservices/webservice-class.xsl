<?xml version="1.0" encoding="UTF-8"?>
<!--
  The Java source of the class that Axis describes an inbound web service from (server/webservices/
  templateFile), made from the webservice element of WebServiceClassGeneratorImpl: one method per
  operation, its inputs as arguments and its outputs as holders (the user name and password last
  for a protected web service), one bean class per complex type and one holder class per complex or
  list output type. TWRPCProvider runs the operation's service; the methods themselves are never run.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>

  <xsl:template match="/webservice">
    <xsl:text>package </xsl:text><xsl:value-of select="packageName"/><xsl:text>;&#10;&#10;</xsl:text>
    <xsl:text>public class </xsl:text><xsl:value-of select="className"/><xsl:text> {&#10;</xsl:text>
    <xsl:apply-templates select="twClass"/>
    <xsl:apply-templates select="twClassHolder"/>
    <xsl:apply-templates select="operation"/>
    <xsl:text>}&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="twClass">
    <xsl:text>    public static class </xsl:text><xsl:value-of select="name"/>
    <xsl:text> implements java.io.Serializable {&#10;</xsl:text>
    <xsl:for-each select="property">
      <xsl:text>        public </xsl:text><xsl:value-of select="javaClass"/><xsl:text> </xsl:text>
      <xsl:value-of select="name"/><xsl:text>;&#10;</xsl:text>
    </xsl:for-each>
    <xsl:text>    }&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="twClassHolder">
    <xsl:text>    public static final class </xsl:text><xsl:value-of select="@name"/>
    <xsl:text> implements javax.xml.rpc.holders.Holder {&#10;        public </xsl:text>
    <xsl:value-of select="@holderValueJavaClass"/><xsl:text> value;&#10;        public </xsl:text>
    <xsl:value-of select="@name"/><xsl:text>() {}&#10;        public </xsl:text>
    <xsl:value-of select="@name"/><xsl:text>(</xsl:text><xsl:value-of select="@holderValueJavaClass"/>
    <xsl:text> value) { this.value = value; }&#10;    }&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="operation">
    <xsl:text>    public void </xsl:text><xsl:value-of select="name"/><xsl:text>(</xsl:text>
    <xsl:for-each select="inputParameter | outputParameter">
      <xsl:if test="position() &gt; 1"><xsl:text>, </xsl:text></xsl:if>
      <xsl:value-of select="className"/><xsl:text> </xsl:text><xsl:value-of select="name"/>
    </xsl:for-each>
    <xsl:if test="/webservice/isProtected = 'true'">
      <xsl:if test="inputParameter | outputParameter"><xsl:text>, </xsl:text></xsl:if>
      <xsl:text>String username, String password</xsl:text>
    </xsl:if>
    <xsl:text>) {&#10;        throw new UnsupportedOperationException("</xsl:text><xsl:value-of select="name"/>
    <xsl:text> is run by TWRPCProvider");&#10;    }&#10;</xsl:text>
  </xsl:template>
</xsl:stylesheet>
