package com.ralvanix.rapidSpell;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A .dict file: a plain header "Ralvanix RapidSpell Dict File v1.2:N:F:" (N words, F bytes in the
 * forward list), then the forward word list and the list sorted by reversed spelling, both stored
 * shifted up by 50.
 */
class DictFile {
  /** The forward (alphabetical) word list. */
  static final int WordList = 0;
  /** The word list sorted by reversed spelling. */
  static final int ReverseWordList = 1;

  static final String HEADER = "Ralvanix RapidSpell Dict File v1.2";

  final String path;
  int headerLength, wordCount, forwardLength;

  DictFile(String path) throws IOException {
    this.path = path;
    InputStream in = new FileInputStream(path);
    try {
      readHeader(in);
    } finally {
      in.close();
    }
  }

  /**
   * Reads the header of a .dict resource from its stream, which is left just after the header.
   */
  DictFile(InputStream in, String name) throws IOException {
    this.path = name;
    // The stream is not closed here; the caller owns it.
    readHeader(in);
  }

  /**
   * Reads the raw header up to its third ':' and checks it.
   */
  void readHeader(InputStream in) throws IOException {
    StringBuilder header = new StringBuilder();
    int colons = 0, c;
    // Reads one byte at a time, each taken as one char, so the stream stops right after the third
    // ':'. The 100 character cap stops a non-dict file from being scanned whole.
    while (colons < 3 && (c = in.read()) != -1 && header.length() < 100) {
      header.append((char) c);
      if (c == ':') colons++;
    }
    String[] parts = header.toString().split(":");
    if (colons < 3 || !parts[0].equals(HEADER))
      throw new IOException("Not a dict file: " + path);
    try {
      wordCount = Integer.parseInt(parts[1]);
      forwardLength = Integer.parseInt(parts[2]);
    } catch (NumberFormatException e) {
      throw new IOException("Bad dict file header: " + path);
    }
    // Each byte became one char, so this is also the header's byte length, which is where the
    // forward list starts.
    headerLength = header.length();
  }

  /**
   * A new stream over the whole file, from byte 0, with the byte shift undone.
   */
  InputStream getDecodedFileStream() throws IOException {
    return new DecodedFileStream(path);
  }

  /**
   * @return {byte offset of the list from the start of the file, number of words in it}
   */
  int[] getStreamDimensions(int streamType) {
    // The reverse list starts after the header and the forward list. Both lists report the same
    // word count.
    if (streamType == ReverseWordList) return new int[] {headerLength + forwardLength, wordCount};
    return new int[] {headerLength, wordCount};
  }
}
