package com.ralvanix.rapidSpell;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This class has operations to create, edit, merge and write dictionary files. 
 * <p>
 * A dictionary file contains a header followed by two word lists: a forward list,
 * sorted in natural order, and a backward list, sorted by the reversed words
 * using the ReverseSorter class.   
 * <p>
 * Before saving, words are trimmed and duplicates are removed, including
 * capitalised words whose lower case form is also present.
 */

public class DictManagerModel {
	
	/**
	 * Kept from the last load so the word list's offsets in the file can be found.
	 */
	DictFile dictFile;
	/**
	 * Working word list. saveDict sorts, trims and deduplicates it in place.
	 */
	ArrayList words;
	String dictFilePath = null;
    ResourceDecoder rd;
	/**
	 * Cleared by load, save and create, and set by any edit or merge.
	 */
	public Boolean dirty = false;
	
	public String currentProcess = "";
	public int progress = 0;
	
	public DictManagerModel() {
		rd = new ResourceDecoder();
		words = new ArrayList();
	}

	public boolean loadDict(String file) {
		DictReader dictReader = new DictReader();
		words = new ArrayList();
		progress = 0;
		currentProcess = "Loading...";
		dictFilePath = file;
		try {
			dictFile = new DictFile(dictFilePath);
			progress = 30;
			// Only the forward list is read. The backward list on disk is rebuilt from the words
			// on every save.
			dictReader.readWordListStream(words,DictFile.WordList,dictFile,"UTF8");
			progress = 100;
			this.dirty = false;
			return true;
		} catch(IOException ioe) {
			System.out.println(ioe);
			return false;
		}
	}
	
	public boolean saveDict() {
		// Cleared before writing, and set again if the save fails.
		this.dirty = false;
		currentProcess = "Saving...";
		progress = 0;
		FileOutputStream outStream = null;
		// Trimming must come before deduplicating, so that "cat " and "cat" compare equal.
		trimList();
		progress = 10;
		deduplicateList();
		progress = 20;
		try {
			currentProcess = "Opening file...";
			outStream = new FileOutputStream(dictFilePath);
			progress = 25;
			currentProcess = "Processing list...";
			byte[] fw = getForwardListBytes();
			progress = 55;
			// The header records the forward list's byte length, so it can only be built after
			// that list is encoded.
			byte[] header = getFileHeader(words.size(), fw);
			progress = 60;
			currentProcess = "Writing file...";
			outStream.write(header,0,header.length);
			header = null;
			progress = 65;
			outStream.write(fw,0,fw.length);
			byte[] bw = null;
			fw = null;
			progress = 70;
			bw = getBackwardListBytes();
			progress = 94;
			outStream.write(bw,0,bw.length);
			progress = 98;
			outStream.close(); 
			progress = 100;
			bw = null;
			fw = null;
			header = null;
			currentProcess = "";
			return true;
		} catch(IOException ioe) {
			System.out.println(ioe);
			this.dirty = true;
			try { if(outStream!=null) outStream.close(); } catch(IOException ee) {
				ee.printStackTrace();
			}
			return false;
		}
	}
	
	public boolean createDict(final String file) {
		dictFilePath = file;
		this.dirty = false;
		try {
			FileOutputStream outStream = new FileOutputStream(file);
			// The header for a new dictionary reads ":0:0:", meaning no words and no bytes.
			byte[] header = getFileHeader(0, new byte[0]);
			outStream.write(header,0,header.length);
			outStream.close(); 
			return true;
		} catch (IOException ioe) {
			System.out.println(ioe);
			return false;
		}
	}
	
	/* 
	 * Check that a word exists in the forward word list.
	 */
	public boolean lookUp(String word) {
		return (words.contains(word));
	}

	public boolean isValid() {
		return true;
	}

	public boolean addWord(final String word) {
		words.add(word);
		this.dirty = true;
		return true;
	}

	public boolean removeWord(final String word) {
		if(!words.contains(word)) return false;
		this.dirty = true;
		words.remove(word);
		return true;
	}

	/**
	 * Note that merging isn't thread safe - don't continue editing wordlist until the progress bar reaches 100%
	 */
	public boolean mergeDictFile(final String file) {
		this.dirty = true;
		DictReader dictReader = new DictReader();
		progress = 5;
		currentProcess = "Merging...";
		final ArrayList mergeWords = new ArrayList(100);
		progress = 10; 
		try{
			DictFile mergeFile = new DictFile(file);
			progress = 20;
			dictReader.readWordListStream(mergeWords,DictFile.WordList,mergeFile,"UTF8");
			progress = 80;
		} catch(IOException ioe) {
			System.err.println(ioe);
			return false;
		}
		progress = 90;
		// Merged words may repeat existing ones. They are only removed by deduplicateList during
		// save.
		this.words.addAll(mergeWords);
		progress = 100;
		return true;
	}
	
	/**
	 * Note that merging isn't thread safe - don't continue editing wordlist until the progress bar reaches 100%
	 */
	public boolean mergeTextFile(final String file, final Boolean isUTF8) {
		this.dirty = true;
		InputStreamReader reader = null;
		progress = 5;
		currentProcess = "Merging...";
		try {
			// default to the encoding chosen by the caller...
			String encoding = (isUTF8.booleanValue() ? "UTF8": "Unicode");
			
			//... deduce correct encoding if there is a BOM header
			UnicodeBOMInputStream bomr = new UnicodeBOMInputStream(new FileInputStream(file));
					                                                 
			if(bomr.getBOM() == UnicodeBOMInputStream.BOM.UTF_8) encoding = "UTF8";
			if(bomr.getBOM() == UnicodeBOMInputStream.BOM.UTF_16_BE || bomr.getBOM() == UnicodeBOMInputStream.BOM.UTF_16_LE) encoding = "Unicode";
			if(bomr.getBOM() == UnicodeBOMInputStream.BOM.UTF_32_BE || bomr.getBOM() == UnicodeBOMInputStream.BOM.UTF_32_LE) encoding = "UTF32";
			bomr.close(); 
			bomr = null;
			
			// open file with correct encoding, and read the words after the byte-order mark
			reader = new InputStreamReader(new FileInputStream(file),encoding);
			BufferedReader breader = new BufferedReader(reader);
			breader.mark(1);
			if(breader.read() != '\uFEFF') breader.reset();
			progress = 20;
			final ArrayList mergeWords = new ArrayList(100); 
			String line;
			while( (line = breader.readLine()) != null ) {
				mergeWords.add(line);
			}
			progress = 70;
			reader.close();
			progress = 80;
			this.words.addAll(mergeWords);
			progress = 100;
			return true;
		} catch(IOException e) {
			e.printStackTrace();
			try{ if(reader!=null) reader.close(); }catch(Exception ef) { ef.printStackTrace(); }
			return false;
		}
	}
	
	void trimList() {
		this.currentProcess = "Trimming list...";
		String word = "";
		for(int p = 0; p < words.size(); p++) {
			word = (String)words.get(p);
			// Only words containing a space are trimmed. Tabs and other whitespace alone do not
			// trigger a trim.
			if(word.indexOf(' ') > -1) {
				word = word.trim();
				words.set(p, word);
			}
		}
	}
	
	void deduplicateList() {
		this.currentProcess = "Deduplicating list: sorting...";
		// Sorting puts equal words next to each other, and binarySearch below needs a sorted list.
		java.util.Collections.sort(words); 
		this.currentProcess = "Deduplicating list...";
        progress+=5;
		String word = "";
		String pword = "";
		int capitalDuplicates = 0;
		int duplicates = 0;
		for(int p = 0; p < words.size(); p++) {
			word = (String)words.get(p);
			// The first word is checked too.
			if(p >= 0) {
				pword = p > 0 ? (String)words.get(p-1) : null;
				// Empty strings are removed here as well. After sorting, they come first.
				if( word.length() == 0 || word.equals(pword) ) { 
					words.remove(p);
					p=p-1; // take a step back in our position, so we can advance again to the next word properly
					duplicates++;
					currentProcess = "Deduplicating list: capital duplications("+capitalDuplicates+"), duplications("+duplicates+")";
				} else if(java.lang.Character.isUpperCase(word.charAt(0))) { // look for capital-only duplications
					// For example, "Apple" is removed when "apple" is also present. This relies on
					// the list staying sorted while items are removed.
					if(Collections.binarySearch(words, word.toLowerCase()) >= 0) {	
						words.remove(p);
						p=p-1; // take a step back in our position, so we can advance again to the next word properly
						capitalDuplicates++;
						currentProcess = "Deduplicating list: capital duplications("+capitalDuplicates+"), duplications("+duplicates+")";
					}
				}
			}
		}
		currentProcess = "";
        progress+=15;
	}
		
	static byte encodeByte(int b) {
		// Shifts each byte up by 50, wrapping at 256. For example, 'a' (97) is stored as 147.
		return (byte) ((50 + b) % 256);
	}
	
	static byte decodeByte(int b) {
	    return (byte) ( (b - 50) % 256);
	}
	
	static byte[] encodeString(final String dic, final String uniEnc) {
		try {
			byte[] bytes = dic.getBytes(uniEnc); 
			for(int i = 0; i < bytes.length; i++) {
			    // Bytes are signed here, so -60 becomes -10 after the shift. The stored low eight
			    // bits are still the original byte plus 50.
			    bytes[i] = encodeByte(bytes[i]);
			}
			return bytes;
		} catch(Exception e) {
			e.printStackTrace();
			// On an encoding failure this returns an empty array, and the file is then written
			// with no list.
			return new byte[0];
		}
	}

	/**
	 * Retrieves a byte array containing a string containing each word in the sorted
	 * words list, separated by newlines, encoded as UTF-8 and then byte-shifted.
	 * 
	 * @return encoded, newline separated array of words
	 */
	byte[] getForwardListBytes() {
		java.util.Collections.sort(words);
		progress+=10;
		String[] wordArray = new String[words.size()];
		progress+=5;
		wordArray = (String[]) words.toArray(wordArray);
		progress+=5;
		// A newline follows the last word only when the list is not empty. For example, ["a","b"]
		// gives "a\nb\n".
		final String dic = join("\n",wordArray) + (words.size()>0 ? "\n" : ""); 
		progress+=5;
		return encodeString(dic,"UTF8");
	}	
	
	
    public String join(String myDelimiter, String[] myArray) {
        StringBuffer joinedArray =  new StringBuffer();
        if (myArray.length != 0) {
            joinedArray.append(myArray[0]);
            for (int x=1; x<myArray.length; x++) {
                joinedArray.append(myDelimiter).append(myArray[x]);
              }
            }
          return joinedArray.toString();
    }

	byte[] getBackwardListBytes() {
		// Reversing each word, sorting, then reversing back orders the words by their endings. For
		// example, "ab" and "ba" become "ba" and "ab", sort to "ab", "ba", and restore to "ba",
		// "ab".
		ArrayList reverseSortedDictionary = ReverseSorter.reverseList(words);
		progress+=5;
		java.util.Collections.sort(reverseSortedDictionary);
        progress+=10;
		reverseSortedDictionary = ReverseSorter.reverseList(reverseSortedDictionary);
        progress+=5;
		String[] wordArray = new String[reverseSortedDictionary.size()];
		wordArray = (String[]) reverseSortedDictionary.toArray(wordArray);  
		// Unlike the forward list, this list has no trailing newline.
		String reverseList = join("\n", wordArray);
        progress+=5;
		return encodeString(reverseList,"UTF8");
	}

	byte[] getFileHeader(int forwardListWordCount, byte[] forwardListBytes) {
		// For example, 3 words taking 12 bytes give "...v1.2:3:12:". The header itself is not
		// byte-shifted.
		final String headerString = "Ralvanix RapidSpell Dict File v1.2:"+forwardListWordCount+":"+forwardListBytes.length+":";
		progress+=5;
		byte[] header;
		try {
			header = headerString.getBytes("UTF8");
		} catch(UnsupportedEncodingException uee) {
			uee.printStackTrace();
			header = headerString.getBytes();
		}
		progress+=5;
    	progress+=5;
		return header;
	}
	
	public int getWordCount() {
		return words.size();
	}
	
}
