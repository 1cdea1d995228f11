package com.alvilin.server.core;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.simple.ParameterizedRowMapper;

/**
 * Row mappers that read one column of each row (columns count from 1).
 */
public final class RowMappers
{
    private RowMappers()
    {
    }

    public static ParameterizedRowMapper<String> stringExtractor(final int column)
    {
        return new ParameterizedRowMapper<String>()
        {
            public String mapRow(ResultSet rs, int rowNum) throws SQLException
            {
                return rs.getString(column);
            }
        };
    }

    public static ParameterizedRowMapper<BigDecimal> bigDecimalExtractor(final int column)
    {
        return new ParameterizedRowMapper<BigDecimal>()
        {
            public BigDecimal mapRow(ResultSet rs, int rowNum) throws SQLException
            {
                return rs.getBigDecimal(column);
            }
        };
    }

    /**
     * Reads the column as an id of the given type: a number for numeric ids, a string for UUIDs; a
     * null column gives a null id.
     */
    public static <T extends POType<T>> ParameterizedRowMapper<ID<T>> typedIdExtractor(final T type, final int column)
    {
        return new ParameterizedRowMapper<ID<T>>()
        {
            @SuppressWarnings({"unchecked", "rawtypes"})
            public ID<T> mapRow(ResultSet rs, int rowNum) throws SQLException
            {
                if (type instanceof POType.WithNumericID)
                {
                    return (ID<T>) ID.get((POType.WithNumericID) type, rs.getBigDecimal(column));
                }
                return (ID<T>) ID.get((POType.WithUUID) type, rs.getString(column));
            }
        };
    }
}
