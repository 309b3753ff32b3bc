// Host stand-in (Brigadier).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.*;
import java.util.*;

/** Input is split on single spaces. */
public class CommandDispatcher<S> {
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public RootCommandNode<S> getRoot() {
		return root;
	}

	@SuppressWarnings("unchecked")
	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> built = command.build();
		root.addChild(built);
		// Returns the node held in the tree, which is the earlier one when a name repeats, whereas
		// Brigadier returns the newly built node.
		return (LiteralCommandNode<S>) root.getChild(built.getName());
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new LinkedHashMap<>();
		CommandNode<S> node = root;
		for (int start = 0; start <= input.length(); ) {
			int end = input.indexOf(' ', start);
			if (end < 0) {
				end = input.length();
			}
			// The first child that matches a word is kept with no backtracking, unlike Brigadier,
			// which tries every branch.
			CommandNode<S> next = start == end ? null : matchChild(node, input, start, end, source, arguments);
			if (next == null) {
				throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command", input, start);
			}
			node = next;
			start = end + 1;
		}
		if (node.getCommand() == null) {
			throw new CommandSyntaxException("Unknown or incomplete command, see below for error", input, input.length());
		}
		return node.getCommand().run(new CommandContext<>(source, arguments));
	}

	private CommandNode<S> matchChild(CommandNode<S> node, String input, int start, int end, S source,
			Map<String, Object> arguments) throws CommandSyntaxException {
		String word = input.substring(start, end);
		for (CommandNode<S> child : node.getChildren()) {
			if (child instanceof LiteralCommandNode && child.getName().equals(word) && child.canUse(source)) {
				return child;
			}
		}
		CommandSyntaxException firstError = null;
		for (CommandNode<S> child : node.getChildren()) {
			if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) {
				continue;
			}
			StringReader reader = new StringReader(input);
			reader.setCursor(start);
			try {
				Object value = argument.getType().parse(reader);
				if (reader.getCursor() == end) {
					arguments.put(argument.getName(), value);
					return child;
				}
			} catch (CommandSyntaxException e) {
				if (firstError == null) {
					firstError = e;
				}
			}
		}
		if (firstError != null) {
			throw firstError;
		}
		return null;
	}
}
