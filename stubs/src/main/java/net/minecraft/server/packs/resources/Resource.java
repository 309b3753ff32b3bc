// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;

/**
 * Wraps a URL; Minecraft's Resource holds its pack and a stream supplier.
 */
public class Resource {
	private final URL url;

	public Resource(URL url) {
		this.url = url;
	}

	public InputStream open() throws IOException {
		return url.openStream();
	}
}
