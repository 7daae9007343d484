/*
 * Decodes the payloads of a binary NBT document: a constant's ordinal is its type id, and read
 * dispatches on it, recursing for lists and compounds so a whole tree is read depth-first from one
 * stream. byId turns a type byte into a constant and rejects unknown ids. A compound comes back as
 * a CompoundTag over a LinkedHashMap, so its entries keep read order.
 */
package app.text;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tag types of a binary NBT document, one constant per type id in id order, each reading its
 * own payload big-endian as DataInputStream reads it.
 */
public enum TagType {
    /**
     * Order matters: byId indexes values() by id, so moving a constant changes which byte maps to
     * it.
     */
    END, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, BYTE_ARRAY, STRING, LIST, COMPOUND, INT_ARRAY, LONG_ARRAY;

    /**
     * Reads this type's payload. END has none and gives null; COMPOUND gives a CompoundTag.
     */
    public Object read(DataInputStream in) throws IOException {
        switch (this) {
            case BYTE:
                return in.readByte();
            case SHORT:
                return in.readShort();
            case INT:
                return in.readInt();
            case LONG:
                return in.readLong();
            case FLOAT:
                return in.readFloat();
            case DOUBLE:
                return in.readDouble();
            case BYTE_ARRAY:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                return bytes;
            case STRING:
                // readUTF takes a two-byte length and then modified UTF-8 bytes.
                return in.readUTF();
            case LIST:
                // A list states its item type once, then a signed count; a count of zero or less
                // gives an empty list.
                TagType itemType = byId(in.readUnsignedByte());
                int count = in.readInt();
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    items.add(itemType.read(in));
                }
                return items;
            case COMPOUND:
                Map<String, Object> entries = new LinkedHashMap<>();
                // Each entry is a type byte, a name and a payload; an END byte closes the compound
                // with no name after it.
                for (TagType type = byId(in.readUnsignedByte()); type != END; type = byId(in.readUnsignedByte())) {
                    // A repeated name replaces the earlier value but keeps its first position in
                    // the map.
                    entries.put(in.readUTF(), type.read(in));
                }
                return new CompoundTag(entries);
            case INT_ARRAY:
                int[] ints = new int[in.readInt()];
                for (int i = 0; i < ints.length; i++) {
                    ints[i] = in.readInt();
                }
                return ints;
            case LONG_ARRAY:
                long[] longs = new long[in.readInt()];
                for (int i = 0; i < longs.length; i++) {
                    longs[i] = in.readLong();
                }
                return longs;
            default:
                return null;
        }
    }

    private static TagType byId(int id) throws IOException {
        // Ids come from readUnsignedByte, so only the upper bound needs a check; id 15, for
        // example, fails with the id in the message.
        if (id >= values().length) {
            throw new IOException("Unknown tag type id " + id);
        }
        return values()[id];
    }
}
