/*
 * Checks the base conversion of KNumber and its input limits. Digits beyond the base, and bases
 * outside 2 to 36, raise NumberFormatException, whether they come from the constructor or from
 * Convert.
 */
package john.com.mykit.baseconverter.KResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class KNumberTest {

    @Test
    public void convertsBetweenBasesInUpperCase() {
        // "zz" in base 36 is 35*36 + 35 = 1295, and 1295 = 5*256 + 0*16 + 15 is 50F in base 16.
        KNumber number = new KNumber("zz", 36);
        number.Convert(16);
        assertEquals("50F", number.getValue());
        // toString appends the current base in brackets to the digits.
        assertEquals("50F(16)", number.toString());
    }

    @Test
    public void rejectsDigitsOutsideTheBaseAndBasesOutside2To36() {
        assertThrows(NumberFormatException.class, () -> new KNumber("12", 2));
        assertThrows(NumberFormatException.class, () -> new KNumber("1", 37));
        KNumber number = new KNumber("10", 10);
        assertThrows(NumberFormatException.class, () -> number.Convert(1));
        assertThrows(NumberFormatException.class, () -> number.Convert(37));
        // The two failed Convert calls leave the stored digits and base as they were.
        assertEquals("10", number.getValue());
    }
}
