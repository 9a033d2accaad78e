/*
 * One LZW dictionary entry: a code above 255 stands for its parentCode's byte string followed by
 * the stored byte, and decode_string walks these parent links back to a literal.
 */
package kd.ebg.receipt.banks.gsnx.dc.service.receipt.utils;

public class DictElem {
    private int code;
    private int parentCode;
    private byte value;

    public int getCode() {
        return code;
    }

    public void setCode(int iValue) {
        code = iValue;
    }

    public int getParentCode() {
        return parentCode;
    }

    public void setParentCode(int iValue) {
        parentCode = iValue;
    }

    public byte getByte() {
        return value;
    }

    public void setByte(byte value) {
        this.value = value;
    }
}
