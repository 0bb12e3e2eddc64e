package com.ralvanix.rapidSpell;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class DictReader {

	
	
	/**
	 * Reads words from a word list of the dictionary file, decoded with the given
	 * encoding, one word per line, into a list of strings.
	 * 
	 * @param list
	 * @param streamType
	 * @param df
	 * @param encoding
	 * @return number of words read from the stream
	 * @throws IOException
	 */
	public int readWordListStream(final ArrayList list,
	        final int streamType, DictFile df, final String encoding) throws IOException {
		// This stream undoes the +50 byte shift, so the text can be decoded with the given
		// encoding.
		final InputStream fs = df.getDecodedFileStream();
		
		// pos[0] is the byte offset where the list starts, and pos[1] is its word count.
		int[] pos = df.getStreamDimensions(streamType);

		// get file list start position
		fs.skip(pos[0]);

		BufferedReader r = new BufferedReader(new InputStreamReader(fs,
		        encoding));
		int numWords = 0;
		String line;
		// Reading stops after pos[1] words, so it does not run into the list that follows.
		while (numWords < pos[1] && (line = r.readLine()) != null) {
			list.add(line);
			numWords++;
		}
		fs.close();

		return numWords;
	}

}
