/*
 * Holds the input string, read one byte per character, along with the expanded output and the rack
 * and mask bit-cursor state that Lzw's inputBits drives. The mask starts at 0x80, so the first bit
 * read loads a byte.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

public class BitFile {
    private String inputString;
    private int inputLength;
    private int inputPos;
    private StringBuffer outputBuffer;
    private byte mask;
    private int rack;

    BitFile(String str) {
        this.inputString = str;
        this.inputLength = inputString.length();
        this.inputPos = 0;
        rack = 0;
        mask = (byte) 0x80;
        this.outputBuffer = new StringBuffer(2 * inputLength);
    }

    public int getc() {
        // Keeps only the low 8 bits of each char. Returns -1 once the input is used up, which
        // inputBits treats as an error.
        return inputPos < inputLength ? (byte) inputString.charAt(inputPos++) & 0xff : -1;
    }

    public void putc(byte c) {
        outputBuffer.append((char) (c & 0xff));
    }

    public void setMask(byte value) {
        mask = value;
    }

    public void setRack(int value) {
        rack = value;
    }

    public byte getMask() {
        return mask;
    }

    public int getRack() {
        return rack;
    }

    public String toString() {
        return outputBuffer.toString();
    }
}
