package com.ralvanix.rapidSpell;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The .dict file's header and list offsets, and byte order mark detection.
 */
class DictFormatTest {
  @TempDir
  Path dir;

  @Test
  void headerGivesTheOffsetsAndCountsOfBothLists() throws IOException {
    String path = dir.resolve("t.dict").toString();
    DictManagerModel model = new DictManagerModel();
    model.createDict(path);
    for (String w : new String[] {"ba", "été", "ab"}) model.addWord(w);
    model.saveDict();
    String header = "Ralvanix RapidSpell Dict File v1.2:3:12:";
    byte[] raw = Files.readAllBytes(Path.of(path));
    assertEquals(header, new String(raw, 0, header.length(), StandardCharsets.UTF_8));
    DictFile df = new DictFile(path);
    assertArrayEquals(new int[] {header.length(), 3}, df.getStreamDimensions(DictFile.WordList));
    assertArrayEquals(new int[] {header.length() + 12, 3}, df.getStreamDimensions(DictFile.ReverseWordList));
    ArrayList forward = new ArrayList(), backward = new ArrayList();
    new DictReader().readWordListStream(forward, DictFile.WordList, df, "UTF8");
    new DictReader().readWordListStream(backward, DictFile.ReverseWordList, df, "UTF8");
    assertEquals(List.of("ab", "ba", "été"), forward);
    assertEquals(List.of("ba", "ab", "été"), backward);
  }

  @Test
  void emptyAndForeignFilesAreRefused() throws IOException {
    String path = dir.resolve("e.dict").toString();
    new DictManagerModel().createDict(path);
    assertArrayEquals(new int[] {39, 0}, new DictFile(path).getStreamDimensions(DictFile.WordList));
    Path other = dir.resolve("x.dict");
    Files.writeString(other, "Some other file:1:2:");
    assertThrows(IOException.class, () -> new DictFile(other.toString()));
    assertThrows(IOException.class, () -> new DictFile(dir.resolve("none.dict").toString()));
  }

  @Test
  void byteOrderMarksAreDetectedAndTheBytesKept() throws IOException {
    Object[][] cases = {
      {new byte[] {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF, 'a'}, UnicodeBOMInputStream.BOM.UTF_8},
      {new byte[] {(byte) 0xFF, (byte) 0xFE, 'a', 0}, UnicodeBOMInputStream.BOM.UTF_16_LE},
      {new byte[] {(byte) 0xFE, (byte) 0xFF, 0, 'a'}, UnicodeBOMInputStream.BOM.UTF_16_BE},
      {new byte[] {(byte) 0xFF, (byte) 0xFE, 0, 0}, UnicodeBOMInputStream.BOM.UTF_32_LE},
      {new byte[] {0, 0, (byte) 0xFE, (byte) 0xFF}, UnicodeBOMInputStream.BOM.UTF_32_BE},
      {new byte[] {'a'}, UnicodeBOMInputStream.BOM.NONE},
    };
    for (Object[] c : cases) {
      byte[] bytes = (byte[]) c[0];
      UnicodeBOMInputStream in = new UnicodeBOMInputStream(new ByteArrayInputStream(bytes));
      assertSame(c[1], in.getBOM());
      assertEquals(bytes[0] & 0xFF, in.read());
      in.close();
    }
  }
}
