package com.uxcam.util;

import java.util.Random;

/**
 * Utility class for creating a random string
 */
public final class RandomStrings {
    private static final Random random = new Random();

    /**
     * Returns 6 characters, filled from the last slot down to the first.
     */
    public static String randomString() {
        int count = 6;
        char[] buff = new char[6];

        // fills the buffer from the end, retrying characters that are not letters or digits
        while (true) {
            int index = count - 1;
            if (count == 0) {
                return new String(buff);
            }
            // Draws from 32..122. In that range only ASCII digits and letters pass the check
            // below.
            char ch = (char) (random.nextInt(91) + 32);
            if (Character.isLetter(ch) || Character.isDigit(ch)) {
                if (ch < 0xdc00 || ch > 0xdfff) {
                    if (ch >= 0xd800 && ch <= 0xdb7f) {
                        // high surrogate: pair it with a random low surrogate
                        if (index != 0) {
                            buff[index] = (char) (random.nextInt(128) + 0xdc00);
                            index--;
                            buff[index] = ch;
                            count = index;
                            continue;
                        }
                    } else if (ch < 0xdb80 || ch > 0xdbff) {
                        buff[index] = ch;
                        count = index;
                        continue;
                    }
                } else if (index != 0) {
                    // low surrogate: pair it with a random high surrogate
                    buff[index] = ch;
                    count = index - 1;
                    buff[count] = (char) (random.nextInt(128) + 0xd800);
                    continue;
                }
            }
            // The character was rejected, so the same slot is drawn again.
            count = index + 1;
        }
    }
}
