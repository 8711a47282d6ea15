// Stand-in for Brigadier's SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public record SuggestionsBuilder(String remaining, List<String> suggestions) {
    public String getRemainingLowerCase() {
        return remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        // Adds text even when it equals the remainder, which Brigadier skips.
        suggestions.add(text);
        return this;
    }

    public CompletableFuture<List<String>> buildFuture() {
        return CompletableFuture.completedFuture(suggestions);
    }
}
