/*
 * Keeps two in-memory maps, id to path and path to id, in front of LSW_DEPENDENCY_PATH. getPath
 * resolves an id, reading the row on a miss and failing if there is none. getId resolves a path,
 * reusing a stored row or inserting a new one under a freshly generated id. Both go through
 * remember, which fills both maps, so after the first read either direction is answered from
 * memory. The JDBC template is looked up in the Registry for each query.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.Registry;
import com.alvilin.server.RegistryConstants;
import com.alvilin.server.core.PKGeneratorSingleton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The dependency paths that references of the versioned store lead through (LSW_DEPENDENCY_PATH):
 * each path is stored once, as the external ids of its project dependencies joined by '/', under
 * a numeric id; the empty path has id 0. Paths never change, so they are kept in memory once read.
 */
public final class DependencyPathDAO
{
    /**
     * remember fills the two maps together; both are concurrent maps because getPath reads them
     * without holding a lock.
     */
    private static final Map<ID<POType.DependencyPath>, DependencyPath> pathsById = new ConcurrentHashMap<ID<POType.DependencyPath>, DependencyPath>();
    private static final Map<DependencyPath, ID<POType.DependencyPath>> idsByPath = new ConcurrentHashMap<DependencyPath, ID<POType.DependencyPath>>();

    private DependencyPathDAO()
    {
    }

    public static DependencyPath getPath(ID<POType.DependencyPath> id)
    {
        DependencyPath path = pathsById.get(id);
        if (path == null)
        {
            // On a cache miss, two threads may both query and both call remember, which only
            // stores the same pair twice.
            List<String> rows = jdbc().getJdbcOperations().queryForList("select PATH from LSW_DEPENDENCY_PATH where DEP_PATH_ID = ?",
                String.class, ID.getBigDecimal(id));
            if (rows.isEmpty())
            {
                // An unknown id is an error here and never gives back null.
                throw new IllegalStateException("No dependency path " + id);
            }
            path = fromString(rows.get(0));
            remember(id, path);
        }
        return path;
    }

    /** The id of the path, stored on first use. */
    public static synchronized ID<POType.DependencyPath> getId(DependencyPath path) throws AlraNoException
    {
        // The method is synchronized, so two callers in this JVM cannot both miss on the same path
        // and insert it twice.
        ID<POType.DependencyPath> id = idsByPath.get(path);
        if (id == null)
        {
            String text = toString(path);
            // An existing row is looked up by its text first, so a path stored earlier keeps its
            // id and only an unseen path gets a new one.
            List<BigDecimal> rows = jdbc().getJdbcOperations().queryForList("select DEP_PATH_ID from LSW_DEPENDENCY_PATH where PATH = ?",
                BigDecimal.class, text);
            if (rows.isEmpty())
            {
                // The new id comes from the shared key generator, and the row is inserted before
                // the pair is cached.
                id = PKGeneratorSingleton.getInstance().getNewId(POType.DependencyPath);
                jdbc().update("insert into LSW_DEPENDENCY_PATH (DEP_PATH_ID, PATH) values (?, ?)", ID.getBigDecimal(id), text);
            }
            else
            {
                id = ID.get(POType.DependencyPath, rows.get(0));
            }
            remember(id, path);
        }
        return id;
    }

    private static void remember(ID<POType.DependencyPath> id, DependencyPath path)
    {
        pathsById.put(id, path);
        idsByPath.put(path, id);
    }

    private static String toString(DependencyPath path)
    {
        StringBuilder text = new StringBuilder();
        for (ID<POType.ProjectDependency> id : path.getPath())
        {
            // Each element is preceded by '/', so the empty path gives an empty string and a path
            // of ids x and y gives "/x/y".
            text.append('/').append(ID.toExternalString(id));
        }
        return text.toString();
    }

    private static DependencyPath fromString(String text)
    {
        List<ID> ids = new ArrayList<ID>();
        // Splitting "/x/y" yields a leading empty part; the length check skips it and any other
        // empty parts.
        for (String part : text.split("/"))
        {
            if (part.length() > 0)
            {
                ids.add(ID.fromExternalString(part));
            }
        }
        // No ids at all, as for an empty string, returns the shared EMPTY_PATH constant instead of
        // a new object.
        return ids.isEmpty() ? DependencyPath.EMPTY_PATH : new DependencyPath(ids);
    }

    private static SimpleJdbcTemplate jdbc()
    {
        // Looked up in the Registry on every call, so the template is never cached in this class.
        return (SimpleJdbcTemplate) Registry.getInstance().getObject(RegistryConstants.JDBC_TEMPLATE);
    }
}
