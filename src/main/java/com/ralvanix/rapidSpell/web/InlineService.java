/*
 * Spell-checks a batch of parameter sets sent as JSON and answers with JSON. Before any checking,
 * each request tries the stored license keys until K's cLic accepts one. The result is kept in
 * licenseValid on the instance, so later requests on the same instance skip the check once it has
 * passed. The "data" parameter is cut down to its outer JSON array and bound by Gson to
 * ParameterCollection lists. Each non-empty set is checked with its own engine, and the bad words
 * come back as an array of arrays. Any failure is written as {"error": text} instead.
 */
package com.ralvanix.rapidSpell.web;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvanix.rapidSpell.RapidSpellChecker;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class InlineService {

    /**
     * @return the _licenseKey
     */
    public String getLicenseKey() {
        return _licenseKey;
    }

    /**
     * @param value the _licenseKey to set
     */
    public void setLicenseKey(String value) {
        // Stores the key as the main key and also appends it to altLicKeys, so a key set this way
        // is one of those tried.
        _licenseKey = value;
        addLicenseKey(value);
    }

    K licenseChecker = new K();
    /**
     * An instance field, so once a key passes the license check, later calls on this instance skip
     * the check entirely.
     */
    boolean licenseValid = false;
    boolean developerMode = false;
    String _licenseKey;

    /**
     * Keys are tried in insertion order. Duplicates are kept, and nothing is ever removed.
     */
    Vector altLicKeys = new Vector();

    public void addLicenseKey(String value) {
        altLicKeys.add(value);
    }

    /**
     * Checks the license, then spell checks each parameter collection sent in
     * the "data" parameter and writes the bad words as JSON.
     *
     * @param request servlet request
     * @param response servlet response
     * @param context servlet context
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response,ServletContext context)
            throws ServletException, IOException {
        response.setContentType("application/json;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try {
                // Starts at -1 because the loop condition pre-increments it. With two keys the
                // indexes tried are 0 and 1, and the test 2 > 2 ends the loop.
                int triedKey = -1;
                // With no keys, an empty key is added and tried. It stays in the list for later
                // requests.
                if(altLicKeys.isEmpty()){
                    altLicKeys.add("");
                }
                    
                while(licenseValid == false && altLicKeys.size() > ++triedKey)
                {
                    String keyToTry = altLicKeys.get(triedKey).toString();
                    if (licenseChecker.cLic(request, keyToTry) == false) {
                        licenseValid = false;
                    } else {
                        // Only acceptance of the empty key turns on developerMode.
                        if(keyToTry.equals("")){
                            developerMode = true;
                        }
                        licenseValid = true;
                    }
                }
                if (licenseValid == false) {
                    String expiry = "";
                    String mesg = "";
                    // An expired evaluation key adds the first LIPS entry to the message.
                    if (licenseChecker.LSN.equals("Evaluation (time limit)")) {
                        expiry = " The license key has expired.  Key details:" + licenseChecker.LIPS[0];
                        mesg += expiry;
                    }
                    // "\\r\\n" here is a literal backslash-r backslash-n text. The catch below
                    // turns it into real line breaks before encoding the JSON.
                    mesg += "\\r\\nSorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.\\r\\n"
                            + "This server name:" + request.getServerName();
                    // Caught by the catch at the end of this method, so a license failure reaches
                    // the client as the error JSON.
                    throw new RuntimeException(mesg);
                }
                
                
                Gson gson= new Gson();
                Type listType = new TypeToken<List<ParameterCollection>>()
                {}.getType();
                
                String data = request.getParameter("data");
                // Keeps the text from the first "[" to the last "]", so {"list":[...]} becomes
                // [...]. A missing "data" parameter, or one with no "[", throws and ends in the
                // error JSON.
                int startOfArray = data.indexOf("[");
                int endOfArray = data.lastIndexOf("]");
                data = data.substring(startOfArray,endOfArray+1);
                // Rewrites the capitalised key names to their lower-camel spelling before Gson
                // binds the text. replaceAll rewrites every occurrence in the text, including any
                // inside values.
                data = data.replaceAll("ParameterName", "parameterName");
                data = data.replaceAll("ParameterValue", "parameterValue");

                
                List<ParameterCollection> parametersArray = gson.fromJson(data, listType);
                    // One slot per parameter set. A slot for an empty set is never filled and
                    // stays null in the output array.
                    BadWordWrapper[][] responses = new BadWordWrapper[parametersArray.size()][];
                for(int i = 0 ; i< parametersArray.size();i++){
                    ParameterCollection parameters = parametersArray.get(i);
                    if(parameters.size() > 0){
                        // A repeated parameter name keeps the last value. A null value makes
                        // setProperty throw, which ends in the error JSON.
                        Properties submittedData = new Properties();
                        for(int j = 0 ; j < parameters.size();j++){
                            submittedData.setProperty(
                                    parameters.get(j).getParameterName(), 
                                    parameters.get(j).getParameterValue());
                        }
                        
                        
                        StringBuffer result = new StringBuffer();
                            
                        // A new engine per parameter set, configured by ReadConfigValues from that
                        // set's own values.
                        RapidSpellChecker engine = new RapidSpellChecker("RSWEBJAVADEVMODE");
                        RapidSpellWInlineHelperBean.ReadConfigValues(context, submittedData, engine, null, null, request.getCookies(), false, 10001, false, 10001);
                        Vector removeDuplicateWordSuggestion = new Vector();
                        removeDuplicateWordSuggestion.add("#Remove duplicate word");
                       
                        List<BadWordWrapper> badwords= new ArrayList<BadWordWrapper>();
                        // IgnoreXML is on only when its value, lowercased, is "true"; a missing
                        // value counts as "false".
                        RapidSpellWInlineHelperBean.DoSpellCheck(submittedData, result, engine, submittedData.getProperty("IgnoreXML", "false").toLowerCase().equals("true"), removeDuplicateWordSuggestion,badwords, false);

                      responses[i] = badwords.toArray(new BadWordWrapper[badwords.size()]);
                    }
                }
                out.print(gson.toJson(responses));
        } catch (Exception ex) {
            // Turns the literal backslash-r backslash-n sequences from the license message into
            // CRLF before Gson escapes the text.
            out.print(new Gson().toJson(Collections.singletonMap("error", RapidSpellWInlineHelperBean.replace(ex.toString(), "\\r\\n", "\r\n"))));
        } finally {
            out.close();
        }
    }
}
