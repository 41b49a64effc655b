/*
 * Static helpers for byte-level card commands and responses, and for the log text about them.
 * formatBytes renders an array as spaced hex or unsigned decimal, and toHexString and toHexDump
 * feed it; Logger uses these for byte dumps. estimateDuration combines two lookups keyed on
 * command byte 1: getStatusByte picks a response byte whose bit fields scale getExtraLength's
 * count into a duration, and isSpecialType decides whether a floor applies. checkResponse and
 * isSuccess test the shape of a response, and buildPairBlock assembles an outgoing block. No
 * method keeps state between calls.
 */
package app.logging;

import java.io.IOException;

public class CardUtils {

    static {
        System.getProperty("line.separator");
    }

    public final static byte[] header = new byte[]{0x06, 0x00, (byte) 0x80, 0x08, 0x00, 0x00};

    /**
     * Formats bytes as hex (or unsigned decimal) separated by spaces,
     * with a line break after every 16 bytes.
     */

    public static String formatBytes(byte[] data, int offset, int cnt, boolean baseHex) {
        // A null array gives "(none)". Otherwise the bytes from offset through offset+cnt-1 must
        // exist or indexing throws, and a cnt of zero or less gives an empty string.
        if (data == null)
            return "(none)";
        StringBuffer sb = new StringBuffer();
        int i = 0;
        for (; i < cnt; i++) {
            int os_b = (int) data[offset + i];
            if (i != 0) {
                // The break goes before bytes 16, 32 and so on, so each line holds 16 values and
                // the output never starts with a newline.
                if (i % 16 == 0) {
                    sb.append("\n");
                }
            }
            sb.append("");
            if (baseHex)
                sb.append(byteToHex((byte) os_b));
            else {
                // Java bytes are signed, so adding 256 maps -1 to 255 and -128 to 128. Hex output
                // needs no such step because byteToHex masks with 0xFF.
                if (os_b < 0) os_b += 256;
                sb.append(os_b);
            }
            // Every value, the last one included, is followed by one space, e.g. {0x01, 0xAB}
            // gives "01 AB ".
            sb.append(" ");
        }
        return sb.toString();
    }

    public static String byteToHex(byte index) {
        // Masking with 0xFF stops the sign from producing "ffffffff". pad with width -2 left-fills
        // to two digits, so 0x05 gives "05" and (byte) 0xFF gives "FF".
        return pad(Integer.toHexString(index & 0xFF), -2, "0").toUpperCase();
    }

    public static String toHexString(byte[] buffer) {
        if(buffer == null) {
            return "(none)";
        }
        // Dumps the whole array. Null is handled here because buffer.length would throw before
        // formatBytes could check it.
        return CardUtils.toHexDump(buffer, buffer.length);
    }

    public static String toHexDump(byte[] buf, int len) {
        return formatBytes(buf, 0, len, true);
    }

    public static byte[] checkResponse(byte[] rspApdu,
                                       boolean checkLenInRsp) throws IOException, RuntimeException {
        if (rspApdu == null) {
            throw new IOException("Null card response");
        }
        // Responses of two bytes or fewer are rejected even when checkLenInRsp is false.
        if (rspApdu.length <= 2) {
            throw new IOException("Short card response: " + rspApdu.length);
        }
        // When requested, byte 0 read unsigned must equal the full array length, e.g. a 10-byte
        // response must start with 0x0A. The array is returned as given, not trimmed.
        if (checkLenInRsp && (rspApdu.length != unsignedByte(rspApdu[0]))) {
            throw new IOException("Malformed card response: len=" + toHexString(rspApdu));
        }

        return rspApdu;
    }

    /**
     * Builds an 18-byte block. Byte 0 holds 0x12, which equals the block's own length, and byte 1
     * is 0x01. Bytes 2-9 copy the first eight bytes of idArr and bytes 10-17 the first eight of
     * keyArr; an array shorter than eight bytes makes arraycopy throw.
     */
    public static byte[] buildPairBlock(byte[] idArr, byte[] keyArr) {


        final short length = 0x12;
        byte[] pairBlock = new byte[2 + 8 * 2];
        pairBlock[0] = (byte) (length);

        pairBlock[1] = 0x01;

        System.arraycopy(idArr, 0, pairBlock, 2, 8);
        System.arraycopy(keyArr, 0, pairBlock, 10, 8);

        return pairBlock;
    }

    /**
     * returns the number of length/feature-specific bytes in card command
     */
    public static byte getExtraLength(byte[] command) {
        byte extraLength = 0;
        // Byte 0 read unsigned is the command length, which only case 0x16 uses. Command ids not
        // listed return 0.
        int len = unsignedByte(command[0]);
        switch (command[1]) {
            case 0x14:
                extraLength = 8;
                break;
            case 0x10:
                // Sums the byte at index 10 and the byte at 11 + 2 * that value, e.g. command[10]
                // = 3 also reads command[17]. The command must be long enough for that index.
                extraLength = (byte) (command[10] + command[11 + command[10] * 2]);
                break;
            case 0x16:
                // E.g. a length byte of 55 gives (55 - 19) / 18 = 2. Integer division makes
                // lengths 2 to 18 give 0, and lengths 0 and 1 give -1.
                extraLength = (byte) ((len - 19) / 18);
                break;
            case 0x02:
                extraLength = command[10];
                break;
            case 0x08:
                extraLength = 0;
                break;
        }
        return extraLength;
    }

    /**
     * returns the response byte at the command-specific status offset
     */
    public static byte getStatusByte(byte[] command, byte[] response) {
        // Offset 7 applies to any command id not in the switch. The response must be longer than
        // the chosen offset.
        byte errOffset = 7;
        switch (command[1]) {
            case 0x14:
                errOffset = 5;
                break;
            case 0x16:
                errOffset = 6;
                break;
            case 0x06:
                errOffset = 5;
                break;
            case 0x10:
            case 0x12:
                errOffset = 4;
                break;
            case 0x04:
                errOffset = 3;
                break;
            case 0x02:
                errOffset = 2;
                break;
            case 0x08:
                errOffset = 6;
                break;
        }
        // The byte is returned signed; estimateDuration shifts negative values back into 0-255.
        errOffset = (byte) response[errOffset];
        return errOffset;
    }

    /**
     * Command id 0 returns 10. Otherwise the status byte splits into bits 0-2 (next), 3-5 (first)
     * and 6-7 (step), and ((first + 1) * extra + next + 1) << (2 * step) is scaled by 0.302,
     * rounded half up and increased by 20. E.g. command id 0x14 with response[5] = 0x4A: next 2,
     * first 1, step 1, extra 8, (16 + 3) << 2 = 76, 76 * 0.302 = 22.95 rounds to 23, plus 20 is
     * 43, and the special-type floor lifts it to 70.
     */
    public static int estimateDuration(byte[] command, byte[] response) {
        byte cmdId = command[1];
        if (cmdId == 0) {
            return 10;
        }
        int sfi = getStatusByte(command, response);
        if (sfi < 0) sfi += 256;
        int nextBlock = sfi & 0x07;
        int firstBlock = (sfi >> 3) & 0x07;
        int step = (sfi >> 6) & 0x03;
        double tmax = (((firstBlock + 1) * getExtraLength(command) + nextBlock + 1) << (2 * step)) * 0.302;
        int duration = (int) (tmax + 0.5);

        boolean special = isSpecialType(cmdId);
        duration += 20;
        if (special && duration < 70) {
            duration = 70;
        }
        return duration;
    }

    /**
     * True only for command ids 0x06 and 0x14, which are the ids estimateDuration floors at 70.
     */
    public static boolean isSpecialType(byte cmdId) {
        boolean isSpecial = false;
        switch (cmdId) {
            case 0x06:
            case 0x14:
                isSpecial = true;
        }
        return isSpecial;
    }

    public static boolean isSuccess(byte[] response) {
        // Needs at least two bytes; a shorter array throws rather than returning false.
        return response[0] == 0x01
                && response[1] == 0x28;
    }

    public static String pad(String num, int width, String ch) {
        String pad = new String();
        // A negative width pads on the left and a positive one on the right, up to abs(width)
        // characters; e.g. pad("5", -2, "0") gives "05". A string already that long comes back
        // unchanged. ch is repeated whole, so a multi-character ch overshoots the width.
        int n = Math.abs(width) - num.toString().length();
        if (n < 1) return num;
        for (int i = 0; i < n; i++) pad += ch;
        return width < 0 ? "" + pad + num : "" + num + pad;
    }

    public static int unsignedByte(byte b) {
        return (b & 0xFF);
    }
}
