// Host stand-in (NeoForge 21.1).
package net.neoforged.fml.config;

import java.nio.file.Path;

public interface IConfigSpec {
	/** Values the file lacks, or holds out of range, keep their default. */
	void load(Path file);
}
