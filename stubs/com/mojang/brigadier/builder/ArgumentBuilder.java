// Stand-in for Brigadier's builders, also the tree's nodes.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;
import java.util.function.*;

public class ArgumentBuilder<S> {
	public final String name;
	public final boolean literal;
	public Predicate<S> requirement = source -> true;
	public ToIntFunction<CommandContext<S>> command;
	public BiFunction<CommandContext<S>, SuggestionsBuilder, ?> suggestions;
	public final List<ArgumentBuilder<S>> children = new ArrayList<>();
	public ArgumentBuilder(String name, boolean literal) { this.name = name; this.literal = literal; }
	public ArgumentBuilder<S> requires(Predicate<S> requirement) { this.requirement = requirement; return this; }
	/**
	 * Children are only appended, so a repeated name adds a second node, where Brigadier merges
	 * nodes of the same name.
	 */
	public ArgumentBuilder<S> then(ArgumentBuilder<S> child) { children.add(child); return this; }
	public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) { this.command = command; return this; }
	public ArgumentBuilder<S> suggests(BiFunction<CommandContext<S>, SuggestionsBuilder, ?> provider) { suggestions = provider; return this; }
}
