<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a designed coach (the coach designer's XML, coachdesigner/CoachDesigner.xsd) into the coach's
     HTML: the title, each section as a table of its rows and columns, each control as its label and
     input named after its binding as the coach's web screen reads it (tw#local#name for tw.local.name; a
     check box's name after BOOLEAN_FOR_, a multiple selection's after MLT_SELECTION_LIST_, a date's format in
     DATE_FORMAT_FOR_<name>, a number's field marked by NUMBER_FORMAT_FOR_<name>), the buttons as submit
     buttons posting their name as zButtonName, a control's and a button's event handlers as their scripts, a document
     attachment's or viewer's documents as the portal lists them, each control as its visibility says (hidden, read only,
     required or editable). Given the coach's id (zComponentId), the form posts to the
     page of the task whose service shows it. Labels and custom HTML may hold embedded script (<#= ... #>),
     which is written as it is; a text field's value, the choices of a select and a Boolean, a number's marker and the task's id are embedded
     scripts too, which the coach step evaluates with the service's variables. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:tw="http://alvilin.com/schema/coachdesigner" exclude-result-prefixes="tw">
  <xsl:output method="xml" omit-xml-declaration="yes" indent="no"/>
  <xsl:param name="zComponentId"/>

  <xsl:template match="/tw:Form">
    <xsl:text>&#10;</xsl:text><HTML><xsl:text>&#10;</xsl:text><HEAD><xsl:text>&#10;</xsl:text>
    <TITLE><xsl:value-of select="tw:FormTitle" disable-output-escaping="yes"/></TITLE><xsl:text>&#10;</xsl:text>
    </HEAD><xsl:text>&#10;</xsl:text>
    <BODY><xsl:text>&#10;</xsl:text>
      <xsl:if test="//tw:DocumentAttachment|//tw:DocumentViewer">
        <SCRIPT><xsl:text disable-output-escaping="yes">
function twDocumentQuery(id) {
  return Array.prototype.filter.call(document.getElementsByClassName(id + '_query'), function (field) { return field.value; }).map(function (field) {
    return encodeURIComponent(field.getAttribute('data-name')) + '=' + encodeURIComponent(field.value); }).join('&amp;');
}
function twDocuments(id) {
  var request = new XMLHttpRequest();
  request.open('GET', '/portal/documentAttachment?operation=ajax_getTWDocuments&amp;' + twDocumentQuery(id));
  request.onload = function () {
    var list = document.getElementById(id + '_documents');
    list.textContent = '';
    eval('(' + request.responseText + ')').forEach(function (doc) {
      var item = list.appendChild(document.createElement('LI')), link = item.appendChild(document.createElement('A'));
      link.href = doc.type == '1' ? doc.filename : '/portal/downloadDocument.do?docId=' + doc.id;
      link.textContent = doc.name;
      item.appendChild(document.createTextNode(' ' + doc.author + ', ' + doc.date));
    });
  };
  request.send();
}
function twAddDocument(id, file, user, hideInPortal) {
  var data = new FormData(), request = new XMLHttpRequest();
  data.append('bpdInstanceId', document.querySelector('.' + id + '_query[data-name=formInstanceId]').value);
  data.append('userID', user);
  data.append('docName', document.getElementById(id + '_docName').value);
  data.append('fileType', '0');
  data.append('hideInPortal', hideInPortal);
  data.append('fileContent', file.files[0]);
  request.open('POST', '/portal/addDocument.do');
  request.onload = function () { file.value = ''; twDocuments(id); };
  request.send(data);
}
</xsl:text></SCRIPT>
      </xsl:if>
      <xsl:if test="//tw:VisualTwoLists">
        <SCRIPT><xsl:text disable-output-escaping="yes">
function twMoveOptions(button, from, to) {
  var lists = button.parentNode.getElementsByTagName('SELECT');
  Array.prototype.slice.call(lists[from].options).filter(function (option) { return option.selected; }).forEach(function (option) {
    option.selected = false;
    lists[to].appendChild(option);
  });
  lists[to].dispatchEvent(new Event('input', { bubbles: true }));
}
</xsl:text></SCRIPT>
      </xsl:if>
      <xsl:if test="//tw:Visibility[@tw:overrideParentVisibility = 'true']">
        <SCRIPT><xsl:text disable-output-escaping="yes">
function twValue(id) {
  var control = document.getElementById(id), values = [];
  Array.prototype.forEach.call(control ? control.querySelectorAll('INPUT[name]:not([type=hidden]), SELECT[name], TEXTAREA[name]') : [], function (field) {
    if (field.tagName == 'SELECT') Array.prototype.forEach.call(field.selectedOptions, function (option) { values.push(option.value); });
    else if (!/^(radio|checkbox)$/.test(field.type) || field.checked) values.push(field.value);
  });
  return values.join(' ');
}
function twCompare(value, operator, test) {
  if (value != '' &amp;&amp; test != '' &amp;&amp; !isNaN(value) &amp;&amp; !isNaN(test)) { value = Number(value); test = Number(test); }
  return { EQ: value == test, NE: value != test, LT: value &lt; test, LE: value &lt;= test, GT: value &gt; test, GE: value &gt;= test }[operator];
}
function twShowVisibilities() {
  Array.prototype.forEach.call(document.querySelectorAll('[data-visibility]'), function (element) {
    var visibility = Array.prototype.reduce.call(element.querySelectorAll('INPUT.twVisibility'), function (visibility, rule) {
      return /^(full|read|none|required)$/.test(rule.value) &amp;&amp; (!rule.getAttribute('data-control')
        || twCompare(twValue(rule.getAttribute('data-control')), rule.getAttribute('data-operator'), rule.getAttribute('data-test'))) ? rule.value : visibility;
    }, element.getAttribute('data-visibility'));
    element.style.display = visibility == 'none' ? 'none' : '';
    // a multiple select asks for one choice: its check boxes while none is ticked, its two lists' chosen list while empty
    var chosen = element.querySelector('INPUT[type=checkbox]:checked, SELECT.twChosen OPTION');
    Array.prototype.forEach.call(element.querySelectorAll('INPUT, SELECT, TEXTAREA, BUTTON'), function (field) {
      field.disabled = visibility == 'none' || visibility == 'read';
      field.required = visibility == 'required' &amp;&amp; !field.matches(chosen ? '[type=checkbox], .twoLists SELECT' : '.twoLists SELECT:not(.twChosen)');
    });
  });
}
</xsl:text></SCRIPT>
      </xsl:if>
      <FORM name="coachForm" method="post">
        <xsl:if test="//tw:Visibility[@tw:overrideParentVisibility = 'true']"><xsl:attribute name="oninput">twShowVisibilities()</xsl:attribute></xsl:if>
        <xsl:if test="//tw:VisualTwoLists">
          <xsl:attribute name="onsubmit">Array.prototype.forEach.call(document.querySelectorAll('SELECT.twChosen OPTION'), function (option) { option.selected = true; })</xsl:attribute>
        </xsl:if>
        <xsl:if test="$zComponentId">
          <xsl:attribute name="action">process.lsw</xsl:attribute>
          <INPUT type="hidden" name="zWorkflowState" value="1"/><INPUT type="hidden" name="zActType" value="CoachDesigner"/>
          <INPUT type="hidden" name="zComponentId" value="{$zComponentId}"/>
          <xsl:text disable-output-escaping="yes">&lt;INPUT type="hidden" name="zTaskId" value="&lt;#= tw.system.task_id #&gt;"/&gt;</xsl:text>
        </xsl:if>
        <!-- whether a binding holds a value (a list binding: whether its list holds it), as the coach is shown -->
        <xsl:text disable-output-escaping="yes">&lt;# function twHolds(binding, value) { if (binding == null || binding.listLength == null) return binding != null &amp;&amp; String(binding) == value;
  for (var i = 0; i &lt; binding.listLength; i++) if (String(binding[i]) == value) return true; return false; } #&gt;</xsl:text>
        <H1 class="coachTitle"><xsl:value-of select="tw:FormTitle" disable-output-escaping="yes"/></H1><xsl:text>&#10;</xsl:text>
        <xsl:apply-templates select="tw:Layout/tw:Section"/>
      </FORM><xsl:text>&#10;</xsl:text>
      <xsl:if test="//tw:Visibility[@tw:overrideParentVisibility = 'true']"><SCRIPT>twShowVisibilities();</SCRIPT></xsl:if>
    </BODY><xsl:text>&#10;</xsl:text></HTML><xsl:text>&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="tw:Section">
    <xsl:variable name="visibility" select="ancestor::*[tw:Visibility/@tw:overrideParentVisibility = 'true'][1]/tw:Visibility"/>
    <TABLE class="section">
      <xsl:if test="tw:SectionTitle[not(@tw:visible='false')]">
        <TR><TD class="sectionHeader" colspan="{count(tw:Row[1]/tw:Column)}"><xsl:apply-templates select="$visibility"/><xsl:value-of select="tw:SectionTitle" disable-output-escaping="yes"/></TD></TR>
      </xsl:if>
      <xsl:if test="tw:SectionHeading[not(@tw:visible='false')]">
        <TR><TD class="sectionHeading" colspan="{count(tw:Row[1]/tw:Column)}"><xsl:apply-templates select="$visibility"/><xsl:value-of select="tw:SectionHeading" disable-output-escaping="yes"/></TD></TR>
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
      <xsl:call-template name="events"/>
      <xsl:if test="not(tw:Section)"><xsl:apply-templates select="ancestor-or-self::*[tw:Visibility/@tw:overrideParentVisibility = 'true'][1]/tw:Visibility"/></xsl:if>
      <xsl:apply-templates select="*[not(self::tw:Documentation or self::tw:PaletteIcon or self::tw:Override or self::tw:Visibility or self::tw:EventHandler or self::tw:Padding)]"/>
    </DIV><xsl:text>&#10;</xsl:text>
  </xsl:template>

  <!-- The visibility in force on a control or a section's title (its own where it overrides its parent's, else its
       parent's as in force): its default on the element, then each override in the tab's order as a field that
       twShowVisibilities reads as the page is shown and changed; the last that holds decides. An override by group
       holds when the user is in the group, one by script gives the script's value, both as the coach is shown; one by
       control compares that control's value on the page with the test text. -->
  <xsl:template match="tw:Visibility">
    <xsl:attribute name="data-visibility"><xsl:value-of select="@tw:default"/></xsl:attribute>
    <xsl:for-each select="tw:DependsOnRole|tw:DependsOnControl|tw:ServerScript[normalize-space()]">
      <!-- a row that stores no visibility is Editable, as the tab's combo shows it -->
      <xsl:variable name="shown" select="concat(@tw:visibility, substring('full', 1, 4 * not(@tw:visibility)))"/>
      <xsl:choose>
        <xsl:when test="self::tw:DependsOnControl">
          <INPUT type="hidden" class="twVisibility" value="{$shown}" data-control="{tw:VisibilityCondition/@tw:controlId}"
            data-operator="{tw:VisibilityCondition/tw:Condition/@tw:operator}" data-test="{tw:VisibilityCondition/tw:Condition/@tw:value}"/>
        </xsl:when>
        <xsl:otherwise>
          <xsl:text disable-output-escaping="yes">&lt;INPUT type="hidden" class="twVisibility" value="&lt;#= </xsl:text>
          <xsl:if test="self::tw:DependsOnRole">tw.system.isUserInRole('<xsl:call-template name="scriptString"><xsl:with-param name="text" select="@tw:role"/></xsl:call-template>') ? '<xsl:value-of select="$shown"/>' : ''</xsl:if>
          <xsl:value-of select="self::tw:ServerScript" disable-output-escaping="yes"/>
          <xsl:text disable-output-escaping="yes"> #&gt;"/&gt;</xsl:text>
        </xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
  </xsl:template>

  <!-- The text as it stands within a script's quotes: a \ before each ' and \ -->
  <xsl:template name="scriptString">
    <xsl:param name="text"/>
    <xsl:variable name="next" select="substring(translate($text, translate($text, &quot;'\&quot;, ''), ''), 1, 1)"/>
    <xsl:choose>
      <xsl:when test="$next"><xsl:value-of select="substring-before($text, $next)" disable-output-escaping="yes"/>\<xsl:value-of select="$next"/>
        <xsl:call-template name="scriptString"><xsl:with-param name="text" select="substring-after($text, $next)"/></xsl:call-template></xsl:when>
      <xsl:otherwise><xsl:value-of select="$text" disable-output-escaping="yes"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- The client scripts of the element's event handlers as its attributes (onclick, ...); a control's are
       taken on its DIV from the fields in it, its focus and blur as the focusin and focusout that reach it. -->
  <xsl:template name="events">
    <xsl:for-each select="tw:EventHandler[@tw:event and normalize-space(tw:ClientScript)]">
      <xsl:variable name="event" select="translate(@tw:event, 'ABCDEFGHIJKLMNOPQRSTUVWXYZ', 'abcdefghijklmnopqrstuvwxyz')"/>
      <xsl:variable name="name">
        <xsl:choose>
          <xsl:when test="parent::tw:Control and $event = 'onfocus'">onfocusin</xsl:when>
          <xsl:when test="parent::tw:Control and $event = 'onblur'">onfocusout</xsl:when>
          <xsl:otherwise><xsl:value-of select="$event"/></xsl:otherwise>
        </xsl:choose>
      </xsl:variable>
      <xsl:attribute name="{$name}"><xsl:value-of select="tw:ClientScript"/></xsl:attribute>
    </xsl:for-each>
  </xsl:template>

  <xsl:template name="label">
    <SPAN class="label"><xsl:value-of select="tw:Label[not(@tw:visible='false')]" disable-output-escaping="yes"/></SPAN>
  </xsl:template>

  <xsl:template match="tw:InputText|tw:UserRoleInputText|tw:DateSelector">
    <xsl:variable name="name" select="translate(@tw:binding, '.[]', '##')"/>
    <xsl:call-template name="label"/>
    <xsl:choose>
      <xsl:when test="@tw:binding">
        <!-- the binding's current value (a date in the field's format), as the value of an attribute -->
        <xsl:text disable-output-escaping="yes">&lt;INPUT type="text" name="</xsl:text><xsl:value-of select="$name"/>
        <xsl:text disable-output-escaping="yes">" value="&lt;#= String(</xsl:text><xsl:value-of select="@tw:binding" disable-output-escaping="yes"/>
        <xsl:text> == null ? '' : </xsl:text><xsl:value-of select="@tw:binding" disable-output-escaping="yes"/>
        <xsl:if test="@tw:dateFormat">.format('<xsl:value-of select="@tw:dateFormat"/>')</xsl:if>
        <xsl:text disable-output-escaping="yes">).replace(/&amp;/g, '&amp;amp;').replace(/"/g, '&amp;quot;').replace(/&lt;/g, '&amp;lt;') #&gt;"/&gt;</xsl:text>
      </xsl:when>
      <xsl:otherwise><INPUT type="text" name=""/></xsl:otherwise>
    </xsl:choose>
    <xsl:if test="@tw:dateFormat">
      <INPUT type="hidden" name="DATE_FORMAT_FOR_{$name}" value="{@tw:dateFormat}"/>
    </xsl:if>
    <xsl:if test="self::tw:InputText and @tw:binding">
      <!-- a field bound to an Integer or a Decimal is read back as a number -->
      <xsl:text disable-output-escaping="yes">&lt;# if (/^(Integer|Decimal)$/.test(tw.system.variableTypeForVariable('</xsl:text>
      <xsl:value-of select="@tw:binding"/><xsl:text disable-output-escaping="yes">'))) { #&gt;&lt;INPUT type="hidden" name="NUMBER_FORMAT_FOR_</xsl:text>
      <xsl:value-of select="$name"/><xsl:text disable-output-escaping="yes">"/&gt;&lt;# } #&gt;</xsl:text>
    </xsl:if>
  </xsl:template>

  <xsl:template match="tw:OutputText">
    <xsl:call-template name="label"/>
    <SPAN class="output"><xsl:if test="@tw:binding"><xsl:text disable-output-escaping="yes">&lt;#= </xsl:text><xsl:value-of select="@tw:binding"/><xsl:text disable-output-escaping="yes"> #&gt;</xsl:text></xsl:if></SPAN>
  </xsl:template>

  <xsl:template match="tw:BooleanChoice">
    <xsl:call-template name="label"/>
    <xsl:variable name="name">BOOLEAN_FOR_<xsl:value-of select="translate(@tw:binding, '.[]', '##')"/></xsl:variable>
    <xsl:variable name="true"><xsl:value-of select="@tw:trueChoice"/><xsl:if test="not(@tw:trueChoice)">true</xsl:if></xsl:variable>
    <xsl:variable name="false"><xsl:value-of select="@tw:falseChoice"/><xsl:if test="not(@tw:falseChoice)">false</xsl:if></xsl:variable>
    <xsl:variable name="radio">INPUT name="<xsl:value-of select="$name"/>" type="radio"</xsl:variable>
    <xsl:choose>
      <xsl:when test="tw:VisualRadioButtons">
        <xsl:call-template name="choice"><xsl:with-param name="tag" select="$radio"/><xsl:with-param name="binding" select="@tw:binding"/><xsl:with-param name="value" select="'true'"/></xsl:call-template><xsl:value-of select="$true"/>
        <xsl:call-template name="choice"><xsl:with-param name="tag" select="$radio"/><xsl:with-param name="binding" select="@tw:binding"/><xsl:with-param name="value" select="'false'"/></xsl:call-template><xsl:value-of select="$false"/>
      </xsl:when>
      <xsl:when test="tw:VisualDropDown">
        <SELECT name="{$name}">
          <xsl:call-template name="choice"><xsl:with-param name="binding" select="@tw:binding"/><xsl:with-param name="value" select="'true'"/><xsl:with-param name="text" select="$true"/></xsl:call-template>
          <xsl:call-template name="choice"><xsl:with-param name="binding" select="@tw:binding"/><xsl:with-param name="value" select="'false'"/><xsl:with-param name="text" select="$false"/></xsl:call-template>
        </SELECT>
      </xsl:when>
      <!-- an unticked check box posts the false before it -->
      <xsl:otherwise><INPUT type="hidden" name="{$name}" value="false"/><xsl:call-template name="choice">
        <xsl:with-param name="tag">INPUT type="checkbox" name="<xsl:value-of select="$name"/>"</xsl:with-param><xsl:with-param name="binding" select="@tw:binding"/><xsl:with-param name="value" select="'true'"/></xsl:call-template></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- a select by its widget: radio buttons or check boxes (one under the other unless the orientation is 1), two lists
       (the options and the chosen ones, which post; its buttons move the options selected in one to the other), else a
       list of its size or a drop-down; one with no option keeps its end tag. A list's binding (tw.local.name[], as the
       designer binds it) posts under the list's name; a multiple select posts an empty value before its choices, so none chosen empties the list. -->
  <xsl:template match="tw:SingleSelect|tw:MultipleSelect">
    <xsl:variable name="name"><xsl:if test="self::tw:MultipleSelect">MLT_SELECTION_LIST_</xsl:if><xsl:value-of select="translate(substring-before(concat(@tw:binding, '[]'), '[]'), '.[]', '##')"/></xsl:variable>
    <xsl:call-template name="label"/>
    <xsl:if test="self::tw:MultipleSelect"><INPUT type="hidden" name="{$name}" value=""/></xsl:if>
    <xsl:choose>
      <xsl:when test="tw:VisualRadioButtons|tw:VisualCheckboxes">
        <xsl:variable name="type"><xsl:choose><xsl:when test="tw:VisualCheckboxes">checkbox</xsl:when><xsl:otherwise>radio</xsl:otherwise></xsl:choose></xsl:variable>
        <xsl:for-each select="tw:StaticOption">
          <xsl:if test="position() &gt; 1 and not(../*/@tw:orientation = 1)"><BR/></xsl:if>
          <LABEL><xsl:call-template name="choice"><xsl:with-param name="tag">INPUT type="<xsl:value-of select="$type"/>" name="<xsl:value-of select="$name"/>"</xsl:with-param></xsl:call-template><xsl:value-of select="." disable-output-escaping="yes"/></LABEL>
        </xsl:for-each>
      </xsl:when>
      <xsl:when test="tw:VisualTwoLists">
        <SPAN class="twoLists">
          <SELECT multiple="multiple">
            <xsl:if test="*/@tw:size"><xsl:attribute name="size"><xsl:value-of select="*/@tw:size"/></xsl:attribute></xsl:if>
            <xsl:for-each select="tw:StaticOption"><xsl:call-template name="listed"><xsl:with-param name="chosen" select="false()"/></xsl:call-template></xsl:for-each>
            <xsl:if test="not(tw:StaticOption)"><xsl:text> </xsl:text></xsl:if>
          </SELECT>
          <BUTTON type="button" onclick="twMoveOptions(this, 0, 1)">&gt;</BUTTON><BUTTON type="button" onclick="twMoveOptions(this, 1, 0)">&lt;</BUTTON>
          <SELECT name="{$name}" multiple="multiple" class="twChosen">
            <xsl:if test="*/@tw:size"><xsl:attribute name="size"><xsl:value-of select="*/@tw:size"/></xsl:attribute></xsl:if>
            <xsl:text> </xsl:text><xsl:for-each select="tw:StaticOption"><xsl:call-template name="listed"><xsl:with-param name="chosen" select="true()"/></xsl:call-template></xsl:for-each>
          </SELECT>
        </SPAN>
      </xsl:when>
      <xsl:otherwise>
        <SELECT name="{$name}">
          <xsl:if test="self::tw:MultipleSelect"><xsl:attribute name="multiple">multiple</xsl:attribute></xsl:if>
          <xsl:if test="*/@tw:size"><xsl:attribute name="size"><xsl:value-of select="*/@tw:size"/></xsl:attribute></xsl:if>
          <xsl:for-each select="tw:StaticOption"><xsl:call-template name="choice"/></xsl:for-each>
          <xsl:if test="not(tw:StaticOption)"><xsl:text> </xsl:text></xsl:if>
        </SELECT>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- A choice: an OPTION with its text (a static option's own), else the INPUT that the tag starts; its value (a static
       option's own) selected or checked while the binding (its select's) holds it, as the coach is shown -->
  <xsl:template name="choice">
    <xsl:param name="tag" select="'OPTION'"/>
    <xsl:param name="binding" select="../@tw:binding"/>
    <xsl:param name="value" select="@tw:value"/>
    <xsl:param name="text"/>
    <xsl:variable name="chosen"><xsl:choose><xsl:when test="$tag = 'OPTION'">selected</xsl:when><xsl:otherwise>checked</xsl:otherwise></xsl:choose></xsl:variable>
    <xsl:text disable-output-escaping="yes">&lt;</xsl:text><xsl:value-of select="$tag" disable-output-escaping="yes"/> value="<xsl:call-template name="quoted"><xsl:with-param name="text" select="$value"/></xsl:call-template>"<xsl:if test="$binding">
      <xsl:text disable-output-escaping="yes">&lt;#= </xsl:text><xsl:call-template name="holds"><xsl:with-param name="binding" select="$binding"/><xsl:with-param name="value" select="$value"/></xsl:call-template>
      <xsl:text> ? ' </xsl:text><xsl:value-of select="$chosen"/>="<xsl:value-of select="$chosen"/>"' : '' #<xsl:text disable-output-escaping="yes">&gt;</xsl:text></xsl:if>
    <xsl:choose>
      <xsl:when test="$tag = 'OPTION'"><xsl:text disable-output-escaping="yes">&gt;</xsl:text><xsl:value-of select="self::tw:StaticOption" disable-output-escaping="yes"/>
        <xsl:value-of select="$text"/><xsl:text disable-output-escaping="yes">&lt;/OPTION&gt;</xsl:text></xsl:when>
      <xsl:otherwise><xsl:text disable-output-escaping="yes">/&gt;</xsl:text></xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <!-- A two lists' static option in its chosen list (chosen) while its select's binding holds its value, else in its options
       list, as the coach is shown -->
  <xsl:template name="listed">
    <xsl:param name="chosen"/>
    <xsl:if test="../@tw:binding"><xsl:text disable-output-escaping="yes">&lt;# if (</xsl:text><xsl:if test="not($chosen)">!</xsl:if>
      <xsl:call-template name="holds"/><xsl:text disable-output-escaping="yes">) { #&gt;</xsl:text></xsl:if>
    <xsl:if test="../@tw:binding or not($chosen)"><OPTION value="{@tw:value}"><xsl:value-of select="." disable-output-escaping="yes"/></OPTION></xsl:if>
    <xsl:if test="../@tw:binding"><xsl:text disable-output-escaping="yes">&lt;# } #&gt;</xsl:text></xsl:if>
  </xsl:template>

  <!-- The script's test that the binding (without its []) holds the value, its value quoted -->
  <xsl:template name="holds">
    <xsl:param name="binding" select="../@tw:binding"/>
    <xsl:param name="value" select="@tw:value"/>
    <xsl:text>twHolds(</xsl:text><xsl:value-of select="substring-before(concat($binding, '[]'), '[]')" disable-output-escaping="yes"/>
    <xsl:text>, '</xsl:text><xsl:call-template name="scriptString"><xsl:with-param name="text" select="$value"/></xsl:call-template><xsl:text>')</xsl:text>
  </xsl:template>

  <!-- A document attachment or viewer: the documents that the portal's attachment servlet answers for the task's
       instance and the matching mode and properties (a viewer associated with a document list: that list's), each a
       link to the portal's download; an attachment whose upload is enabled adds the chosen file to the instance under
       the name typed (its default name first), hidden in the portal or not. The portal's login is needed for both. -->
  <xsl:template match="tw:DocumentAttachment|tw:DocumentViewer">
    <xsl:variable name="id" select="../@tw:id"/>
    <xsl:variable name="settings" select="self::*[not(@tw:associationType = 1)]|//tw:Control[@tw:id = current()[@tw:associationType = 1]/@tw:associationControlId]/tw:DocumentAttachment"/>
    <xsl:call-template name="label"/>
    <UL class="documents" id="{$id}_documents"><xsl:text> </xsl:text></UL>
    <INPUT type="hidden" class="{$id}_query" data-name="matching" value="{$settings/tw:DisplayProperties/@tw:matchingMode}"/>
    <xsl:for-each select="$settings/tw:DisplayProperties/tw:Property">
      <INPUT type="hidden" class="{$id}_query" data-name="{@tw:name}" value="{@tw:value}"/>
    </xsl:for-each>
    <xsl:text disable-output-escaping="yes">&lt;INPUT type="hidden" class="</xsl:text><xsl:value-of select="$id"/>
    <xsl:text disable-output-escaping="yes">_query" data-name="formInstanceId" value="&lt;#= tw.system.currentProcessInstanceID || '' #&gt;"/&gt;</xsl:text>
    <xsl:if test="tw:UploadProperties/@tw:enabled = 'true'">
      <INPUT type="text" id="{$id}_docName" value="{tw:UploadProperties/@tw:defaultName}"/>
      <xsl:text disable-output-escaping="yes">&lt;INPUT type="file" onchange="twAddDocument('</xsl:text><xsl:value-of select="$id"/>
      <xsl:text disable-output-escaping="yes">', this, '&lt;#= tw.system.user_id #&gt;', '</xsl:text><xsl:value-of select="tw:UploadProperties/@tw:hideInPortal = 'true'"/>
      <xsl:text disable-output-escaping="yes">')"/&gt;</xsl:text>
    </xsl:if>
    <SCRIPT>twDocuments('<xsl:value-of select="$id"/>');</SCRIPT>
  </xsl:template>

  <!-- An image: the web file its reference names, at the address ManagedAssetDownloadServlet serves it from in the
       context the coach runs in (the designer's preview: the library's), with its alternative text. -->
  <xsl:template match="tw:Image">
    <xsl:call-template name="label"/>
    <xsl:if test="@tw:reference">
      <xsl:text disable-output-escaping="yes">&lt;IMG src="&lt;#= (typeof PreviewUtils == 'undefined' ? Packages.com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI : PreviewUtils).getAssetUrl('</xsl:text>
      <xsl:value-of select="@tw:reference"/><xsl:text disable-output-escaping="yes">') #&gt;" alt="</xsl:text>
      <xsl:call-template name="quoted"><xsl:with-param name="text" select="@tw:altText"/></xsl:call-template>
      <xsl:text disable-output-escaping="yes">"/&gt;</xsl:text>
    </xsl:if>
  </xsl:template>

  <!-- the text escaped for an attribute's value that is written as text: its double quotes too -->
  <xsl:template name="quoted">
    <xsl:param name="text"/>
    <xsl:choose>
      <xsl:when test="contains($text, '&quot;')">
        <xsl:value-of select="substring-before($text, '&quot;')"/><xsl:text disable-output-escaping="yes">&amp;quot;</xsl:text>
        <xsl:call-template name="quoted"><xsl:with-param name="text" select="substring-after($text, '&quot;')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="$text"/></xsl:otherwise>
    </xsl:choose>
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
    <DIV><xsl:if test="tw:Customization/@tw:align"><xsl:attribute name="align"><xsl:value-of select="tw:Customization/@tw:align"/></xsl:attribute></xsl:if>
    <xsl:for-each select="tw:Button">
      <BUTTON type="submit" class="button" name="zButtonName">
        <xsl:call-template name="events"/>
        <xsl:attribute name="value"><xsl:if test="ancestor::*[@tw:id]"><xsl:value-of select="ancestor::*[@tw:id][1]/@tw:id"/>#</xsl:if><xsl:value-of select="@tw:id"/></xsl:attribute>
        <xsl:value-of select="tw:Label"/>
      </BUTTON>
    </xsl:for-each>
    </DIV>
  </xsl:template>

  <xsl:template match="*">
    <xsl:call-template name="label"/>
  </xsl:template>
</xsl:stylesheet>
