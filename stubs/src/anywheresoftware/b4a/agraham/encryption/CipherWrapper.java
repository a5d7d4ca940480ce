// A small replacement of the Encryption library's CipherWrapper, written from its callers: only the message digest is used; the JDK's MessageDigest does the work.
package anywheresoftware.b4a.agraham.encryption;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CipherWrapper {

    public static class MessageDigestWrapper {

        /** The digest of data with the named algorithm ("MD5", "SHA-1", ...). */
        public byte[] GetMessageDigest(byte[] data, String algorithm) throws NoSuchAlgorithmException {
            return MessageDigest.getInstance(algorithm).digest(data);
        }
    }
}
