// Stand-in for Brigadier's CommandDispatcher: a word-by-word command tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;

public class CommandDispatcher<S> {
	private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", true);

	public void register(ArgumentBuilder<S> command) { root.then(command); }

	public int execute(String line, S source) {
		CommandContext<S> context = new CommandContext<>(source);
		String[] words = line.trim().split(" +");
		return Objects.requireNonNull(walk(words, words.length, context).command, "Incomplete command").applyAsInt(context);
	}

	public List<String> suggest(String text, S source) {
		CommandContext<S> context = new CommandContext<>(source);
		String[] words = text.split(" ", -1);
		SuggestionsBuilder builder = new SuggestionsBuilder();
		for (ArgumentBuilder<S> child : walk(words, words.length - 1, context).children) {
			if (!child.requirement.test(source)) continue;
			if (child.literal && child.name.startsWith(words[words.length - 1])) builder.suggest(child.name);
			if (child.suggestions != null) child.suggestions.apply(context, builder);
		}
		return builder.suggestions;
	}

	private ArgumentBuilder<S> walk(String[] words, int count, CommandContext<S> context) {
		ArgumentBuilder<S> node = root;
		for (String word : Arrays.copyOf(words, count)) {
			// An unmatched word throws IllegalArgumentException, and a line that stops before an
			// executable node throws NullPointerException; Brigadier throws CommandSyntaxException
			// for both.
			node = node.children.stream().filter(c -> c.requirement.test(context.getSource()) && (!c.literal || c.name.equals(word))).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Unknown command at '" + word + "'"));
			if (!node.literal) context.arguments.put(node.name, word);
		}
		return node;
	}
}
