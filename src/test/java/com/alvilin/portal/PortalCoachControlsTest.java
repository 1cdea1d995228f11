/*
 * Tests, against a server started in-process, how a designed coach's controls come out on its web
 * page and what the portal does around them. The first test builds a project with an image asset
 * and a coach service, with the designer XML embedded escaped in the service XML. It starts an
 * instance, uploads four awkwardly named documents through the portal, and checks the coach HTML,
 * the image bytes, the document list queried with the page's own hidden inputs, and the escaping
 * on the instance details page. The second test adds a participant group and a coach that loops
 * back to itself. It checks the HTML served to a member and to a non-member, then drives an
 * embedded SWT browser through login, validation and repeated posts, polling each result with
 * await; coach and task resolve an instance's task page and id.
 */
package com.alvilin.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvilin.bpd.runtime.BPDInstanceId;
import com.alvilin.client.ae.sm.SMConstants;
import com.alvilin.client.delegate.SecurityProviderDelegate;
import com.alvilin.client.delegate.SecurityProviderDelegateFactory;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.ProviderUser;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TaskFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.ReferenceHelper;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.coach.worker.HumanServiceTest;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.core.UserCore;
import com.alvilin.server.ejb.repositoryservices.ManagedAssetsClientAPI;
import com.alvilin.server.ejb.workflow.ServiceRuntimeTest;
import com.alvilin.server.launcher.ServerLauncher;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringEscapeUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * A designed coach's controls on its web page: an empty multiple select above a text field is closed, a single
 * select saved as radio buttons is drawn so, an image as its web file, a visible section heading under the title, and a
 * document attachment lists the documents of the task's instance, their names and author's full name as typed, and the
 * instance page shows them escaped once.
 */
public class PortalCoachControlsTest
{
    /**
     * Suffix of at most five digits, nanoTime modulo 100000, appended to user, project and acronym
     * names so repeated runs against the same server get fresh ones; a nanoTime ending in
     * 123456789 gives "56789".
     */
    private static final String N = Long.toString(System.nanoTime() % 100000);

    /**
     * Template of a service with one Coach item C linked to exit E on end state "done", matching
     * the button's endStateId. Each test replaces LAYOUT with the designer layout's reference and
     * "<resourceData>XML" with the escaped designer XML. The second test also retargets the link
     * and splices extra variables in front of note's declaration, so these exact substrings must
     * stay in the template.
     */
    private static final String SERVICE = "<process><startingProcessItemId>C</startingProcessItemId>"
        + "<processVariable><name>size</name><classId>%2$s</classId></processVariable><processVariable><name>note</name><classId>%2$s</classId></processVariable>"
        + "<processVariable><name>fruits</name><classId>%2$s</classId><isArrayOf>true</isArrayOf></processVariable>"
        + "<processVariable><name>picks</name><classId>%2$s</classId><isArrayOf>true</isArrayOf></processVariable>"
        + "<item><processItemId>C</processItemId><name>Form</name><tWComponentName>Coach</tWComponentName><guid>g1</guid><TWComponent>"
        + "<title>Form</title><layoutRef>LAYOUT</layoutRef>"
        + "<coachButton><coachButtonId>B1</coachButtonId><seq>1</seq><buttonLabel>Done</buttonLabel><buttonHint>Buttons_Done</buttonHint>"
        + "<buttonExpression>Buttons_Done</buttonExpression><endStateId>done</endStateId></coachButton>"
        + "<coachResource><coachResourceId>R1</coachResourceId><virtualName>CoachDesignerXML</virtualName><type>text/HTML</type><resourceData>XML</resourceData></coachResource>"
        + "</TWComponent></item>"
        + "<item><processItemId>E</processItemId><name>End</name><tWComponentName>ExitPoint</tWComponentName><guid>g2</guid></item>"
        + "<link><fromProcessItemId>C</fromProcessItemId><toProcessItemId>E</toProcessItemId><endStateId>done</endStateId></link></process>";

    /**
     * Designer XML for the first test: IMAGE is replaced by the image asset's reference, Tags
     * binds tw.local.tags, which the service declares no variable for, and the alt text carries
     * entity-escaped quotes that the page must show escaped exactly once. The attachment's
     * matchingMode None is what later appears as matching=None in the document query.
     */
    private static final String FORM = "<tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\"><tw:FormTitle>Claim</tw:FormTitle>"
        + "<tw:Layout tw:id=\"Layout1\"><tw:Section><tw:SectionTitle>Claim</tw:SectionTitle>"
        + "<tw:SectionHeading tw:visible=\"true\">Please check</tw:SectionHeading><tw:Row><tw:Column>"
        + "<tw:Control tw:id=\"Logo\"><tw:Image tw:reference=\"IMAGE\" tw:altText=\"Our &quot;logo&quot;\"><tw:Label tw:visible=\"false\"/></tw:Image></tw:Control>"
        + "<tw:Control tw:id=\"Tags\"><tw:MultipleSelect tw:binding=\"tw.local.tags[]\"><tw:Label>Tags</tw:Label><tw:VisualList tw:size=\"3\"/></tw:MultipleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Note\"><tw:EventHandler tw:event=\"onChange\"><tw:ClientScript>alert(1)</tw:ClientScript></tw:EventHandler>"
        + "<tw:InputText tw:binding=\"tw.local.note\"><tw:Label>Note</tw:Label></tw:InputText></tw:Control>"
        + "<tw:Control tw:id=\"Size\"><tw:SingleSelect tw:binding=\"tw.local.size\"><tw:Label>Size</tw:Label>"
        + "<tw:StaticOption tw:value=\"S\">Small</tw:StaticOption><tw:StaticOption tw:value=\"L\">Large</tw:StaticOption><tw:VisualRadioButtons/></tw:SingleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Docs\"><tw:DocumentAttachment><tw:Label>Documents</tw:Label><tw:DisplayProperties tw:matchingMode=\"None\"/>"
        + "<tw:UploadProperties tw:enabled=\"true\" tw:defaultName=\"Receipt\"/></tw:DocumentAttachment></tw:Control>"
        + "<tw:Control tw:id=\"Buttons\"><tw:ButtonGroup><tw:Button tw:id=\"Done\" tw:decisionPoint=\"true\"><tw:Label>Done</tw:Label></tw:Button></tw:ButtonGroup></tw:Control>"
        + "</tw:Column></tw:Row></tw:Section></tw:Layout></tw:Form>";

    /**
     * Hidden (its label shows the choices posted), read only by script and required by default, editable for the group
     * Pat's team, read only while Size is L; required check boxes and two lists; a drop-down and a check box.
     */
    private static final String VISIBLE = "<tw:Form xmlns:tw=\"http://alvilin.com/schema/coachdesigner\"><tw:Layout><tw:Section><tw:Row><tw:Column>"
        + "<tw:Control tw:id=\"Secret\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"none\"/><tw:InputText tw:binding=\"tw.local.note\">"
        + "<tw:Label>&lt;#= tw.local.fruits #&gt;/&lt;#= tw.local.picks #&gt;</tw:Label></tw:InputText></tw:Control>"
        + "<tw:Control tw:id=\"Fixed\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"full\">"
        + "<tw:ServerScript>tw.local.note == null ? 'read' : 'full'</tw:ServerScript></tw:Visibility><tw:InputText tw:binding=\"tw.local.note\"/></tw:Control>"
        + "<tw:Control tw:id=\"Size\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"required\"/><tw:SingleSelect tw:binding=\"tw.local.size\">"
        + "<tw:StaticOption tw:value=\"S\">Small</tw:StaticOption><tw:StaticOption tw:value=\"L\">Large</tw:StaticOption><tw:VisualRadioButtons/></tw:SingleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Review\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"none\"><tw:DependsOnRole tw:role=\"Pat's team\"/>"
        + "</tw:Visibility><tw:InputText tw:binding=\"tw.local.note\"/></tw:Control>"
        + "<tw:Control tw:id=\"Note\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"full\"><tw:DependsOnControl tw:visibility=\"read\">"
        + "<tw:VisibilityCondition tw:controlId=\"Size\"><tw:Condition tw:operator=\"EQ\" tw:value=\"L\"/></tw:VisibilityCondition></tw:DependsOnControl></tw:Visibility>"
        + "<tw:InputText tw:binding=\"tw.local.note\"/></tw:Control>"
        + "<tw:Control tw:id=\"Fruits\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"required\"/><tw:MultipleSelect tw:binding=\"tw.local.fruits[]\">"
        + "<tw:StaticOption tw:value=\"Apple\">Apple</tw:StaticOption><tw:StaticOption tw:value=\"Banana\">Banana</tw:StaticOption><tw:VisualCheckboxes/></tw:MultipleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Picks\"><tw:Visibility tw:overrideParentVisibility=\"true\" tw:default=\"required\"/><tw:MultipleSelect tw:binding=\"tw.local.picks[]\">"
        + "<tw:StaticOption tw:value=\"Cherry\">Cherry</tw:StaticOption><tw:StaticOption tw:value=\"Date\">Date</tw:StaticOption><tw:VisualTwoLists/></tw:MultipleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Shirt\"><tw:SingleSelect tw:binding=\"tw.local.shirt\"><tw:StaticOption tw:value=\"S\">Small</tw:StaticOption>"
        + "<tw:StaticOption tw:value=\"L\">Large</tw:StaticOption><tw:VisualDropDown/></tw:SingleSelect></tw:Control>"
        + "<tw:Control tw:id=\"Agree\"><tw:BooleanChoice tw:binding=\"tw.local.agree\"><tw:Label>Agree</tw:Label></tw:BooleanChoice></tw:Control>"
        + "<tw:Control tw:id=\"Buttons\"><tw:ButtonGroup><tw:Button tw:id=\"Done\" tw:decisionPoint=\"true\"><tw:Label>Done</tw:Label></tw:Button></tw:ButtonGroup></tw:Control>"
        + "</tw:Column></tw:Row></tw:Section></tw:Layout></tw:Form>";

    /**
     * Builds the project, service and instance as the user, uploads four documents as that user,
     * then reads the coach page, the image, the attachment's document list and the instance
     * details page, each checked for how names and the author's full name are escaped.
     */
    @Test
    public void aCoachsPageClosesAnEmptySelectDrawsRadiosAnImageAHeadingAndListsTheInstancesDocuments() throws Exception
    {
        ServerLauncher server = ServerLauncher.startForTests();
        // The XSL URL points at the running server's own coach designer stylesheet; it is set
        // before any coach is rendered, since rendering transforms the designer XML with it.
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(
            "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        String user = "coachControls" + N;
        TestPackages.userWithPassword(user, "secret");
        TestPackages.allowToCreateProcessApps(user);
        // the full name as the users page stores it, as typed
        SecurityProviderDelegate users = SecurityProviderDelegateFactory.getInstance().newInstance();
        // The full name holds an apostrophe, an ampersand and angle brackets, so the list must
        // show it raw with only the apostrophe backslash-escaped, and the details page must
        // HTML-escape it.
        ProviderUser named = users.getProviderUserByName(user);
        named.setFullName("Pat O'Brien & <Co>");
        users.saveProviderUser(named);
        // Done after the full name is saved, so the user's info object exists before uploads are
        // filed under the id from getOrCreateUserId.
        UserCore.getOrCreateUserInfoObject(user, true);
        // One-element array so the lambda, which may only capture effectively final locals, can
        // hand the started instance back.
        BPDInstanceId[] instance = new BPDInstanceId[1];
        TestPackages.asUser(user, () -> {
            // The new project's branch, cast from the pair's second element; all assets and the
            // service are saved at its tip.
            VersioningContext tip = VersioningContext.forTipOfBranch(((Branch) TestPackages.repository()
                .createNewProject("Coach controls " + N, "Main", "CC" + N, "", false).getSecond()).getBranchId());
            File logo = File.createTempFile("logo", ".png");
            // Four bytes only: the asset fetched from the page must come back with exactly this
            // length.
            Files.write(logo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
            // Saved as a web asset on the branch; its local reference's external string is what
            // replaces IMAGE in FORM.
            String image = Reference.toExternalString(Reference.getLocalReference(ManagedAssetsClientAPI.createManagedAsset(
                logo, tip.getBranchId(), ManagedAsset.AssetType.WEB, "image/png")));
            String layout = Reference.toExternalString(ReferenceHelper.findSystemDataByName(tip, POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME));
            // IMAGE is replaced before escaping so the reference is escaped along with the rest;
            // the escaping is needed because the designer XML sits as text inside resourceData.
            TWProcess service = ServiceRuntimeTest.save(tip, "Claim form", SERVICE.replace("LAYOUT", layout)
                .replace("<resourceData>XML", "<resourceData>" + StringEscapeUtils.escapeXml(FORM.replace("IMAGE", image))));
            instance[0] = HumanServiceTest.start(tip, service);
        });
        String id = instance[0].getData().toString();
        PortalSession browser = new PortalSession(user, "secret");
        // A plain name, one with non-ASCII letters, an ampersand and angle brackets, one already
        // holding the text "&amp;", and one of backslashes; each must come back as typed in the
        // list.
        for (String name : new String[] { "Invoice", "M\u00fcller & <S\u00f6hne>", "Tom &amp; Jerry", "C:\\temp\\new\\" })
        {
            // The display name is also sent as the file name; hideInPortal false keeps each
            // document listed.
            browser.upload("addDocument.do", 200, "doc.txt", "text/plain", name, "bpdInstanceId", id,
                "userID", UserCore.getOrCreateUserId(user).toString(), "docName", name, "fileType", "0", "hideInPortal", "false");
        }

        // The instance waits at its coach, so the first task found for it is the coach's task; its
        // id is turned to a decimal string for the URL.
        String task = ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance[0].getData())).get(0).getId()).toString();
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + task;
        // the portal's login serves the web console
        String coach = browser.get(page, 200);
        // attributes of the page's elements come in any order
        assertTrue(coach, coach.matches("(?s).*<SELECT [^>]*name=\"MLT_SELECTION_LIST_tw#local#tags\"[^>]*> </SELECT>.*")
            && coach.matches("(?s).*<LABEL><INPUT [^>]*type=\"radio\"[^>]*/>Small</LABEL><BR/><LABEL><INPUT [^>]*name=\"tw#local#size\"[^>]*/>Large</LABEL>.*"));

        // Captures the asset path of the image whose alt text carries the quotes escaped once, as
        // &quot;.
        Matcher img = Pattern.compile("<IMG src=\"(/alrano/managedAsset/[^\"]+)\" alt=\"Our &quot;logo&quot;\"/>").matcher(coach);
        // The fetched asset must be the four bytes written, and a heading cell classed
        // sectionHeading must follow the row of the title Claim.
        assertTrue(coach, img.find() && browser.bytes(".." + img.group(1)).length == 4
            && coach.matches("(?s).*>Claim</TD></TR><TR><TD [^>]*class=\"sectionHeading\"[^>]*>Please check</TD>.*"));

        // the list the page asks the portal for, with the attachment's settings as the page holds them
        StringBuilder query = new StringBuilder("documentAttachment?operation=ajax_getTWDocuments");
        // Each hidden input classed Docs_query adds "&name=value" from its data-name and value
        // attributes; an input with data-name="matching" value="None" adds "&matching=None".
        for (Matcher field = Pattern.compile("<INPUT [^>]*class=\"Docs_query\"[^>]*>").matcher(coach); field.find(); )
        {
            query.append('&').append(field.group().replaceAll(".*data-name=\"(\\w+)\".*", "$1")).append('=')
                .append(field.group().replaceAll(".*value=\"(\\w*)\".*", "$1"));
        }
        // The page must hand over the attachment's matching mode and the instance as the form
        // instance, last in that order.
        assertTrue(query.toString(), query.toString().endsWith("&matching=None&formInstanceId=" + id));
        String list = browser.get(query.toString(), 200);
        // The list quotes its strings with single quotes: names come back as typed, the author's
        // apostrophe as \' and each backslash of the path doubled.
        assertTrue(list, list.contains("'name':'Invoice'") && list.contains("'name':'M\u00fcller & <S\u00f6hne>'")
            && list.contains("'name':'Tom &amp; Jerry'") && list.contains("'author':'Pat O\\'Brien & <Co>'") && list.contains("'name':'C:\\\\temp\\\\new\\\\'"));
        String details = browser.get("processDetails.do?bpdInstanceId=" + id, 200);
        // The details page escapes each name once: the umlauts as named entities, the typed
        // "&amp;" as "&amp;amp;", the author's & and angle brackets; it also links to adding a
        // document to this instance.
        assertTrue(details, details.contains("<td>M&uuml;ller &amp; &lt;S&ouml;hne&gt;</td>") && details.contains("<td>Tom &amp;amp; Jerry</td>")
            && details.contains("<td>Pat O'Brien &amp; &lt;Co&gt;</td>") && details.contains("<a href=\"addDocumentPrepare.do?bpdInstanceId=" + id + "\">Add document</a>"));
    }

    /**
     * Each control as its visibility says on its page, run from the web: the hidden, read only (by a script on the service's
     * variables) and required controls, the control shown to a member of the participant group Pat's team and hidden from
     * another user, and the control made read only by the value of another; in the member's browser, required check boxes
     * and two lists are refused with no choice and post with one; the selects and the check box show their bindings' values,
     * the defaults first, then what was posted, which the coach shown again posts unchanged but for the check box ticked;
     * the check boxes and two lists emptied empty their lists.
     */
    @Test
    public void aCoachsPageDrawsEachControlAsItsVisibilitySays() throws Exception
    {
        // The coach service here loops to itself, so one instance is posted several times; a
        // second instance, started by a non-member, checks the group rule from the other side.
        ServerLauncher server = ServerLauncher.startForTests();
        TWConfiguration.getInstance().getCommon().setCoachDesignerXslUrl(
            "http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/coachdesigner/CoachDesigner.xsl");
        String member = "reviewer" + N, other = "clerk" + N;
        TestPackages.userWithPassword(member, "secret");
        TestPackages.userWithPassword(other, "secret");
        TestPackages.allowToCreateProcessApps(member);
        // Arrays carry the branch tip, service and both instances out of the lambdas.
        VersioningContext[] tip = new VersioningContext[1];
        TWProcess[] service = new TWProcess[1];
        BPDInstanceId[] instances = new BPDInstanceId[2];
        TestPackages.asUser(member, () -> {
            tip[0] = VersioningContext.forTipOfBranch(TestPackages.newProject("Coach visibility " + N, "CV" + N, false, true));
            // The group Pat's team, with the member as its only standard member under the "USER:"
            // prefix; the Review control's DependsOnRole names it.
            Participant reviewers = ParticipantFactory.getInstance().create();
            reviewers.setName("Pat's team");
            reviewers.setDefinitionType(3);
            reviewers.getStandardMembers().add("USER:" + member);
            ParticipantFactory.getInstance().save(tip[0], reviewers);
            String layout = Reference.toExternalString(ReferenceHelper.findSystemDataByName(tip[0], POType.Layout, SMConstants.COACH_DESIGNER_LAYOUT_NAME));
            // Replaces note's opening declaration in SERVICE and ends with that same text, so
            // shirt (default 'L') and the Boolean agree (default true) are declared just before
            // note, whose declaration goes on unchanged.
            String variables = "<processVariable><name>shirt</name><classId>%2$s</classId><hasDefault>true</hasDefault><defaultValue>'L'</defaultValue>"
                + "</processVariable><processVariable><name>agree</name><classId>" + Reference.toExternalString(ReferenceHelper.getClassByName(tip[0], "Boolean"))
                + "</classId><hasDefault>true</hasDefault><defaultValue>true</defaultValue></processVariable><processVariable><name>note</name>";
            // Linking C to itself instead of to E makes Done bring the same coach back with the
            // posted values, which the later checks depend on.
            service[0] = ServiceRuntimeTest.save(tip[0], "Visibility form", SERVICE.replace("LAYOUT", layout).replace(">E</toProcessItemId>", ">C</toProcessItemId>")
                .replace("<processVariable><name>note</name>", variables)
                .replace("<resourceData>XML", "<resourceData>" + StringEscapeUtils.escapeXml(VISIBLE)));
            instances[0] = HumanServiceTest.start(tip[0], service[0]);
        });
        // The non-member starts its own instance of the same service, so its task is its own and
        // its page can be opened by it.
        TestPackages.asUser(other, () -> instances[1] = HumanServiceTest.start(tip[0], service[0]));

        // attributes come in any order: each element's are matched ahead
        String coach = coach(member, instances[0]);
        // Each lookahead matches an attribute wherever it falls in the tag. Secret is hidden,
        // Fixed is read-only because note is still null, Size is required, Review is full for the
        // member, and Note carries the Size EQ L condition that makes it read-only.
        assertTrue(coach, coach.contains("<SCRIPT>twShowVisibilities();</SCRIPT>") && coach.matches("(?s).*<DIV (?=[^>]*id=\"Secret\")[^>]*data-visibility=\"none\".*"
            + "<DIV (?=[^>]*id=\"Fixed\")[^>]*><INPUT (?=[^>]*class=\"twVisibility\")[^>]*value=\"read\"[^>]*/>.*<DIV (?=[^>]*id=\"Size\")[^>]*data-visibility=\"required\".*"
            + "<DIV (?=[^>]*id=\"Review\")[^>]*data-visibility=\"none\"[^>]*><INPUT (?=[^>]*class=\"twVisibility\")[^>]*value=\"full\"[^>]*/>.*"
            + "<DIV (?=[^>]*id=\"Note\")[^>]*data-visibility=\"full\"[^>]*><INPUT (?=[^>]*data-control=\"Size\")(?=[^>]*data-operator=\"EQ\")"
            + "(?=[^>]*data-test=\"L\")[^>]*value=\"read\"[^>]*/>.*"));
        coach = coach(other, instances[1]);
        // For the non-member Review's visibility input holds an empty value rather than full.
        assertTrue(coach, coach.matches("(?s).*<DIV (?=[^>]*id=\"Review\")[^>]*><INPUT (?=[^>]*class=\"twVisibility\")[^>]*value=\"\"[^>]*/>.*"));

        // WebKitGTK's browser asserts when no D-Bus session lets it register its extension; it runs without one
        ClassLoader.getSystemClassLoader().setPackageAssertionStatus("org.eclipse.swt.browser", false);
        // A real browser is needed because field validity and the two-list buttons run as script
        // on the page.
        Browser page = new Browser(new Shell(new Display()), SWT.NONE);
        page.setUrl("http://" + server.getHost() + ":" + server.getHttpPort() + "/alrano/process.lsw?zWorkflowState=1&zTaskId=" + task(instances[0]));
        // The task URL first brings the login form; waiting for its password field makes sure it
        // has loaded before filling it in.
        await(page, "return document.querySelector('[name=j_password]') ? 'login' : null");
        page.execute("document.querySelector('[name=j_username]').value = '" + member + "'; document.querySelector('[name=j_password]').value = 'secret';"
            + "document.querySelector('[name=j_password]').form.submit();");
        // the fields that refuse the post: the required radio buttons, check boxes and chosen list while nothing is chosen
        String refused = "return document.getElementById('Picks') && !document.body.getAttribute('data-posted') ? Array.prototype.filter.call("
            + "document.forms.coachForm.elements, function (field) { return !field.validity.valid; }).map(function (field) { return field.name; }).join() : null";
        // Both Size radio buttons and both Fruits check boxes are invalid while none is chosen;
        // Picks counts once, for its chosen list.
        assertEquals("tw#local#size,tw#local#size,MLT_SELECTION_LIST_tw#local#fruits,MLT_SELECTION_LIST_tw#local#fruits,MLT_SELECTION_LIST_tw#local#picks",
            await(page, refused));
        // the choices shown: the radio button and check boxes ticked, the two lists' options (the chosen list's after >), the
        // drop-down's value and whether the check box is ticked
        String shown = "return document.getElementById('Picks') && !document.body.getAttribute('data-posted') ? Array.prototype.map.call("
            + "document.querySelectorAll('#Size INPUT:checked, #Fruits INPUT:checked, #Picks OPTION, #Shirt SELECT'), function (field) {"
            + " return (field.parentNode.className == 'twChosen' ? '>' : '') + field.value; }).join() + ',' + document.querySelector('#Agree [type=checkbox]').checked : null";
        // At first nothing is ticked, both Picks options sit in the available list with no ">",
        // the drop-down shows shirt's default L, and agree's default true ticks the check box.
        assertEquals("Cherry,Date,L,true", await(page, shown));
        // Chooses Small and Apple, moves Date to the chosen list with the first Picks button, sets
        // the drop-down to S and unticks Agree.
        page.execute("document.querySelector('#Size INPUT[name]').click(); document.querySelector('#Fruits [type=checkbox]').click();"
            + "document.querySelector('#Picks SELECT').options[1].selected = true; document.querySelector('#Picks BUTTON').click();"
            + "document.querySelector('#Shirt SELECT').value = 'S'; document.querySelector('#Agree [type=checkbox]').click();");
        assertEquals("", await(page, refused));
        page.execute("document.body.setAttribute('data-posted', 'yes'); document.querySelector('#Buttons BUTTON').click();");
        String label = "return document.getElementById('Picks') && !document.body.getAttribute('data-posted') ? "
            + "document.querySelector('#Secret .label').textContent : null";
        // Secret's label shows the posted lists: fruits is Apple, picks is Date.
        assertEquals("Apple/Date", await(page, label));
        // In order: the checked radio S, the checked Apple, Picks' Cherry still available and Date
        // chosen, the drop-down's S, and agree unticked.
        assertEquals("S,Apple,Cherry,>Date,S,false", await(page, shown));
        // posted again with only the check box ticked
        page.execute("document.querySelector('#Agree [type=checkbox]').click(); document.body.setAttribute('data-posted', 'yes');"
            + "document.querySelector('#Buttons BUTTON').click();");
        // Only the check box changed; every other value is posted again unchanged.
        assertEquals("S,Apple,Cherry,>Date,S,true", await(page, shown));
        // emptied: the required check boxes and chosen list refuse the post; posted past the browser's check, both lists are empty
        page.execute("document.querySelector('#Fruits INPUT:checked').click(); document.querySelector('#Picks .twChosen').options[0].selected = true;"
            + "document.querySelectorAll('#Picks BUTTON')[1].click();");
        assertEquals("MLT_SELECTION_LIST_tw#local#fruits,MLT_SELECTION_LIST_tw#local#fruits,MLT_SELECTION_LIST_tw#local#picks", await(page, refused));
        // noValidate lets the form post past the browser's required check, so the server gets both
        // lists empty.
        page.execute("document.forms.coachForm.noValidate = true; document.body.setAttribute('data-posted', 'yes'); document.querySelector('#Buttons BUTTON').click();");
        // Both lists are empty, so only the slash between them is left.
        assertEquals("/", await(page, label));
        // Fruits has nothing ticked and both Picks options are back in the available list.
        assertEquals("S,Cherry,Date,S,true", await(page, shown));
        // Disposing the display also disposes the shell and the browser made on it.
        page.getDisplay().dispose();
    }

    /** The script's value on the page once it is not null, the browser's events run meanwhile; a minute at most. */
    private static Object await(Browser page, String script)
    {
        // Polls until the script yields a non-null value or 60000 milliseconds pass.
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; )
        {
            try
            {
                // Evaluation fails with SWTException while one page unloads and the next loads, so
                // that failure just means poll again.
                Object value = page.evaluate(script);
                if (value != null)
                    return value;
            }
            catch (SWTException loading)
            {
                // the page is between two loads
            }
            // The no-op timer wakes the event loop within 100 milliseconds, so sleep never blocks
            // past the next poll when no other event arrives.
            page.getDisplay().timerExec(100, () -> { });
            if (!page.getDisplay().readAndDispatch())
                page.getDisplay().sleep();
        }
        // Raised so a page that never reaches the awaited state fails the test with the script
        // that was waiting.
        throw new AssertionError("no value in a minute: " + script);
    }

    /** The coach's page of the instance's task, opened by its user from the web. */
    private static String coach(String user, BPDInstanceId instance) throws Exception
    {
        // A fresh session with no login yet, so each call sees the page as served to the given
        // user only.
        PortalSession browser = new PortalSession(user, "secret");
        String page = "../alrano/process.lsw?zWorkflowState=1&zTaskId=" + task(instance);
        // The first request for the page starts the login; the form login is posted next, and the
        // page is requested again once logged in.
        browser.get(page, -1);
        browser.post("../alrano/j_security_check", -1, "j_username", user, "j_password", "secret");
        return browser.get(page, 200);
    }

    /** The id of the instance's task. */
    private static String task(BPDInstanceId instance) throws Exception
    {
        // Takes the first task found for the instance, which in these tests is its only waiting
        // coach task.
        return ID.getBigDecimal(TaskFactory.getInstance().findByBpdInstance(ID.get(POType.BPDInstance, instance.getData())).get(0).getId()).toString();
    }
}
