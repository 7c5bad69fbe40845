/*
 * Stand-in for the wearable data map (not this project's code): a key/value map that turns into
 * bytes and back, so that it can travel in a message of the loopback data layer (see Wearable).
 */
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {
    private static final int NULL = 0, LONG = 1, INT = 2, BOOLEAN = 3, STRING = 4, MAP = 5, MAP_LIST = 6;

    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putLong(String key, long value) { values.put(key, value); }
    public void putInt(String key, int value) { values.put(key, value); }
    public void putBoolean(String key, boolean value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public void putDataMap(String key, DataMap value) { values.put(key, value); }
    public void putDataMapArrayList(String key, ArrayList<DataMap> value) { values.put(key, value); }

    /**
     * If a value of another type is stored under the key, these casts throw ClassCastException
     * here. The library's DataMap, like Bundle, logs a warning and returns the default.
     */
    public long getLong(String key) { return values.containsKey(key) ? (Long) values.get(key) : 0L; }
    public int getInt(String key) { return values.containsKey(key) ? (Integer) values.get(key) : 0; }
    public boolean getBoolean(String key) { return values.containsKey(key) && (Boolean) values.get(key); }
    public String getString(String key) { return (String) values.get(key); }
    public DataMap getDataMap(String key) { return (DataMap) values.get(key); }

    @SuppressWarnings("unchecked")
    public ArrayList<DataMap> getDataMapArrayList(String key) { return (ArrayList<DataMap>) values.get(key); }

    /**
     * The bytes follow this stub's own layout: an entry count, then a key, a type tag and a value
     * for each entry. This is not the library's format, so they read back only through this class.
     */
    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            write(new DataOutputStream(bytes));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** An empty or missing payload gives an empty map. */
    public static DataMap fromByteArray(byte[] bytes) {
        try {
            return bytes == null || bytes.length == 0 ? new DataMap()
                    : read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
            throw new IllegalArgumentException("not a serialised DataMap", e);
        }
    }

    @SuppressWarnings("unchecked")
    private void write(DataOutputStream out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value == null) {
                out.writeByte(NULL);
            } else if (value instanceof Long) {
                out.writeByte(LONG);
                out.writeLong((Long) value);
            } else if (value instanceof Integer) {
                out.writeByte(INT);
                out.writeInt((Integer) value);
            } else if (value instanceof Boolean) {
                out.writeByte(BOOLEAN);
                out.writeBoolean((Boolean) value);
            } else if (value instanceof String) {
                out.writeByte(STRING);
                out.writeUTF((String) value);
            } else if (value instanceof DataMap) {
                out.writeByte(MAP);
                ((DataMap) value).write(out);
            } else {
                out.writeByte(MAP_LIST);
                ArrayList<DataMap> list = (ArrayList<DataMap>) value;
                out.writeInt(list.size());
                for (DataMap map : list) {
                    map.write(out);
                }
            }
        }
    }

    private static DataMap read(DataInputStream in) throws IOException {
        DataMap map = new DataMap();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case NULL: map.values.put(key, null); break;
                case LONG: map.values.put(key, in.readLong()); break;
                case INT: map.values.put(key, in.readInt()); break;
                case BOOLEAN: map.values.put(key, in.readBoolean()); break;
                case STRING: map.values.put(key, in.readUTF()); break;
                case MAP: map.values.put(key, read(in)); break;
                case MAP_LIST:
                    ArrayList<DataMap> list = new ArrayList<>();
                    for (int n = in.readInt(); n > 0; n--) {
                        list.add(read(in));
                    }
                    map.values.put(key, list);
                    break;
                default: throw new IOException("unknown value type for " + key);
            }
        }
        return map;
    }
}
