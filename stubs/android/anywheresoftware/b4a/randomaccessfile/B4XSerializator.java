// Stands in for the B4X RandomAccessFile library's B4XSerializator: turns maps, lists, arrays,
// strings, numbers, booleans and byte arrays into bytes and back (own format: a type tag per value,
// deflated). Used by config's store and by the database connector's wire format.
package anywheresoftware.b4a.randomaccessfile;

import java.io.*;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class B4XSerializator {
	private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, SHORT = 4, BYTE = 5, DOUBLE = 6, FLOAT = 7,
			BOOL = 8, CHAR = 9, BYTES = 10, MAP = 11, LIST = 12, ARRAY = 13;

	public byte[] ConvertObjectToBytes(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(bytes))) {
			write(out, o);
		}
		return bytes.toByteArray();
	}

	public Object ConvertBytesToObject(byte[] data) throws IOException {
		try (DataInputStream in = new DataInputStream(new InflaterInputStream(new ByteArrayInputStream(data)))) {
			return read(in);
		}
	}

	/**
	 * Any other type throws IllegalArgumentException, so an instance of one of the program's own
	 * Type classes cannot be stored with this stub, unlike the library's serializator, which also
	 * handles custom types.
	 */
	private static void write(DataOutputStream out, Object o) throws IOException {
		if (o instanceof anywheresoftware.b4a.ObjectWrapper)
			o = ((anywheresoftware.b4a.ObjectWrapper<?>) o).getObject();
		if (o instanceof BigDecimal)
			o = ((BigDecimal) o).doubleValue();
		if (o == null) out.writeByte(NULL);
		else if (o instanceof String) {
			byte[] b = ((String) o).getBytes(StandardCharsets.UTF_8);
			out.writeByte(STRING); out.writeInt(b.length); out.write(b);
		} else if (o instanceof Integer) { out.writeByte(INT); out.writeInt((Integer) o); }
		else if (o instanceof Long) { out.writeByte(LONG); out.writeLong((Long) o); }
		else if (o instanceof Short) { out.writeByte(SHORT); out.writeShort((Short) o); }
		else if (o instanceof Byte) { out.writeByte(BYTE); out.writeByte((Byte) o); }
		else if (o instanceof Double) { out.writeByte(DOUBLE); out.writeDouble((Double) o); }
		else if (o instanceof Float) { out.writeByte(FLOAT); out.writeFloat((Float) o); }
		else if (o instanceof Boolean) { out.writeByte(BOOL); out.writeBoolean((Boolean) o); }
		else if (o instanceof Character) { out.writeByte(CHAR); out.writeChar((Character) o); }
		else if (o instanceof byte[]) {
			out.writeByte(BYTES); out.writeInt(((byte[]) o).length); out.write((byte[]) o);
		} else if (o instanceof Map) {
			out.writeByte(MAP); out.writeInt(((Map<?, ?>) o).size());
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) { write(out, e.getKey()); write(out, e.getValue()); }
		} else if (o instanceof List) {
			out.writeByte(LIST); out.writeInt(((List<?>) o).size());
			for (Object item : (List<?>) o) write(out, item);
		} else if (o instanceof Object[]) {
			out.writeByte(ARRAY); out.writeInt(((Object[]) o).length);
			for (Object item : (Object[]) o) write(out, item);
		} else throw new IllegalArgumentException("Type not supported: " + o.getClass().getName());
	}

	private static Object read(DataInputStream in) throws IOException {
		int tag = in.readByte(), n;
		switch (tag) {
		case NULL: return null;
		case STRING: return new String(readBytes(in), StandardCharsets.UTF_8);
		case INT: return in.readInt();
		case LONG: return in.readLong();
		case SHORT: return in.readShort();
		case BYTE: return in.readByte();
		case DOUBLE: return in.readDouble();
		case FLOAT: return in.readFloat();
		case BOOL: return in.readBoolean();
		case CHAR: return in.readChar();
		case BYTES: return readBytes(in);
		case MAP:
			n = in.readInt();
			Map<Object, Object> map = new LinkedHashMap<>();
			for (int i = 0; i < n; i++) map.put(read(in), read(in));
			return map;
		case LIST:
			n = in.readInt();
			List<Object> list = new ArrayList<>(n);
			for (int i = 0; i < n; i++) list.add(read(in));
			return list;
		case ARRAY:
			Object[] arr = new Object[in.readInt()];
			for (int i = 0; i < arr.length; i++) arr[i] = read(in);
			return arr;
		default: throw new IOException("Corrupt data: unknown type tag " + tag);
		}
	}

	private static byte[] readBytes(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return b;
	}
}
