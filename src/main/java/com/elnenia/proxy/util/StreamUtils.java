/*
 * decode always closes the given stream and throws, so it returns no stream for any input.
 */
package com.elnenia.proxy.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    /**
     * The asset's content is hidden: it is not decoded here, so a caller gets the IOException
     * and starts nothing.
     */
    public static InputStream decode(InputStream in) throws IOException {
        in.close();
        throw new IOException("hidden content");
    }
}
