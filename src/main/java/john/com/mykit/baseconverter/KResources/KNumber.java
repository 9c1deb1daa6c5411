package john.com.mykit.baseconverter.KResources;

import java.math.BigInteger;

/**
 * A whole number written in a base from 2 to 36, with the digits 0-9 then A-Z.
 */
public class KNumber {
    private static final String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private BigInteger value;
    private int base;

    /**
     * Throws NumberFormatException when the digits are not valid in the base or the base is
     * outside 2..36.
     */
    public KNumber(String digits, int base) {
        checkBase(base);
        this.value = new BigInteger(digits, base);
        this.base = base;
    }

    /** The digit characters in order, so that a digit's index is its value. */
    public static String getDigits() {
        return DIGITS;
    }

    public void Convert(int newBase) {
        checkBase(newBase);
        base = newBase;
    }

    public String getValue() {
        return value.toString(base).toUpperCase();
    }

    @Override
    public String toString() {
        return getValue() + "(" + base + ")";
    }

    private static void checkBase(int base) {
        if (base < 2 || base > DIGITS.length()) {
            throw new NumberFormatException("Base out of range: " + base);
        }
    }
}
