// Host stand-in (Brigadier).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skip() {
		cursor++;
	}

	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && isUnquotedChar(peek())) {
			skip();
		}
		return string.substring(start, cursor);
	}

	/** Stand-in helper for the number argument types. */
	public long readNumber(boolean isLong, long min, long max) throws CommandSyntaxException {
		String kind = isLong ? "long" : "integer";
		int start = cursor;
		while (canRead() && (Character.isDigit(peek()) || peek() == '-' || peek() == '.')) {
			skip();
		}
		String number = string.substring(start, cursor);
		if (number.isEmpty()) {
			throw new CommandSyntaxException("Expected " + kind, string, cursor);
		}
		long result;
		try {
			result = isLong ? Long.parseLong(number) : Integer.parseInt(number);
		} catch (NumberFormatException e) {
			cursor = start;
			throw new CommandSyntaxException("Invalid " + kind + " '" + number + "'", string, cursor);
		}
		if (result < min || result > max) {
			cursor = start;
			String bound = result < min ? "less than " + min : "more than " + max;
			throw new CommandSyntaxException((isLong ? "Long" : "Integer") + " must not be " + bound + ", found " + result, string, start);
		}
		return result;
	}

	private static boolean isUnquotedChar(char c) {
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z'
				|| c == '_' || c == '-' || c == '.' || c == '+';
	}
}
