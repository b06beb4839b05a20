/*
 * Converts Serializable objects to and from strings. Java serialization produces the bytes, and
 * each byte becomes two letters from 'a' to 'p', high nibble first. PreferenceStore keeps these
 * strings in SharedPreferences.
 */
package com.sky.photoframe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class ObjectCodec {
    // Each byte is stored as two letters 'a'..'p', one per nibble
    public static byte[] hexToBytes(String input) {
        // With an odd-length input, charAt(i + 1) throws at the last character.
        byte[] bytes = new byte[input.length() / 2];
        for (int i = 0; i < input.length(); i += 2) {
            // For example, "pp" gives 15 << 4 = 240, which the byte cast wraps to -16. Adding 15
            // then yields -1, the byte that bytesToHex writes as "pp".
            bytes[i / 2] = (byte) (((input.charAt(i) - 'a') << 4));
            bytes[i / 2] += (input.charAt(i + 1) - 'a');
        }
        return bytes;
    }

    public static Object deserialize(String input) {
        if (input == null || input.length() == 0)
            return null;

        Object object = null;

        try {
            ByteArrayInputStream buffer = new ByteArrayInputStream(hexToBytes(input));
            ObjectInputStream in = new ObjectInputStream(buffer);
            object = in.readObject();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return object;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();

        for (byte b : bytes) {
            result.append((char) (((b >> 4) & 0xf) + 'a'));
            result.append((char) ((b & 0xf) + 'a'));
        }

        return result.toString();
    }

    public static String serialize(Serializable obj) {
        if (obj == null)
            return "";

        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(buffer);
            out.writeObject(obj);
            // Closing flushes the stream's buffered bytes before toByteArray reads them.
            out.close();
            return bytesToHex(buffer.toByteArray());
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Null input and failed serialization both give "", which deserialize turns back into
        // null.
        return "";
    }
}
