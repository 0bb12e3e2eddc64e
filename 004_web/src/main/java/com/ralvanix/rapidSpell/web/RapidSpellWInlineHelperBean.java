package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.BadWord;
import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.LanguageType;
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
import java.util.Map;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;

/** This is a helper bean, not intended to be used as a tag.  It is used
 * internally by RapidSpell WInline to write the spell-checking response
 * given to the user's web browser.
 */
public class RapidSpellWInlineHelperBean extends Control {


    ICheckerEngine rapidSpellChecker = null;
    String interfaceObject = "notSpecified";
    String userDictionaryFile = null;
    String suggestionsMethod = "HASHING_SUGGESTIONS";
    String dictFile = null;
    boolean includeUserDictionaryInSuggestions = false;
    boolean ignoreCapitalizedWords = false;
    boolean ignoreWordsWithDigits = false;
    boolean ignoreXML = false;
    boolean lookIntoHyphenatedText = true;
    int considerationRange = -1;
    boolean separateHyphenWords = false;
    boolean showFinishedMessage = true;
    boolean showNoErrorsMessage = true;
    boolean checkCompoundWords = false;
    boolean suggestSplitWords = true;
    boolean finishClosesWindow = true;
    boolean informFinishListenerOfState = false;
    boolean warnDuplicates = true;
    boolean ignoreURLsAndEmailAddresses = true;
    boolean v2Parser = true;

    UserDictionary userDictionary = null;
    String lk = "qq98________";
    String _licenseKey = "";

    /** Suggestion where duplicates removed, only used when duplicate word found */
    Vector removeDuplicateWordSuggestion = new Vector(1);

    public RapidSpellWInlineHelperBean() {
        super();
    }

    /** Control license key. */
    public String getLicenseKey() {
        return _licenseKey;
    }

    public void setLicenseKey(String value) {
        _licenseKey = value;
    }

    public String getId() {
	    return _id;
	}

	public void setId(String value) {
	    if (value != null) _id = value;
	}

    /** Control checker engine. */
    public ICheckerEngine getCheckerEngine() {


        if (rapidSpellChecker == null) {

            if (!developerMode) {
                rapidSpellChecker = new RapidSpellChecker(_licenseKey);
            }
            else {
                rapidSpellChecker = new RapidSpellChecker("RSWEBJAVADEVMODE");
            }
        }
        return rapidSpellChecker;
    }


	public void setCheckerEngine(ICheckerEngine value) {
	    rapidSpellChecker = value;
	}

    /**
     * Write the HTML representing this control to the given Writer.
     * @param output The Writer to which to write the HTML for this control.
     */
    public void writeHtml(Writer output, ServletRequest r, ServletContext context) throws IOException {
    	this.request = r;
    	this.context = context;
        Render(output);
    }


    protected void Render(Writer output) throws IOException {
        try {
        	boolean licenseValid = true;

            //If no license key, then run in dev mode:
            if (licenseCheck.cLic(request, _licenseKey)) {
                if (_licenseKey.equals("")) {
                    developerMode = true;
                }

            }
            else {
                licenseValid = false;

            }
            if (licenseValid) {
                Map submittedData = ReadRequestInfo(request);

                if (submittedData.get("action") != null && submittedData.get("action").equals("add")) {
                    AddWord(submittedData.get("w").toString(), output, submittedData);
                } else {
                    WriteCheckResults(output, submittedData);
                }
            }
            else {
                RenderBadLicense(output);
            }
        }
        catch (ArrayIndexOutOfBoundsException e) {
            String mesg = "An error occurred in RapidSpell.  Have you tried to use a version 2 license key?  If so, please upgrade to the current version to obtain a new key.  " + replace(e.getMessage(),"\\","\\\\");
            output.write("<div id='errorContent'>" + mesg + "</div>\n");
            output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
        } catch (Exception e) {
            String mesg = "An error occurred in RapidSpell; " + replace(e.getMessage(), "\\", "\\\\");
            output.write("<div id='errorContent'>" + mesg + "</div>\n");
            output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
        }
    }

    private void RenderBadLicense(Writer output) throws IOException {
    	String expiry = "";
    	String mesg = "";

    	if (licenseCheck.LSN.equals("Evaluation (time limit)")) {
    		expiry = " The license key has expired.  Key details:" + licenseCheck.LIPS[0];
    		mesg += expiry;
    		output.write("<script>alert('" + expiry + "');</script>");
    	}

        mesg += "\\r\\nSorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.\\r\\nThis server name:" + request.getServerName();
        output.write("<div id='errorContent'>" + replace(mesg, "\\r\\n", "\r\n") + "</div>");
        output.write("<script>alert('" + mesg + "');</script>");
    }


    void AddWord(String word, Writer output, Map submittedData) throws IOException {
        try {
            String ud = null;
            if (submittedData.get("UserDictionaryFile") != null) ud = RapidSpellWebBean.makeRealPath(context, submittedData.get("UserDictionaryFile").toString());
            if (getCheckerEngine().getUserDictionary() == null && (ud == null || ud.length() == 0)) {
                throw new Exception("A user dictionary file was not specified in the UserDictionaryFile property.");
            } else {
                if (getCheckerEngine().getUserDictionary() == null) {
                    File uFile = new File(ud);
                    if (RapidSpellWebBean.isUserDictionaryFileAllowed(uFile, RapidSpellWebBean.readUserDictionaryLockDownDirs(context), context)) {
                        getCheckerEngine().setUserDictionary(new UserDictionary(uFile));
                    }
                }
            }

            getCheckerEngine().addWord(word);

        }
        catch (Exception e) {
            String mesg = "An error occurred on the server whilst adding to the user dictionary: " + replace(e.getMessage(), "\\", "\\\\");
            output.write("<div id='errorContent'>" + mesg + "</div>");
            output.write("<script>alert('" + mesg + "')</script>");
        }
    }


    String _assumedAppEncoding = "UTF-8";

    public String getAssumedApplicationEncoding() {
        return _assumedAppEncoding;
    }

    public void setAssumedApplicationEncoding(String value) {
        _assumedAppEncoding = value;
    }


    String fixSafariXML(String postedData) {
        int amp = postedData.indexOf("&");
        if (amp > -1) {
            if (postedData.substring(amp, Math.min(amp+8, postedData.length())).indexOf(";")==-1) {
                postedData = replace(postedData, "&", "&amp;");
            }
        }
        return postedData;
    }

    Map createSingleMap(Map paramMap) {
        Iterator i = paramMap.keySet().iterator();
        Map newMap = new HashMap();
        while (i.hasNext()) {
            Object key = i.next();
            String[] vals = (String[])paramMap.get(key);
            if (vals != null && vals.length > 0) {
                newMap.put(key, vals[0]);
            } else {
                newMap.put(key, null);
            }
        }
        return newMap;
    }

    Map ReadRequestInfo(ServletRequest req) throws Exception {
        if (RapidSpellWebBean.getRequestParameter("textToCheck", req, _assumedAppEncoding) != null || RapidSpellWebBean.getRequestParameter("action", req, _assumedAppEncoding) != null) {
            return createSingleMap(req.getParameterMap());
        } else { //allow XML data to be passed in:
            try {
                SimpleMapHandler h = new SimpleMapHandler();
                BufferedReader br = new BufferedReader(new InputStreamReader(req.getInputStream(), this._assumedAppEncoding));
                Map nv = h.read(br);
                return nv;
            } catch (Exception ex) {
                throw new Exception("An error occurred reading the XML chunk sent from the client.  " + ex.getMessage());
            }
        }
    }

    void WriteCheckResults(Writer output, Map submittedData) throws IOException {
        try {
            String text = (String) submittedData.get("textToCheck");
            if (text == null) text = "";
            if (text.indexOf("\r") == -1) text = replace(text, "\n", "\r\n");
            if (getCheckerEngine().getClass()==RapidSpellChecker.class) {
                ((RapidSpellChecker)getCheckerEngine()).setSharedDictionary(_cacheDictionary);
            }
            ReadConfigValues(submittedData);
            if (submittedData.get("IAW") !=null && submittedData.get("IAW").toString().length() > 0) {
                String[] ignoreAllWords = split(submittedData.get("IAW").toString(), "|");
                for (int i = 0; i < ignoreAllWords.length; i++) {
                    getCheckerEngine().ignoreAll(ignoreAllWords[i]);
                }
            }


            BadWord word;

            removeDuplicateWordSuggestion.clear();
            removeDuplicateWordSuggestion.add("#Remove duplicate word");


            getCheckerEngine().check(text);

            StringBuffer markedText = new StringBuffer("");

            int wordPosition;
            int maxNumberOfSuggestions = 8;
            int previousBadWordEnd = 0;

            int numberOfErrors = 0;
            String suggestionsEventHandlerType = "onmouseup";
            String snippet;

            while ((word = getCheckerEngine().nextBadWord()) != null) {
                numberOfErrors++;
                if (word.getReason() == BadWord.REASON_DUPLICATE) word.setStartPosition(word.getStartPosition() - 1);
                wordPosition = word.getStartPosition();

                if (ignoreXML) {
                  snippet = text.substring(previousBadWordEnd,wordPosition);
                }
                else{
                	snippet = text.substring(previousBadWordEnd, wordPosition);
                	snippet = replace(snippet, "<", "&lt;");
                  snippet = replace(snippet, ">", "&gt;");
                }
                markedText.append(snippet);

                previousBadWordEnd = word.getEndPosition();

                markedText.append("<span class='rs_err_hl' " + suggestionsEventHandlerType + "=\"rsw_showMenu([");
                Vector suggs;
                if (word.getReason() == BadWord.REASON_DUPLICATE) suggs = removeDuplicateWordSuggestion;
                else suggs = getCheckerEngine().findSuggestions();

                for (int i=0;i<suggs.size() && i<maxNumberOfSuggestions;i++) {
                        String sugg = suggs.get(i).toString();
                        sugg = (String)replace(sugg,"'","^apos^");
                        sugg = (String)replace(sugg,"\"","^qt^");
                        markedText.append("'" + sugg + "'");
                        if (i < suggs.size()-1 && (i != maxNumberOfSuggestions-1)) {
										markedText.append(",");
                        }
                }
                markedText.append("],this,event)\" oncontextmenu=\"try{event.cancelBubble=true;event.preventDefault();}catch(e){}return false;\">");
                if (word.getReason() == BadWord.REASON_DUPLICATE) markedText.append(text.charAt(word.getStartPosition()));
                markedText.append(word.getWord());
                markedText.append("</span>");


            }

            if (ignoreXML) {
              snippet = text.substring(previousBadWordEnd,text.length());
            }
            else{
              snippet = text.substring(previousBadWordEnd, text.length());
              snippet = replace(snippet, "<", "&lt;");
              snippet = replace(snippet, ">", "&gt;");
            }
            markedText.append(snippet);

            if (_ResponseType.equals("iframe")) {
                String markedStr = markedText.toString();
                markedStr = replace(markedStr,"\\","\\\\");
                markedStr = replace(markedStr,"\"","\\\"");
                markedStr = replace(markedStr,"\r","\\r");
                markedStr = replace(markedStr,"\n","\\n");
                output.write("<script type=\"text/javascript\">parent._rsCallBack(\"" + markedStr.toString() + "\", " + numberOfErrors + ");</script>");
            }
            else {
                output.write("<div id='resultContent'>" + markedText.toString() + "</div><div id='numberOfErrors'>" + numberOfErrors + "</div>");
            }


        } catch (Exception e) {
            String mesg = "An error occurred in RapidSpell; " + replace(e.getMessage(), "\\", "\\\\");
            output.write("<div id='errorContent'>" + mesg + "</div>\n");
            output.write("<script>alert('" + mesg + "');parent._rsCallBack(\"\", 0);</script>");
        }
    }

    ServletContext context;

    ServletRequest request;

    void ReadConfigValues(Map requestData) {
        dictFile = (String) requestData.get("DictFile");
        if (dictFile != null && !dictFile.equals("")) {
             try {
                getCheckerEngine().setDictFilePath(RapidSpellWebBean.makeRealPath(context, dictFile));
            } catch (RuntimeException exc) {
                String RapidSpellHideDictFileExceptions = context.getInitParameter("RapidSpellHideDictFileExceptions");
                if (RapidSpellHideDictFileExceptions==null || RapidSpellHideDictFileExceptions.toLowerCase().equals("false")) { //rethrow unless hiding is enabled by the init parameter
                    throw exc;
                }
            }
        }
        userDictionaryFile = (String) requestData.get("UserDictionaryFile");
        if (userDictionaryFile == null) { userDictionaryFile = ""; }
        if (!userDictionaryFile.equals("")) {
            File uFile = new File(RapidSpellWebBean.makeRealPath(context, userDictionaryFile));
            if (RapidSpellWebBean.isUserDictionaryFileAllowed(uFile, RapidSpellWebBean.readUserDictionaryLockDownDirs(context), context)) {
                getCheckerEngine().setUserDictionary(new UserDictionary(uFile));
            }
        }
        if (userDictionary != null && userDictionary.isValid()) {
            getCheckerEngine().setUserDictionary(userDictionary);
        }
        suggestionsMethod = (String) requestData.get("SuggestionsMethod");
        if (suggestionsMethod != null && suggestionsMethod.equals("PHONETIC_SUGGESTIONS")) {
            getCheckerEngine().setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
        } else {
            getCheckerEngine().setSuggestionsMethod(RapidSpellChecker.HASHING_SUGGESTIONS);
        }

        if (requestData.get("IgnoreCapitalizedWords") != null) ignoreCapitalizedWords = requestData.get("IgnoreCapitalizedWords").toString().toLowerCase().equals("true");
        getCheckerEngine().setIgnoreCapitalizedWords(ignoreCapitalizedWords);

        if (requestData.get("IgnoreXML") != null) ignoreXML = requestData.get("IgnoreXML").toString().toLowerCase().equals("true");
        getCheckerEngine().setIgnoreXML(ignoreXML);

        if (requestData.get("LookIntoHyphenatedText") != null) lookIntoHyphenatedText = requestData.get("LookIntoHyphenatedText").toString().toLowerCase().equals("true");
        getCheckerEngine().setLookIntoHyphenatedText(lookIntoHyphenatedText);

        if (requestData.get("InterfaceObject") != null) interfaceObject = requestData.get("InterfaceObject").toString();

        if (requestData.get("GuiLanguage") != null && !requestData.get("GuiLanguage").toString().equals("")) {
            guiLanguage = LanguageType.getLanguageTypeFromString(requestData.get("GuiLanguage").toString());
        }

        if (requestData.get("LanguageParser") != null && !requestData.get("LanguageParser").toString().equals("")) {
            languageParser = LanguageType.getLanguageTypeFromString(requestData.get("LanguageParser").toString());
        }
        getCheckerEngine().setLanguageParser(languageParser);

         try {
            if (requestData.get("ConsiderationRange") !=null) {
                considerationRange = Integer.parseInt(requestData.get("ConsiderationRange").toString());
            }
            if (considerationRange > 1) {
                getCheckerEngine().setConsiderationRange(considerationRange);
            }
        } catch (NumberFormatException nume) {}

        if (requestData.get("SeparateHyphenWords") != null) separateHyphenWords = requestData.get("SeparateHyphenWords").toString().toLowerCase().equals("true");
        getCheckerEngine().setSeparateHyphenWords(separateHyphenWords);

        if (requestData.get("ShowFinishedMessage") != null) showFinishedMessage = requestData.get("ShowFinishedMessage").toString().toLowerCase().equals("true");

        if (requestData.get("ShowNoErrorsMessage") != null) showNoErrorsMessage = requestData.get("ShowNoErrorsMessage").toString().toLowerCase().equals("true");

        if (requestData.get("SuggestSplitWords") != null) suggestSplitWords = requestData.get("SuggestSplitWords").toString().toLowerCase().equals("true");
        getCheckerEngine().setSuggestSplitWords(suggestSplitWords);

        if (requestData.get("CheckCompoundWords") !=null) checkCompoundWords = requestData.get("CheckCompoundWords").toString().toLowerCase().equals("true");
        getCheckerEngine().setCheckCompoundWords(checkCompoundWords);

        if (requestData.get("FinishClosesWindow") != null) finishClosesWindow = requestData.get("FinishClosesWindow").toString().toLowerCase().equals("true");
        if (requestData.get("InformFinishListenerOfState") != null) informFinishListenerOfState = requestData.get("InformFinishListenerOfState").toString().toLowerCase().equals("true");
        if (requestData.get("WarnDuplicates") != null) warnDuplicates = requestData.get("WarnDuplicates").toString().toLowerCase().equals("true");
        getCheckerEngine().setWarnDuplicates(warnDuplicates);

        if (requestData.get("IgnoreWordsWithDigits") != null) ignoreWordsWithDigits = requestData.get("IgnoreWordsWithDigits").toString().toLowerCase().equals("true");
        getCheckerEngine().setIgnoreWordsWithDigits(ignoreWordsWithDigits);

        if (requestData.get("IncludeUserDictionaryInSuggestions") !=null) includeUserDictionaryInSuggestions = requestData.get("IncludeUserDictionaryInSuggestions").toString().toLowerCase().equals("true");
        getCheckerEngine().setIncludeUserDictionaryInSuggestions(includeUserDictionaryInSuggestions);

        if (requestData.get("resp") !=null) _ResponseType = requestData.get("resp").toString().toLowerCase();

        if (requestData.get("AllowMixedCase") != null) allowMixedCase = requestData.get("AllowMixedCase").toString().toLowerCase().equals("true");
        getCheckerEngine().setAllowMixedCase(allowMixedCase);

    }

    boolean allowMixedCase = false;
    int guiLanguage = 10001;
    int languageParser = 10001;
    K licenseCheck = new K();
    boolean _cacheDictionary = false;

    String _ResponseType = "iframe";
    boolean developerMode = false;
	String _id;


    private static final String[] split(String source, String delimiter) {
         if (source.equals("")) {
            return new String[0];
        }

        int iFrom = 0;
        int iRecords = 0;
        int iFound = 0;
        while ((iFound = source.indexOf(delimiter, iFrom)) != -1) {
            iRecords++;
            iFrom = iFound + delimiter.length();
        }

        iRecords++;
        String[] aRet = new String[iRecords];
        if (iRecords == 1) {
            aRet[0] = source;
            return aRet;
        }

        int iLast = 0;
        iFrom = 0;
        iFound = 0;
        for (int i = 0; i < iRecords; i++) {
            iFound = source.indexOf(delimiter, iFrom);
            if (iFound == -1) {
                aRet[i] = source.substring(iLast + delimiter.length(), source.length());
            } else if (iFound == 0) {
                aRet[i] = "";
            } else {
                aRet[i] = source.substring(iFrom, iFound);
            }

            iLast = iFound;
            iFrom = iFound + delimiter.length();
        }

        return aRet;
    }

    /**
    * Replace all occurances of a substring within a string with
    * another string.
    *
    * @param aInput String to examine
    * @param aOldPattern String to replace
    * @param aNewPattern String to insert
    * @return String with replaced values
    */
   public static String replace(String aInput, String aOldPattern, String aNewPattern) {
       if (aInput == null) {
           return null;
       }
       if (aOldPattern.equals("")) {
           throw new IllegalArgumentException("Old pattern must have content.");
       }

       final StringBuffer result = new StringBuffer();
       //startIdx and idxOld delimit various chunks of aInput; these
       //chunks always end where aOldPattern begins
       int startIdx = 0;
       int idxOld = 0;
       while ((idxOld = aInput.indexOf(aOldPattern, startIdx)) >= 0) {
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


    boolean contains(StringBuffer b, char c) {

        for (int i = 0; i < b.length(); i++) {
            if (c == b.charAt(i)) {
                return true;
            }
        }
        return false;
    }

}
