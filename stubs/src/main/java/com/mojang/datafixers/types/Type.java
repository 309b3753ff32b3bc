// Host stand-in (DataFixerUpper).
package com.mojang.datafixers.types;

public interface Type<A> {
}
