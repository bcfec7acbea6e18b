/* Stand-in for the integration server's API, which is not to be had here: only what this adapter and its example use. */
package de.lanritro.integration.util.x4documents;

/**
 * A document as an operation returns it: its bytes, their charset and their content type.
 */
public class X4Document {

    private final byte[] content;
    private final String charset;
    private final String contentType;

    X4Document(byte[] content, String charset, String contentType) {
        this.content = content;
        this.charset = charset;
        this.contentType = contentType;
    }

    public byte[] getContent() {
        return content;
    }

    public String getCharset() {
        return charset;
    }

    public String getContentType() {
        return contentType;
    }
}
