/*
 * Reads a file and subtracts 50 from each byte, which reverses the +50 shift that
 * DictManagerModel.encodeByte applies when dictionary files are written; read(byte[]) routes
 * through the three-argument read.
 */
package com.ralvanix.rapidSpell;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class DecodedFileStream extends FileInputStream {

    
	public DecodedFileStream(String file) throws FileNotFoundException {
		super(file);
	}

	/* (non-Javadoc)
	 * @see java.io.FileInputStream#read(byte[], int, int)
	 */
	public int read(byte[] array, int offset, int count) throws IOException {
		int r = super.read(array, offset, count);
		for(int i = offset; i < count + offset; i++) {
			// The byte result wraps: a stored 10 gives (10 - 50) % 256 = -40, which is byte 0xD8,
			// and encodeByte maps 0xD8 back to 10.
			array[i] = (byte) ((array[i] - 50) % 256);
		}
		return r;
	}

	/* (non-Javadoc)
	 * @see java.io.FileInputStream#read(byte[])
	 */
	public int read(byte[] array) throws IOException {
		return read(array, 0, array.length);
	}

	/* (non-Javadoc)
	 * @see java.io.FileInputStream#read()
	 */
	public int read() throws IOException {
		int r = super.read();
		if(r!=-1) return (r - 50) % 256;
		return -1;
	}
    
}
