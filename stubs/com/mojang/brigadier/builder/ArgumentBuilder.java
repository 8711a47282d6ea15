// Stand-in for Brigadier's LiteralArgumentBuilder and RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

public record ArgumentBuilder<S>(String name, boolean literal, List<ArgumentBuilder<S>> children,
        BiFunction<CommandContext<S>, SuggestionsBuilder, ?> suggestions, ToIntFunction<CommandContext<S>> command) {
    public ArgumentBuilder(String name, boolean literal) {
        this(name, literal, new ArrayList<>(), (context, builder) -> builder, context -> {
            throw new IllegalArgumentException("Unknown or incomplete command");
        });
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> suggests(BiFunction<CommandContext<S>, SuggestionsBuilder, ?> provider) {
        return new ArgumentBuilder<>(name, literal, children, provider, command);
    }

    /**
     * Returns a copy sharing the children list, whereas Brigadier's builder stores the command on
     * itself and returns itself.
     */
    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        return new ArgumentBuilder<>(name, literal, children, suggestions, command);
    }
}
