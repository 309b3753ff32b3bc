// Host stand-in (Brigadier).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	private static final int CONTEXT_AMOUNT = 10;
	private final String message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(String message) {
		this(message, null, -1);
	}

	public CommandSyntaxException(String message, String input, int cursor) {
		// Never fills stack traces; real Brigadier does unless ENABLE_COMMAND_STACK_TRACES is
		// false.
		super(message, null, false, false);
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	@Override
	public String getMessage() {
		if (input == null || cursor < 0) {
			return message;
		}
		int end = Math.min(input.length(), cursor);
		String before = input.substring(Math.max(0, end - CONTEXT_AMOUNT), end);
		return message + " at position " + cursor + ": " + (end > CONTEXT_AMOUNT ? "..." : "") + before + "<--[HERE]";
	}
}
