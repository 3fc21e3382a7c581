/*
 * Encodes bytes to standard Base64 text, using the A–Z, a–z, 0–9, '+', '/' alphabet with '='
 * padding, and decodes such text back to bytes. A static block fills ENCODE_TABLE, which maps each
 * 6-bit value to its character. It also fills DECODE_TABLE, which maps each ASCII code to its
 * 6-bit value or to -1. encode() works in 3-byte groups and pads the last group. decode() first
 * strips spaces, tabs and line breaks and requires a multiple of four characters. It returns null
 * on any invalid character or bad padding.
 */
package com.calrenix.wawa.e.a;

/**
 * base64 编码解码器
 */
public final class Base64Codec {
    // base64 中用于补充的补位字符
    private static char PAD_CHAR = '=';

    // 编码表
    private static char[] ENCODE_TABLE = new char[64];

    // 译码表
    private static byte[] DECODE_TABLE = new byte[128];

    static {
        // 译码表初始化
        int i;
        // Every ASCII code starts as -1, so any character not set below is rejected by
        // isValidBase64Char.
        for (i = 0; i < 128; ++i) {
            DECODE_TABLE[i] = (byte) -1;
        }

        // A to Z map to 0 to 25, a to z to 26 to 51, and the digits to 52 to 61. For example, 'T'
        // maps to 19.
        for (i = 'Z'; i >= 'A'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (i = 'z'; i >= 'a'; --i) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (i = '9'; i >= '0'; --i) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // 编码表初始化
        for (i = 0; i <= 25; ++i) {
            ENCODE_TABLE[i] = (char) ('A' + i);
        }
        for (i = 26; i <= 51; ++i) {
            ENCODE_TABLE[i] = (char) ('a' + i - 26);
        }
        for (i = 52; i <= 61; ++i) {
            ENCODE_TABLE[i] = (char) ('0' + i - 52);
        }
        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 删除 ary 中的所有空格,回车,换行,制表符
     *
     * @param ary 将要删除空格的字符数组，剩余字符前移
     * @return 删除空格后的字符个数
     */
    private static int removeWhitespace(char[] ary) {
        if (ary == null) {
            return 0;
        }

        int length = ary.length;
        int countex = 0;
        // Compacts the array in place: kept characters shift left over removed ones. Slots past
        // the returned count keep stale characters, so callers must read only up to that count.
        for (int i = 0; i < length; ++i) {
            if (!isWhitespace(ary[i])) {
                ary[countex++] = ary[i];
            }
        }
        return countex;
    }

    /**
     * 是否是空格,回车,换行或制表符
     */
    private static boolean isWhitespace(char c) {
        return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
    }

    /**
     * 对二进制内容进行编码
     *
     * @param data 将要被编码的二进制内容
     * @return 经过base64编码之后的字符串（返回null表示编码失败）
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        }
        // Works in bits, so bi % 24 is 0, 8 or 16, showing whether zero, one or two bytes remain
        // after the full 3-byte groups. For example, 4 bytes give bi 32, remainder 8 and 2 groups,
        // which makes 8 output characters.
        int bi = data.length * 8;
        if (bi == 0) {
            return "";
        }
        int byteRemn = bi % 24;
        int byteCount = byteRemn != 0 ? bi / 24 + 1 : bi / 24;
        char[] ch = new char[byteCount * 4];
        // Each 3 bytes become four 6-bit indices. For "Man" (77, 97, 110): 77>>2 = 19 gives 'T';
        // (77&3)<<4 | 97>>4 = 16|6 = 22 gives 'W'; (97&15)<<2 | 110>>6 = 4|1 = 5 gives 'F'; and
        // 110&63 = 46 gives 'u'.
        for (int p = 0, b = 0, j = 0; p < bi / 24; ++p) {
            byte b0 = data[b++];
            byte b1 = data[b++];
            byte b2 = data[b++];

            byte b3 = (byte) (b1 & 0x0f);
            byte c0 = (byte) (b0 & 0x03);

            // Java's >> on a negative byte fills with ones, so the XOR clears those high bits and
            // leaves a value in 0..63. For byte 0xFF, -1>>2 is -1, and -1^0xc0 cast to byte is 63.
            // The next two lines do the same with 0xf0 and 0xfc, leaving 15 and 3.
            b0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : ((b0 >> 2) ^ 0xc0));
            b1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : ((b1 >> 4) ^ (0xf0)));
            byte c2 = (byte) ((b2 & 0x80) == 0 ? b2 >> 6 : ((b2 >> 6) ^ (0xfc)));

            ch[j++] = ENCODE_TABLE[b0];
            ch[j++] = ENCODE_TABLE[c0 << 4 | b1];
            ch[j++] = ENCODE_TABLE[b3 << 2 | c2];
            ch[j++] = ENCODE_TABLE[b2 & 0x3f];
        }

        if (byteRemn != 0) {
            // One leftover byte gives two characters and two pad characters. Its low two bits
            // become the top of the second index: byte 77 gives 'T', then (77&3)<<4 = 16 gives
            // 'Q', producing "TQ==".
            if (byteRemn == 8) {
                byte b0 = data[data.length - 1];
                int j = ch.length - 4;
                byte c0 = (byte) (b0 & 0x03);

                b0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : ((b0 >> 2) ^ 0xc0));
                ch[j++] = ENCODE_TABLE[b0];
                ch[j++] = ENCODE_TABLE[c0 << 4];

                ch[j++] = PAD_CHAR;
                ch[j++] = PAD_CHAR;
            } else if (byteRemn == 16) {
                // Two leftover bytes give three characters and one pad character. The third index
                // is the second byte's low four bits shifted left by two.
                byte b0 = data[data.length - 2];
                byte b1 = data[data.length - 1];
                int j = ch.length - 4;

                byte b3 = (byte) (b1 & 0x0f);
                byte c0 = (byte) (b0 & 0x03);
                b0 = (byte) ((b0 & 0x80) == 0 ? b0 >> 2 : ((b0 >> 2) ^ 0xc0));
                b1 = (byte) ((b1 & 0x80) == 0 ? b1 >> 4 : ((b1 >> 4) ^ (0xf0)));

                ch[j++] = ENCODE_TABLE[b0];
                ch[j++] = ENCODE_TABLE[c0 << 4 | b1];
                ch[j++] = ENCODE_TABLE[b3 << 2];
                ch[j++] = PAD_CHAR;
            }
        }
        return new String(ch);
    }

    /**
     * 检查字符是否是<code>Base64</code>字符集里面的字符.
     *
     * @param ch char
     * @return 如果<code>ch</code>是合法的，就返回<code>true</code>
     */
    private static boolean isValidBase64Char(char ch) {
        // The ch < 128 test keeps DECODE_TABLE from being indexed out of range. '=' fails here
        // because its table entry stays -1.
        return ch < 128 && DECODE_TABLE[ch] != -1;
    }

    /**
     * 检查字符是否是<code>Base64</code>的补位字符
     * 因为<code>Base64</code>只规定了64个字符，所以用了补位符。
     *
     * @param ch 将要检查的字符
     * @return 如果<code>ch</code>是补位符，则返回<code>true></code> ， 否则返回<code>false</code>
     */
    private static boolean isPadChar(char ch) {
        return ch == PAD_CHAR;
    }

    /**
     * 将Base64编码的字符串解码为二进制内容
     *
     * @param str 经过base64编码的字符串
     * @return 返回得到的二进制内容（返回null表示解码失败）
     */
    public static byte[] decode(String str) {
        if (str == null) {
            return null;
        }
        char[] ary = str.toCharArray();
        // Whitespace is removed first so line-wrapped input decodes. The length check then counts
        // only the remaining characters.
        int length = removeWhitespace(ary);

        // Input whose length is not a multiple of four is rejected whole, so text missing its
        // padding returns null.
        if ((length % 4) != 0) {
            return null;
        }

        int bCount = length / 4;
        if (bCount == 0) {
            return new byte[0];
        }

        // Sized for three bytes per group. When the last group is padded, the result is copied
        // into a shorter array.
        byte[] data = new byte[bCount * 3];
        int d = 0, s = 0;

        // Decodes every group except the last. These groups may not contain padding, since '='
        // fails isValidBase64Char.
        for (int i = 0; i < bCount - 1; ++i) {
            // 取4个字符
            char c0 = ary[s++];
            char c1 = ary[s++];
            char c2 = ary[s++];
            char c3 = ary[s++];

            // 检查是否合法
            if (!isValidBase64Char(c0) || !isValidBase64Char(c1) || !isValidBase64Char(c2) || !isValidBase64Char(c3)) {
                return null;
            }

            // 找译码表
            byte b0 = DECODE_TABLE[c0];
            // Each value is 0..63, so the three bytes are: b0's 6 bits with b1's top 2; b1's low 4
            // with b2's top 4; then b2's low 2 with all 6 bits of b3.
            byte b1 = DECODE_TABLE[c1];
            byte b2 = DECODE_TABLE[c2];
            byte b3 = DECODE_TABLE[c3];

            // 写入二进制结果中
            data[d++] = (byte) (b0 << 2 | b1 >> 4);
            data[d++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
            data[d++] = (byte) (b2 << 6 | b3);
        }

        // 取最后四个字符
        char c0 = ary[s++];
        // The last group sets the output length: no padding adds 3 bytes, "==" adds 1 and a single
        // "=" adds 2.
        if (!isValidBase64Char(c0)) {
            return null;
        }
        char c1 = ary[s++];
        if (isValidBase64Char(c1)) {
            char c2 = ary[s++]; // 取第三个字符
            char c3 = ary[s++]; // 取第四个字符

            // 没有补位符
            if (isValidBase64Char(c2) && isValidBase64Char(c3)) {
                // 计算3个字节
                byte b0 = DECODE_TABLE[c0];
                byte b1 = DECODE_TABLE[c1];
                byte b2 = DECODE_TABLE[c2];
                byte b3 = DECODE_TABLE[c3];

                // 写入二进制
                data[d++] = (byte) (b0 << 2 | b1 >> 4);
                data[d++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                data[d++] = (byte) (b2 << 6 | b3);
                return data;
            }
            // 双补位符，最后一个byte
            else if (isPadChar(c2) && isPadChar(c3)) {
                // With "==", only the top two bits of c1's value belong to the byte; nonzero low
                // bits are rejected. For "TQ==", 'Q' is 16, its low bits are 0, and the byte is
                // 19<<2 | 16>>4 = 77.
                if ((DECODE_TABLE[c1] & 0xf) != 0) {
                    return null;
                }
                byte[] tmp = new byte[d + 1];
                System.arraycopy(data, 0, tmp, 0, d);

                // 计算最后一个字节
                byte b0 = DECODE_TABLE[c0];
                byte b1 = DECODE_TABLE[c1];
                tmp[d++] = (byte) (b0 << 2 | b1 >> 4);
                return tmp;
            }
            // 单补位符，两个byte
            else if (!isPadChar(c2) && isPadChar(c3)) {
                byte b2 = DECODE_TABLE[c2];
                // With a single "=", the low two bits of c2's value carry no data and must be
                // zero.
                if ((b2 & 0x3) != 0) {
                    return null;
                }

                byte[] tmp = new byte[d + 2];
                System.arraycopy(data, 0, tmp, 0, d);

                // 计算最后的两个字节
                byte b0 = DECODE_TABLE[c0];
                byte b1 = DECODE_TABLE[c1];

                tmp[d++] = (byte) (b0 << 2 | b1 >> 4);
                tmp[d++] = (byte) (((b1 & 0xf) << 4) | ((b2 >> 2) & 0xf));
                return tmp;
            }
            // 不合法的字符
            else {
                // Reached for '=' followed by a non-pad character, or for an invalid third or
                // fourth character.
                return null;
            }
        }
        // 倒数第三个字符非法，错误
        else {
            // Reached when the second character of the last group is invalid or is padding.
            return null;
        }
    }
}
