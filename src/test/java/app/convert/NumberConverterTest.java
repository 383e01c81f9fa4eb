/*
 * Checks that both conversions truncate toward zero: 2.7 gives 2 and -2.7f gives -2.
 */
package app.convert;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberConverterTest {
    @Test
    public void dropsTheFraction() {
        assertEquals(2, NumberConverter.doubleToInt(2.7));
        assertEquals(-2, NumberConverter.floatToInt(-2.7f));
    }
}
