package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.UserDictionary;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletResponse;

/**
 * A class for reading from and writing to a user dictionary stored in a cookie.
 * <p>
 * Users get an individually customisable user dictionary depending on the cookie storage state  
 * of their web browser. Unfortunately this also means that users who have cookie
 * storage turned off on their web browser will not be able to use this feature.
 * </p>
 * <p>
 * To use this class it should be passed as the userDictionary parameter to one of 
 * {@link RapidSpellWebBean} methods that require such a parameter.
 * </p>
 */
public class CookieUserDictionary extends UserDictionary{
 
    ArrayList wordList;
    /**
     * Nothing in this class sets this to false, so isValid always returns true.
     */
    boolean valid=true;
    /**
     * addWord and readAll both look up this name; renaming it leaves words saved under the old
     * name unread.
     */
    String cookieName="ralvanix_rapidspell_ud";
    Cookie[] cookies;
    HttpServletResponse response;
    int maxAge;
    /**
     * Construct a CookieUserDictionary with cookies and response classes.
     * @param cookies The cookies of the request, gotten from HttpServletRequest.getCookies()
     * @param response The HttpServletResponse of the response
     * @param maximumAgeInSeconds See {@link Cookie#setMaxAge(int) }
     */
    public CookieUserDictionary(Cookie[] cookies, HttpServletResponse response, int maximumAgeInSeconds){
        this.cookies=cookies;
        this.response=response;
        this.maxAge=maximumAgeInSeconds;
    }
    
    /**
     * Returns true in both branches. Duplicates are not checked, so a word added twice is stored
     * twice.
     */
    public boolean addWord(String word){
        
        Cookie udCookie = getUDCookie();
        // With no cookie yet, the word alone becomes the value.
        if(udCookie==null){
            udCookie= new Cookie(cookieName,URLEncoder.encode(word,StandardCharsets.UTF_8));
            udCookie.setMaxAge(maxAge);
            response.addCookie(udCookie);
        } else {
            ArrayList words = new ArrayList();
            this.readAll(words);
            words.add(word);
            //Save words back to cookie:
            StringBuffer newValue=new StringBuffer();
            for(int j=0;j<words.size();j++){
                // Words are joined by single spaces and the trailing one is trimmed: "cat" and
                // "dog" plus "emu" give "cat dog emu", which URLEncoder turns into "cat+dog+emu".
                newValue.append(words.get(j).toString()+ " ");
            }
            udCookie.setValue(URLEncoder.encode(newValue.toString().trim(),StandardCharsets.UTF_8));
            // The max age is set again on each save, and the cookie is added to the response so
            // the browser stores the new value.
            udCookie.setMaxAge(maxAge);
            response.addCookie(udCookie);
        }
        return true;
    }
    
    
    Cookie getUDCookie(){
        // A request without cookies gives a null array, which is treated as no dictionary.
        if(this.cookies==null){
            return null;
        }
        for(int i=0;i<cookies.length;i++){
            Cookie c=cookies[i];
            if(c!=null && c.getName().equals(cookieName)){
                return c;
            }
        }
        return null;
    }
    
    /**
     * Appends to the given list without clearing it and returns how many words came from the
     * cookie. An empty cookie value still yields one empty word, so the count is 1.
     */
    public int readAll(ArrayList list) {

        int wordCount = 0;
        Cookie udCookie=getUDCookie();
        if(udCookie !=null){
            // URLDecoder turns "+" back into a space before the split, so a word that itself held
            // a space comes back as two words.
            String [] words =split(URLDecoder.decode(udCookie.getValue(),StandardCharsets.UTF_8)," ");
            wordCount=words.length;
            for(int j=0;j<words.length;j++){
                list.add(words[j]);
            }
        }
        return wordCount;
    }

    public boolean isValid(){
        return this.valid;
    }

    /**
     * Splits on the literal pattern, not a regex, and keeps empty pieces: "a  b" split on " "
     * gives "a", "", "b".
     */
    String[] split(String text, String pattern) {
        {
            int pl = pattern.length();                      // pattern length
            int find = -pl;                                 // where to find the pattern
            int old = find;                                 // last occurrence of pattern in text
            ArrayList strings = new ArrayList(10);   // a list for the substrings

            // Collect substrings in a list
            while ((find = text.indexOf(pattern, find + pl)) > -1) { // while pattern found
                strings.add(text.substring(old + pl, find));  // collect substring in list
                old = find;                                            // update old pattern position
            }

            // Copy list to array of Strings:

            // - but first adjust old so that it can be used like 'text.length'
            if (old + pl < 0)
            {
                old = -pl;
            }

            // - append the string after the last occurrence of pattern in text
            strings.add(text.substring(old + pl));

            // - copy list to array of strings
            return (String[]) strings.toArray(new String[strings.size()]);
        }
    }

    
}
