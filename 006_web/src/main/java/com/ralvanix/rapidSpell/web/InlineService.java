package com.ralvanix.rapidSpell.web;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvanix.rapidSpell.RapidSpellChecker;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InlineService {
    K licenseChecker = new K();
    boolean licenseValid = false;
    boolean developerMode = false;

    String _licenseKey;

    public String getLicenseKey(){
        return _licenseKey;
    }
    public void setLicenseKey(String value){
        _licenseKey=value;
        addLicenseKey(value);
    }

    Vector altLicKeys = new Vector();

    public void addLicenseKey(String value){
        altLicKeys.add(value);
    }

    protected void processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext context)
            throws ServletException, IOException {
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = response.getWriter();
        try {
            int triedKey=-1;
            if(altLicKeys.isEmpty()){
                altLicKeys.add("");
            }
            while(!licenseValid && altLicKeys.size()>++triedKey){
                String keyToTry=altLicKeys.get(triedKey).toString();
                if(licenseChecker.cLic(request, keyToTry)){
                    if(keyToTry.equals("")){
                        developerMode=true;
                    }
                    licenseValid=true;
                }else{
                     licenseValid=false;
                }
            }
            
            if (!licenseValid) {
                String expiry = "";

                String mesg = "";
                if (licenseChecker.LSN.equals("Evaluation (time limit)")) {
                    expiry = " The license key has expired.  Key details:" + licenseChecker.LIPS[0];
                    mesg += expiry;

                }

                mesg += "\\r\\nSorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.\\r\\nThis server name:" + request.getServerName();
                throw new RuntimeException(mesg);
            }

            Gson gson= new Gson();
            Type tt =new TypeToken<List<ParameterCollection>>(){}.getType();
            String data = request.getParameter("data");

            int startOfArray = data.indexOf("[");
            int endOfArray = data.lastIndexOf("]");
            data = data.substring(startOfArray, endOfArray + 1);
            data = data.replaceAll("ParameterName", "parameterName");
            data = data.replaceAll("ParameterValue", "parameterValue");
            List<ParameterCollection> parametersArray =  gson.fromJson(data, tt);
            BadWordWrapper[][] responses = new BadWordWrapper[parametersArray.size()][];

            for (int i = 0; i < parametersArray.size(); i++) {
                ParameterCollection parameters = parametersArray.get(i);
                if(parameters.size() > 0){
                    Properties parameterCollection = new Properties();
                    for (int j = 0; j < parameters.size(); j++) {
                        parameterCollection.setProperty(parameters.get(j).getParameterName(), parameters.get(j).getParameterValue());
                    }
                    StringBuffer result = new StringBuffer();
                    RapidSpellChecker engine = new RapidSpellChecker("RSWEBJAVADEVMODE");
                    RapidSpellWInlineHelperBean.ReadConfigValues(context, parameterCollection, engine, null, null, request.getCookies(),
                            false, 10001, false, 10001);

                    Vector s = new Vector();
                    s.add("#Remove duplicate word");
                    List<BadWordWrapper> badwords = new ArrayList<BadWordWrapper>();
                    RapidSpellWInlineHelperBean.DoSpellCheck(parameterCollection, result, engine, parameterCollection.getProperty("IgnoreXML").toLowerCase().equals("true"), s,badwords, false);
                    responses[i] = badwords.toArray(new BadWordWrapper[badwords.size()]);
                }
            }
            out.print(gson.toJson(responses));
        }
        catch (Exception ex) {
            out.print("{\"error\":\"" + ex.toString() + "\"}");
        } finally {
            out.close();
        }
    }
}
