package com.ralvanix.rapidSpell;

import java.util.ArrayList;

			/**
			 * This class is for 
			 * Loading a word file and decoding it.
			 *
			 */
			class ResourceDecoder{
				
				/**
				 * Mutates res in place, so calling this twice on one array shifts every byte down
				 * by 100 rather than 50. Returns the number of entries placed in listToFill, which
				 * is cleared first.
				 */
				public int decodeWordList(ArrayList listToFill, byte[] res, String encoding){
					int loc, start;
					listToFill.clear();
					//subtract 50 from each byte to decode it (the array is changed in place).
					for(int x=0; x < res.length; x++){
					    // The cast to byte keeps only the low eight bits, so subtracting 50 wraps
					    // around; 10 becomes -40, which is 216 unsigned.
					    res[x] = (byte)((res[x] - 50) % 256);
					}
					
					// On a bad encoding name the stack trace is printed and the list stays empty,
					// so the method returns 0.
					try{
	    
						//turn this into a string - no point looking for linebreak in a byte.
					    String text = new String(res, encoding);
    
					    //first, find the breaks in the string.
					    loc = 0;
					    start = 0;
				    
					    // Splits only on '\n'; a preceding '\r' stays at the end of each word.
					    while((loc = text.indexOf('\n', start) )> -1){    //see if more line breaks
					    	listToFill.add(text.substring(start, loc));
					    	start = loc+1;	   
					    }
					    //add rest of text to list		
					    listToFill.add(text.substring(start));
					}
					catch(Exception ex){
					    ex.printStackTrace();
					}
					    
					return listToFill.size();
					}
					
				public int decodeWordList(ArrayList listToFill, byte[] res){
					// Uses the "Unicode" charset, which honours a byte order mark.
					return decodeWordList(listToFill, res, "Unicode");
					
				}
			}
