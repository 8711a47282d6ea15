// Stand-in for Brigadier's CommandDispatcher.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        return parse(input, context).command().applyAsInt(context);
    }

    public List<String> complete(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        int end = input.lastIndexOf(' ');
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(end + 1), new ArrayList<>());
        parse(input.substring(0, Math.max(end, 0)), context).children().forEach(child -> child.suggestions().apply(context, builder));
        return builder.suggestions();
    }

    private ArgumentBuilder<S> parse(String input, CommandContext<S> context) {
        ArgumentBuilder<S> node = root;
        for (String word : input.split(" ", -1)) {
            // Takes the first matching child, else a fresh node whose command throws
            // IllegalArgumentException, whereas Brigadier throws CommandSyntaxException for
            // unknown commands.
            node = node.children().stream().filter(child -> child.literal() ? child.name().equals(word) : word.matches("[\\w.+-]+"))
                    .findFirst().orElse(new ArgumentBuilder<>(word, true));
            if (!node.literal()) {
                context.arguments().put(node.name(), word);
            }
        }
        return node;
    }
}
