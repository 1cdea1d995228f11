package com.alvilin.server.ejb.psapi;

import com.alvilin.client.delegate.EnvironmentServicesDelegateFactory;
import com.alvilin.client.delegate.common.ServiceLocator;
import com.alvilin.client.delegate.common.ServiceLocatorException;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the business data alias list from the searchable fields stored in BPD xml. The single
 * instance keeps the version ids it has parsed and the aliases found in them across calls. Later
 * calls then parse only versions not seen by an earlier successful call.
 */
public class BusinessDataAliasesBuilder
{
    public static final Logger log = Logger.getLogger(BusinessDataAliasesBuilder.class.getName());
    /**
     * Fixed batch sizes mean only four distinct IN-list statements are ever prepared. For example,
     * 70 pending ids go as 51, 11, 4, 4 (70-51=19, 19-11=8, 8-4=4, 4-4=0).
     */
    public static final int SINGLE_BATCH = 1;
    public static final int SMALL_BATCH = 4;
    public static final int MEDIUM_BATCH = 11;
    public static final int LARGE_BATCH = 51;
    private static final String queryPrefixVersionData = "select data,version_id";
    private static final String queryPrefixVersionOnly ="select version_id";
    /**
     * Picks lsw_bpd versions that are live in a snapshot: the version's range on the snapshot's
     * branch covers the snapshot seq num (start <= seq < end, or no end). The text stops
     * mid-condition, so queryPart2PS or queryPart2PC must follow to close the condition and the
     * subquery.
     */
    private static final String query = " from lsw_bpd where version_id in (select distinct ver.po_version_id from lsw_po_versions ver inner join lsw_snapshot snap on (ver.branch_id=snap.branch_id and ver.start_seq_num<=snap.seq_num and (ver.end_seq_num is null or ver.end_seq_num > snap.seq_num))where ver.po_type=" + POType.BPD.getId() + " and ";
    /**
     * Restricts to named snapshots.
     */
    private static final String queryPart2PS = "snap.name is not null)";
    /**
     * Restricts to the tip snapshot of each branch.
     */
    private static final String queryPart2PC = "snap.snapshot_id in (select tip_snapshot_id from lsw_branch))";
    private static final String dataQueryPrefix = "select data from lsw_bpd where version_id in ";
    /**
     * mapAliases indexes this by the parsed type code. A code outside 0..length-1 throws
     * ArrayIndexOutOfBoundsException and aborts the build.
     */
    private static BusinessDataType[] types = BusinessDataType.values();

    private static BusinessDataAliasesBuilder instance;

    /**
     * Both fields live as long as the singleton and are never cleared here. aliasMap keeps
     * accumulating named-snapshot aliases across calls.
     */
    private Set<String> visitedVersionIds = new HashSet<String>(); // Versions visited by builder during its lifetime
    private Map<String, BusinessDataAlias> aliasMap = new HashMap<String, BusinessDataAlias>(); // Master map of business data aliases

    public static synchronized BusinessDataAliasesBuilder getInstance()
    {
        if (instance == null)
            instance = new BusinessDataAliasesBuilder();
        return instance;
    }

    private BusinessDataAliasesBuilder()
    {
    }

    /**
     * Returns the aliases of named snapshots merged with, on a repository, the aliases of branch
     * tips. The tip type wins, unless the two types differ, in which case the alias becomes
     * UNKNOWN. The first call reads the xml together with the ids. Later calls read ids only and
     * fetch xml in batches just for unseen ids.
     */
    public synchronized List<BusinessDataAlias> buildBusinessDataAliases() throws AlraNoException
    {
        final String METHOD_NAME = "getAliasesFromDatabase";

        if (log.isLoggable(Level.FINE))
        {
            log.log(Level.FINE, "Entering "+ METHOD_NAME);
        }

        // Also true when an earlier successful call found no versions, so the next call fetches
        // data with the ids again.
        boolean isInitialLoad = visitedVersionIds.isEmpty();

        // Keep list of version ids already queried
        Set<String> localVisited = new HashSet<String>(visitedVersionIds);

        // Use SAX to process the xml data, so get the factory
        SAXParserFactory fact = SAXParserFactory.newInstance();

        //If it's the repository, this will have the TIP-only aliases
        Map<String, BusinessDataAlias> aliasTipMap = new HashMap<String, BusinessDataAlias>();
        ResultSet rs = null;
        PreparedStatement sql = null;
        Connection con = null;
        try
        {
            // Do not resolve external entities in the stored xml
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parse = fact.newSAXParser();
            // One handler serves every row; resetValues must run before each parse so names from
            // the previous document do not carry over.
            MyHandler handler = new MyHandler();
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.FINE, METHOD_NAME + ": Getting connection info");
            }
            con = getConnection();
            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.FINE, METHOD_NAME + ": Executing query");
            }

            // The initial query also returns the data column, saving a second round trip. Later
            // queries return ids only, because visited ids are skipped without reading data.
            if(isInitialLoad)
            {
                sql = con.prepareStatement(queryPrefixVersionData + query + queryPart2PS);
            }
            else
            {
                sql = con.prepareStatement(queryPrefixVersionOnly + query + queryPart2PS);
            }

            rs = sql.executeQuery();

            if (log.isLoggable(Level.FINE))
            {
                log.log(Level.FINE, METHOD_NAME + ": Query finished");
            }

            //store batch unparsed data
            List<String> versionIDsForBatch = new ArrayList<String>();


           // Now retrieve alias types by type code surrounded in <type> </type> elements. Also retrieve alias name in <name> </name> elements.
            while (rs.next())
            {
                // Ids are added to localVisited below, so an id appearing again in this result is
                // skipped too.
                String versionID = rs.getString("version_id");

                //If the Alias already has been created for this version, don't parse and build it again, just move to next one
                if(localVisited.contains(versionID))
                {
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": skipping " + versionID);
                    }
                    continue;
                }

                if(isInitialLoad)
                {
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": parsing " + versionID);
                    }
                    //It's the first time this version id is processed
                    handler.resetValues();

                    // Column 1 is the data column only in the initial query; in the id-only query
                    // it is version_id, so this parse must stay inside the isInitialLoad branch.
                    // A version stored without its diagram (the blueprint service's) holds no aliases.
                    if (rs.getBinaryStream(1) != null)
                        parse.parse(rs.getBinaryStream(1), handler);
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": done parsing " + versionID);
                    }

                    // Named-snapshot aliases go into the long-lived aliasMap.
                    mapAliases(handler, aliasMap, false);
                }
                else
                {
                    versionIDsForBatch.add(versionID);
                }
                localVisited.add(versionID);
            }

            //Close statement and resultset for versionIDs
            rs.close();
            // Closed here so rs and sql can be reassigned for the tip query; the finally block
            // closes them again, which JDBC treats as a no-op.
            sql.close();

            //parse the remaining items for which data was NOT retrieved.
            queryAndParseInBatch(versionIDsForBatch, con, handler, parse, aliasMap, false);
            //clear the collection
            versionIDsForBatch.clear();

            //Run ONLY this piece if it's the Process Repository
            if (EnvironmentServicesDelegateFactory.getInstance().newInstance().isRepository())
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": Executing TIP version only query");
                }

                //IMPORTANT: This query MUST ALWAYS NEED to use queryPrefixVersionOnly query, so we won't need to
                //re-run the NON TIP aliases on it.

                sql = con.prepareStatement(queryPrefixVersionOnly + query + queryPart2PC);
                // Uses the id-only prefix so that ids already parsed as named-snapshot versions
                // are filtered out before any data is fetched.
                rs = sql.executeQuery();
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": TIP Query Version only finished");
                }

                 // Now retrieve alias types by type code surrounded in <type> </type> elements. Also retrieve alias name in <name> </name> elements.
                while (rs.next())
                {
                    String versionID = rs.getString("version_id");

                    //If the Alias already has been created for this version, don't parse and build it again, just move to next one
                    if(localVisited.contains(versionID))
                    {
                        if (log.isLoggable(Level.FINE))
                        {
                            log.log(Level.FINE, METHOD_NAME + ": skipping (TIP)" + versionID);
                        }
                        continue;
                    }
                    // Tip ids are not added to localVisited, so they are parsed again on every
                    // call into the fresh aliasTipMap. A tip version that is also in a named
                    // snapshot is skipped here; its aliases reach the result through aliasMap.
                    versionIDsForBatch.add(versionID);
                }

                //Close statement and resultset for versionIDs
                rs.close();
                sql.close();

                //parse the remaining items for which data was NOT retrieved.
                queryAndParseInBatch(versionIDsForBatch, con, handler, parse, aliasTipMap, true);
                //clear the collections
                versionIDsForBatch.clear();
            }

        }
        // Catching checked exceptions as AlraNoException
        catch (Exception e)
        {
            // Any failure lands here before visitedVersionIds is updated. That leaves the set of
            // visited ids as it was before the call.
            throw new AlraNoException("Error compiling BusinessDataAliases", e);
        }

        finally
        {
            // On the normal path rs and sql are already closed above; these closes matter when the
            // try block exits early.
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    throw new AlraNoException("Error closing ResultSet in BusinessDataAliases", e);
                }
            }
            if (sql != null) {
                try {
                    sql.close();
                } catch (SQLException e) {
                    throw new AlraNoException("Error closing Statement in BusinessDataAliases", e);
                }
            }
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    throw new AlraNoException("Error closing Statement in BusinessDataAliases", e);
                }
            }

        }

       if (log.isLoggable(Level.FINE))
       {
           log.log(Level.FINE, METHOD_NAME + ": merging named snapshots into tip");
       }
        // Adds a named-snapshot alias only where the tip lacks that name. With tip type A and
        // snapshot type B the result is UNKNOWN; an UNKNOWN tip entry stays UNKNOWN. On a
        // non-repository aliasTipMap is empty, so the result is exactly aliasMap.
        for (String name : aliasMap.keySet())
        {
            BusinessDataAlias alias = aliasMap.get(name);
            // Is the alias already in the TIP specific Aliases?
            BusinessDataAlias tipAlias = aliasTipMap.get(name);

            // If not, add it
            if (tipAlias == null)
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": merging alias = " + name);
                }
                aliasTipMap.put(name, alias);
            }
            //If the alias exists as TIP instead but there is a conflict on type, set it as unknown
            else{
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": merged alias " + name + " already existed");
                }
                if (!tipAlias.getType().equals(alias.getType()) && !tipAlias.getType().equals(BusinessDataType.UNKNOWN))
                {
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": new merged alias = " + name + ":UNKNOWN");
                    }
                    aliasTipMap.remove(tipAlias);
                    // A put under the same name replaces the existing entry.
                    aliasTipMap.put(name, new BusinessDataAlias(name, BusinessDataType.UNKNOWN));
                }
                else
                    {
                        if (log.isLoggable(Level.FINE)
                         && tipAlias.getType().equals(BusinessDataType.UNKNOWN))
                        {
                            log.log(Level.FINE, METHOD_NAME + ": merged alias " + name + " as UNKNOWN already existed");
                       }
                    }
            }
        }

        // A new list on every call; the alias objects are shared with the maps.
        List<BusinessDataAlias> aliases = new ArrayList<BusinessDataAlias>(aliasTipMap.values());

        //Assign to visitedVersionIds only when the execution worked correctly
        visitedVersionIds.addAll(localVisited);

        if (log.isLoggable(Level.FINE))
        {
            log.log(Level.FINE, "Exiting " + METHOD_NAME);
        }
        return aliases;
    }

    /**
     * Returns the aliases of the BPD versions one snapshot holds; a name found with two types is
     * UNKNOWN.
     */
    public List<BusinessDataAlias> buildBusinessDataAliasesForSnapshot(ID<POType.Snapshot> snapshotId) throws AlraNoException
    {
        Map<String, BusinessDataAlias> snapshotAliases = new HashMap<String, BusinessDataAlias>();
        Connection con = null;
        try
        {
            SAXParserFactory fact = SAXParserFactory.newInstance();
            fact.setFeature("http://xml.org/sax/features/external-general-entities", false);
            fact.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            con = getConnection();
            List<String> versionIDs = new ArrayList<String>();
            PreparedStatement sql = con.prepareStatement(queryPrefixVersionOnly + query + "snap.snapshot_id = ?)");
            try
            {
                sql.setString(1, ID.getUUID(snapshotId));
                ResultSet rs = sql.executeQuery();
                while (rs.next())
                {
                    versionIDs.add(rs.getString("version_id"));
                }
                rs.close();
            }
            finally
            {
                sql.close();
            }
            queryAndParseInBatch(versionIDs, con, new MyHandler(), fact.newSAXParser(), snapshotAliases, false);
        }
        catch (Exception e)
        {
            throw new AlraNoException("Error compiling BusinessDataAliases", e);
        }
        finally
        {
            if (con != null) {
                try {
                    con.close();
                } catch (SQLException e) {
                    throw new AlraNoException("Error closing Connection in BusinessDataAliases", e);
                }
            }
        }
        return new ArrayList<BusinessDataAlias>(snapshotAliases.values());
    }

    /**
     * Fetches the xml for the given ids with fixed-size IN lists and maps the aliases of each
     * document into localAliasMap. An empty list issues no query.
     */
    private void queryAndParseInBatch(List<String> versionIDsForBatch, Connection con, MyHandler handler, SAXParser parse, Map<String, BusinessDataAlias> localAliasMap, boolean isTip) throws Exception
    {
        final String METHOD_NAME = "queryAndParseInBatch";
        if(!versionIDsForBatch.isEmpty())
        {

            int batchSize = 1, index = 0, leftToBatch = versionIDsForBatch.size() - index;
            PreparedStatement batchSql = null;
            ResultSet batchRs = null;

            try
            {
                while(leftToBatch > 0)
                {
                    if(leftToBatch >= LARGE_BATCH)
                    {
                        batchSize = LARGE_BATCH;
                    }
                    else if(leftToBatch >= MEDIUM_BATCH)
                    {
                        batchSize = MEDIUM_BATCH;
                    }
                    else if(leftToBatch >= SMALL_BATCH)
                    {
                        batchSize = SMALL_BATCH;
                    }
                    else
                    {
                        batchSize = SINGLE_BATCH;
                    }

                    // The binding loop below consumes exactly batchSize ids starting at index, so
                    // index + leftToBatch always equals the list size.
                    leftToBatch -= batchSize;

                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": data batch size: " + batchSize);
                    }

                    //build query (batch batchSize version Ids will be queried at one time)
                    StringBuilder buf = new StringBuilder(dataQueryPrefix);
                    // One placeholder per id; a batch of 4 gives "in (?,?,?,?)".
                    buf.append("(?");
                    for (int i = 1; i < batchSize; i++) {
                        buf.append(",?");
                    }
                    buf.append(")");

                    batchSql = con.prepareStatement(buf.toString());
                    //using 1 based index since we're starting on prepared statement's setString method
                    for (int i = 1; i <= batchSize; i++)
                    {
                       batchSql.setString(i, versionIDsForBatch.get(index++));
                    }

                    batchRs = batchSql.executeQuery();
                    // Rows come back in database order. The outcome does not depend on that order,
                    // since any type conflict ends as UNKNOWN whichever type is seen first.
                    while (batchRs.next())
                    {
                        if (log.isLoggable(Level.FINE))
                        {
                            log.log(Level.FINE, METHOD_NAME + ": parsing ...");
                        }

                        handler.resetValues();
                        if (batchRs.getBinaryStream(1) != null)
                            parse.parse(batchRs.getBinaryStream(1), handler);

                        if (log.isLoggable(Level.FINE))
                        {
                            log.log(Level.FINE, METHOD_NAME + ": done parsing ...");
                        }

                        mapAliases(handler, localAliasMap, isTip);
                    }
                    // Closed per batch. If an exception cuts a batch short, the finally block
                    // closes the last pair and ignores close errors so the original exception
                    // propagates.
                    batchSql.close();
                    batchRs.close();
                }
            }
            finally
            {
                if (batchRs != null)
                {
                    try {
                        batchRs.close();
                    }
                    catch (SQLException e)
                    {
                        // Ignore
                    }
                }

                if (batchSql != null)
                {
                    try {
                        batchSql.close();
                    }
                    catch (SQLException e)
                    {
                        // Ignore
                    }
                }

            }
        }
    }

    /**
     * Merges one document's name/type pairs into the map. The first sighting stores the coded type
     * and the same type again changes nothing. A different type makes the alias UNKNOWN, and it
     * stays UNKNOWN.
     */
    private void mapAliases(MyHandler handler, Map<String, BusinessDataAlias> localAliasMap, boolean isTip)
    {
        final String METHOD_NAME = "mapAliases";
        // Set up map of aliases, overwriting collisions
        for (String name : handler.getNameTypes().keySet())
        {
            String type = handler.getNameTypes().get(name);
            // The type text is parsed untrimmed. Surrounding whitespace or non-digits throw
            // NumberFormatException, which aborts the whole build.
            int intType = Integer.parseInt(type);
            BusinessDataAlias alias = localAliasMap.get(name);

            // If a mapping does not already exist, map the alias name with its type
            if (alias == null)
            {
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": new " + (isTip? "TIP " : "") + "alias = " + name + ":" + type);
                }
                localAliasMap.put(name, new BusinessDataAlias(name, types[intType]));
            }
            else
            {
                // A mapping exists already; a conflicting type marks the alias as UNKNOWN
                if (log.isLoggable(Level.FINE))
                {
                    log.log(Level.FINE, METHOD_NAME + ": " + (isTip? "TIP " : "") + "alias " + name + " already existed");
                }
                if (!alias.getType().equals(types[intType]) && !alias.getType().equals(BusinessDataType.UNKNOWN))
                {
                    if (log.isLoggable(Level.FINE))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": new " + (isTip? "TIP " : "") + "alias = " + name + ":UNKNOWN");
                    }
                    localAliasMap.remove(alias);
                    localAliasMap.put(name, new BusinessDataAlias(name, BusinessDataType.UNKNOWN));
                }
                else
                {
                    if (log.isLoggable(Level.FINE)
                        && alias.getType().equals(BusinessDataType.UNKNOWN))
                    {
                        log.log(Level.FINE, METHOD_NAME + ": " + (isTip? "TIP " : "") + "alias " + name + " as UNKNOWN already existed");
                    }
                }
            }
        }
    }

    /**
     * Opens a new connection from the jdbc/AlraNoDB data source on each call; the caller must
     * close it.
     */
    private static Connection getConnection() throws ServiceLocatorException, SQLException, NamingException
    {
       Object object = ServiceLocator.getDefaultInstance().lookup("jdbc/AlraNoDB");
       DataSource datasource = (DataSource) PortableRemoteObject.narrow(object, DataSource.class);
       return datasource.getConnection();
    }

    /**
     * Collects name/type pairs from name and type elements nested in searchableField inside pool.
     * Element names are matched on qName, ignoring case.
     */
    private static class MyHandler extends DefaultHandler {

        // Used to determine talk to the correct components in the XML
        private boolean inPool = false;
        private boolean inSearchable = false;
        private boolean inName = false;
        private boolean inType = false;
        // Map name of alias to type of alias
        private Map<String, String> nameTypes = new HashMap<String, String>();
        private StringBuffer tempString = new StringBuffer(10);   // format is <name> name </name><type> x </type>
        private String tempName = ""; // Used to note the name component of the type/name field

        /**
         * Called between queries to reset query specific data
         */
        public void resetValues() {
            inPool = false;
            inSearchable = false;
            inName = false;
            inType = false;
            tempString.setLength(0);
            nameTypes.clear();
            tempName = "";
        }

        public Map<String, String> getNameTypes() {
            return Collections.unmodifiableMap(nameTypes);
        }

        /**
         * A parser may deliver one element's text in several chunks, so the text is appended and
         * the buffer is emptied at each name or type end tag.
         */
        @Override public void characters(char ch[], int start, int length) throws SAXException {
            String string = new String(ch, start, length);
            if (inName || inType)
            {
                tempString.append(string);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            if (qName.equalsIgnoreCase("pool"))
            {
                inPool = false;
            }
            else if (inPool && qName.equalsIgnoreCase("searchableField"))
            {
                inSearchable = false;
            }
            else if (inSearchable && qName.equalsIgnoreCase("name"))
            {
                inName = false;
                // Kept until the next type end tag; if two names come before a type, only the last
                // is paired with it.
                tempName = tempString.toString();
                tempString.setLength(0);
            }
            else if (inSearchable && qName.equalsIgnoreCase("type"))
            {
                inType = false;
                // A name repeated within one document keeps only its last type.
                nameTypes.put(tempName, tempString.toString());
                tempString.setLength(0);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
            if (qName.equalsIgnoreCase("pool"))
            {
                inPool = true;
            }
            else if (inPool && qName.equalsIgnoreCase("searchableField"))
            {
                inSearchable = true;
            }
            else if (inSearchable && qName.equalsIgnoreCase("name"))
            {
                inName = true;
            }
            else if (inSearchable && qName.equalsIgnoreCase("type"))
            {
                inType = true;
            }
        }

    }
}
