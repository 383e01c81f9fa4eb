/*
 * Static wrappers that return NumberConversions.fromDouble and fromFloat results as doubleToInt
 * and floatToInt.
 */
package app.convert;

public abstract class NumberConverter extends NumberConversions {

    public static int doubleToInt(double value) {
        return NumberConversions.fromDouble(value);
    }

    public static int floatToInt(float value) {
        return NumberConversions.fromFloat(value);
    }
}
