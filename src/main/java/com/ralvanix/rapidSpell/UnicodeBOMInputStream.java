package com.ralvanix.rapidSpell;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * Detects the Unicode byte-order mark at the start of a stream. The bytes read for the check are
 * pushed back, so reading the stream still starts at its first byte.
 */
public class UnicodeBOMInputStream extends InputStream {

  /**
   * The byte-order marks that can be detected, or NONE.
   */
  public static final class BOM {
    /**
     * NONE has no bytes and so matches any head. It is only the fallback and is never in the list
     * tested below.
     */
    public static final BOM NONE = new BOM(new byte[] {});
    public static final BOM UTF_8 = new BOM(new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF});
    public static final BOM UTF_16_LE = new BOM(new byte[] {(byte) 0xFF, (byte) 0xFE});
    public static final BOM UTF_16_BE = new BOM(new byte[] {(byte) 0xFE, (byte) 0xFF});
    public static final BOM UTF_32_LE = new BOM(new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0});
    public static final BOM UTF_32_BE = new BOM(new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF});

    final byte[] bytes;

    private BOM(byte[] bytes) {
      this.bytes = bytes;
    }

    boolean matches(byte[] head, int length) {
      // A stream shorter than the mark cannot match; a 2-byte stream never matches the 3-byte
      // UTF-8 mark.
      if (length < bytes.length) return false;
      for (int i = 0; i < bytes.length; i++)
        if (head[i] != bytes[i]) return false;
      return true;
    }
  }

  private final PushbackInputStream in;
  private final BOM bom;

  public UnicodeBOMInputStream(InputStream inputStream) throws IOException {
    in = new PushbackInputStream(inputStream, 4);
    // The pushback buffer above holds 4 bytes, the longest mark, so everything read here can be
    // unread.
    byte[] head = new byte[4];
    // One read may return fewer bytes than asked, so this loops until 4 bytes or end of stream.
    // length ends in 0..4.
    int length = 0, n;
    while (length < 4 && (n = in.read(head, length, 4 - length)) > 0) length += n;
    // UTF-32 LE is tested before UTF-16 LE, whose mark it starts with.
    BOM[] marks = {BOM.UTF_32_LE, BOM.UTF_32_BE, BOM.UTF_8, BOM.UTF_16_LE, BOM.UTF_16_BE};
    // Marks are tried in order, and the first match wins.
    BOM found = BOM.NONE;
    for (int i = 0; i < marks.length && found == BOM.NONE; i++)
      if (marks[i].matches(head, length)) found = marks[i];
    bom = found;
    // The mark is not stripped; after a UTF-8 mark the first three reads still return 0xEF, 0xBB
    // and 0xBF.
    if (length > 0) in.unread(head, 0, length);
  }

  public BOM getBOM() {
    return bom;
  }

  public int read() throws IOException {
    return in.read();
  }

  public int read(byte[] b, int off, int len) throws IOException {
    return in.read(b, off, len);
  }

  public void close() throws IOException {
    in.close();
  }
}
