package com.ralvanix.rapidSpell;

import java.util.ArrayList;
import java.util.Comparator;

			/**
			 * This tiny class is used only for 
			 * Sorting a word list by reverse order.
			 * That is, words are compared by their
			 * reversed spelling.
			 *
			 */
			class ReverseSorter implements Comparator{
				
				/**
				 * Throws ClassCastException if either element is not a String.
				 */
				public int compare(Object word0, Object word1){
					return reverse((String)word0).compareTo(reverse((String)word1));	
				}
				
				/**
				 * Reverses by UTF-16 char, so a surrogate pair comes out in swapped order. An
				 * empty word gives an empty string.
				 */
				public static String reverse(String word){
					int size = word.length(); 
		
					char[] wordAsChars = new char[size];
					char[] revAsChars = new char[size];
				    
					//turn the word into region of char array.
					word.getChars(0, size, wordAsChars, 0);
				    
					//reverse each char and put in revAsChars
					for(int pos = size; pos > 0; pos --){
						// With size 3, pos runs 3,2,1 and fills slots 0,1,2 from chars 2,1,0.
						revAsChars[size-pos] = wordAsChars[pos-1];
					}
					return new String(revAsChars);
		
				}
				
				/**
				 * Returns a new list of the same length; origList is not changed.
				 */
				public static ArrayList reverseList(ArrayList origList){
					ArrayList revWords = new ArrayList(origList.size());
					for(int x=0; x < origList.size(); x++){
						revWords.add(reverse((String)origList.get(x)));
					}
					return revWords;
				}
			}
