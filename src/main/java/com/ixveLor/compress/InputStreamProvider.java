/*
 * Lets the compressor reopen the picture, because ImageChecker closes each stream it reads.
 */
package com.ixveLor.compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source of the picture being compressed. Each call opens a fresh stream at the start of the
 * picture, so it can be read more than once.
 */
interface InputStreamProvider {

  InputStream open() throws IOException;
}
