// Host stand-in (Brigadier).
package com.mojang.brigadier.suggestion;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String input;
	private final int start;
	private final Set<String> texts = new TreeSet<>();

	public SuggestionsBuilder(String input, int start) {
		this.input = input;
		this.start = start;
	}

	public String getRemaining() {
		return input.substring(start);
	}

	public SuggestionsBuilder suggest(String text) {
		// Adds the text even when it equals getRemaining(), which Brigadier skips.
		texts.add(text);
		return this;
	}

	public Suggestions build() {
		return new Suggestions(List.copyOf(texts));
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(build());
	}
}
