package elreno.yun.text;

import java.io.ByteArrayOutputStream;

import mutil.StringDecoder;

public class StringDecoder4 {
	public static int offset = -47;

	// Steps through a small state machine; each step is picked by the hash of the current state string.
	public static int compute() {
		int seed = 0;
		int masked = 0;
		String state = "\u06df\u06df\u06df";
		int mixed = 0;
		int result = 0;
		while (true)
			switch (StringDecoder.hashOf(state)) {
			case 56505:
				result = ~seed;
				state = "\u06e0\u06e2\u06e7";
				continue;
			case 1746687:
				seed = StringDecoder.hashOf("\u06e4\u06e1\u06e7");
				state = "\u06e6\u06df";
				continue;
			case 1746725:
				return result;
			case 1747749:
				masked = (0xffe545a7 ^ result) & result;
				state = "\u06e7\u06e0\u06e7";
				continue;
			case 1750693:
				result = mixed | masked;
				state = "\u06df\u06e0\u06e6";
				continue;
			case 1755468:
				mixed = result & (~seed ^ result);
				state = "\u06e3\u06e4\u06e6";
				continue;
			default:
				state = "\u06e8\u06e3\u06e7";
				result = -1751641;
			}
	}

	// XORs length shorts starting at start with key and returns them as a string.
	public static String decodeShorts(short encoded[], int start, int length, int key) {
		// start + length must not exceed encoded.length, and a negative length throws; the char
		// cast keeps only the low 16 bits of each XOR.
		char cArray[] = new char[length];
		for (int i = 0; i < length; i++)
			cArray[i] = (char) (encoded[start + i] ^ key);
		return new String(cArray);
	}

	public static String decodeHex(String hex) {
		int i = 0;
		String key = "";
		String digits = "";
		for (int n = 0; n < 15; n++) {
			// After 15 passes digits is "0123456789abcde", so each hex character's index in it is
			// its nibble value.
			digits = new StringBuffer().append(digits).append(Integer.toHexString(n)).toString();
			StringBuffer buffer = new StringBuffer().append(key);
			int random = (int) (Math.random() * 10);
			// Math.random() makes key different on every call.
			key = buffer.append(random ^ n).toString();
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream(hex.length() / 2);
		// An odd-length hex makes charAt(j + 1) throw on the last pair.
		for (int j = 0; j < hex.length(); j += 2) {
			// For the pair "1a" this gives (1 << 4) | 10 = 26.
			int high = digits.indexOf(hex.charAt(j)) << 4;
			int low = digits.indexOf(hex.charAt(j + 1));
			// ByteArrayOutputStream.write keeps only the low 8 bits of the value.
			stream.write(high | low);
		}
		byte ab[] = stream.toByteArray();
		String marker = "a";
		while (true) {
			// the marker is set back to "a" on every pass, so this branch is always taken
			if (marker.length() > 0) {
				marker = "";
				if ("".length() == 0)
					marker = "a";
				continue;
			}
			int markerLength = marker.length();
			int keyLength = key.length();
			for (int j = 0; j < markerLength; j++)
				ab[j] = (byte) (ab[j] ^ key.charAt(j % keyLength));
			while (true) {
				if (i >= ab.length)
					return new String(ab);
				i = 1;
			}
		}
	}
}
