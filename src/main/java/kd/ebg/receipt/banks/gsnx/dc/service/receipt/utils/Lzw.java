/*
 * Decodes an LZW bit stream held in a string into a string of byte-valued characters. expand reads
 * variable-width codes through inputBits from the shared BitFile and rebuilds each code's bytes
 * with decode_string. It writes those bytes out and adds one dictionary entry per code. initDict
 * resets the code width and next free code at the start and after each clear.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class Lzw {
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(Lzw.class);
    protected int current_code_bits;
    protected byte[] decode_stack;
    protected int next_code;
    protected int next_bump_code;

    /**
     * Two-level table: code c lives at dict[c >> 8][c & 0xff], so code 259 is dict[1][3].
     */
    protected DictElem[][] dict;
    protected BitFile bitFile;

    protected int type;

    public Lzw(int t, String str) {
        type = t;
        bitFile = new BitFile(str);
        decode_stack = new byte[35023];
        dict = new DictElem[137][256];
        for (int i = 0; i < dict.length; i++) {
            for (int j = 0; j < dict[i].length; j++) {
                dict[i][j] = new DictElem();
            }
        }
        initDict();
    }

    /**
     * Pushes the bytes of code onto decode_stack from index count, last byte first, by following
     * parent codes until a literal below 256 remains. Returns the new stack size.
     */
    int decode_string(int count, int code) {
        while (code > 255) {
            decode_stack[count++] = dict[code >> 8][code & 0xff].getByte();
            code = dict[code >> 8][code & 0xff].getParentCode();
        }
        decode_stack[count++] = (byte) code;
        return count;
    }

    public String expand() {
        // type 1 means compression mode, which has nothing to expand
        if (this.type == 1)
            return "";
        try {
            while (true) {
                initDict();
                int old_code = inputBits(current_code_bits);
                // 256: end of data
                if (old_code == 256) {
                    return bitFile.toString();
                }
                int character = old_code;
                bitFile.putc((byte) old_code);
                while (true) {
                    int new_code = inputBits(current_code_bits);
                    int index;
                    // 256: end of data
                    if (new_code == 256) {
                        return bitFile.toString();
                    }
                    // 258: clear the dictionary
                    if (new_code == 258) {
                        break;
                    }
                    // 257: widen the code size by one bit
                    if (new_code == 257) {
                        current_code_bits++;
                        continue;
                    }
                    // A code not yet in the dictionary decodes as the previous string followed by
                    // that string's first byte: character goes into slot 0 and old_code's bytes
                    // are pushed above it.
                    if (new_code >= next_code) {
                        decode_stack[0] = (byte) character;
                        index = decode_string(1, old_code);
                    } else {
                        index = decode_string(0, new_code);
                    }
                    // The top of the stack holds the decoded string's first byte, which completes
                    // the new entry. Example: old_code 65 then new_code 66 outputs 66 and makes
                    // entry 259 = parent 65 plus byte 66.
                    character = decode_stack[index - 1] & 0xff;

                    while (index > 0) {
                        --index;
                        bitFile.putc(decode_stack[index]);
                    }

                    dict[next_code >> 8][next_code & 0xff].setParentCode(old_code);
                    dict[next_code >> 8][next_code & 0xff].setByte((byte) character);
                    ++next_code;

                    old_code = new_code;
                }
            }
        } catch (Throwable ex) {
            // Any failure, including input running out before the end code, discards the partial
            // output and yields an empty string.
            logger.error("expand:error:" + ex.getMessage(), ex);
            return "";
        }
    }

    private void initDict() {
        for (int i = 0; i < 35023; i++) {
            dict[i >> 8][i & 0xff].setCode(-1);
        }
        current_code_bits = 9;
        next_code = 259;
        next_bump_code = 511;
    }

    /**
     * Assembles bit_count bits, most significant first, loading a new input byte whenever the
     * BitFile mask is back at 0x80. A 9-bit code spans one whole byte plus the top bit of the
     * next.
     */
    private int inputBits(int bit_count) throws Exception {
        int mask = 1 << (bit_count - 1);
        int returnValue = 0;
        while (mask != 0) {
            if (bitFile.getMask() == -128) {
                bitFile.setRack(bitFile.getc());
                if (bitFile.getRack() == -1)
                    throw new Exception("error input");
            }
            if ((bitFile.getRack() & bitFile.getMask()) != 0)
                returnValue |= mask;
            mask >>= 1;
            // The & 0x7f stops sign extension of the byte mask. After bit 0x01 the mask wraps to
            // 0x80, so the next bit fetches a fresh byte.
            bitFile.setMask((byte) ((bitFile.getMask() >> 1) & 0x7f));
            if (bitFile.getMask() == 0)
                bitFile.setMask((byte) 0x80);
        }
        return returnValue;
    }
}
