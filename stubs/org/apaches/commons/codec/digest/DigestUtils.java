// Stand-in for the repackaged commons-codec (not served): hands on to org.apache.commons.codec.
package org.apaches.commons.codec.digest;

public class DigestUtils {
    public static String shaHex(String data) {
        return org.apache.commons.codec.digest.DigestUtils.shaHex(data);
    }
}
