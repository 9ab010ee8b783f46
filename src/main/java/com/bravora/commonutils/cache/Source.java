/*
 * Implementations here expect open to come first, since it prepares what length reports and what
 * read returns; read is then called until it gives -1, and onDone or onFail report the result.
 */
package com.bravora.commonutils.cache;

import java.io.File;

/**
 * Something to be cached: open gives the file it goes to, read gives its data in chunks (-1 at
 * the end), length its full size. A source may be followed by more sources (segments of one
 * download), handed out by nextSource.
 *
 * @param <I> what read takes (the buffer)
 * @param <O> what read gives (the count read)
 */
public interface Source<I, O> {

    File open();

    long length();

    O read(I buffer);

    void close();

    void cancel();

    void onDone();

    void onFail(int code);

    void addSource(Source source);

    Source nextSource();
}
