package com.ralvanix.rapidSpell.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletException;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

/**
 * Request handler for RapidSpellWeb - handles Resource requests 
 *
 */
class ResourceRequestHandler  {
	
	/**
	 * Resource requests are identified by the request type value "r"
	 * @param requestType the request type value
	 * @return true if this handles the request type indicated by the requestType value
	 */
	public static boolean handlesRequestType(String requestType) {
		// Throws NullPointerException when requestType is null, so callers must pass a value.
		return (requestType.equals("r"));
	}

	/**
	 * Rejects absolute names, backslashes and any ".." segment; "a/../b" fails while "a/b.js"
	 * passes.
	 */
	private static boolean isWithinClientFiles(String name) {
		if (name.startsWith("/") || name.indexOf('\\') > -1) return false;
		for (String part : name.split("/")) {
			if (part.equals("..")) return false;
		}
		return true;
	}
	/**
	 * Process the servlet request
	 * @param request the HttpServletRequest
	 * @param response the HttpServletResponse
	 * @param application the web application servlet context. To retrieve files in 
	 * the context's directory, use application.getResource(String path) or 
	 * application.getResourceAsStream(String path) where path is relative to the 
	 * root of the web application directory.
	 * @throws ServletException
	 * @throws IOException
	 */
	public void handle(HttpServletRequest request,
			HttpServletResponse response, ServletContext application)
	throws ServletException, IOException {

		// Used unchecked below, so a request without "n" throws before the try block and nothing
		// is caught.
		String resource = request.getParameter("n");
		String docdomain = request.getParameter("docdomain");
		
		//set the mime type & cache headers depending on type of resource
		if (resource.endsWith(".html")){
			response.setContentType("text/html; charset=UTF-8");
			Calendar cal = Calendar.getInstance();
			// The expiry is computed per request, so it is always six months from now and not a
			// fixed date.
			cal.add(Calendar.MONTH, 6); //add 6 months to current date
			response.setDateHeader("Expires", cal.getTimeInMillis());
			response.setHeader("ETag",resource);
		}
		// Scripts get an ETag but no Expires header, unlike the other types.
		if (resource.endsWith(".js")){
			response.setContentType("text/javascript;charset=UTF-8");
			response.setHeader("ETag",resource);
		}
		if (resource.endsWith(".css")){
			response.setContentType("text/css;charset=UTF-8");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 6); //add 6 months to current date
			response.setDateHeader("Expires", cal.getTimeInMillis());
			response.setHeader("ETag",resource);
		}
		if (resource.endsWith(".png")){
			response.setContentType("image/png");
			Calendar cal = Calendar.getInstance();
			// PNG images expire after one month; the other image and page types use six.
			cal.add(Calendar.MONTH, 1); //add 1 month to current date
			response.setDateHeader("Expires", cal.getTimeInMillis());
			response.setHeader("ETag",resource);
		}
		if (resource.endsWith(".gif")){
			response.setContentType("image/gif");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 6); //add 6 months to current date
			response.setDateHeader("Expires", cal.getTimeInMillis());
			response.setHeader("ETag",resource);
		}
		if (resource.endsWith(".jpg")){
			response.setContentType("image/jpeg");
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.MONTH, 6); //add 6 months to current date
			response.setDateHeader("Expires", cal.getTimeInMillis());
			response.setHeader("ETag",resource);
		}
	
		InputStream resourceAsStream = null;
		try {
			// Matches anywhere in the name, so any name containing "blank.html" gets the generated
			// page and is never looked up as a file.
			if (resource.indexOf("blank.html")>-1){
				OutputStreamWriter w = new OutputStreamWriter(response.getOutputStream());
				String ddomain = "document.domain='"+ docdomain +"';";
				//only plain host names may be written into the script
				if (docdomain==null || docdomain.equals("null") || !docdomain.matches("[A-Za-z0-9.\\-]*")) ddomain = "";
				String html = "<html><head><script type='text/javascript'>"+ ddomain +"var loaded = false;</script></head><body onload='loaded=true;'></body></html>";
				w.write(html);
				w.flush();
				w.close();
			}else{
				//resource name is resolved relative to this class's package
				if (isWithinClientFiles(resource))
					resourceAsStream = ResourceRequestHandler.class.getResourceAsStream("clientFiles/"+resource);
				
				//a rejected or missing name is not found
				if (resourceAsStream == null) {
					response.sendError(HttpServletResponse.SC_NOT_FOUND);
					return;
				}
				//write resource file to the response
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = resourceAsStream.read(buffer, 0, 1024)) > 0) {	                	
					response.getOutputStream().write(buffer, 0, bytesRead);
				}
			}
		}
		catch (IOException e) {
			System.err.println("Can't open wordlist: " + e);
		}catch (NullPointerException f){
			System.err.println("Null pointer:"+f);
			f.printStackTrace();
		} finally{
			if (resourceAsStream!=null) resourceAsStream.close();
			// Always closes the output, including after an error, so nothing more can be written.
			response.getOutputStream().close();
		}
	}
}
