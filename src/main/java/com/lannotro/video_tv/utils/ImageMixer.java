/*
 * Rebuilds an image that was cut into a grid of equal tiles and scrambled with a key. The key is
 * hashed into a small seed, and a seeded generator drives a shuffle of the tile indices. Each
 * output tile is copied from the source tile that the shuffle names. The same key and grid
 * therefore always give the same layout.
 */
package com.lannotro.video_tv.utils;

import android.graphics.Bitmap;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageMixer {

    //
    // rows: 分割成多少行，
    // columns： 分割成多少列，
    // key： 混排的种子
    //
    public static Bitmap decode(Bitmap source, String key, int columns, int rows) throws ImageMixerException, NoSuchAlgorithmException {
        // 传入的图片宽高必须能被分割数整除

        if (source.getWidth() % columns != 0) {
            throw new ImageMixerException("Image width cannot be divided with no remainder");
        }
        if (source.getHeight() % rows != 0) {
            throw new ImageMixerException("Image height cannot be divided with no remainder");
        }

        int num = columns * rows;

        int seed = (new SeedUtils(key)).getSeed();
        // shuffle[i] is the source tile index for output position i; tile indices run row by row,
        // left to right.
        int[] shuffle = (new ShuffleUtils(seed, num)).getList();

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

        for (int i = 0; i < num; i++) {
            // 此处就是需要还原的图片位置，本次的方案是以宫格的位置作为原图位置来切图的。
            int positionBmp = shuffle[i];

            // 切分的小图宽高是相等的，则为
            int w = source.getWidth() / columns;
            int h = source.getHeight() / rows;

            // Example with 4 columns: output tile 5 takes source tile 6, so sx = 2w and sy = h,
            // while dx = w and dy = h.
            int sx = positionBmp % columns * w;
            int sy = positionBmp / columns * h;

            int dx = i % columns * w;
            int dy = i / columns * h;

            int[] dots = new int[w * h * 4];
            // 抠出原图的区域像素集合
            source.getPixels(dots, 0, w * 4, sx, sy, w, h);
            // 将抠出的图绘制到新的layout位置
            output.setPixels(dots, 0, w * 4, dx, dy, w, h);
        }

        return output;
    }

    static class RandomUtils {
        BigInteger multiplier;
        BigInteger adder;
        BigInteger maxInt;

        int seed;

        RandomUtils(int seed) {
            // Each step computes seed = (1194211693 * seed + 12345) mod 2147483647 in BigInteger,
            // so the product cannot overflow; for a non-negative seed the result stays below 2^31
            // and fits in an int.
            maxInt = new BigInteger("2147483647");
            multiplier = new BigInteger("1194211693");
            adder = new BigInteger("12345");

            this.seed = seed;
        }

        /**
         * The result lies in 0 to max-1, and max must be positive or the final remainder throws.
         */
        int getNext(int max) {
            BigInteger bigSeed = new BigInteger(String.valueOf(seed));
            this.seed = multiplier.multiply(bigSeed).add(adder).remainder(maxInt).intValue();

            // Use the high 16 bits of the seed
            return ((this.seed >> 16) & 0xffff) % max;
        }
    }

    static class ShuffleUtils {
        int seed;
        int length;

        RandomUtils random;

        ShuffleUtils(int seed, int length) {
            this.seed = seed;
            this.length = length;
            this.random = new RandomUtils(seed);
        }

        int[] getList() {
            int[] list = new int[length];
            for (int i = 0; i < length; i++) {
                list[i] = i;
            }

            // Entries start as 0 to length-1 and are only ever swapped, so the list stays a
            // permutation and any entry is a valid index for swap.
            int j = 0;
            while (j < length) {
                int val = random.getNext(length);
                swap(list, list[val % (j + 1)], list[j++]);
            }

            return list;
        }

        void swap(int[] list, int i, int j) {
            int temp = list[i];
            list[i] = list[j];
            list[j] = temp;
        }
    }

    static class SeedUtils {
        String key;
        SeedUtils(String key) {
            this.key = key;
        }

        int getSeed() throws NoSuchAlgorithmException {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(key.getBytes(StandardCharsets.UTF_8));
            byte[] digest = messageDigest.digest();

            // Only the first digest byte is used, so the seed is always between 0 and 255.
            return (digest[0] & 0xff);
        }
    }

    static class ImageMixerException extends Exception {
        ImageMixerException(String msg) {
            super(msg);
        }
    }
}
