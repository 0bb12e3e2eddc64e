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
import java.util.Collections;

/**
 * Adds one word to a user dictionary file and answers with a serialized BoolWrapper set to true,
 * or with an error object.
 */
public class InlineAddWordService {

    /**
     * Adds the word sent in the "data" parameter to the user dictionary and
     * writes a JSON result.
     *
     * @param request servlet request
     * @param response servlet response
     * @param context servlet context
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response,ServletContext context)
            throws ServletException, IOException {
        // Content type and encoding are set before getWriter, because the writer takes its
        // encoding when it is first obtained.
        response.setContentType("application/json;charset=UTF-8");
        response.setCharacterEncoding("UTF-8");
        PrintWriter out = response.getWriter();
        try {
            Gson gson = new Gson();
            Type wrapperType = new TypeToken<AddWordWrapper>()
            {}.getType();
            
            String data = request.getParameter("data");
            // Gson returns null for a null string, so a missing "data" parameter ends in a
            // NullPointerException on the next line, which is reported as an error.
            AddWordWrapper addWordWrapper = gson.fromJson(data,wrapperType);
            
            RapidSpellChecker engine = new RapidSpellChecker("qq98________");
            RapidSpellWebBean.addWord(context, addWordWrapper.getWord(), true, addWordWrapper.getUserDictionaryFile(), false, engine);
                    
            BoolWrapper wr = new BoolWrapper();
            wr.setValue(true);
            out.print(gson.toJson(wr));
            
        } catch (Exception ex) {
            // Every failure, a missing or malformed "data" included, comes back as {"error":
            // "..."}; no error status is set here.
            out.print(new Gson().toJson(Collections.singletonMap("error", ex.toString())));
        } finally {
            // Closed in finally, so the response ends on both paths.
            out.close();
        }
    }
}
