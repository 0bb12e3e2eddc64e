/*
 * Keeps one proxy per servlet request, stored as a request attribute. The proxy writes script text
 * straight to the current writer and records the key of each script it writes. The register
 * methods write and record even when a key is already present, so callers check with the
 * IsRegistered methods first.
 */
package com.ralvanix.rapidSpell.web;

import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.jsp.PageContext;

class ClientScriptProxy { 
    
    
    Writer output;
    Vector scripts;
    
    public ClientScriptProxy(Writer output){
        scripts = new Vector();
        this.output=output;
    }
    /**
     * Gets the proxy stored on the page's request, creating it if needed, and points it at the page's writer.
     * @param page
     * @return 
     */
    public static ClientScriptProxy GetCurrent(PageContext page){
        return GetCurrent(page.getRequest(),page.getOut());
    }
     public static ClientScriptProxy GetCurrent(ServletRequest request,Writer w){
        if(request.getAttribute("rs_ClientScriptProxy")==null){
            request.setAttribute("rs_ClientScriptProxy", new ClientScriptProxy(w));
        }
        ClientScriptProxy p=(ClientScriptProxy) request.getAttribute("rs_ClientScriptProxy");
        // Re-pointed on each lookup, so output goes to the writer passed in this call rather than
        // the one the proxy was created with.
        p.SetWriter(w);
        return  p;
    }
    void SetWriter(Writer output){
        this.output=output;
    }
   
    public String GetWebResourceUrl(Class type, String resourceName) {
        return "DESIGN TIME";
    }

    public void RegisterClientScriptBlock(Control control, Class type, String key, String script, boolean addScriptTags,boolean registerWithAJAX) throws IOException {
        scripts.add(key);
        output.write(script+"\n");
    }

    public void RegisterStartupScript(Control control, Class type, String key, String script, boolean addStartupTags, boolean registerWithAJAX) throws IOException {
        scripts.add(key);
        output.write(script+"\n");
    }

    public boolean IsStartupScriptRegistered(String key, Class t) {
        // Both checks read one shared key list and ignore the class argument, so a key from either
        // register method matches.
        return scripts.contains(key);        
    }

    public boolean IsClientScriptBlockRegistered(String key, Class t) {
        return scripts.contains(key);        
    }
    
}
