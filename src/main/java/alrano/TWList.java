package alrano;

/**
 * A list of values as Java integrations receive and return it. The engine's
 * com.alvilin.core.TWObject is the one implementation (its arrays).
 */
public interface TWList
{
    int getArraySize();

    Object getArrayData(int index);

    void addArrayData(Object value);
}
