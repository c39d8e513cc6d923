package com.weltatro.android;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * An entity wrapper for handling gzip input streams.
 */

class GzipEntityWrapper extends HttpEntityWrapper {

    public GzipEntityWrapper(final HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() {

        try {
            // Each call wraps a fresh stream; the gzip header is read here, so bad data fails
            // right away.
            return new GZIPInputStream(wrappedEntity.getContent());
        } catch (Throwable e) {
            // Rethrows the original exception unchanged, so the return below is never reached.
            lift(e);
        }
        return null;
    }

    @Override
    public long getContentLength() {
        // length of ungzipped content is not known
        return -1;
    }

    /**
     * Allows you to throw any exception without having to declare it, or wrap it in
     * something else. Example usage:
     * <pre>{@code
     *   try {
     *     throw new IOException("foo");
     *   } catch (Throwable e) {
     *     lift(e);
     *   }
     * }</pre>
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException lift(Throwable t) throws T {
        // The cast is erased, so the exception propagates with its own type and is not wrapped.
        throw (T) t;
    }

}
