/*
 * Reads primitives and byte arrays from a ByteBuffer at its current position without letting read
 * failures escape. Each read method catches any exception and passes it to logReadError with the
 * packet h and the buffer. It then sets the packet's g field to 10000 when a packet was given and
 * returns a sentinel: -1 for int and short, 0 for long, null for byte and byte array. Callers must
 * check the packet's g, because -1 or 0 can also be genuine values read from the buffer.
 */
package cn.jpush.android.util;

import java.nio.BufferOverflowException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import cn.jpush.android.api.i;
import cn.jpush.android.util.f;
import cn.jpush.b.a.a.h;

public final class BufferReader {
	/**
	 * Six strings filled once by the static block and used only as labels and separators in the
	 * messages built by logReadError.
	 */
	private static final String[] strings;
	// decodes the XOR-obfuscated string table
	static {
		String[] values = new String[6];
		String x, y;
		int i = 0;
		int j = 0;
		x = "";
		j = -1;
		String[] target;
		decode: while (true) {
			target = values;
			char chars[] = x.toCharArray();
			for (int l = 0, length = chars.length; length > l;) {
				int k = chars[l];
				int keyIndex = l % 5;
				// Each char is XORed with a key chosen by its index modulo 5, so the same five
				// keys repeat along the string; the switch then stores the result in the next slot
				// and loads the next input.
				k ^= keyIndex == 0 ? 85 : keyIndex == 1 ? 28 : keyIndex == 2 ? 47 : keyIndex != 3 ? 66
						: 42;
				chars[l++] = (char) k;
			}

			y = new String(chars).intern();
			switch (j) {
			default:
				target[0] = y;
				i = 1;
				x = "";
				j = 0;
				break;

			case 0: // '\0'
				target[i] = y;
				i = 2;
				x = "";
				j = 1;
				break;

			case 1: // '\001'
				target[i] = y;
				i = 3;
				x = "";
				j = 2;
				break;

			case 2: // '\002'
				target[i] = y;
				i = 4;
				x = "";
				j = 3;
				break;

			case 3: // '\003'
				target[i] = y;
				i = 5;
				x = "";
				j = 4;
				break;

			case 4: // '\004'
				target[i] = y;
				strings = target;
				break decode;
			}
		}
	}

	public BufferReader() {
	}

	public static int readInt(ByteBuffer buffer, h packet) {
		try {
			// When fewer than four bytes remain, getInt throws without moving the position, so a
			// failed read leaves the buffer where it was.
			return buffer.getInt();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (Exception ex) {
			logReadError(ex.fillInStackTrace(), packet, buffer);
		}
		if (packet != null)
			packet.g = 10000;
		return -1;
	}

	public static ByteBuffer readBytes(ByteBuffer buffer,
			byte[] dst, h packet) {
		try {
			// get(dst) needs dst.length bytes remaining; otherwise it transfers nothing and
			// throws. On success it returns the same buffer, so null is the only failure signal.
			return buffer.get(dst);
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (Exception ex) {
			logReadError(ex.fillInStackTrace(), packet, buffer);
		}

		if (packet != null)
			packet.g = 10000;
		return null;
	}

	/**
	 * Builds the packet and buffer description only when a packet is given, logs it and the
	 * throwable through f.e, then hands the throwable and the same text to the reporter from
	 * i.a().
	 */
	private static void logReadError(Throwable throwable, h packet,
			ByteBuffer buffer) {
		i reporter = i.a();
		StringBuilder builder = new StringBuilder();
		if (packet != null) {
			String packetStr = packet == null ? strings[3] : packet.toString();
			String byteBufferStr = new StringBuilder(strings[1]).append(
					buffer == null ? strings[4] : buffer
							.toString()).toString();
			builder.append(packetStr).append(byteBufferStr);
		}
		f.e(strings[2], new StringBuilder(strings[5]).append(builder.toString())
				.toString());
		f.e(strings[2], new StringBuilder(strings[0]).append(
				throwable.getStackTrace().toString()).toString());
		reporter.a(throwable, builder.toString());
	}

	public static short readShort(ByteBuffer buffer, h packet) {
		try {
			return buffer.getShort();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (Exception ex) {
			logReadError(ex.fillInStackTrace(), packet, buffer);
		}
		if (packet != null)
			packet.g = 10000;
		return -1;
	}

	/**
	 * Returns a boxed Byte so that null can mark failure, since every byte value is a valid read.
	 */
	public static Byte readByte(ByteBuffer buffer, h packet) {
		try {
			return Byte.valueOf(buffer.get());
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);
		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);
		} catch (Exception ex) {
			logReadError(ex.fillInStackTrace(), packet, buffer);
		}
		if (packet != null)
			packet.g = 10000;
		return null;
	}

	public static long readLong(ByteBuffer buffer, h packet) {
		try {
			return buffer.getLong();
		} catch (BufferUnderflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (BufferOverflowException e) {
			logReadError(e.fillInStackTrace(), packet, buffer);

		} catch (Exception ex) {
			logReadError(ex.fillInStackTrace(), packet, buffer);
		}
		if (packet != null)
			packet.g = 10000;
		return 0l;
	}
}
