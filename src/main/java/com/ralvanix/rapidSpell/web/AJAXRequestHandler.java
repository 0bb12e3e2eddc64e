/*
 * Serves the spell checker's AJAX requests of four kinds: "a", "d", "CheckMulti" and "AddWord".
 * The constructor creates only the helper that matches the type, and the license setters pass keys
 * to whichever helper exists, so construct first, set keys next, then call handle. handle sends
 * "CheckMulti" and "AddWord" to their JSON services. For the other two types it writes an HTML
 * page itself: either the inline helper's own page, or the dialog bean's markup wrapped in a style
 * block and an opener script. A failure on the HTML path becomes an error div and an alert in that
 * same page.
 */
package com.ralvanix.rapidSpell.web;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Handles requests for dialog html and content
 */
class AJAXRequestHandler {

    /**
     * After construction with a recognised type exactly one of these four fields is non-null,
     * because the type strings are distinct; for any other type all four stay null. handle and the
     * license setters branch on which one is set.
     */
    RapidSpellWInlineHelperBean rswi;
    RapidSpellWebBean rswb;
    InlineService rsis;
    InlineAddWordService rsias;
    
    /**
     * Lets a caller test a type before constructing a handler; a null type throws
     * NullPointerException because equals is called on it.
     */
    public static boolean handlesRequestType(String type) {
        return type.equals("a") || type.equals("d") || type.equals("CheckMulti") || type.equals("AddWord");
    }

    /**
     * Builds only the matching helper. For an unrecognised type handle falls through to the HTML
     * branch, rswb.setSSLFriendly then throws on the null field, and the catch writes the error
     * markup after the page start already printed.
     */
    public AJAXRequestHandler(String type) {
        if (type.equals("a")) {
            rswi = new RapidSpellWInlineHelperBean();
        }
       if (type.equals("d")) {
            rswb = new RapidSpellWebBean();
        }
        
       if(type.equals("CheckMulti")){
           rsis = new InlineService();
       }
       
       if(type.equals("AddWord")){
           rsias = new InlineAddWordService();
       }
    }
    
    /**
     * Passes a non-null key to the first helper that exists, checked in the order rswi, rswb,
     * rsis. A null key does nothing, and so does a handler holding only rsias. Any exception the
     * helper throws is dropped here, so the caller gets no sign that a key was refused.
     */
    public void setLicenseKey (String key){
        try {
            if (key != null && null != rswi) {
                rswi.setLicenseKey(key);
                return;
            } else if (key != null && null != rswb) {
                rswb.setLicenseKey(key);
                return;
            }
            else if (key != null && null != rsis)
            {
                rsis.setLicenseKey(key);
                return;
            }
        }
        catch(Exception e){
        }
    }
    
    
    /**
     * Uses the same helper order and null rule as setLicenseKey but calls addLicenseKey. For
     * InlineService that appends the key to the list of keys to try instead of storing it as the
     * main key.
     */
    public void setLicenseKey2(String key) {
        try {
            if (key != null && rswi != null) {
                rswi.addLicenseKey(key);
                return;
            } else if (key != null && rswb != null) {
                rswb.addLicenseKey(key);
                return;
            }else if (key != null && rsis != null)
            {
                rsis.addLicenseKey(key);
                return;
            }
        } catch (Exception e) {
        }
    }
    
    
    /**
     * setLicenseKey3 through setLicenseKey6 have the same body as setLicenseKey2, so each call
     * adds one more key to the chosen helper in call order.
     */
    public void setLicenseKey3(String key) {
        try {
            if (key != null && rswi != null) {
                rswi.addLicenseKey(key);
                return;
            } else if (key != null && rswb != null) {
                rswb.addLicenseKey(key);
                return;
            }else if (key != null && rsis != null)
            {
                rsis.addLicenseKey(key);
                return;
            }
        } catch (Exception e) {
        }
    }

    public void setLicenseKey4(String key) {
        try {
            if (key != null && rswi != null) {
                rswi.addLicenseKey(key);
                return;
            } else if (key != null && rswb != null) {
                rswb.addLicenseKey(key);
                return;
            }else if (key != null && rsis != null)
            {
                rsis.addLicenseKey(key);
                return;
            }
        } catch (Exception e) {
        }
    }

    public void setLicenseKey5(String key) {
        try {
            if (key != null && rswi != null) {
                rswi.addLicenseKey(key);
                return;
            } else if (key != null && rswb != null) {
                rswb.addLicenseKey(key);
                return;
            }else if (key != null && rsis != null)
            {
                rsis.addLicenseKey(key);
                return;
            }
        } catch (Exception e) {
        }
    }

    public void setLicenseKey6(String key) {
        try {
            if (key != null && rswi != null) {
                rswi.addLicenseKey(key);
                return;
            } else if (key != null && rswb != null) {
                rswb.addLicenseKey(key);
                return;
            }else if (key != null && rsis != null)
            {
                rsis.addLicenseKey(key);
                return;
            }
        } catch (Exception e) {
        }
    }
    
    
    

    /**
     * The JSON services come first: rsis, then rsias, and each writes its own response. Only when
     * neither exists does this method take the writer and build HTML.
     */
    public void handle(HttpServletRequest request, HttpServletResponse response,ServletContext context) 
            throws ServletException, IOException {
        if(rsis!=null)
        {
            rsis.processRequest(request, response, context);
        }
        else  if(rsias!=null)
        {
            rsias.processRequest(request, response, context);
        }
        else {
            
            // Content type and encoding are set before getWriter, because the writer's charset is
            // fixed once it has been obtained.
            response.setContentType("text/html;charset=UTF-8");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pw = response.getWriter();
            // Read before the try and used only in the dialog branch, where it sets
            // document.domain.
            String docdomain = request.getParameter("docdomain");
            
            try {

                // The inline helper writes its whole page, so no html, head or body markup is
                // added around it.
                if (null != rswi) {

                    rswi.writeHtml(pw, request, context);

                } else {
                    // Style rules for the dialog's panels and its modal options box, followed by a
                    // script that sets opener to parent when opener is null. Later script can then
                    // use opener whether or not the page was opened as a popup.
                    String css = "<style type=\"text/css\">\n"
                            + "            body{overflow:hidden;\n"
                            + "                 font-family: sans-serif, arial, helvetica;\n"
                            + "\n"
                            + "\t\t    }\n"
                            + "\t\t    div{height:100%;}\n"
                            + "\n"
                            + "\t\t    #rsw_documentTextPanel\n"
                            + "\t\t    {\n"
                            + "\t\t        border: 1px solid #aaa;\n"
                            + "\t\t        border-radius: 3px;\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_word, #suggestions\n"
                            + "\t\t    {\n"
                            + "                border: 1px solid #aaa;\n"
                            + "                border-top-color: #a0a0a0;\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_optionsDialog\n"
                            + "\t\t    {\n"
                            + "                font-size:.80em;\n"
                            + "\t\t        display: none;\n"
                            + "\t\t        position: absolute;\n"
                            + "\t\t        margin-left: auto;\n"
                            + "\t\t        margin-right: auto;\n"
                            + "                margin-top: auto;\n"
                            + "\t\t        margin-bottom: auto;\n"
                            + "\t\t        left: 0;\n"
                            + "\t\t        right: 0;\n"
                            + "                top: 0;\n"
                            + "                bottom: 0;\n"
                            + "\t\t        width: 295px;\n"
                            + "\t\t        height: 230px;\n"
                            + "                z-index: 101;\n"
                            + "                background-color: white;\n"
                            + "                border: 1px solid #444;\n"
                            + "                border-radius: 5px;\n"
                            + "                padding: 8px;\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_optionsDialog_Backing\n"
                            + "\t\t    {\n"
                            + "                display: none;\n"
                            + "\t\t        position: absolute;\n"
                            + "\t\t        margin-left: auto;\n"
                            + "\t\t        margin-right: auto;\n"
                            + "                margin-top: auto;\n"
                            + "\t\t        margin-bottom: auto;\n"
                            + "\t\t        left: 0;\n"
                            + "\t\t        right: 0;\n"
                            + "                top: 0;\n"
                            + "                bottom: 0;\n"
                            + "\t\t        width: 100%;\n"
                            + "\t\t        height: 100%;\n"
                            + "                background-color: rgba(100,100,100,.60);\n"
                            + "                z-index: 100;\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_optionsDialog > label\n"
                            + "\t\t    {\n"
                            + "                display: block;\n"
                            + "                padding-bottom: 12px;\n"
                            + "\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_optionsDialog > input\n"
                            + "\t\t    {\n"
                            + "                margin-right: 9px;\n"
                            + "                margin-top:12px;\n"
                            + "\t\t    }\n"
                            + "\t\t    #rsw_optionsHeader\n"
                            + "\t\t    {\n"
                            + "                font-size: 1.2em;\n"
                            + "                border-bottom: 1px solid #aaa;\n"
                            + "\t\t    }\n"
                            + "\t\t</style>"
                            + "        <script type=\"text/javascript\">\n"
                            + "            if(opener==null)\n"
                            + "                opener = parent;\n"
                            + "\t\t</script>";
                    
                    pw.println("<html>");

                    // An absent or empty docdomain gives a head holding only the style block and
                    // the script.
                    if (docdomain != null && docdomain.length() > 0) {
                        // escape the request value so it cannot leave the JavaScript string literal
                        String safeDomain = docdomain.replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\x3C");
                        pw.println("<head><script type='text/javascript'>document.domain='" + safeDomain + "';</script>" + css + "</head>");
                    } else {
                        pw.println("<head>" + css + "</head>");
                    }

                    // The dialog bean's markup sits inside one div, which gets 100% height from
                    // the style block above.
                    pw.println("<body><div>");
                    // Set on every request just before writeHtml, because rswb is the same bean
                    // for each call on this handler.
                    rswb.setSSLFriendly(true);
                    rswb.writeHtml(pw, context, request);
                    pw.println("</div></body></html>");
                }
            } catch (Exception e) {
                // Captures the full stack trace as text so the error message can show it.
                StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                String exceptionAsString = sw.toString();
                String mesg = "An error occurred in RapidSpell (ControlServlet); " + e.getMessage() + "  " + e + "   "+exceptionAsString;
                // The message goes out twice: HTML-escaped inside the errorContent div, and
                // JavaScript-escaped inside the double-quoted alert argument. After the alert,
                // parent._rsCallBack is called with an empty string and 0.
                pw.write("<div id='errorContent'>"+RapidSpellWebBean.esc(mesg)+"</div>\n");
                pw.write("<script>alert(\"" + RapidSpellWebBean.js(mesg) + "\");parent._rsCallBack(\"\", 0);</script>");
            } finally {
                // Runs on success and on failure, so this method always flushes and closes the
                // writer it opened.
                pw.flush();
                pw.close();
            }

        }
    }
}
