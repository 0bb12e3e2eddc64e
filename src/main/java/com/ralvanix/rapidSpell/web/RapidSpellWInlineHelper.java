package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.ICheckerEngine;

import java.io.IOException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.jsp.JspTagException;
import jakarta.servlet.jsp.JspWriter;
import jakarta.servlet.jsp.PageContext;
import jakarta.servlet.jsp.tagext.TagSupport;

/**
 * The RapidSpellWInline server-side tag. This is used to handle 'Ajax' requests
 * from RapidSpellWInline.
 * @see ICheckerEngine
 *
 */
public class RapidSpellWInlineHelper extends TagSupport{
	
	/**
	 * @see RapidSpellWInlineHelperBean
	 * */
	RapidSpellWInlineHelperBean rswlBean;

	/***
	 * This class is initialized through the tag declaration.
	 */
	public RapidSpellWInlineHelper()  {
	}
	
	/**
	 * Creates a new helper bean and sets the page context.
	 *
	 */
	public void setPageContext(PageContext pageContext)
	{
		// A new bean is made on each setPageContext, so state from earlier use of a pooled tag is
		// dropped; properties must be set after this call.
		rswlBean = new RapidSpellWInlineHelperBean();
		super.setPageContext(pageContext);
	}
	
	
	/**
	 * Gets the id set for this control.
	 * @see RapidSpellWInlineHelperBean
	 */
	public String getId() {
		return rswlBean.getId();
	}

	/**
	 * Sets the id for this control instance. A <code>null</code> value is ignored.
	 * @see RapidSpellWInlineHelperBean
	 * @param value String id
	 */
	public void setId(String value){
		// A null id keeps the id already in the bean.
		if(value!=null){
			rswlBean.setId(value);
		}
	}
	
	/**
	 * Gets the engine used to do the actual spell checking.
	 * @return ICheckerEngine
	 */
	public ICheckerEngine getCheckerEngine(){
		return rswlBean.getCheckerEngine();
	}
	
	/**
	 * Sets the engine for the RapidSpellWInlineHelper to use to do the actual spell checking
	 * for each ajax request.
	 * @param value
	 */
	public void setCheckerEngine(ICheckerEngine value){
		rswlBean.setCheckerEngine(value);
	}

	/**
	 * Gets the license key.
	 * @return the license key
	 */
	public String getLicenseKey() {
		return rswlBean.getLicenseKey();
	}
	/**
	 * Sets the license key.
	 * @param value
	 */
	public void setLicenseKey(String value) {
		rswlBean.setLicenseKey(value);
	}
	
   
   /**
    * Handle the start tag. The control is
    * written as a html fragment to the servlet output stream.
    * @return int
    * @throws JspTagException
    */
   public int doStartTag() throws JspTagException {
      try {
         JspWriter       output  =  pageContext.getOut();
         // Unlike the inline tag, the bean gets the servlet context rather than the page context.
         rswlBean.writeHtml(output, (HttpServletRequest) pageContext.getRequest(), pageContext.getServletContext());
         // Any body between the tags is never evaluated.
         return SKIP_BODY;
      }
      catch (IOException e) {
         // The original exception message is dropped and a fixed message is thrown in its place.
         throw new JspTagException("JspWriter not there!!");
      }
   }
	   
   /**
   	*	Handles end of tag. 
	* 	Returns EVAL_PAGE so that the rest of the page is processed.
   * @return int
   * @throws JspTagException
   */
   public int doEndTag() throws JspTagException {
      // The rest of the page is always processed.
      return EVAL_PAGE;
   }
	 
   	 
}
