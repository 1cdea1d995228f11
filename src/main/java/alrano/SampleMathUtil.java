package alrano;

/**
 * A sample class containing two static methods.
 */
public class SampleMathUtil
{
    /**
     * A static function that adds the two argument integers and
     * returns the result.
     *
     * @param num1 The first argument integer.
     * @param num2 The second argument integer.
     * @return The sum of the two argument integers.
     */
    public static int add(int num1, int num2)
    {
        // int addition wraps on overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
        return num1 + num2;
    }

    /**
     * A static function that does nothing, as an example of
     * a void function.
     *
     * @param num1 The first argument integer.
     * @param num2 The second argument integer.
     */
    public static void addVoid(int num1, int num2)
    {
        // Do nothing.
    }
}
