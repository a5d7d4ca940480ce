// A small replacement of the ByteConverter library, written from its callers: bytes to hexadecimal text.
package anywheresoftware.b4a.agraham.byteconverter;

public class ByteConverter {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Two upper-case hex digits per byte. */
    public String HexFromBytes(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
