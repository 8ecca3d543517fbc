// Stand-in for DataFixerUpper's Codec: marks saved data.
package com.mojang.serialization;

public interface Codec<A> {
	Codec<String> STRING = new Codec<>() {};
}
