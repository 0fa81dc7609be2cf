/*
 * Hashes a string with SHA-1 over its UTF-16LE bytes and returns the digest as lowercase hex, two
 * characters per byte, high nibble first.
 */
package belbevel.videopoker;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AeSimpleSHA1  
{    

    private static String convertToHex(byte[] data) 
    { 
        StringBuilder buf = new StringBuilder();
        for (byte aData : data) 
        { 
            // The loop runs exactly twice: first with the high nibble, then with the low nibble
            // loaded below, so byte 0x3F becomes "3f".
            int halfbyte = (aData >>> 4) & 0x0F;
            int two_halfs = 0;
            do 
            { 
                buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10))); 
                halfbyte = aData & 0x0F;
            } while(two_halfs++ < 1); 
        } 
        return buf.toString(); 
    } 
    public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException  
    { 
        MessageDigest md = MessageDigest.getInstance("SHA-1"); 
        // UTF-16LE has no byte-order mark and two bytes per char, so length*2 covers the whole
        // encoded array.
        md.update(text.getBytes("UTF-16LE"), 0, text.length()*2); 
        byte[] sha1hash = md.digest();
        return convertToHex(sha1hash); 
    } 
}
