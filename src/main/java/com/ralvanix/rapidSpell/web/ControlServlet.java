package com.ralvanix.rapidSpell.web;

import java.io.IOException;

import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Handles requests for resource files, dialog html and content
 */
public class ControlServlet extends HttpServlet {

    /** 
     * Processes requests for both HTTP <code>GET</code> and <code>POST</code>
     * methods.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
      // The "t" parameter selects the handler. Without it, or with a value neither handler claims,
      // nothing is written to the response.
      String type = request.getParameter("t");
      if(type!=null){

        // The two checks are separate ifs, not else-if, so each handler decides on its own whether
        // the type is one it handles.
        if(ResourceRequestHandler.handlesRequestType(type)){
            ResourceRequestHandler handler = new ResourceRequestHandler();
            handler.handle(request, response,this.getServletContext());
        }
        if(AJAXRequestHandler.handlesRequestType(type)){
            // A new handler is built for every request, so the keys below are read from the init
            // parameters each time and nothing carries over between requests.
            AJAXRequestHandler handler = new AJAXRequestHandler(type);
            // The first key is set even when its init parameter is absent, in which case null is
            // passed; keys 2 to 6 are set only when present.
            handler.setLicenseKey(this.getInitParameter("licenseKey"));
            String k2=this.getInitParameter("licenseKey2");
            String k3=this.getInitParameter("licenseKey3");
            String k4=this.getInitParameter("licenseKey4");
            String k5=this.getInitParameter("licenseKey5");
            String k6=this.getInitParameter("licenseKey6");
            if(k2!=null){
                handler.setLicenseKey2(k2);
            } if(k3!=null){
                handler.setLicenseKey3(k3);
            } if(k4!=null){
                handler.setLicenseKey4(k4);
            } if(k5!=null){
                handler.setLicenseKey5(k5);
            }if(k6!=null){
                handler.setLicenseKey6(k6);
            }
            handler.handle(request, response,this.getServletContext());
        }

      }

        
    } 

    /** 
     * Handles the HTTP <code>GET</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // GET and POST share one path, so the parameters may come in the query string or in a form
        // body.
        processRequest(request, response);
    } 

    /** 
     * Handles the HTTP <code>POST</code> method.
     * @param request servlet request
     * @param response servlet response
     * @throws ServletException if a servlet-specific error occurs
     * @throws IOException if an I/O error occurs
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        processRequest(request, response);
    }

    /** 
     * Returns a short description of the servlet.
     * @return a String containing servlet description
     */
    @Override
    public String getServletInfo() {
        return "Handles requests for resource files and AJAX calls";
    }
    
}
