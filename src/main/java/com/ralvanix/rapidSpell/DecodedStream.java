/*
 * Wraps any InputStream and applies the same minus-50 byte shift as DecodedFileStream; mark,
 * reset, skip, available and close pass straight to the wrapped stream.
 */
package com.ralvanix.rapidSpell;

import java.io.IOException;
import java.io.InputStream;

class DecodedStream extends InputStream {

	/**
	 * Source of the encoded bytes, set once by the constructor.
	 */
	InputStream s;
	
	
	public DecodedStream (InputStream stream) {
		s = stream;
	}
	
	

	/* (non-Javadoc)
	 * @see java.io.InputStream#available()
	 */
	public int available() throws IOException {
		return s.available();
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#close()
	 */
	public void close() throws IOException {
		s.close();
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#mark(int)
	 */
	public void mark(int readlimit) {
		s.mark(readlimit);
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#markSupported()
	 */
	public boolean markSupported() {
		return s.markSupported();
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public int read() throws IOException {
		int r = s.read();
		// A stored 98 reads as 48, and -1 is returned unshifted so callers still see end of
		// stream.
		if(r!=-1) return (r - 50) % 256;
		return -1;
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	public int read(byte[] array, int offset, int count) throws IOException {
		int r = s.read(array, offset, count);
		for(int i = offset; i < count + offset; i++) {
			array[i] = (byte) ((array[i] - 50) % 256);
		}
		return r;
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[])
	 */
	public int read(byte[] array) throws IOException {
		return read(array, 0, array.length);
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#reset()
	 */
	public void reset() throws IOException {
		s.reset();
	}



	/* (non-Javadoc)
	 * @see java.io.InputStream#skip(long)
	 */
	public long skip(long n) throws IOException {
		// Each byte is decoded on its own, so skipping encoded bytes leaves later reads aligned.
		return s.skip(n);
	}
		
}
