// Stand-in for jlibtorrent (not the real library): bencoding, metadata, resume data and hash checks are real;
// peers and the network are the engine's work and are not rebuilt, so nothing is fetched.
package com.frostwire.jlibtorrent.swig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A bencoded value: Long, byte[], List of values or a Map with String keys (bytes as ISO-8859-1).
 */
public class entry {

    static final Charset RAW = Charset.forName("ISO-8859-1");
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final Object value;
    /** Where the top-level dictionary's "info" value starts and ends in the decoded bytes. */
    int infoStart = -1;
    int infoEnd = -1;

    public entry(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public byte_vector bencode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        encode(value, out);
        return new byte_vector(out.toByteArray());
    }

    /**
     * Decodes bencoded bytes; throws IllegalArgumentException when they are not a whole value.
     */
    public static entry bdecode(byte_vector data) {
        byte[] bytes = data.bytes();
        int[] position = {0};
        entry result = new entry(null);
        Object value = decode(bytes, position, result, 0);
        if (position[0] != bytes.length) {
            throw new IllegalArgumentException("Trailing data after a bencoded value.");
        }
        entry decoded = new entry(value);
        decoded.infoStart = result.infoStart;
        decoded.infoEnd = result.infoEnd;
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static void encode(Object value, ByteArrayOutputStream out) {
        if (value instanceof Long || value instanceof Integer) {
            write(out, "i" + value + "e");
        } else if (value instanceof String) {
            encode(((String) value).getBytes(UTF8), out);
        } else if (value instanceof byte[]) {
            byte[] bytes = (byte[]) value;
            write(out, bytes.length + ":");
            out.write(bytes, 0, bytes.length);
        } else if (value instanceof List) {
            out.write('l');
            for (Object item : (List<Object>) value) {
                encode(item, out);
            }
            out.write('e');
        } else if (value instanceof Map) {
            out.write('d');
            for (Map.Entry<String, Object> item : new TreeMap<String, Object>((Map<String, Object>) value).entrySet()) {
                encode(item.getKey().getBytes(RAW), out);
                encode(item.getValue(), out);
            }
            out.write('e');
        } else {
            throw new IllegalArgumentException("Can't bencode " + value);
        }
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(RAW);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Here depth serves only to find the top-level info key and no nesting limit is applied,
     * unlike libtorrent's bdecode, which by default rejects input nested deeper than 100 levels.
     */
    private static Object decode(byte[] bytes, int[] position, entry top, int depth) {
        if (position[0] >= bytes.length) {
            throw new IllegalArgumentException("Unexpected end of bencoded data.");
        }
        byte first = bytes[position[0]];
        if (first == 'i') {
            int end = indexOf(bytes, 'e', position[0]);
            String number = new String(bytes, position[0] + 1, end - position[0] - 1, RAW);
            position[0] = end + 1;
            try {
                return Long.parseLong(number);
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad integer " + number);
            }
        }
        if (first == 'l') {
            position[0]++;
            List<Object> list = new ArrayList<Object>();
            while (peek(bytes, position) != 'e') {
                list.add(decode(bytes, position, top, depth + 1));
            }
            position[0]++;
            return list;
        }
        if (first == 'd') {
            position[0]++;
            Map<String, Object> map = new TreeMap<String, Object>();
            while (peek(bytes, position) != 'e') {
                Object key = decode(bytes, position, top, depth + 1);
                if (!(key instanceof byte[])) {
                    throw new IllegalArgumentException("A dictionary key is not a string.");
                }
                String name = new String((byte[]) key, RAW);
                int start = position[0];
                map.put(name, decode(bytes, position, top, depth + 1));
                if (depth == 0 && name.equals("info")) {
                    top.infoStart = start;
                    top.infoEnd = position[0];
                }
            }
            position[0]++;
            return map;
        }
        if (first >= '0' && first <= '9') {
            int colon = indexOf(bytes, ':', position[0]);
            int length;
            try {
                length = Integer.parseInt(new String(bytes, position[0], colon - position[0], RAW));
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad string length.");
            }
            if (length < 0 || colon + 1 + length > bytes.length) {
                throw new IllegalArgumentException("A string runs past the end of the data.");
            }
            byte[] string = new byte[length];
            System.arraycopy(bytes, colon + 1, string, 0, length);
            position[0] = colon + 1 + length;
            return string;
        }
        throw new IllegalArgumentException("Not bencoded data at " + position[0]);
    }

    private static byte peek(byte[] bytes, int[] position) {
        if (position[0] >= bytes.length) {
            throw new IllegalArgumentException("Unexpected end of bencoded data.");
        }
        return bytes[position[0]];
    }

    private static int indexOf(byte[] bytes, char c, int from) {
        for (int i = from; i < bytes.length; i++) {
            if (bytes[i] == c) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unexpected end of bencoded data.");
    }
}
