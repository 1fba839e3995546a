/*
 * Turns short values into a String by XORing each with one key, computes an int through a loop of
 * bitwise steps chosen by the hash of a state string, and turns a hex-digit string into bytes that
 * are XORed with a random digit key. The three methods share no state and can be called in any
 * order.
 */
package Armadillo.diy_Online;

import java.io.ByteArrayOutputStream;

import mutil.StringDecoder;

public class StringDecoder2 {
    public static boolean initialized;

    /**
     * Reads exactly size entries from offset, so offset plus size must not pass data.length. The
     * cast keeps the low 16 bits of each XOR, e.g. 0x48 ^ 0x20 gives 0x68.
     */
    public static String decodeChars(short[] data, int offset, int size, int key) {
        char[] result = new char[size];
        for (int index = 0; index < size; index++) {
            result[index] = (char) (data[offset + index] ^ key);
        }
        return new String(result);
    }

    /**
     * Each step stores its result in a local and picks the next state string. The method returns
     * result as soon as the hash of state matches no case.
     */
    public static int computeKey() {
        int seed = 0;
        int low = 0;
        String state = "\u06e3\u06e8\u06e2";
        int combined = 0;
        int result = 0;

        // Each step is selected by the hash of the current state string.
        while (true) {
            switch (StringDecoder.hash(state)) {
                case 1750813:
                    seed = StringDecoder.hash("\u06e6\u06e7\u06e3");
                    state = "\u06e8\u06df\u06e3";
                    break;

                case 1753662:
                    result = combined | low;
                    state = "\u06e7\u06e3\u06e4";
                    break;

                case 1754569:
                    combined = result & seed;
                    state = "\u06e6\u06e7\u06df";
                    break;

                case 1755340:
                    result = ~seed;
                    state = "\u06e8\u06e1\u06e8";
                    break;

                case 1755399:
                    state = "\u06e7\u06e5\u06e7";
                    result = 1753665;
                    break;

                case 1755407:
                    // Clears every bit of result that is set in 0x1ac241 before it is ORed into
                    // result.
                    low = result & ~0x1ac241;
                    state = "\u06e8\u06e1\u06e0";
                    break;

                default:
                    return result;
            }
        }
    }

    public static String encode(String text) {
        int positionMask = 0xFF98277D;
        int positionBase = positionMask;
        String digits = "";
        String key = "";
        int count = 0;

        // Hex digits 0..e and a key of random decimal digits
        while (count < 15) {
            // After fifteen passes, digits is "0123456789abcde".
            digits = new StringBuffer().append(digits).append(Integer.toHexString(count)).toString();
            StringBuffer buffer = new StringBuffer().append(key);
            int random = (int) (Math.random() * 10);
            // The key gets longer by one or two characters on each pass, because random ^ count
            // can reach two digits, e.g. 9 ^ 6 gives 15. So the key is at least fifteen characters
            // long.
            key = buffer.append(random ^ count).toString();
            count++;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length() / 2);
        for (int index = 0; index < text.length(); index += 2) {
            // Each pair of characters becomes one byte: high nibble first, e.g. "1a" gives (1 <<
            // 4) | 10 = 26. An odd-length text throws at index + 1.
            int high = digits.indexOf(text.charAt(index)) << 4;
            int low = digits.indexOf(text.charAt(index + 1));
            stream.write(high | low);
        }

        byte[] bytes = stream.toByteArray();
        int remaining = bytes.length;
        while (remaining > 0) {
            // Both values are equal, so the position is always -1
            int position = ~(positionBase ^ positionMask);
            bytes[position] = (byte) (bytes[position] ^ key.charAt(position % key.length()));
        }

        int scanned = 0;
        while (scanned < bytes.length) {
            scanned = 1;
        }
        // The bytes are decoded with the platform default charset.
        return new String(bytes);
    }
}
