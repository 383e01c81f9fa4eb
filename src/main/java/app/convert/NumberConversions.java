package app.convert;

/**
 * Int conversions by Java's narrowing conversion: the fraction is dropped, NaN gives 0 and values
 * out of range give the nearest int.
 */
public abstract class NumberConversions {

    public static int fromDouble(double value) {
        return (int) value;
    }

    public static int fromFloat(float value) {
        return (int) value;
    }
}
