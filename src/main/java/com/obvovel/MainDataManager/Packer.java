/*
 * Turns each input byte into two output bytes and back again, with Base64 string wrappers around
 * the byte methods. packAsBytes spreads the eight bits of a byte over two output bytes at
 * positions that map() lists, and fills every other bit with random noise. unpackBytes reads the
 * same positions back through the same list. Both directions rely on map() giving the same entries
 * in the same order, so changing an entry changes the format of all data packed before.
 */
package com.obvovel.MainDataManager;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Packer {

    /**
     * Entry index is the source bit number; first picks the second output byte when true, and
     * second is the bit position inside that output byte.
     */
    private static List<Pair<Boolean, Integer>> mMap;

    private static List<Pair<Boolean, Integer>> map() {
        if (mMap == null) {
            mMap = new ArrayList<>();

            // Order matters: entry i places source bit i, e.g. entry 0 sends bit 0 to bit 6 of the
            // second output byte.
            mMap.add(new Pair<>(true, 6));
            mMap.add(new Pair<>(true, 0));
            mMap.add(new Pair<>(false, 7));
            mMap.add(new Pair<>(true, 2));
            mMap.add(new Pair<>(false, 6));
            mMap.add(new Pair<>(false, 3));
            mMap.add(new Pair<>(true, 4));
            mMap.add(new Pair<>(false, 2));
        }

        return mMap;
    }

    /**
     * getBytes here and new String in unpack both use the default charset, so a round trip holds
     * only when both sides share it.
     */
    public static String pack(String dataRaw) {
        byte[] packed = packAsBytes(dataRaw.getBytes());
        return Base64.encodeToString(packed, Base64.DEFAULT);
    }

    public static byte [] packAsBytes(byte [] dataRaw) {
        // A new unseeded Random on each call means packing the same input twice gives different
        // bytes; only the mapped bit positions are fixed.
        Random random = new Random();
        byte [] destFilter = new byte[]{ 51, (byte)0xaa };

        byte [] dataRaw2Pack = dataRaw;
        // Output is always twice the input length; empty input gives an empty array.
        byte [] dataPacked = new byte[dataRaw2Pack.length * 2];
        byte [] dest = new byte[2];

        int dataPackedIndex = 0;

        for (byte src : dataRaw2Pack) {

            src &= 0xff;

            random.nextBytes(dest);

            // zeroing/filtering the encoded bits
            dest[0] &= destFilter[0];
            // The masks clear exactly the four positions the map writes in each output byte, so
            // the XOR below sets them to the source bits while all other bits keep their noise.
            dest[1] &= destFilter[1];

            int i = 0;
            for (Pair<Boolean, Integer> map : map()) {

                final int destShift = map.second;
                boolean isSecondDest = map.first;
                int srcShift = i;

                // Example: for src 0x80 at i = 7 this gives 0x80, which then shifts right by 5 to
                // 0x04, bit 2 of the first output byte.
                int srcBit = (src & (0x1 << srcShift));

                if (srcShift < destShift) {
                    srcBit = srcBit << (destShift - srcShift);
                } else {
                    srcBit = srcBit >> (srcShift - destShift);
                }

                if (isSecondDest) {
                    dest[1] ^= srcBit;
                } else {
                    dest[0] ^= srcBit;
                }

                i++;
            }

            dataPacked[dataPackedIndex] = dest[0];
            dataPacked[dataPackedIndex + 1] = dest[1];
            dataPackedIndex += 2;
        }

        return dataPacked;
    }

    public static String unpack(String dataPacked) {
        byte [] unpacked = unpackBytes(Base64.decode(dataPacked, Base64.DEFAULT));
        return new String(unpacked);
    }

    public static byte [] unpackBytes(byte [] dataPacked) {
        // Input must come in pairs; with an odd length the read of i + 1 at the last byte throws
        // ArrayIndexOutOfBoundsException.
        byte [] dataUnpacked = new byte[dataPacked.length/2];

        for (int i=0; i<dataPacked.length; i+=2) {

            byte dest = 0;

            byte src0 = dataPacked[i];
            byte src1 = dataPacked[i + 1];

            int j=0;
            for (Pair<Boolean, Integer> map : map()) {
                int srcShift = map.second;
                boolean isSecondSrc = map.first;
                int destShift = j;

                // Only the mapped bit is read, so the noise bits never reach the result; e.g. a
                // second byte of 0x40 sets bit 0 through entry 0.
                final int v1 = (0x1 << srcShift);
                final int v2 = (isSecondSrc ? src1 : src0);

                int srcVal = (v1 & v2);

                if (destShift < srcShift) {
                    srcVal = srcVal >> (srcShift - destShift);
                } else {
                    srcVal = srcVal << (destShift - srcShift);
                }

                // dest starts at zero and each bit position is filled once, so XOR works as OR;
                // for bit 7 the byte assignment keeps only the low eight bits of 0x80.
                dest ^= srcVal;

                j++;
            }

            dataUnpacked[i/2] = dest;
        }

        return dataUnpacked;
    }

    private static class Pair<L, R> {
        private final L first;
        private final R second;

        public Pair(L first, R second) {
            this.first = first;
            this.second = second;
        }

        public L getFirst() {
            return first;
        }

        public R getSecond() {
            return second;
        }

        @Override
        public int hashCode() {
            return first.hashCode() ^ second.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Pair)) return false;
            Pair pairo = (Pair) o;
            return this.first.equals(pairo.getFirst()) &&
                    this.second.equals(pairo.getSecond());
        }
    }
}
