package com.alvilin.server.core;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryFunction;
import com.alvilin.client.delegate.PKGeneratorDelegate;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.TWUUID;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class encapsulates the generation of the primary keys assigned to entities
 * configured wth sequential primary keys in the system.
 *
 */
public class PKGeneratorVersion1 implements PKGenerator {

    /**
     * Size of the block or chunk of PrimaryKeys that we reserve
     * at a time from the database.
     * <p/>
     * When blocks are claimed from the database, they are placed in mapPK,
     * and the database is prevented from providing them for other entities.
     */
    private static final int blockSize
            = (TWConfiguration.getInstance().getServer().getPriKeyBlockSize() == 0)
            ? 50
            : TWConfiguration.getInstance().getServer().getPriKeyBlockSize();


    // A map maintaining primary keys assigned to entities
    private final ConcurrentHashMap<String, KeyInfo> mapPK = CollectionsFactory.newConcurrentHashMap();
    private final PKGeneratorDelegate pkDelegate;

    /**
     * Keys are reserved through the delegate, one chunk at a time per table.
     */
    public PKGeneratorVersion1(PKGeneratorDelegate pkDelegate) {
        this.pkDelegate = pkDelegate;
    }

    /**
     * Returns a new ID for the given PO type.
     */
    public <T extends POType<T>> ID<T> getNewId(final T type) throws AlraNoException {
        // A count of one yields exactly one element, so index 0 is present.
        List<ID<T>> ids = getNewIds(1, type);
        return ids.get(0);
    }

    /**
     * Returns the given number of new IDs for the given PO type.
     */
    public <T extends POType<T>> List<ID<T>> getNewIds(int count, final T type)
            throws AlraNoException {
        // Numeric ids come from the per-table key sequence. UUID types below need no database
        // reservation.
        if (type instanceof POType.WithNumericID) {
            List<BigDecimal> pks = getNextPKs(count, type.getTableName());
            return CollectionsFactory.transformCollection(pks, new UnaryFunction<BigDecimal, ID<T>, AlraNoException>() {
                public ID<T> execute(BigDecimal pk)
                        throws AlraNoException {
                    return type.cast(ID.get((POType.WithNumericID) type, pk));
                }
            });
        }
        if (type instanceof POType.WithUUID) {
            List<ID<T>> ids = CollectionsFactory.newArrayList(count);
            // The count is used up as the loop counter, so zero or a negative count gives an empty
            // list.
            for (; count > 0; count--) {
                ids.add(type.cast(TWUUID.newID((POType.WithUUID) type)));
            }
            return ids;
        }
        // A type that is neither numeric nor UUID-based cannot be given an id.
        throw new AlraNoException("POType does not extend POType.WithNumericID or POType.WithUUID");
    }

    // Return the next available PrimaryKey, which is a monotonically
    // increasing number, which will be unique for the given table
    public BigDecimal getNextPK(String tableId)
            throws AlraNoException {
        List<BigDecimal> pks = getNextPKs(1, tableId);
        return pks.get(0);
    }

    /**
     * Return the next availabe PrimaryKeys.
     * If necessary, retrieves the next block from the database.
     */
    public List<BigDecimal> getNextPKs(int count, String tableId)
            throws AlraNoException {
        // Returns an immutable empty list without creating a map entry or calling the delegate.
        if (count == 0) {
            return Collections.emptyList();
        }
        List<BigDecimal> pks = CollectionsFactory.newArrayList(count);
        KeyInfo keyInfo = getKeyInfo(tableId);
        // The lock is per table, so different tables never block each other. Both draining the
        // reserve and claiming a new chunk happen under it, so two threads never hand out the same
        // run of keys for one table. Callers for the same table wait while the delegate is called.
        synchronized (keyInfo) {
            // consume existing reserve
            while (count > 0 && keyInfo.nextPk <= keyInfo.maxClaimedPk) {
                pks.add(BigDecimal.valueOf(++keyInfo.nextPk));
                --count;
            }

            // consume needed numbers from the next chunk
            if (count > 0) {
                // ensure that the next chunk is as large as the number needed
                // (the number may be larger than one blocksize and we want one block
                // to be enough)
                int nextChunkSize = ((count + blockSize) / blockSize) * blockSize;
                // The chunk is the smallest multiple of blockSize strictly above the remaining
                // count, so the leftover stays in reserve. With blockSize 50: a count of 1 gives
                // 50, a count of 50 gives 100, and a count of 120 gives 150.
                long maxClaimed = pkDelegate.getNextHigh(tableId, nextChunkSize).longValue();
                keyInfo.maxClaimedPk = maxClaimed;
                // The start of the chunk is derived from its returned top. For example, a top of
                // 500 and a size of 50 set nextPk to 451.
                keyInfo.nextPk = maxClaimed - nextChunkSize + 1;
                while (count-- > 0) {
                    pks.add(BigDecimal.valueOf(++keyInfo.nextPk));
                }
            }
        }
        return pks;
    }

    /**
     * When two threads miss at the same time, putIfAbsent makes both use the single winning entry,
     * so both synchronize on the same object. Entries are never removed and last as long as the
     * generator.
     */
    private KeyInfo getKeyInfo(String tableId) {
        KeyInfo keyInfo = mapPK.get(tableId);
        if (keyInfo == null) {
            keyInfo = new KeyInfo();
            KeyInfo existing = mapPK.putIfAbsent(tableId, keyInfo);
            return existing == null ? keyInfo : existing;
        }
        return keyInfo;
    }

    /**
     * maxClaimedPk starts below nextPk, so the first request for a table always claims a chunk.
     * Both fields are only touched while holding this object's monitor.
     */
    private static class KeyInfo {
        private long nextPk = 0;
        private long maxClaimedPk = -1;
    }
}
