/*
 * Stand-in for the app's backend, which can't be had: the stub server's pictures, written here as
 * PNGs: solid-colour covers and banners, and avatars scrambled the way utils/ImageMixer.java
 * unscrambles them (32 x 32 blocks, order from the key in the file name "<id>_<key>.png").
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Pictures {
    /** A colour of its own for each number. */
    static int colour(int n) {
        return PALETTE[Math.floorMod(n * 7, PALETTE.length)];
    }

    static final int[] PALETTE = {0xc0504d, 0x4f81bd, 0x9bbb59, 0x8064a2, 0x4bacc6, 0xf79646,
            0x2c4d75, 0x772c2a, 0x5f7530, 0x4d3b62, 0x276a7c, 0xb65708, 0x7f7f7f};

    static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        Arrays.fill(px, rgb);
        return png(w, h, px);
    }

    /** A 64 x 64 avatar (a light disc on the user's colour), its blocks shuffled by key. */
    static byte[] scrambledAvatar(int uid, String key) throws Exception {
        int size = 64, grid = 32, bs = size / grid;
        int[] plain = new int[size * size];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2, dy = y - size / 2;
                plain[y * size + x] = dx * dx + dy * dy < 20 * 20 ? 0xf0f0f0 : colour(uid);
            }
        int[] shuffle = shuffle(key, grid * grid);
        int[] out = new int[size * size];
        // ImageMixer.decode puts source block shuffle[i] at block i, so block i goes to shuffle[i].
        for (int i = 0; i < grid * grid; i++) {
            int sx = i % grid * bs, sy = i / grid * bs;
            int tx = shuffle[i] % grid * bs, ty = shuffle[i] / grid * bs;
            for (int y = 0; y < bs; y++)
                for (int x = 0; x < bs; x++)
                    out[(ty + y) * size + tx + x] = plain[(sy + y) * size + sx + x];
        }
        return png(size, size, out);
    }

    /** The block order ImageMixer derives from key. */
    static int[] shuffle(String key, int length) throws Exception {
        int seed = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8))[0] & 0xff;
        BigInteger mul = new BigInteger("1194211693"), add = new BigInteger("12345"), max = new BigInteger("2147483647");
        int[] list = new int[length];
        for (int i = 0; i < length; i++)
            list[i] = i;
        int j = 0;
        while (j < length) {
            seed = mul.multiply(BigInteger.valueOf(seed)).add(add).remainder(max).intValue();
            int val = ((seed >> 16) & 0xffff) % length;
            int a = list[val % (j + 1)], b = list[j++];
            int t = list[a];
            list[a] = list[b];
            list[b] = t;
        }
        return list;
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        int c = rgb[y * w + x];
                        z.write(c >> 16 & 0xff);
                        z.write(c >> 8 & 0xff);
                        z.write(c & 0xff);
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(out);
            d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(d, "IHDR", ihdr.toByteArray());
            chunk(d, "IDAT", raw.toByteArray());
            chunk(d, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
