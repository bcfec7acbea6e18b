/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.util.x4documents;

public final class X4DocumentFactory {

    private X4DocumentFactory() {
    }

    public static X4Document createX4Document(byte[] content, String charset, String contentType) {
        return new X4Document(content, charset, contentType);
    }
}
