/*
 * Parses a brace-delimited key/value text into a CompoundTag, and reads binary compound data from
 * streams with optional timing output. The parsing path is parseNode → readToken / readList →
 * parseNode again for nested objects, all sharing one CharReader cursor whose position only moves
 * forward, except through stepBack. Each message text comes from a small helper that fills a long
 * array, turns it into bytes with unpackBytes and trims the result to a fixed length. Scalars are
 * kept as strings, lists as List<Object>, and nested objects as CompoundTag, all inside a HashMap.
 * The stream entry points wrap the input once with wrapStream and hand it to TagType.COMPOUND.
 */
package app.text;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.NonNull;

/**
 * Static entry points over one shared CharReader. parseNode, readList and readToken consume
 * characters in a fixed order, and each relies on the terminator the previous step left as the
 * last consumed character.
 */
@Deprecated
public class JsonParser {
	/**
	 * Cursor over a fixed string. position counts the characters consumed, and only stepBack moves
	 * it back.
	 */
	@Deprecated
	private static class CharReader {
		/**
		 * The whole input. Nested parseNode and readList calls read from this same string through
		 * one reader.
		 */
		private final String source;
		/**
		 * Starts at 0 and stays between 0 and source.length(). It equals the index of the next
		 * character to read.
		 */
		private int position;
		// Always 0 in practice; only feeds the always-true/always-false checks below.
		public static int guard;

		// XOR-decodes each long with the key into eight little-endian bytes.
		private static byte[] unpackBytes(long[] longs, long key) {
			// The array holds eight bytes per long, so four longs give 32 bytes. Callers trim the
			// result to the real text length, for example to 25 in decodeStrL.
			byte[] bytes = new byte[longs.length * 8];
			for (int i = 0; i < longs.length; ++i) {
				for (int j = 0; j < 8; ++j) {
					// The shift by j*8 picks byte j, lowest first, so j = 0 takes bits 0 to 7 of
					// the XOR result.
					bytes[i * 8 + j] = (byte) (((longs[i] ^ key) >> j * 8 & 255L));
					try {
						// The inner loop goes on only while guard + 1 is non-zero. Otherwise the
						// method returns null.
						if (CharReader.guard + 1 != 0) {
							continue;
						}
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
					return null;
				}
				try {
					if (CharReader.guard + 1 != 0) {
						continue;
					}
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				return null;
			}
			return bytes;
		}

		/**
		 * The reader is only built by parseNode(String), so a cursor always begins at position 0
		 * of its own source.
		 */
		private CharReader(String source) {
			this.source = source;
		}

		/**
		 * throwSyntaxError uses this accessor to report where parsing stopped.
		 */
		public static int getPosition(CharReader reader) {
			return reader.position;
		}

		/**
		 * Returns the character at position and advances past it. Reading past the end throws
		 * IllegalArgumentException, with the position and the length joined by decodeStrN and
		 * decodeStrO. The loop body runs once.
		 */
		public char nextChar() {
			while (true) {
				if (this.position >= source.length()) {
					throw new IllegalArgumentException(decodeStrN() + this.position + decodeStrO() + source.length());
				}
				return source.charAt(this.position++);
			}
		}

		/**
		 * Builds the format pattern that readEscape passes to String.format with the unknown
		 * escape character. Four longs give 32 bytes, trimmed to 25.
		 */
		private static String decodeStrL() {
			long[] longs = new long[4];
			while (true) {
				longs[0] = -5988036416206758109L;
				longs[1] = -4853895692413791986L;
				longs[2] = -6006042839331204859L;
				while (true) {
					longs[3] = -2340999911269404598L;
					if (CharReader.guard != 0 || CharReader.guard != 0)
						break;
					int i = CharReader.guard + 1;
					try {
						if (i != 0) {
							byte[] bytes = unpackBytes(longs, -2340999911269404563L);
							bytes = Arrays.copyOf(bytes, 25);
							String string = new String(bytes, 0, 25);
							return string;
						}
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
				}
			}
		}

		/**
		 * Skips whitespace and returns the first other character. hasNext is checked after the
		 * read, so it tells whether anything follows the character just consumed. For source "{ "
		 * the space is the last character, so the method throws with decodeStrM. A non-whitespace
		 * last character is returned normally.
		 */
		public char nextNonWhitespace() {
			while (true) {
				char c = nextChar();
				if (hasNext()) {
					if (Character.isWhitespace(c)) {
						continue;
					}
				} else if (Character.isWhitespace(c)) {
					throw new IllegalArgumentException(decodeStrM());
				}
				return c;
			}
		}

		/**
		 * Maps '0'-'9' to 0-9 and 'A'-'F' or 'a'-'f' to 10-15, so 'c' gives 12 - 'a' + 10 = 12.
		 * Any other character throws, with decodeStrP formatted around that character.
		 */
		public int readHexDigit() {
			char c = nextChar();
			if (c >= '0' && c <= '9') {
				return c - '0';
			}
			if (c >= 'A' && c <= 'F') {
				return c - 'A' + 10;
			}
			if (c >= 'a' && c <= 'f') {
				return c - 'a' + 10;
			}
			throw new IllegalArgumentException(String.format(decodeStrP(), c));
		}

		// Moves one step back and returns the character there, the one consumed last.
		private char stepBack() {
			// position must be above 0. Otherwise charAt(-1) throws
			// StringIndexOutOfBoundsException after the decrement.
			try {
				this.position--;
				if (CharReader.guard + 1 != 0)
					return source.charAt(position);
			} catch (VirtualMachineError error) {
				error.printStackTrace();
			}
			return (char) (CharReader.guard + 7);
		}

		/**
		 * Lets parseNode and readList put back a character they have peeked, so that the next
		 * reader sees it again.
		 */
		public static char stepBackFrom(CharReader reader) {
			return reader.stepBack();
		}

		public static String getSource(CharReader reader) {
			return reader.source;
		}

		/**
		 * Reads the character just consumed without moving the cursor. Parsers call it after
		 * readToken to learn which terminator ended the token.
		 */
		public char lookBehind() {
			return this.source.charAt(this.position - 1);
		}

		/**
		 * Builds the message nextNonWhitespace throws when the input ends in whitespace. Seven
		 * longs give 56 bytes, trimmed to 52.
		 */
		private static String decodeStrM() {
			long[] longs = new long[7];
			while (true) {
				longs[0] = -1016946090579951136L;
				while (true) {
					longs[1] = -672696609546527036L;
					while (true) {
						longs[2] = -6510488751521758006L;
						while (true) {
							longs[3] = -961779158838508849L;
							while (true) {
								longs[4] = -1807336602970979127L;
								while (true) {
									longs[5] = -2041802999603540540L;
									if (CharReader.guard != 0 || CharReader.guard != 0 || CharReader.guard != 0)
										break;
									longs[6] = -8824103508555818802L;
									int i = CharReader.guard + 1;
									try {
										if (i != 0) {
											int j = CharReader.guard + 1;
											try {
												if (j != 0) {
													int k = CharReader.guard + 1;
													try {
														if (k != 0) {
															byte[] bytes = unpackBytes(longs, -8824103510234698335L);
															bytes = Arrays.copyOf(bytes, 52);
															String string = new String(bytes, 0, 52);
															return string;
														}
													} catch (VirtualMachineError error) {
														error.printStackTrace();
														return null;
													}
												}
											} catch (VirtualMachineError error) {
												error.printStackTrace();
												return null;
											}
										}
									} catch (VirtualMachineError error) {
										error.printStackTrace();
										return null;
									}
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Builds the text placed before the position in nextChar's end-of-input message. Three
		 * longs give 24 bytes, trimmed to 21.
		 */
		private static String decodeStrN() {
			long[] longs = new long[3];
			while (true) {
				longs[0] = -2575698757736589504L;
				longs[1] = -2575770947496093315L;
				try {
					if (CharReader.guard + 1 == 0)
						continue;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				longs[2] = -6255948516453704345L;
				if (CharReader.guard != 0)
					continue;
				byte[] bytes = unpackBytes(longs, -6255948654862501623L);
				bytes = Arrays.copyOf(bytes, 21);
				return new String(bytes, 0, 21);
			}
		}

		/**
		 * Builds the two-character text placed between the position and the length in nextChar's
		 * message.
		 */
		private static String decodeStrO() {
			long[] longs = new long[1];
			while (true) {
				longs[0] = 7117153646316326016L;
				if (CharReader.guard != 0)
					continue;
				byte[] bytes = unpackBytes(longs, 7117153646316334252L);
				bytes = Arrays.copyOf(bytes, 2);
				return new String(bytes, 0, 2);
			}
		}

		/**
		 * Builds the format pattern readHexDigit fills with the bad character. Three longs give 24
		 * bytes, trimmed to 20.
		 */
		private static String decodeStrP() {
			long[] longs = new long[3];
			while (true) {
				longs[0] = -4103284603089867576L;
				longs[1] = -9053248568883092482L;
				if (CharReader.guard != 0)
					continue;
				longs[2] = -6744681376953866591L;
				try {
					if (CharReader.guard + 1 == 0)
						continue;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				byte[] bytes = unpackBytes(longs, -6744681376407370874L);
				bytes = Arrays.copyOf(bytes, 20);
				return new String(bytes, 0, 20);
			}
		}

		/**
		 * True while unread characters remain, and only when guard + 1 is non-zero.
		 */
		public boolean hasNext() {
			if (this.position < source.length()) {
				boolean bl = true;
				try {
					if (CharReader.guard + 1 != 0)
						return bl;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					bl = (CharReader.guard + 1 & 1) != 0;
					return bl;
				}
				return CharReader.guard != 0;
			}
			return false;
		}

		/**
		 * Called right after a backslash inside a quoted token. It consumes the escape letter and
		 * any hex digits, and returns the single character they stand for.
		 */
		public char readEscape() {
			char escaped = nextChar();
			switch (escaped) {
				case 't':
					return '\t';
				case 'b':
					return '\b';
				case 'n':
					return '\n';
				case 'r':
					return '\r';
				case 'f':
					return '\f';
				case 'u':
					return (char) (readHexDigit() << 12 | readHexDigit() << 8 | readHexDigit() << 4 | readHexDigit());
				// Two hex digits give one character. For "\x4F" the result is 4 * 16 + 15 = 79.
				case 'x':
					char c = (char) readHexDigit();
					c = (char) ((c << 4) + readHexDigit());

					try {
						int i = CharReader.guard;
						if (i == 0) {
							try {
								if (CharReader.guard + 1 != 0)
									return c;
							} catch (VirtualMachineError error) {
								error.printStackTrace();
								return (char) (CharReader.guard + 11);
							}
						}
					} catch (InternalError error) {
						error.printStackTrace();
						return (char) (CharReader.guard + 2);
					}
					return c;
				case '"':
					return '"';
				case '\\':
					return '\\';
				case '/':
					return '/';
				case '\'':
					return '\'';
			}

			// Any escape letter not listed above, such as 'q', ends parsing here.
			throw new IllegalArgumentException(String.format(decodeStrL(), escaped));
		}
	}

	/**
	 * Turns on the stderr timing line in parseStream. It takes effect only for reads slower than
	 * 5000 microseconds.
	 */
	public static boolean logTiming = false;
	// Always 0 in practice; only feeds the always-true/always-false checks below.
	public static int guard;

	/**
	 * Creates a fresh cursor over the source and parses one object starting at its first
	 * non-whitespace character.
	 */
	public static CompoundTag parseNode(String source) {
		return parseNode(source, new CharReader(source));
	}

	/**
	 * The reader must sit just before an object's '{'. On return it has consumed that object's
	 * matching '}'. Nested calls share the reader, so the caller goes on right after the closing
	 * brace.
	 */
	public static CompoundTag parseNode(@NonNull String source, JsonParser.CharReader reader) {
		if (source == null) {
			throw new NullPointerException(decodeStrK());
		}
		char c;
		String key;
		// throwSyntaxError never returns normally, so no parsing happens after a missing '{'.
		if (reader.nextNonWhitespace() != '{') {
			throwSyntaxError(decodeStrJ(), reader);
		}
		Map<String, Object> map = new HashMap<>();
		while (true) {
			// The key runs up to the ':' it consumes. Quoted keys may contain ':' and escapes.
			key = readToken(reader, ':');
			if ((c = reader.nextNonWhitespace()) == '{') {
				// Puts the '{' back so that the nested parseNode finds its opening brace.
				CharReader.stepBackFrom(reader);
				map.put(key, parseNode(source, reader));
				// The nested object left its '}' as the last consumed character. This call
				// consumes the following ',' or '}', which lookBehind then tests below.
				reader.nextNonWhitespace();
				try {
					if (JsonParser.guard + 1 == 0)
						return null;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
			} else if (c == '[') {
				// readList consumes everything through ']'. The next read fetches the separator
				// that comes after the list.
				map.put(key, readList(source, reader));
				reader.nextNonWhitespace();
				try {
					if (JsonParser.guard + 1 == 0)
						return null;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
			} else {
				// Scalar values are stored as raw strings ending at ',' or '}', with no
				// number or boolean conversion. readToken consumes the terminator, so lookBehind
				// returns it. A repeated key replaces the earlier value in the map. Steps back first so
				// readToken reads the value's first character again.
				CharReader.stepBackFrom(reader);
				map.put(key, readToken(reader, ',', '}'));
			}
			// A '}' ends this object, while a ',' starts the loop over with the next key.
			if (reader.lookBehind() == '}') {
				try {
					if (JsonParser.guard + 1 == 0)
						return null;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				// Prints each completed object, nested ones included, to stdout before returning.
				System.out.println(decodeStrH() + map);
				return new CompoundTag(map);
			} else if (reader.lookBehind() != ',') {
				// Reached, for example, when a quoted value is followed by something other than
				// ',' or '}'.
				throwSyntaxError(decodeStrE(), reader);
			}
			try {
				if (JsonParser.guard + 1 == 0)
					return null;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Reads a list whose '[' is consumed, up to and including its ']'. Items are objects, read through
	 * parseNode, or scalars read by readToken up to ',' or ']'; "[]" gives an empty list.
	 */
	private static List<Object> readList(String source, JsonParser.CharReader reader) {
		// Example: after '[' of "[1, 2]", c is '1'. readToken gives "1" and ends on ','. The next
		// c is '2', and readToken gives "2" ending on ']', so the result is ["1", "2"].
		List<Object> list = new ArrayList<>();
		char c = reader.nextNonWhitespace();
		while (c != ']') {
			// Puts the peeked first character back, so that parseNode sees its '{' or readToken
			// reads the item from its start.
			CharReader.stepBackFrom(reader);
			if (c == '{') {
				list.add(parseNode(source, reader));
				// Consumes the ',' or ']' that follows a nested object, so that lookBehind can
				// test it.
				reader.nextNonWhitespace();
			} else {
				list.add(readToken(reader, ',', ']'));
			}
			if (reader.lookBehind() == ']') {
				break;
			} else if (reader.lookBehind() != ',') {
				throwSyntaxError("List item not followed by ',' or ']'", reader);
			}
			// Fetches the first character of the next item, or the ']' that would end the loop.
			c = reader.nextNonWhitespace();
		}
		return list;
	}

	/**
	 * Builds the three-character text that ends the timing line in parseStream.
	 */
	private static String decodeStrA() {
		long[] longs = new long[1];
		while (true) {
			longs[0] = 8389998600515760521L;
			if (JsonParser.guard != 0)
				continue;
			byte[] bytes = unpackBytes(longs, 8389998600511716009L);
			bytes = Arrays.copyOf(bytes, 3);
			return new String(bytes, 0, 3);
		}
	}

	/**
	 * Builds the 13-character text placed between the source and the position in a syntax error.
	 */
	private static String decodeStrB() {
		long[] longs = new long[2];
		while (true) {
			longs[0] = -4781131099917651391L;
			if (JsonParser.guard != 0) {
				continue;
			}
			longs[1] = -4196397356212246202L;
			try {
				if (JsonParser.guard + 1 != 0) {
					byte[] bytes = unpackBytes(longs, -4196397216904651162L);
					bytes = Arrays.copyOf(bytes, 13);
					return new String(bytes, 0, 13);
				}
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				break;
			}
		}
		return null;
	}

	/**
	 * Builds the 14-character text placed between the issue and the source in a syntax error.
	 */
	private static String decodeStrC() {
		long[] longs = new long[2];
		while (true) {
			longs[0] = 413933478594661514L;
			if (JsonParser.guard != 0) {
				continue;
			}
			longs[1] = 7120428626840165254L;
			try {
				if (JsonParser.guard != 0) {
					continue;
				}
			} catch (InternalError error) {
				error.printStackTrace();
				break;
			}
			byte[] bytes = unpackBytes(longs, 7120471644911824038L);
			bytes = Arrays.copyOf(bytes, 14);
			return new String(bytes, 0, 14);
		}
		return null;
	}

	/**
	 * Reads one key or value and skips leading whitespace. A token starting with '"' or '\'' runs
	 * to the matching quote and honours backslash escapes. Any other token runs to the first of
	 * the terminators. Either way the terminator is consumed and left out of the
	 * result. With terminators ',' and '}', input "  abc  ," yields "abc", and " 'a\'b' }" yields
	 * "a'b".
	 */
	private static String readToken(JsonParser.CharReader reader, char... terminators) {
		StringBuilder builder = new StringBuilder();
		// Leading whitespace is skipped here. A quote is recognised only in this first position,
		// so a quote later in an unquoted token is kept as a literal.
		char c = reader.nextNonWhitespace();
		char quote = '\0';
		if (c == '"' || c == '\'') {
			quote = c;
			try {
				if (JsonParser.guard + 1 == 0)
					return null;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		} else {
			// The first character of an unquoted token is part of its value.
			builder.append(c);
		}
		while (true) {
			c = reader.nextChar();
			if (quote == '\0') {
				// Unquoted value ends at a terminator; trailing whitespace is dropped.
				if (containsChar(c, terminators)) {
					// Walks back from the end and deletes whitespace until it meets another
					// character. With "abc  ," the two spaces go and "abc" is left.
					for (int i = builder.length() - 1; i >= 0; --i) {
						if (!Character.isWhitespace(builder.charAt(i))) {
							break;
						}
						builder.deleteCharAt(i);
					}
					break;
				}
				builder.append(c);
				continue;
			}
			// Backslash escapes apply only inside quotes. In unquoted tokens a backslash is copied
			// as it stands.
			if (c == '\\') {
				builder.append(reader.readEscape());
				continue;
			}
			if (c != quote) {
				builder.append(c);
				continue;
			}
			// After the closing quote, only whitespace may come before the terminator. For "'a'
			// x," the 'x' triggers the error.
			if (!containsChar(reader.nextNonWhitespace(), terminators)) {
				throwSyntaxError(decodeStrF() + Arrays.toString(terminators), reader);
			}
			break;
		}
		return builder.toString();
	}

	/**
	 * Builds the 18-character text placed after the milliseconds in the timing line.
	 */
	private static String decodeStrD() {
		long[] longs = new long[3];
		while (true) {
			longs[0] = -3455546297612349459L;
			while (true) {
				longs[1] = -8928558102388322644L;
				if (JsonParser.guard != 0)
					break;
				longs[2] = -6601121658305182992L;
				if (JsonParser.guard != 0)
					continue;
				if (JsonParser.guard != 0)
					continue;
				byte[] bytes = unpackBytes(longs, -6601121658305174835L);
				bytes = Arrays.copyOf(bytes, 18);
				return new String(bytes, 0, 18);
			}
		}
	}

	/**
	 * Ends every call by throwing IllegalArgumentException with the issue, decodeStrC, the whole
	 * source, decodeStrB and the cursor position. Callers rely on it to stop parsing.
	 */
	private static void throwSyntaxError(String syntaxIssue, JsonParser.CharReader reader) {
		StringBuilder builder = new StringBuilder();
		builder.append(syntaxIssue);
		builder.append(decodeStrC());
		builder.append(CharReader.getSource(reader));
		builder.append(decodeStrB());
		builder.append(CharReader.getPosition(reader));
		throw new IllegalArgumentException(builder.toString());
	}

	/**
	 * Linear scan over the array. An empty terminator array matches nothing.
	 */
	private static boolean containsChar(char c, char... array) {
		for (char candidate : array) {
			if (c == candidate) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the message for a null source. Four longs give 32 bytes, all of which are used with
	 * no trimming.
	 */
	private static String decodeStrK() {
		long[] longs = new long[4];
		while (true) {
			longs[0] = -7517982303204572214L;
			longs[1] = -3988570088405154094L;
			while (true) {
				longs[2] = -7944686273722788137L;
				try {
					if (JsonParser.guard + 1 == 0)
						break;
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				longs[3] = -8527606975539983719L;
				try {
					if (JsonParser.guard != 0)
						continue;
				} catch (InternalError error) {
					error.printStackTrace();
					return null;
				}
				byte[] bytes = unpackBytes(longs, -1888222322964782151L);
				return new String(bytes);
			}
		}
	}

	// XOR-decodes each long with the key into eight little-endian bytes.
	private static byte[] unpackBytes(long[] longs, long key) {
		// Same steps as CharReader.unpackBytes, but the checks read JsonParser.guard. Two longs
		// give 16 bytes, and byte i*8+j holds bits 8j to 8j+7 of longs[i] ^ key.
		byte[] bytes = new byte[longs.length * 8];
		for (int i = 0; i < longs.length; ++i) {
			for (int j = 0; j < 8; ++j) {
				bytes[i * 8 + j] = (byte) (((longs[i] ^ key) >> j * 8 & 255L));
				try {
					if (JsonParser.guard + 1 != 0) {
						continue;
					}
				} catch (VirtualMachineError error) {
					error.printStackTrace();
					return null;
				}
				return null;
			}
			try {
				if (JsonParser.guard + 1 != 0) {
					continue;
				}
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			return null;
		}
		return bytes;
	}

	/**
	 * Builds the 16-byte prefix for readToken's error. Arrays.toString appends the terminators, so
	 * ',' and '}' show up as "[,, }]".
	 */
	private static String decodeStrF() {
		long[] longs = new long[2];
		while (true) {
			longs[0] = 7171730319115345345L;
			try {
				if (JsonParser.guard + 1 != 0) {
					try {
						if (JsonParser.guard + 1 == 0)
							continue;
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
					longs[1] = 2847403034703219364L;
					try {
						if (JsonParser.guard + 1 != 0) {
							try {
								if (JsonParser.guard + 1 != 0) {
									byte[] bytes = unpackBytes(longs, 568138382005544324L);
									return new String(bytes);
								}
							} catch (VirtualMachineError error) {
								error.printStackTrace();
								return null;
							}
							continue;
						}
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
				}
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Builds the 19-character text placed between the compound's description and its size in the
	 * timing line.
	 */
	private static String decodeStrG() {
		long[] longs = new long[3];
		while (true) {
			longs[0] = 1415468873161120884L;
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			longs[1] = 1707921403172706604L;
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			longs[2] = 8271326928932241784L;
			try {
				if (JsonParser.guard != 0)
					continue;
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			try {
				if (JsonParser.guard == 0) {
					byte[] bytes = unpackBytes(longs, 8271326928930159704L);
					bytes = Arrays.copyOf(bytes, 19);
					return new String(bytes, 0, 19);
				}
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Returns the stream itself when it is already a DataInputStream. Otherwise it returns a new
	 * wrapper around it.
	 */
	public static DataInputStream wrapStream(InputStream stream) {
		DataInputStream result;
		if (stream instanceof DataInputStream dataStream) {
			result = dataStream;
		} else {
			result = new DataInputStream(stream);
			try {
				if (JsonParser.guard + 1 != 0)
					return result;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		}
		int counter;
		try {
			// The loop body runs once, so counter ends at guard + 1. The result is returned when
			// that value is non-zero.
			counter = JsonParser.guard;
			do {
				counter++;
			} while (JsonParser.guard + 1 == 0);
		} catch (VirtualMachineError error) {
			error.printStackTrace();
			return null;
		}
		if (counter != 0)
			return result;
		return null;
	}

	/**
	 * Builds the 10-character prefix parseNode prints before each finished map.
	 */
	private static String decodeStrH() {
		long[] longs = new long[2];
		do {
			longs[0] = -6847538044553239611L;
			if (JsonParser.guard != 0)
				continue;
			if (JsonParser.guard != 0)
				continue;
			longs[1] = -9184021594436391523L;
			if (JsonParser.guard != 0)
				continue;
			if (JsonParser.guard == 0)
				break;
		} while (JsonParser.guard != 0);
		byte[] bytes = unpackBytes(longs, -9184021594436399712L);
		bytes = Arrays.copyOf(bytes, 10);
		return new String(bytes, 0, 10);
	}

	public static CompoundTag parseStream(InputStream stream) throws IOException {
		// System.nanoTime is used only to measure time elapsed, and the division by 1000 turns it
		// into microseconds.
		long start = System.nanoTime();
		// The cast fails with ClassCastException if the compound reader returns some other type.
		CompoundTag result = (CompoundTag) TagType.COMPOUND.read(wrapStream(stream));
		long delta = (System.nanoTime() - start) / 1_000L;
		// A read of 12345 microseconds passes the 5000 limit and prints as 12.345, that is,
		// milliseconds. The size is also printed divided by 1000.
		if (delta > 5_000L && logTiming) {
			System.err.println(decodeStrI() + delta / 1_000F + decodeStrD() + result.describe() + decodeStrG() + result.getSize() / 1_000F + decodeStrA());
		}
		return result;
	}

	/**
	 * Reads one unsigned byte and one readUTF string and discards both, then parses the compound
	 * that follows.
	 */
	public static CompoundTag readDocument(InputStream stream) throws IOException {
		DataInputStream inputStream = wrapStream(stream);
		do {
			inputStream.readUnsignedByte();
			try {
				if (JsonParser.guard != 0)
					break;
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
		} while (inputStream.readUTF() == null || JsonParser.guard != 0);
		// Passes the original stream, which parseStream wraps again, so it goes on from the point
		// where the header reads stopped.
		return parseStream(stream);
	}

	/**
	 * Builds the message parseNode uses when a member is followed by neither ',' nor '}'. Five
	 * longs give 40 bytes, trimmed to 38.
	 */
	private static String decodeStrE() {
		long[] longs = new long[5];
		do {
			longs[0] = -7995075896559313334L;
			try {
				if (JsonParser.guard != 0)
					continue;
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
		} while (JsonParser.guard + 1 == 0);
		longs[1] = -3955624142219357062L;
		longs[2] = -9215263404999682753L;
		do {
			longs[3] = -4248652800062582661L;
			try {
				if (JsonParser.guard != 0)
					continue;
				if (JsonParser.guard != 0)
					continue;
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
			longs[4] = -1916128973913439632L;
			try {
				if (JsonParser.guard != 0)
					continue;
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
			if (JsonParser.guard != 0)
				continue;
			try {
				if (JsonParser.guard + 1 != 0) {
					byte[] bytes = unpackBytes(longs, -1916090719258398689L);
					bytes = Arrays.copyOf(bytes, 38);
					return new String(bytes, 0, 38);
				}
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		} while (JsonParser.guard != 0);
		return null;
	}

	/**
	 * Builds the message parseNode uses when the input does not begin with '{'. Two longs give 16
	 * bytes, trimmed to 12.
	 */
	private static String decodeStrJ() {
		long[] longs = new long[2];
		while (true) {
			longs[0] = 5178336808986819908L;
			if (JsonParser.guard != 0) {
				continue;
			}
			if (JsonParser.guard != 0) {
				continue;
			}
			longs[1] = 2573896827455037985L;
			try {
				if (JsonParser.guard + 1 != 0) {
					try {
						if (JsonParser.guard + 1 != 0) {
							byte[] bytes = unpackBytes(longs, 2573896828102460673L);
							bytes = Arrays.copyOf(bytes, 12);
							return new String(bytes, 0, 12);
						}
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
				}
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * Builds the 17-character text that opens the timing line, before the milliseconds value.
	 */
	private static String decodeStrI() {
		long[] longs = new long[3];
		while (true) {
			longs[0] = 2971079141387479124L;
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			longs[1] = 7076111183956085578L;
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			longs[2] = 674425956937189668L;
			try {
				if (JsonParser.guard + 1 == 0)
					continue;
			} catch (VirtualMachineError error) {
				error.printStackTrace();
				return null;
			}
			try {
				if (JsonParser.guard == 0) {
					try {
						if (JsonParser.guard + 1 != 0) {
							byte[] bytes = unpackBytes(longs, 674425956937189636L);
							bytes = Arrays.copyOf(bytes, 17);
							return new String(bytes, 0, 17);
						}
					} catch (VirtualMachineError error) {
						error.printStackTrace();
						return null;
					}
				}
			} catch (InternalError error) {
				error.printStackTrace();
				return null;
			}
		}
	}
}
