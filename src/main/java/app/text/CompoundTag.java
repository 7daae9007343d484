package app.text;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Named entries in the given map's order: read order for binary documents, hash order for text.
 * Values are Byte, Short, Integer, Long, Float, Double, byte[], String, List, CompoundTag, int[] or
 * long[].
 */
public class CompoundTag {
    private final Map<String, Object> entries;

    public CompoundTag(Map<String, Object> entries) {
        this.entries = entries;
    }

    /**
     * Number of keys held, those of nested compounds (in lists too) included.
     */
    public int describe() {
        return entries.size() + entries.values().stream().mapToInt(CompoundTag::keysIn).sum();
    }

    /**
     * Estimated bytes of data held: each key's characters plus its value's size, a number counting
     * its width in bytes, a string one byte per character, an array its items' widths.
     */
    public long getSize() {
        return entries.entrySet().stream().mapToLong(entry -> entry.getKey().length() + sizeOf(entry.getValue())).sum();
    }

    @Override
    public String toString() {
        return entries.entrySet().stream().map(entry -> entry.getKey() + "=" + text(entry.getValue()))
                .collect(Collectors.joining(", ", "{", "}"));
    }

    private static int keysIn(Object value) {
        if (value instanceof CompoundTag compound) {
            return compound.describe();
        }
        return value instanceof List<?> list ? list.stream().mapToInt(CompoundTag::keysIn).sum() : 0;
    }

    private static long sizeOf(Object value) {
        if (value instanceof CompoundTag compound) {
            return compound.getSize();
        } else if (value instanceof List<?> list) {
            return list.stream().mapToLong(CompoundTag::sizeOf).sum();
        } else if (value instanceof String string) {
            return string.length();
        } else if (value instanceof byte[] bytes) {
            return bytes.length;
        } else if (value instanceof int[] ints) {
            return 4L * ints.length;
        } else if (value instanceof long[] longs) {
            return 8L * longs.length;
        } else if (value instanceof Short) {
            return 2;
        } else if (value instanceof Integer || value instanceof Float) {
            return 4;
        } else if (value instanceof Long || value instanceof Double) {
            return 8;
        }
        return 1;
    }

    private static String text(Object value) {
        if (value instanceof byte[] bytes) {
            return Arrays.toString(bytes);
        } else if (value instanceof int[] ints) {
            return Arrays.toString(ints);
        } else if (value instanceof long[] longs) {
            return Arrays.toString(longs);
        } else if (value instanceof List<?> list) {
            return list.stream().map(CompoundTag::text).collect(Collectors.joining(", ", "[", "]"));
        }
        return String.valueOf(value);
    }
}
