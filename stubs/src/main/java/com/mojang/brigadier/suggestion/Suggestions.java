// Host stand-in (Brigadier).
package com.mojang.brigadier.suggestion;

import java.util.List;

/**
 * Holds bare texts, unlike Brigadier, which keeps Suggestion objects with text ranges.
 */
public record Suggestions(List<String> texts) {
}
