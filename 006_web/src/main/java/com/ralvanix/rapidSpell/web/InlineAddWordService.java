package com.ralvanix.rapidSpell.web;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvanix.rapidSpell.RapidSpellChecker;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Type;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class InlineAddWordService {
    protected void processRequest(HttpServletRequest request, HttpServletResponse response, ServletContext context)
            throws ServletException, IOException {
              response.setContentType("application/json;charset=UTF-8");
  	    PrintWriter out = response.getWriter();
            try{
                Gson gson= new Gson();
                Type tt =new TypeToken<AddWordWrapper>(){}.getType();
                String data = request.getParameter("data");
                AddWordWrapper addWordWrapper =  gson.fromJson(data, tt);
                
                
                
                RapidSpellChecker engine = new RapidSpellChecker("qq98________");
               RapidSpellWebBean.addWord(context,
                    addWordWrapper.getWord(),
                    true, 
                    addWordWrapper.getUserDictionaryFile(),
                    false, engine);
               BoolWrapper wr = new BoolWrapper();
               wr.setValue(true);
               out.print(gson.toJson(wr));
            }
            catch (Exception ex) {
                out.print("{\"error\":\"" + ex.toString() + "\"}");
            } finally {
                out.close();
            }
}
}
