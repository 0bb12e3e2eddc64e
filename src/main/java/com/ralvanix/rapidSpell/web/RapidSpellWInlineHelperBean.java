package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.BadWord;
import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.LanguageType;
import com.ralvanix.rapidSpell.NoCurrentBadWordException;
import com.ralvanix.rapidSpell.RapidSpellChecker;
import com.ralvanix.rapidSpell.UserDictionary;
import com.ralvanix.rapidSpell.web.xml.SimpleMapHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.Cookie;
import jakarta.servlet.http.HttpServletRequest;

/** This is a helper bean, not intended to be used as a tag.  It is used
 * internally by RapidSpell WInline to write the spell-checking response
 * given to the user's web browser.
 */
public class RapidSpellWInlineHelperBean extends Control {	
	 String interfaceObject = "notSpecified";
	 boolean showFinishedMessage  = true;	  
	 boolean showNoErrorsMessage  = true;	  
	 int guiLanguage = 10001;
	 boolean finishClosesWindow  = true;  
	 boolean informFinishListenerOfState = false; 
	 UserDictionary userDictionary = null;
	 ICheckerEngine rapidSpellChecker = null;
	 String defaultLicenseKey           = "qq98________";
	 String _licenseKey = "";
	 /**
	  * Suggestion list used for every duplicate-word error; WriteCheckResults adds an entry to it
	  * before each check.
	  */
	 Vector removeDuplicateWordSuggestion = new Vector(1);
	        
	 K licenseCheck = new K();
	 boolean _cacheDictionary = false; 
	 String _ResponseType = "iframe";
	 boolean developerMode = false;
	 
    public RapidSpellWInlineHelperBean() {
        super();
    }

	 /**
	     * Gets the client ID of the component
	     * 
	     * @return The client ID of this component
	     */
	    public String getId()
	    {
	        return this._id;
	    }

	    /**
	     * Sets the client ID of the component
	     * 
	     * @param value
	     *            The client ID to set
	     */
	    public void setId(String value)
	    {
	        if (value != null)    
	            this._id = value;
	    }
	    

	 /**
	  * Use this to set your license key. Once a valid license
	  * key has been set the checker is enabled.
	  */
	 public String getLicenseKey(){
		 return _licenseKey;
	 }
	 /**
	  * The key is also appended to altLicKeys, so Render tries it after any keys added before it.
	  */
	 public void setLicenseKey(String value){
		 _licenseKey = value;
		 addLicenseKey(value);
	 }
	 /**
	  * Render tries these keys in insertion order; if the list is empty it first adds "" so the
	  * loop runs once.
	  */
	 Vector altLicKeys = new Vector();
	 /**
	  * Allows you to set multiple license keys. You can set your live 
	  * license key, then set your staging and development keys in here.
	  */
	 public void addLicenseKey(String value){
		 altLicKeys.add(value);
	 }
	         
	 String _id;
		    
	    
	  String _DictFilePath;
	    /**
	     * File path of the dictionary file. By default, this property is null.
	     */
	 public String getDictFilePath(){
		 return _DictFilePath;
	 }
	 
	 public void setDictFilePath(String value){
		 _DictFilePath = value;
	 }
	 /**
	     * If true, the dictionary is shared (cached) by the spell check
	     * engines. The default value is false.
	     */
	 public boolean getCacheDictionary(){
		return _cacheDictionary;
	 }
	 
	 public void setCacheDictionary(boolean value){
		 _cacheDictionary = value;
	 }
	
	 
	    /**
	     * The engine is built lazily on first use. developerMode is set only in Render, so an
	     * engine made or set before that keeps the key it was built with.
	     */
	    public ICheckerEngine getCheckerEngine()
	    {
	        if (this.rapidSpellChecker == null) {
	        	if (!developerMode){
	        	    this.rapidSpellChecker = new RapidSpellChecker(_licenseKey);
	            } else { //is running in developer mode, use the developer key:
	            	this.rapidSpellChecker = new RapidSpellChecker("RSWEBJAVADEVMODE");
	            }
	        }
	        return this.rapidSpellChecker;
	    }
	    /**
	     * Allows you to use a RapidSpell Checker that you have created and
	     * configured.
	     */
	    public void setCheckerEngine(ICheckerEngine value)
	    {
	        this.rapidSpellChecker = value;
	    }

     /**
      * The request and context are held in fields that Render and its helpers read, so one bean
      * serves one request at a time.
      */
     public void writeHtml(Writer output,HttpServletRequest r,ServletContext context) throws IOException{
    	   this.request = r;
    	   this.context = context;
    	   Render(output);
     }
    /**
     * Write the HTML representing this control to the given Writer.
     * @param output The Writer to which to write the HTML for this control.
     */
    public void writeHtml(Writer output, ServletRequest r, ServletContext context) throws IOException {
        // The cast requires an HTTP request; another request type throws ClassCastException.
        writeHtml(output, (HttpServletRequest) r, context);
    }
     ServletContext context;
	 HttpServletRequest request;
	    
	 protected void Render(Writer output) throws IOException
	  {
	      try
	      {	      
	  		boolean licenseValid = false;
	  		int triedKey = -1;
	  		if (altLicKeys.isEmpty()){
	  			altLicKeys.add("");
	  		}
	  		//try each key until one is valid
	  		while (!licenseValid && altLicKeys.size() > ++triedKey)
			  {
	  			String keyToTry = altLicKeys.get(triedKey).toString();
		    			  if (!licenseCheck.cLic(request, keyToTry)){
		    				  licenseValid = false;
		    			  } else {
		    				  // An accepted empty key switches on developerMode, which only
		    				  // matters if the engine has not yet been created.
		    				  if (keyToTry.equals("")){
		    					  developerMode = true;
		    				  }
		    				  licenseValid = true;
		    			  }
			  }
	          	    
	          if (licenseValid){
	              //get params from request
	              Map submittedData = ReadRequestInfo(request);                  
                  
	              //is this a ADD WORD request?
	              if (submittedData.get("action")!=null && submittedData.get("action").equals("add"))
	              {   
	            	  // A missing "w" value throws here and the outer catch turns it into an error
	            	  // message. The return keeps check results out of the response.
	            	  AddWord(submittedData.get("w").toString(), output, submittedData); 
	            	 return;    	
	              }

	              //This is a CHECK action, handle the check request returning results
	              WriteCheckResults(output,submittedData);
	          } else {
	              this.RenderBadLicense(output);
	          }

	      }
	      catch (ArrayIndexOutOfBoundsException e)
	      {
	    	  String mesg = "An error occurred in RapidSpell.  Have you tried to use a version 2 license key?  If so, please upgrade to the current version to obtain a new key.  " +
	    	  replace(e.getMessage(),"\\","\\\\"); 
	    	  output.write("<div id='errorContent'>" + mesg + "</div>\n");
	    	  // Calling _rsCallBack with empty text and 0 errors still lets the client end its
	    	  // request.
	    	  output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
	      }
	      catch (Exception e)
	      {
	    	  // Backslashes are doubled before quotes are escaped, so the backslash added before
	    	  // each quote is not doubled again: it's becomes it\'s.
	    	  String mesg = "An error occurred in RapidSpell; " + replace(e.toString(),"\\","\\\\"); 
	    	  //the message may contain request data, keep it from breaking out of the markup
	    	  mesg = replace(replace(mesg,"'","\\'"),"<","&lt;");
	    	  output.write("<div id='errorContent'>" + mesg + "</div>\n");
	    	  output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
	      }
	  }        
	    
	  private void RenderBadLicense( Writer output)
	  throws IOException
	  {    		
		  String expiry = "";
		  String mesg = "";
		  if (licenseCheck.LSN.equals("Evaluation (time limit)")){
			  expiry = " The license key has expired.  Key details:" + licenseCheck.LIPS[0];
			  mesg += expiry; //if both errors, want to show expiry error first
			  output.write("<script>alert('" + expiry + "');</script>");
		  }
		  // In Java source "\\r\\n" is a literal backslash, r, backslash, n, so it stays an escape
		  // inside the alert string and only the div copy gets real line breaks.
		  mesg += "\\r\\nSorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.\\r\\n" +
		  			"This server name:" + request.getServerName();
		  	
    	  output.write("<div id='errorContent'>" + replace(mesg,"\\r\\n","\r\n") + "</div>");
    	  output.write("<script>alert('" + mesg + "');</script>");		  	
	  }
	    
	  /**
	   * A user dictionary named in the request is used only if the engine has none yet. If the
	   * file is not allowed, none is set and addWord is still called.
	   */
	  void AddWord(String word, Writer output,Map submittedData) throws IOException
	  {
	      try
	      {                    
	          String ud = null;
	          if (submittedData.get("UserDictionaryFile")!=null ){
	                ud = RapidSpellWebBean.makeRealPath(context,submittedData.get("UserDictionaryFile").toString());
	          }
	          // Fails when the engine has no user dictionary and no file path was sent; the
	          // message goes to the catch below.
	          if (this.getCheckerEngine().getUserDictionary()== null && (ud== null||ud.length()==0)){
	               throw new Exception("A user dictionary file was not specified in the UserDictionaryFile property.");
	          }
	           
	          //only use the requested user dictionary file if none is set yet, and only if the file is allowed (lock down dirs):
	          if (this.getCheckerEngine().getUserDictionary()==null){
		          File uFile = new File(ud);
		          if (RapidSpellWebBean.isUserDictionaryFileAllowed(uFile, RapidSpellWebBean.readUserDictionaryLockDownDirs(context), context)){
		               this.getCheckerEngine().setUserDictionary( new UserDictionary(uFile));
		          }
	          }
	              	          
	          this.getCheckerEngine().addWord(word);                	 
	      }
	      catch (Exception e)
	      {
	          // getMessage() can be null; replace then returns null and the message ends in
	          // "null".
	          String mesg = "An error occurred on the server whilst adding to the user dictionary: " + replace(e.getMessage(),"\\","\\\\"); 
	          //the message may contain request data, keep it from breaking out of the markup
	          mesg = replace(replace(mesg,"'","\\'"),"<","&lt;");
    	      output.write("<div id='errorContent'>" + mesg + "</div>"); 
    	      output.write("<script>alert('" + mesg + "')</script>");
	      }
	  }
	    
	String _assumedAppEncoding = "UTF-8";
    /**
     * The encoding to use when reading POSTed data from the
     * client. The default value is "UTF-8".
     */
    public String getAssumedApplicationEncoding()
    {
        return this._assumedAppEncoding;
    }
    public void setAssumedApplicationEncoding(String value)
    {
        this._assumedAppEncoding = value;
    }

	/**
	 * Only the first '&' and up to 8 characters from it are looked at. If they hold no ';', every
	 * '&' is replaced, even ones that start entities: "a & b &amp;" becomes "a &amp; b &amp;amp;".
	 */
	String fixSafariXML(String postedData){
    	//escape & characters if the first one is not followed by an entity's ';'
    	int amp = postedData.indexOf("&");
		if (amp > -1 && 
		        postedData.substring(amp, Math.min(amp + 8, postedData.length())).indexOf(";") == -1){
			postedData = replace(postedData, "&", "&amp;");
		} 
		return postedData;
    }
     
     
     /**
      * Keeps only the first value of each parameter: a=1&a=2 gives "1". An empty or null value
      * array maps the key to null. Values must be String arrays, as getParameterMap returns.
      */
     Map createSingleMap(Map paramMap)
     {
         Iterator keys = paramMap.keySet().iterator();

         Map newMap = new HashMap();
         
         while (keys.hasNext())
         {
             Object key = keys.next();
             String[] vals = (String[])paramMap.get(key);

             if (vals != null && vals.length > 0)
                 newMap.put(key, vals[0]);
             else
                 newMap.put(key, null);
         }
         return newMap;
     }    
     
     
     /**
      * The body is read as XML only when neither textToCheck nor action is a regular parameter.
      * The input stream is read here, so it cannot be read again for this request.
      */
     Map ReadRequestInfo(ServletRequest req) throws Exception
{
    if (RapidSpellWebBean.getRequestParameter("textToCheck",req,this._assumedAppEncoding)== null && 
            RapidSpellWebBean.getRequestParameter("action",req,this._assumedAppEncoding)== null)  //no regular parameters, so the data was posted as XML
    {
        try
        {
            SimpleMapHandler h = new SimpleMapHandler();                
            BufferedReader br = new BufferedReader(
                                         new InputStreamReader(
                                               req.getInputStream(),
                                               _assumedAppEncoding));
            return h.read(br);
        } catch (Exception ex) {
            throw new Exception("An error occurred reading the XML chunk sent from the client.  " + ex.getMessage());
        }                 
    }
    return createSingleMap(req.getParameterMap());
}
     
	    
	  void WriteCheckResults(Writer output,Map submittedData) throws IOException
	  {
	      try{
	             StringBuffer markedText = new StringBuffer("");
                 
	             // The value is lower-cased and kept on the bean for later calls. Anything but
	             // "iframe" gives the XML result.
	             if (submittedData.get("resp")!=null){
	                 this._ResponseType = submittedData.get("resp").toString().toLowerCase();
	             }
	             // The exact class is compared, so a subclass of RapidSpellChecker does not get
	             // setSharedDictionary.
	             if (this.getCheckerEngine().getClass() == RapidSpellChecker.class){
	                    ((RapidSpellChecker)this.getCheckerEngine()).setSharedDictionary(this._cacheDictionary);                            
	             }
	             
                 // A DictFilePath set on the bean wins over the request's DictFile. The bean's
                 // userDictionary, if valid, wins over the request's file.
                 ReadConfigValues(context,
                         submittedData,
                         this.getCheckerEngine(),
                         _DictFilePath,
                         userDictionary,
                         request.getCookies(),
                         false,
                         10001,
                         false,
                         10001);     
                                               
                 boolean ignoreXML = submittedData.get("IgnoreXML")!=null && submittedData.get("IgnoreXML").toString().toLowerCase().equals("true");                 
                 removeDuplicateWordSuggestion.add("#Remove duplicate word");
	             int numberOfErrors = DoSpellCheck(submittedData, markedText, getCheckerEngine(), ignoreXML, removeDuplicateWordSuggestion, null, true);

                          
	             //now either return as JS call or as an XML result string:
	             if (this._ResponseType.equals("iframe")){
                     //output returns the result to _rsCallBack function on client
	                   String markedStr = markedText.toString();
	                   // Backslashes must be doubled first, or the backslashes added in the next
	                   // steps would be doubled too: a"b becomes a\"b.
	                   markedStr = replace(markedStr,  "\\" , "\\\\");
		               markedStr = replace(markedStr,  "\"" , "\\\"");
		               markedStr = replace(markedStr,  "\r" , "\\r");
		               markedStr = replace(markedStr,  "\n" , "\\n");
		               // Splitting "</" keeps text such as "</script>" from closing the script
		               // element that carries this string.
		               markedStr = replace(markedStr,  "</" , "<\\/");
		               output.write("<script type=\"text/javascript\">parent._rsCallBack(\"" + markedStr + "\", " + numberOfErrors + ");</script>");                       
	             } else {
	                 //create a special xml result string:
	                   output.write(createAJAXResultString(markedText.toString(),numberOfErrors));
	             }

	   } catch (Exception e) {
           String mesg = "An error occurred in RapidSpell; " + replace(e.toString(),"\\","\\\\");
           StackTraceElement[] els = e.getStackTrace();
           for (int i=0; i< els.length; i++){
                mesg += " @ " + replace(els[i].toString(),"\\","\\\\") + " ";
           }
           //the message may contain request data, keep it from breaking out of the markup
           mesg = replace(replace(mesg,"'","\\'"),"<","&lt;");
           output.write("<div id='errorContent'>" + mesg + "</div>\n");
           output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
	   }
	
	  }  
	   
	  /**
	   * markedText goes in as given; DoSpellCheck has already escaped it unless IgnoreXML was set.
	   */
	  static String createAJAXResultString(String markedText, int numberOfErrors){                  
	        return "<r><div id='resultContent'>" + markedText + "</div><div id='numberOfErrors'>" + numberOfErrors + "</div></r>";
	  }
	   
	  /**
	   * Appends the text to markedText with each bad word wrapped in a span holding its
	   * suggestions, and returns the number of bad words. BadWord positions are used as indices
	   * into the text.
	   */
	  static int DoSpellCheck(Map submittedData, StringBuffer markedText, ICheckerEngine checkerEngine, boolean ignoreXML, Vector removeDuplicateWordSuggestion, List<BadWordWrapper> badwords, boolean includeLeadingCharInDuplicates){
	              
	     String text = null;
	     if (submittedData.get("textToCheck")!=null){
	    	 text = submittedData.get("textToCheck").toString();
	     }
	     if (text==null){
	    	 text = "";
	     }
	                 
	     //can set maximum number of suggestions to return
	     String maxNumberOfSuggestions_str = (String) submittedData.get("MaximumNumberOfSuggestions");
	     int maxNumberOfSuggestions;
	     // An absent or empty value means 10. A non-numeric value throws NumberFormatException,
	     // which the caller turns into an error message.
	     if (maxNumberOfSuggestions_str== null || maxNumberOfSuggestions_str.length()==0){
	         maxNumberOfSuggestions = 10;
	     } else {
		     maxNumberOfSuggestions = Integer.valueOf(maxNumberOfSuggestions_str);
	     }
	
	     if (submittedData.get("IAW")!=null && submittedData.get("IAW").toString().length()>0){
	           // IAW is a '|' separated list. Each word is passed to ignoreAll before the check,
	           // so it is not reported.
	           String[] ignoreAllWords = split(submittedData.get("IAW").toString(),"|"); 
	           for (int i=0; i< ignoreAllWords.length; i++){
	                 checkerEngine.ignoreAll(ignoreAllWords[i]);
	           }
	     }
	               
	     //CHECK TEXT:
	     checkerEngine.check(text);
                                 
	     //wrap each bad word in a span that opens the suggestions menu
	     BadWord bw;                  
	     int previousBadWordEnd = 0;
	     int numberOfErrors = 0;
         String suggestionsEventHandlerType = "onmouseup";
	     while ( (bw= checkerEngine.nextBadWord())!=null )
	     {                        
	          numberOfErrors++;
	          // For a duplicate, the start moves back one character, which is then added to the
	          // highlight. In "the the" with the second word at 4, the start becomes 3 and the
	          // highlight is " the".
	          if (bw.getReason()==BadWord.REASON_DUPLICATE && includeLeadingCharInDuplicates){
	                //include the character before the duplicate word in the highlight
	                bw.setStartPosition(bw.getStartPosition() -1);
	          }
                        
	          //Add text before bad word
	          String snippet;
	          if (ignoreXML)
	            snippet = text.substring(previousBadWordEnd, bw.getStartPosition());
	          else {
	            snippet = text.substring(previousBadWordEnd, bw.getStartPosition());
	            snippet = replace(snippet,"<","&lt;");
	            snippet = replace(snippet,">","&gt;");
	          }
	          markedText.append(snippet);
	          // The next text snippet starts where this word ends, so the positions of later bad
	          // words must not come before it.
	          previousBadWordEnd = bw.getEndPosition();

	          //add the badword with some attribs on it:
	          markedText.append("<span class='rs_err_hl' " + suggestionsEventHandlerType + "=\"rsw_showMenu([");


	          //get suggestions for this badword
	          Vector suggs;
	          try
	          {
	              if (bw.getReason()== BadWord.REASON_DUPLICATE)
	                      suggs = removeDuplicateWordSuggestion;
	              else 
	                      suggs = checkerEngine.findSuggestions();
	          }
	          catch (NoCurrentBadWordException nbwe)
	          {
	              suggs = null;
	          }
	
	          //insert suggestions
	          for (int i = 0; i< suggs.size() && i<maxNumberOfSuggestions  ; i++){
	              String sugg = suggs.get(i).toString();
	              // Quotes become ^apos^ and ^qt^ so they cannot end the JS string or the
	              // onmouseup attribute.
	              sugg = replace(sugg,"'","^apos^");
		      sugg = replace(sugg,"\"","^qt^");
	              markedText.append("'" + sugg + "'");
	                 if (i < suggs.size() -1 && i != maxNumberOfSuggestions -1){
	                    markedText.append( "," );
	                 }
	          }

	          markedText.append("],this,event)\" oncontextmenu=\"try{event.cancelBubble=true;event.preventDefault();}catch(e){}return false;\">");
	
	          String highlighted = bw.getWord();
	          if (bw.getReason()== BadWord.REASON_DUPLICATE){
	                highlighted = text.charAt(bw.getStartPosition()) + highlighted;
	          }
	          // With ignoreXML, both the text and the word are written unescaped, so their markup
	          // stays live in the output.
	          if (!ignoreXML){
	                highlighted = replace(highlighted,"<","&lt;");
	                highlighted = replace(highlighted,">","&gt;");
	          }
	          markedText.append(highlighted);
	          markedText.append("</span>");
	          
	          //collect bad word details if a list was given
	          if (badwords!=null){
		          BadWordWrapper bwW = new BadWordWrapper();
		          bwW.setText(bw.getWord());
		          bwW.setStart(bw.getStartPosition());
		          bwW.setEnd(bw.getEndPosition());
		          bwW.setSuggestions((String[]) suggs.toArray(new String[suggs.size()]));
		          badwords.add(bwW);
	          }
	     }

         //now add all the rest of the text (after all is checked)
         String snippet;
	     if (ignoreXML)
	                 snippet = text.substring(previousBadWordEnd, text.length());
	     else {
	                 snippet = text.substring(previousBadWordEnd, text.length());        
	                 snippet = replace(snippet,"<","&lt;");
	                 snippet = replace(snippet,">","&gt;");
	     }
	     markedText.append(snippet);
	                             
	     return numberOfErrors;

	 }
	  
	 /**
	  * Returns the value of the named cookie sent from the client.
	  * @param cookies the request cookies, may be null
	  * @param cookieName the cookie to look for
	  * @return the cookie value, or null if not present
	  */
	 
	 static String cookieValue(Cookie[] cookies, String cookieName){
	        // A null array gives null; the first cookie with the name wins.
	        if (cookies != null){
	            for(int i=0;i< cookies.length; i++){
	                if (cookies[i].getName().equals(cookieName))
	                   return cookies[i].getValue();
	            }
	        }
	        return null;
	 }
	 
	 /**
	  * Every setting is applied on each call, so an option missing from the request resets to the
	  * default here rather than keeping an earlier value. Request flags match "true" in any case,
	  * and other values mean false. Cookie values must be exactly "true".
	  */
	 static void ReadConfigValues(ServletContext context, Map requestData,ICheckerEngine spellCheckEngine,String dictFileOverride, UserDictionary userDictionary, Cookie[] cookies, boolean guiLanguageOverrideSet, int guiLanguageOverride, boolean languageParserOverrideSet, int languageParserOverride){
	 //use info from the Request to configure the spellcheck engine
	  boolean _enableOptions = true;
	  String userDictionaryFile = null;
	  String suggestionsMethod                         = "HASHING_SUGGESTIONS";
	  String dictFile                                  = null;
	  boolean includeUserDictionaryInSuggestions       = false;
	  boolean ignoreCapitalizedWords                   = false;
	  boolean ignoreWordsWithDigits                    = false;
	  boolean ignoreXML                                = false;
	  boolean lookIntoHyphenatedText                   = true;
	  int considerationRange 						   = -1; //not set, the engine keeps its default
	  boolean separateHyphenWords                      = false;
      boolean checkCompoundWords                       = false;
      boolean suggestSplitWords                        = true;
      boolean warnDuplicates                           = true;
      boolean ignoreURLsAndEmailAddresses              = true;
      boolean v2Parser                                 = true;
      boolean allowMixedCase                   		   = false;
      boolean allowAnyCase                   		   = false;
	  int languageParser                               = 10001;
		 
	 //options from cookies are only used if EnableOptions is not false
	 if (requestData.get("EnableOptions")!=null && !(requestData.get("EnableOptions").equals("")) ){ //if not "", or null
	     _enableOptions = requestData.get("EnableOptions").toString().toLowerCase().equals("true");
	 }
	 
	 if (requestData.get("V2Parser")!=null){
         v2Parser = requestData.get("V2Parser").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setV2Parser(v2Parser);
	 
     dictFile = (String)requestData.get("DictFile");  
     if (dictFileOverride!= null){
    	 dictFile = dictFileOverride;
     }
     // A non-null override wins even over a request value; an empty result leaves the engine's
     // dictionary path unchanged.
     if (dictFile!=null && !(dictFile.equals(""))){
    	 
    	 //now use relative directory of the resources
    	 try {
    		 spellCheckEngine.setDictFilePath(RapidSpellWebBean.makeRealPath(context,dictFile));
    	 }
    	 catch (RuntimeException exc){
    		 //the exception is hidden if the RapidSpellHideDictFileExceptions init parameter is set (and not false),
    		 //so the server's file paths are not shown
    		 String RapidSpellHideDictFileExceptions = context.getInitParameter("RapidSpellHideDictFileExceptions");
    		 // The error is rethrown unless the init parameter is present and not "false" in any
    		 // case.
    		 if (RapidSpellHideDictFileExceptions==null || RapidSpellHideDictFileExceptions.toLowerCase().equals("false")){
    		 	throw exc;
    		 }
    	 }         
     }

     userDictionaryFile = (String)requestData.get("UserDictionaryFile");
     if (userDictionaryFile==null) userDictionaryFile = "";
     if (!userDictionaryFile.equals("")){
    	 //any client control of this prop is a security issue unless lockDownDirs has dirs
        File uFile = new File(RapidSpellWebBean.makeRealPath(context,userDictionaryFile));
        if (RapidSpellWebBean.isUserDictionaryFileAllowed(uFile, RapidSpellWebBean.readUserDictionaryLockDownDirs(context), context)){
	      spellCheckEngine.setUserDictionary(new UserDictionary(uFile));
        }
     }
     // Applied after the request's file, so a valid dictionary passed in wins.
     if (userDictionary!= null && userDictionary.isValid()){
  	   spellCheckEngine.setUserDictionary(userDictionary);
     }
     
     suggestionsMethod  = (String)requestData.get("SuggestionsMethod");  
     // Any value other than PHONETIC_SUGGESTIONS, or none, selects hashing.
     if (suggestionsMethod != null && suggestionsMethod.equals("PHONETIC_SUGGESTIONS")){
             spellCheckEngine.setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
     } else {
             spellCheckEngine.setSuggestionsMethod(RapidSpellChecker.HASHING_SUGGESTIONS);
     }
     
     if (requestData.get("IgnoreCapitalizedWords")!=null){
         ignoreCapitalizedWords = requestData.get("IgnoreCapitalizedWords").toString().toLowerCase().equals("true");
     }
     String cv = cookieValue(cookies,"IgnoreCapitalizedWords");
     if (cv != null && _enableOptions){ //let cookie if exists, override.
         ignoreCapitalizedWords = cv.equals("true");         
     }
     spellCheckEngine.setIgnoreCapitalizedWords(ignoreCapitalizedWords);	 
	 
	 if (requestData.get("IgnoreXML")!=null){
         ignoreXML = requestData.get("IgnoreXML").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setIgnoreXML(ignoreXML);	
     
     if (requestData.get("LookIntoHyphenatedText")!=null){
         lookIntoHyphenatedText = requestData.get("LookIntoHyphenatedText").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setLookIntoHyphenatedText(lookIntoHyphenatedText);	  
     
     if (requestData.get("LanguageParser")!=null && !(requestData.get("LanguageParser").toString()).equals("")){
         languageParser = LanguageType.getLanguageTypeFromString(requestData.get("LanguageParser").toString());
     } 
     spellCheckEngine.setLanguageParser(languageParser);
     
     try {
	     if (requestData.get("ConsiderationRange")!=null){
	         considerationRange = Integer.parseInt(requestData.get("ConsiderationRange").toString());
	     }
	     // Only values above 1 are applied; "1" or a non-numeric value leaves the engine's range
	     // as it was.
	     if (considerationRange > 1)
	    	 spellCheckEngine.setConsiderationRange(considerationRange);
     } catch (NumberFormatException nume){
    	 //ignore
     }          
     
     if (requestData.get("SeparateHyphenWords")!=null){
         separateHyphenWords = requestData.get("SeparateHyphenWords").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setSeparateHyphenWords(separateHyphenWords);	
     
     if (requestData.get("SuggestSplitWords")!=null){
         suggestSplitWords = requestData.get("SuggestSplitWords").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setSuggestSplitWords(suggestSplitWords);	

     if (requestData.get("CheckCompoundWords")!=null){
         checkCompoundWords = requestData.get("CheckCompoundWords").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setCheckCompoundWords(checkCompoundWords);	
     
     if (requestData.get("WarnDuplicates")!=null){
         warnDuplicates = requestData.get("WarnDuplicates").toString().toLowerCase().equals("true");
     }
     spellCheckEngine.setWarnDuplicates(warnDuplicates);

	  
     if (requestData.get("IgnoreWordsWithDigits")!=null){
         ignoreWordsWithDigits = requestData.get("IgnoreWordsWithDigits").toString().toLowerCase().equals("true");
     }
     cv = cookieValue(cookies,"IgnoreWordsWithDigits");
     if (cv != null&& _enableOptions){ //let cookie override
         ignoreWordsWithDigits = cv.equals("true");
     }
     spellCheckEngine.setIgnoreWordsWithDigits(ignoreWordsWithDigits);
	  
     if (requestData.get("IncludeUserDictionaryInSuggestions")!=null){
         includeUserDictionaryInSuggestions =requestData.get("IncludeUserDictionaryInSuggestions").toString().toLowerCase().equals("true"); 
     }
     spellCheckEngine.setIncludeUserDictionaryInSuggestions(includeUserDictionaryInSuggestions);

     if (requestData.get("IgnoreURLsAndEmailAddresses")!=null){
         ignoreURLsAndEmailAddresses =requestData.get("IgnoreURLsAndEmailAddresses").toString().toLowerCase().equals("true"); 
     }
     cv = cookieValue(cookies, "IgnoreURLsAndEmailAddresses");
     if (cv != null&& _enableOptions){ //let cookie override
         ignoreURLsAndEmailAddresses = cv.equals("true");
     }     
     
     spellCheckEngine.setIgnoreURLsAndEmailAddresses(ignoreURLsAndEmailAddresses);
     
     if (requestData.get("AllowMixedCase")!=null){
         allowMixedCase =requestData.get("AllowMixedCase").toString().toLowerCase().equals("true"); 
     }
     spellCheckEngine.setAllowMixedCase(allowMixedCase);
     
     if (requestData.get("AllowAnyCase")!=null){
         allowAnyCase =requestData.get("AllowAnyCase").toString().toLowerCase().equals("true"); 
     }
     // The cookie is named IgnoreCase, but it sets allowAnyCase.
     cv = cookieValue(cookies, "IgnoreCase");
     if (cv != null&& _enableOptions){ //let cookie override
         allowAnyCase = cv.equals("true");
     }
     
     spellCheckEngine.setAllowAnyCase(allowAnyCase);
	}	 
		    
	   //splits sS on the delimiter sD
	   private static final String[] split(String sS, String sD){
	                  int iFrom=0, iFound, iRecords=0;
	                  String aRet[];
	                  if ( sS.equals("") )
	                      return new String[0];
	                  while(true)
	                  {
	                      iFound = sS.indexOf(sD,iFrom);
	                      if ( iFound == -1)
	                     {
	                     iRecords++;
	                     break;
	                     }
	                     else
	                     iRecords++;
	                     iFrom=iFound+sD.length();
	                  }
	                  aRet = new String[iRecords];
	                  if ( iRecords == 1)
	                     aRet[0] = sS;
	                  else
	                  {
	                      int iLast=0;
	                      iFrom=0;
	                      iFound=0;
	                      for(int i =0; i<iRecords; i++)
	                      {
	                         iFound = sS.indexOf(sD,iFrom);
	                         if ( iFound==-1 )
	                             aRet[i] = sS.substring(iLast+sD.length(),sS.length());
	                          else if ( iFound == 0 )
	                             aRet[i]="";
	                          else
	                             aRet[i]= sS.substring(iFrom,iFound);
	                          iLast = iFound;
	                          iFrom=iFound+sD.length();
	                      }
	                  }
	                return aRet;
	              }
	 
	   /**
	    * A null input returns null and an empty pattern throws. Matches are taken left to right
	    * without overlap, and inserted text is not scanned again: replace("aaa","aa","b") gives
	    * "ba".
	    */
	   public static String replace(String aInput, String aOldPattern, String aNewPattern){
	       if ( aInput == null ) return null;
	       if ( aOldPattern.equals("")  ) {
	           throw new IllegalArgumentException("Old pattern must have content.");
	       }
	       final StringBuffer result = new StringBuffer();
	       //startIdx and idxOld delimit various chunks of aInput; these
	       //chunks always end where aOldpattern begins
	       int startIdx = 0;
	       int idxOld = 0;
	       while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0){
	           //grab a part of aInput which does not include aOldPattern
	           result.append(aInput.substring(startIdx, idxOld));
	           //add aNewPattern to take place of aOldPattern
	           result.append(aNewPattern);
	         
	           //reset the startIdx to just after the current match, to see 
	           //if there are any further matches
	           startIdx = idxOld + aOldPattern.length();
	       }
	       //the final chunk will go to the end of aInput
	       result.append(aInput.substring(startIdx));
	       return result.toString();
	     }
	   
	  boolean contains(StringBuffer b, char c){
	      for (int i=0; i< b.length();i++){
	          if (c == b.charAt(i)) return true;
	      }
	      return false;
	  }
}
