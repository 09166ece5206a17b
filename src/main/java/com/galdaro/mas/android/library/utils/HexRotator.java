package com.galdaro.mas.android.library.utils;

public class HexRotator {

    /**
     * Rotates each character right by a bit count that grows with its position, starting from the given shift,
     * and writes it as four hexadecimal digits.
     */
    public static String rotateToHex(String value, int shift) {
        // Rotation amounts cycle through 1 to 12 bits.
        int temp, rotated, bitCount, bitsModulus = 12;
        int msgLength = value.length();
        StringBuilder forDigest = new StringBuilder();
        // Example: with shift 0, the first character is rotated by 2 bits, since shiftTemp becomes
        // 1 and bitCount is 2.
        int shiftTemp = shift % bitsModulus + 1;

        for (int i = 0; i < msgLength; i++) {
            temp = value.charAt(i);
            bitCount = shiftTemp % bitsModulus + 1;
            // A 16-bit right rotation. Example: 'A' (0x0041) rotated by 2 gives 0x4010.
            rotated = ((temp << (16 - bitCount)) & 0xFFFF) | (temp >> bitCount);
            forDigest.append(String.format("%04x", Integer.valueOf((char) rotated)));
            shiftTemp++;
        }
        return forDigest.toString();
    }
}
