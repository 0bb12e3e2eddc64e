package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.CultureText;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Random;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * Renders the inline spell checker button for a text component and registers
 * the client scripts that drive the spell checker in the browser.
 */
public class RapidSpellWInlineBean extends Control {

	String _id; // the unique ID
	String textBoxClientID; // the client ID of the textbox this spell
										// checker is bound to
	String buttonClientID; // the client ID of the spell check button
	String jsObject; // the JavaScript object representing the spell
									// checker in the client
	String _config; // the custom options array for client-side only options
	private String _CssClassStaticOverlay = "";
	ServletRequest request;
	String[] _ButtonImages = new String[3];
	String _assumedAppEncoding = "UTF-8";
	private int _responseTimeout = 20;
	private String _responseTimeoutMessage = "Sorry the server has failed to respond to the spell check request.  Please check the URL set in the RapidSpellWInlineHelperPage property in the RapidSpellWInlineHelper ctrl.";
	private String _RapidSpellWInlineHelperPage = "a.rapidspellweb?t=a";
	private int _languageParser = 10001;
	private boolean separateHyphenWords = false;
	private boolean _lookIntoHyphenatedText = true;
	private String _userDictionaryFile = "";
	private String _dictFile = "";
	private boolean _warnDuplicates = true;
	 
	private boolean _ignoreURLsAndEmailAddresses = true;
	private boolean _v2Parser = true;
	private boolean _allowMixedCase = false;
	private boolean _checkCompoundWords = false;

	private boolean _suggestSplitWords = true;
	private boolean _ignoreWordsWithDigits = true;
	private String _suggestionsMethod = "HASHING_SUGGESTIONS";
	private boolean _includeUserDictionaryInSuggestions = true;
	private boolean _ignoreCapitalizedWords = false;
	private boolean _ignoreXML = false;
	private int _considerationRange = -1;
	private boolean _RightClickForMenu = true;
	private int _AsYouTypeDelay = 1500;
	private boolean _CheckAsYouType = false;
	private boolean _CheckAsYouTypeOnPageLoad = true;
	private boolean _doubleClickSwitchesMode = true;
	private boolean _UseXMLHTTPWhenAvailable = true;
	private String _noSpellErrorsText = "No Spelling Errors In Text.";
	private String _ignoreAllMenuText = "Ignore All";
	private String _addMenuText = "Add";
	private String _removeDuplicateMenuText = "Remove duplicate word";
	private String _editMenuText = "Edit...";
	private String _noSuggestionsMenuText = "No suggestions";
	private String _ChangeAllText = "All";
	private boolean _ShowChangeAllItem = false;
	private boolean _ShowAddItemAlways = false;
	private boolean _showButton = true;
	private boolean _showNoErrorsMessage = true;
	private String _textComponentID = "";
	private RSButton _button;
	private String _buttonText = "Check Spelling";
	private String _buttonTextSpellMode = "Resume Editing";
	private String _buttonTextSpellChecking = "Checking...";
	private boolean changeButtonTextWithState = true;
	private boolean _copyComputedStyleToOverlay = true;

	
	private String _rsMultipleID = null; 
	private int _guiLanguage = 10001;
	private short _tabIndex = 0;
	private String _finishedListener = "";
	private int textComponentInterface = 10004;
    
	private boolean _enterEditModeWhenNoMoreErrors = true;
	private String _enterStaticSpellCheckListener = "";
	private String _leaveStaticSpellCheckListener = "";
	private String _sslFriendlyPage;
	private boolean _autoLaunchWhenTextInvalid = false;
	
	private boolean _validator = false;
	private boolean _validatorIsValid = true;
	private String _validatorErrorMessage = "There are spelling errors and spell check hasn't been run.";
	
	public RapidSpellWInlineBean() {
		_button = new RSButton("button");
		Random rnd = new Random();
		_id = "r"+rnd.nextInt(9)+"a"+rnd.nextInt(9)+"z"+rnd.nextInt(9);
	}
	
	public String getId()
    {
        return _id;
    }
	
	public void setId(String value)
    {
        if(value!=null)_id=value;
    }

	public String getClientId() {
	    return _id;
	}
	
	/**
	 * Renders the button (image link or standard button) after registering all page scripts; the
	 * request is stored first because OnPreRender and getPageAttribute read it.
	 */
	public void writeHtml(java.io.Writer  output,ServletRequest r, PageContext pageC) throws java.io.IOException {
           request = r;
	    // Button captions are passed through CultureText for the GUI language at render time, so
	    // setters called earlier may store untranslated keys.
	    _button.value = CultureText.get(_buttonText,_guiLanguage);
		_buttonTextSpellMode = CultureText.get(_buttonTextSpellMode,_guiLanguage);
		_buttonTextSpellChecking = CultureText.get(_buttonTextSpellChecking,_guiLanguage);
			
		// OnPreRender must run before any button markup is written, since it sets the button id
		// and jsObject that the onClick handler refers to.
		OnPreRender(output,pageC);
		// With the button hidden nothing is written here, but scripts and the overlay div are
		// still registered.
		if(!isShowButton()){
			//continue
		}else if(_ButtonImages[0]!=null && !_ButtonImages[0].equals("")){
			// A tab index of zero or less writes no tabindex attribute, leaving the browser's
			// default order.
			String tabindexString = ""; 
			if(_button.tabIndex>0){
				tabindexString="tabindex="+_button.tabIndex;
			}
			// The preloaded Image objects are named from the control id, for example id "r3a5z1"
			// gives r3a5z1Out, r3a5z1Over and r3a5z1Down, so each control's rollover images stay
			// separate.
			output.write(
					"<script>"
					+getId()+"Out=new Image();"
					+getId()+"Out.src=\""+_ButtonImages[0]+"\";"
					+getId()+"Over=new Image();"
					+getId()+"Over.src=\""+(_ButtonImages[1]!=null?_ButtonImages[1]:_ButtonImages[0])+"\";"
					+getId()+"Down=new Image();"
					+getId()+"Down.src=\""+(_ButtonImages[2]!=null?_ButtonImages[2]:_ButtonImages[0])+"\";"
			         + "</script>");
			// The href points to a fragment so the click does not leave the page; the spell check
			// call runs from onClick.
			output.write("<a href=\"#stayhere\" "
														+" onClick=\""
														+getRunSpellCheckFunctionJS()
														+"\" "
                                                        + tabindexString
                                                        +">"
						 + "<img border='0' src=\""+_ButtonImages[0]+"\" onMouseOver=\""
						 							+"this.src="+getId()+"Over.src\""
						 							+" onMouseOut=\"this.src="+getId()+"Out.src\""
													+" onMouseDown=\"this.src="+getId()+"Down.src\""
													+" onMouseUp=\"this.src="+getId()+"Over.src\""
													+"></a>");

		} else { // render a standard button instead of image/link
            _button.attributes.put("onclick", getRunSpellCheckFunctionJS());
            _button.renderControl(output);
		}
		
		// The overlay div and version comment are registered after the button so textBoxClientID
		// is already set.
		RenderEndTag(output,pageC);
	}
	
	/**
	 * Falls back to "oldBrowserBox" when no overlay CSS class is set, whether it is null or empty.
	 */
	String getOverlayCSSClassName() {
		String className = "oldBrowserBox";
		if(_CssClassStaticOverlay!=null && _CssClassStaticOverlay.length()>0)className = _CssClassStaticOverlay;
		return className;
	}
    
    public String getRunSpellCheckFunctionJS(){
        return jsObject+".OnSpellButtonClicked()";
    }

	/**
	 * Client files are always resolved as external resources.
	 */
	ClientFilesLocation getEffectiveClientFilesLocation() {
		return ClientFilesLocation.External;
	}
	
	public String getAssumedApplicationEncoding(){
		return _assumedAppEncoding;
	}
	public void setAssumedApplicationEncoding(String value){
		_assumedAppEncoding = value;
	}
	
	/**
	 * Re-decodes a request parameter: the raw value is turned back into bytes using the assumed
	 * application encoding and those bytes are read as UTF-8.
	 */
	public String getPageAttribute(String name){
		String v = request.getParameter(name);
		
		// A missing parameter yields null; if the assumed encoding is unsupported the error is
		// printed and the undecoded value is returned.
		try {
		if(v==null) return null;
		return new String(v.getBytes(_assumedAppEncoding),"UTF8");
		} catch(UnsupportedEncodingException e){System.err.println(e.getMessage());}
		return v;
	}
	
	/**
	 * Registers the shared script and markup blocks once per page under fixed keys, then this
	 * control's own init script under its client id, so several spell checkers on one page share
	 * the includes.
	 */
	protected void OnPreRender(Writer output, PageContext page) throws IOException
    	{
        // The button id is derived from the control id so it matches buttonClientID in the client
        // object.
        _button.id=getClientId()+"_button";
		// The class literal is cached lazily in a static field; it acts as the registration owner
		// type for the shared blocks, so every control on the page checks the same keys.
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered(("rsw_includes"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_includes"), (JSProv.rsw_includes), false, false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered(("rsw_INLINE_includes"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_INLINE_includes"), (JSProv.rsw_INLINE_includes(page, getEffectiveClientFilesLocation())), false, true);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered(("rsw_CSS_includes"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_CSS_includes"), (JSProv.rsw_CSS_includes(page, getEffectiveClientFilesLocation())), false, false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered(("rsw_TB_includes"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_TB_includes"), (JSProv.rsw_TB_includes), false, true);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered(("rsw_MENU_includes"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			// The context menu container swallows the browser's own right-click menu so only the
			// spell checker's menu shows.
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_MENU_includes"), "<div id=\"RS_CM_DIV\" oncontextmenu='try{event.cancelBubble=true;event.preventDefault();}catch(e){}return false;'></div>",false,false);			
		}
		// When no SSL-friendly page is set, the bundled blank page is used; this must happen
		// before the iframe below and the config that include it.
		if(_sslFriendlyPage==null||_sslFriendlyPage.length()==0)_sslFriendlyPage=Globals.resourceURL(page,"blank.html", getEffectiveClientFilesLocation());
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered(("rsw_iframe"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_iframe"), "<iframe style='height:0px; width:0px;visibility:hidden;' id=\"rswinline\" name=\"rswinline\" src=\""+_sslFriendlyPage+"\"></iframe>",false,false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered(("rsw_ASPNETAJAXREGISTER"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_ASPNETAJAXREGISTER"), "<script type='text/javascript'>/*<![CDATA[*/if(!rsw_ASPNETAJAX_OnHandlersAdded && typeof(Sys)!='undefined' && typeof(Sys.WebForms)!='undefined' && typeof(Sys.WebForms.PageRequestManager)!='undefined'){Sys.WebForms.PageRequestManager.getInstance().add_initializeRequest(rsw_ASPNETAJAX_OnInitializeRequest);Sys.WebForms.PageRequestManager.getInstance().add_endRequest(rsw_ASPNETAJAX_OnEndRequest);rsw_ASPNETAJAX_OnHandlersAdded=true;}/*]]>*/</script>", false,true);			
		}
		
		// The User-Agent header is read twice with different casing, and an absent header becomes
		// an empty string so the MSIE test cannot throw.
		String ua = "";
		// Without a request the user agent stays empty, so the IE-only iframe below is skipped.
		if(request!=null) {
			ua = ((HttpServletRequest) request).getHeader("User-Agent");
			if(ua==null) ua = ((HttpServletRequest) request).getHeader("user-agent");
			if(ua==null) ua = "";
		}
		boolean isIE = ua.toUpperCase().indexOf("MSIE")>-1;
		// The extra iframe behind the context menu is registered only for browsers reporting MSIE.
		if(isIE){ if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered(("rsw_MENU_includes2"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
		    ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_MENU_includes2"), "<iframe id=\"RS_CM_IF\" src=\"javascript: false;\"  scrolling=\"no\"  frameborder=\"0\"  style=\"position:absolute; top:0px; left:0px; display:none;\"></iframe>",false,false);
			}
		}

		// The state-change script that rewrites button captions is only needed for a visible text
		// button; image buttons and disabled caption changes skip it.
		if(isShowButton() && (getButtonImageMouseOut()==null||getButtonImageMouseOut().length()==0) && !ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered(("rsw_button_states"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))
		        && isChangeButtonTextWithState()) {
		    ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_button_states"), "<script type='text/javascript'>/*<![CDATA[*/function rsw_inline_button_OnStateChanged(state, buttonID, buttonTextSpellChecking, buttonTextSpellMode, buttonText){var button = document.getElementById(buttonID);if(button!=null && state=='TRANSITION-CHECKING'){ button.value=buttonTextSpellChecking; button.disabled = true;}if(button!=null && state=='CHECKING'){ button.value=buttonTextSpellMode;button.disabled = false;}if(button!=null && state=='EDITING'){ button.value=buttonText;button.disabled = false;}}/*]]>*/</script>",false,true);			
		}
				
		// jsObject, textBoxClientID and buttonClientID must be set here before
		// RegisterObjectInitJS builds the script that uses them.
		jsObject=getClientId() + "_" + "SpellChecker";
		textBoxClientID=getTBClientID();
		buttonClientID=_button.id;
				
		// Registered under the control's own id so each instance gets its own SpellChecker object.
		ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this, (rapidSpellWInlineBeanClass==null?(rapidSpellWInlineBeanClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInlineBean")):rapidSpellWInlineBeanClass), getClientId(), RegisterObjectInitJS(), false, true);
				
		// The as-you-type script is shared and registered only once, whatever the number of
		// controls.
		if(isCheckAsYouType()) RegisterAYTScript(page);
	}

	public void RenderEndTag(Writer writer, PageContext page) throws IOException
    {
            // The hidden overlay div is keyed by the text box id plus "_D", so two controls bound
            // to the same text box register one div.
            ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineBeanClass==null?(rapidSpellWInlineBeanClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInlineBean")):rapidSpellWInlineBeanClass),( getTextBoxOverlayTargetID(textBoxClientID)+"_D"), "<div id='"+getTextBoxOverlayTargetID(textBoxClientID)+"_D' class='"+getOverlayCSSClassName()+"' style='display:none;width:1px; height:1px;position:absolute;'></div>",false,false);			
            ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineBeanClass==null?(rapidSpellWInlineBeanClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInlineBean")):rapidSpellWInlineBeanClass),("rsw_version"), ("<!-- "+Version.getVersion()+"-->"),false,false);			
    }
	
	/**
	 * Builds the as-you-type script: each keyup restarts a timer of rsw_recheckDelay milliseconds,
	 * for example 1500, and only a pause that long calls rs_AYT.onPause(); keydown cancels the
	 * pending check.
	 */
	void RegisterAYTScript(PageContext page) throws IOException {
		StringBuffer js = new StringBuffer(""); 
		
		js.append("<script type='text/javascript'>/*<![CDATA[*/");
		js.append( "var rsw_recheckDelay = "+_AsYouTypeDelay+";");
        js.append("var rs_AYT;");
        // The existing window.onload is kept and called after this handler.
        js.append("var rsw_oldOnload = window.onload; window.onload = function() {attachInitHandler();if (rsw_oldOnload) rsw_oldOnload(); };"); //chain any existing onload handler
        js.append("var rsw_autoCheckTimeout;");
        js.append("function attachInitHandler(){ ");
        js.append("if(typeof(rsw_debug)!='undefined' && rsw_debug)alert('attachInitHandler');");
        // The init handler is queued by name in rsw_aux_oninit_handlers and runs after the client
        // text boxes are initialised.
        js.append("rsw_aux_oninit_handlers[rsw_aux_oninit_handlers.length]='onRSTextBoxesInit()';");
        js.append("}");
        js.append( "function _INT_notifyTextBoxListeners(eventName){" );
        js.append("if(eventName==\"keyup\")\t{");
		js.append("clearTimeout(rsw_autoCheckTimeout);rsw_autoCheckTimeout=null;");
		js.append("if(rsw_autoCheckTimeout==null)rsw_autoCheckTimeout = setTimeout('rs_AYT.onPause()', rsw_recheckDelay);\t");
		js.append("} else if(eventName == \"keydown\" ){clearTimeout(rsw_autoCheckTimeout);rsw_autoCheckTimeout=null;}");
		js.append("else if(eventName == \"spellcheckfinish\" )rs_AYT.onFinish();");
        js.append("}");
        js.append("function onRSTextBoxesInit()\t{ ");
        js.append("if(typeof(rsw_debug)!='undefined' && rsw_debug)alert('onRSTextBoxesInit');");
        js.append("rs_AYT = new RapidSpell_Web_AsYouType();" );
        js.append("rs_AYT.checkAsYouTypeOnPageLoad = "+_CheckAsYouTypeOnPageLoad+";");
        js.append("rs_AYT.onTextBoxesInit();");
        js.append("}");
		js.append("function _notifySpellCheckListeners(eventName){");
        // When as-you-type has finished initialising, the saved scroll position fields, if
        // present, are used to restore the page position.
        js.append("if(eventName=='ayt_finished_initializing'){");
        js.append("var sx=0;var sy=0; ");
        js.append("if(document.getElementById('__SCROLLPOSITIONX')!=null)\t{");
        js.append("sx=document.getElementById('__SCROLLPOSITIONX').value;");
	    js.append("sy=document.getElementById('__SCROLLPOSITIONY').value;");
	    js.append("window.scrollTo(sx, sy);\t");//restore scroll position
	    js.append("} ");
        js.append("}");
        js.append("}");
        js.append("/*]]>*/</script>");
        if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered(("rsw_ayt_inline"),(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass))) {
        	ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,(rapidSpellWInlineClass==null?(rapidSpellWInlineClass=classForName("com.ralvanix.rapidSpell.web.RapidSpellWInline")):rapidSpellWInlineClass),("rsw_ayt_inline"), js.toString(),false,true);			
 		}
	}
	/**
	 * Builds the per-control init script; the config keys and values are parallel arrays, so an
	 * option added to one list must be added at the same position in the other.
	 */
	String RegisterObjectInitJS() {
		_config = " {"
    		 + "keys:[" 
    		 + "'UserDictionaryFile', 'DictFile', 'SuggestionsMethod', 'LanguageParser',"
    		 + "'SeparateHyphenWords', 'V2Parser',"
    		 + "'SSLFriendlyPage', 'SuggestSplitWords',"
    		 + "'IncludeUserDictionaryInSuggestions', 'WarnDuplicates', 'IgnoreWordsWithDigits',"
    		 + " 'CheckCompoundWords', 'LookIntoHyphenatedText', 'GuiLanguage',"
    		 + "'IgnoreXML', 'IgnoreCapitalizedWords', 'ConsiderationRange', 'IgnoreURLsAndEmailAddresses', 'AllowMixedCase']," 
    		 + "values:['"
    		 + getUserDictionaryFile().replace('\\','/')+"', '"
    		 + getDictFile().replace('\\','/')+"', '"
    		 + getSuggestionsMethod()+"', '"
    		 + getLanguageParser()+"', '"
    		 + isSeparateHyphenWords()+"', '"
    		 + isV2Parser()+"', '"
    		 + getSslFriendlyPage()+"', '"
    		 + isSuggestSplitWords()+"', '"
    		 + isIncludeUserDictionaryInSuggestions()+"', '"
    		 + isWarnDuplicates()+"', '"
    		 + isIgnoreWordsWithDigits()+"', '"
    		 + isCheckCompoundWords()+"', '"
    		 + isLookIntoHyphenatedText()+"', '"
    		 + getGuiLanguage()+"', '"
    		 + isIgnoreXML()+"', '"
    		 + isIgnoreCapitalizedWords()+"', '"
    		 + getConsiderationRange()+"', '"
    		 + isIgnoreURLsAndEmailAddresses()+"', '"
    		 + isAllowMixedCase()+"']};";

		// The script first checks that the inline client script was loaded and alerts otherwise,
		// since every line after it calls into that script.
		StringWriter javascriptBlock = new StringWriter();
		javascriptBlock.write("<script type='text/javascript'>"+"/*<![CDATA[*/");
		javascriptBlock.write("if(typeof(rsw_inline_script_loaded)=='undefined')alert('Sorry, the required inline.js script could not be loaded for RapidSpell, please check the deployment section of the user-guide to ensure the client scripts are properly deployed and contact support if need be.');");
		// create a globally referenceable SpellChecker object for this control:
		javascriptBlock.write("var " + jsObject + " = new SpellChecker(" + "'" + getTextBoxOverlayTargetID(textBoxClientID)
		        + "');");
		// create the configured options (using the above global reference!)
		javascriptBlock.write(jsObject + ".config = " + _config);

		// extras for the client:
		javascriptBlock.write(jsObject + ".rapidSpellWebPage = \""
		        + getRapidSpellWInlineHelperPage() + "\";");
		javascriptBlock.write(jsObject + ".buttonID = \"" + buttonClientID + "\";");
		// hook it up to show the no error message (or not):
		javascriptBlock.write(jsObject + ".showNoSpellingErrorsMesg = "
		        +isShowNoErrorsMessage()+";");
		javascriptBlock.write(jsObject + ".noSuggestionsText = '"
		        +getNoSuggestionsMenuText()+"';") ;
		javascriptBlock.write(jsObject + ".ignoreAllText = '"
		        +getIgnoreAllMenuText()+"';");
		javascriptBlock.write(jsObject + ".addText = '"
		        +getAddMenuText()+"';");
		javascriptBlock.write(jsObject + ".editText = '"
		        +getEditMenuText()+"';");
		javascriptBlock.write(jsObject + ".changeAllText = '"
		        +getChangeAllText()+"';");
		javascriptBlock.write(jsObject + ".showChangeAllItem = "
		        +isShowChangeAllItem()+";");
		javascriptBlock.write(jsObject + ".removeDuplicateText = '"
		        +getRemoveDuplicateMenuText()+"';");
		javascriptBlock.write(jsObject + ".buttonTextSpellChecking = '"
			        +getButtonTextSpellChecking()+"';");
		javascriptBlock.write(jsObject + ".buttonTextSpellMode = '"
			        +getButtonTextSpellMode()+"';");
		javascriptBlock.write(jsObject + ".buttonText = '"
		        +getButtonText()+"';");
		javascriptBlock.write(jsObject + ".noSpellingErrorsText = '"
		        +getNoSpellErrorsText()+"';");
		javascriptBlock.write(jsObject + ".responseTimeout = '"
		        +getResponseTimeout()+"';");
		javascriptBlock.write(jsObject + ".responseTimeoutMessage = '"
		        +getResponseTimeoutMessage()+"';");
		javascriptBlock.write(jsObject + ".changeButtonTextWithState = "
		        +isChangeButtonTextWithState()+";");
		// The Add menu item shows when a user dictionary file is set or when it is forced on.
		javascriptBlock.write(jsObject + ".showAddMenuItem = "+ (getUserDictionaryFile()!=null && getUserDictionaryFile().length()>0 || isShowAddItemAlways()) +";");
		javascriptBlock.write(jsObject + ".doubleClickSwitchesMode = "
		        +isDoubleClickSwitchesMode()+";");
		javascriptBlock.write(jsObject + ".useXMLHTTP = "
		        +isUseXMLHTTPWhenAvailable()+";");
		javascriptBlock.write(jsObject + ".ignoreXML = "
		        +isIgnoreXML()+";");
		javascriptBlock.write(jsObject + ".copyComputedStyleToOverlay = "
		        +isCopyComputedStyleToOverlay()+";");
		javascriptBlock.write(jsObject + ".enterEditModeWhenNoErrors = "
		        +isEnterEditModeWhenNoMoreErrors()+";");
		//	pass the overlay CSS class to the client object to use when it builds new overlays
		javascriptBlock.write(jsObject + ".overlayCSSClassName = '"
		        +getOverlayCSSClassName()+"';");
		// Listener hooks are written only when non-null and non-empty, leaving the client default
		// unset otherwise.
		if(getFinishedListener()!=null && getFinishedListener().length()>0)
			javascriptBlock.write(jsObject + ".finishedListener = '"
			        +getFinishedListener()+"';");
		if(getEnterStaticSpellCheckListener()!=null && getEnterStaticSpellCheckListener().length()>0)
			javascriptBlock.write(jsObject + ".enterStaticSpellCheckListener = '"
			        +getEnterStaticSpellCheckListener()+"';");
		if(getLeaveStaticSpellCheckListener()!=null && getLeaveStaticSpellCheckListener().length()>0)
			javascriptBlock.write(jsObject + ".leaveStaticSpellCheckListener = '"
			        +getLeaveStaticSpellCheckListener()+"';");
		
		// The numeric interface code selects the client text box adapter; a code outside 10001 to
		// 10004 writes no tbInterface.
		if(textComponentInterface==10001){
			javascriptBlock.write(jsObject+".tbInterface = new RSStandardInterface(\""+getTBClientID()+"\");\n" );
		    } else if(textComponentInterface==10002){
		    	javascriptBlock.write(jsObject+".tbInterface = new RSRTBInterface(\""+getTBClientID()+"\");\n" );
		    } else if(textComponentInterface==10003){
		    	javascriptBlock.write(jsObject+".tbInterface = new RSCustomInterface(\""+getTBClientID()+"\");" );
		    } else if(textComponentInterface==10004){
		    	javascriptBlock.write(jsObject+".tbInterface = new RSAutomaticInterface(\""+getTBClientID()+"\");" );
		    }
		// Appending to rsw_scs makes this checker visible to the shared client code.
		javascriptBlock.write("rsw_scs[rsw_scs.length] = " + jsObject +";");
		javascriptBlock.write("rsw_MenuOnRightClick="+isRightClickForMenu()+";");
		javascriptBlock.write("/*]]>*/</script>" );
		// Closing a StringWriter has no effect; the catch only satisfies the checked exception.
		try {
			javascriptBlock.close();
		} catch (IOException e) {
			//never
		}
		return javascriptBlock.toString();
		
	}



	String getTextBoxOverlayTargetID(String controlID) {
		return controlID;
	}

		/**
		 * A null or empty text component id becomes an empty string, so the client script never
		 * sees "null".
		 */
		String getTBClientID() {
	        if(getTextComponentID()==null||getTextComponentID().length()==0)return "";
	    	return getTextComponentID();
	    }

	public String getButtonImageMouseOut() {
		return _ButtonImages[0];
	}

	public void setButtonImageMouseOut(String value) {
		_ButtonImages[0] = value;
	}
	
	public String getButtonImageMouseOver() {
		return _ButtonImages[1];
	}

	public void setButtonImageMouseOver(String value) {
		_ButtonImages[1] = value;
	}

	public String getButtonImageMouseDown() {
		return _ButtonImages[2];
	}

	public void setButtonImageMouseDown(String value) {
		_ButtonImages[2] = value;
	}

    public String getCssClassStaticOverlay() {
        return _CssClassStaticOverlay;
    }

    public void setCssClassStaticOverlay(String CssClassStaticOverlay) {
        this._CssClassStaticOverlay = CssClassStaticOverlay;
    }

    public int getResponseTimeout() {
        return _responseTimeout;
    }

    public void setResponseTimeout(int responseTimeout) {
        this._responseTimeout = responseTimeout;
    }

    public String getResponseTimeoutMessage() {
        return _responseTimeoutMessage;
    }

    public void setResponseTimeoutMessage(String responseTimeoutMessage) {
        this._responseTimeoutMessage = responseTimeoutMessage;
    }

    public String getRapidSpellWInlineHelperPage() {
        return _RapidSpellWInlineHelperPage;
    }

    public void setRapidSpellWInlineHelperPage(String RapidSpellWInlineHelperPage) {
        this._RapidSpellWInlineHelperPage = RapidSpellWInlineHelperPage;
    }

    public int getLanguageParser() {
        return _languageParser;
    }

    public void setLanguageParser(int languageParser) {
        this._languageParser = languageParser;
    }

    public boolean isSeparateHyphenWords() {
        return separateHyphenWords;
    }

    public void setSeparateHyphenWords(boolean separateHyphenWords) {
        this.separateHyphenWords = separateHyphenWords;
    }

    public boolean isLookIntoHyphenatedText() {
        return _lookIntoHyphenatedText;
    }

    public void setLookIntoHyphenatedText(boolean lookIntoHyphenatedText) {
        this._lookIntoHyphenatedText = lookIntoHyphenatedText;
    }
  
    public String getUserDictionaryFile() {
        return _userDictionaryFile;
    }

    public void setUserDictionaryFile(String userDictionaryFile) {
        this._userDictionaryFile = userDictionaryFile;
    }

    public String getDictFile() {
        return _dictFile;
    }

    public void setDictFile(String dictFile) {
        this._dictFile = dictFile;
    }

    public boolean isWarnDuplicates() {
        return _warnDuplicates;
    }

    public void setWarnDuplicates(boolean warnDuplicates) {
        this._warnDuplicates = warnDuplicates;
    }

    /**
     * Always reports false, whatever the stored field holds, so the client config sends false for
     * this option.
     */
    boolean isIgnoreURLsAndEmailAddresses() {
        return false;
    }

	public boolean isV2Parser() {
        return _v2Parser;
    }

    public void setV2Parser(boolean v2Parser) {
        this._v2Parser = v2Parser;
    }

    public boolean isAllowMixedCase() {
        return _allowMixedCase;
    }

    public void setAllowMixedCase(boolean allowMixedCase) {
        this._allowMixedCase = allowMixedCase;
    }

    public boolean isCheckCompoundWords() {
        return _checkCompoundWords;
    }

    public void setCheckCompoundWords(boolean checkCompoundWords) {
        this._checkCompoundWords = checkCompoundWords;
    }

    public boolean isSuggestSplitWords() {
        return _suggestSplitWords;
    }

    public void setSuggestSplitWords(boolean suggestSplitWords) {
        this._suggestSplitWords = suggestSplitWords;
    }

    public boolean isIgnoreWordsWithDigits() {
        return _ignoreWordsWithDigits;
    }

    public void setIgnoreWordsWithDigits(boolean ignoreWordsWithDigits) {
        this._ignoreWordsWithDigits = ignoreWordsWithDigits;
    }

    public String getSuggestionsMethod() {
        return _suggestionsMethod;
    }

    public void setSuggestionsMethod(String suggestionsMethod) {
        this._suggestionsMethod = suggestionsMethod;
    }

    public boolean isIncludeUserDictionaryInSuggestions() {
        return _includeUserDictionaryInSuggestions;
    }

    public void setIncludeUserDictionaryInSuggestions(boolean includeUserDictionaryInSuggestions) {
        this._includeUserDictionaryInSuggestions = includeUserDictionaryInSuggestions;
    }

    public boolean isIgnoreCapitalizedWords() {
        return _ignoreCapitalizedWords;
    }

    public void setIgnoreCapitalizedWords(boolean ignoreCapitalizedWords) {
        this._ignoreCapitalizedWords = ignoreCapitalizedWords;
    }

    public boolean isIgnoreXML() {
		return _ignoreXML;
	}

	public void setIgnoreXML(boolean ignoreXML) {
		this._ignoreXML = ignoreXML;
	}

	public int getConsiderationRange() {
        return _considerationRange;
    }

    public void setConsiderationRange(int considerationRange) {
        this._considerationRange = considerationRange;
    }

    public boolean isRightClickForMenu() {
        return _RightClickForMenu;
    }

    public void setRightClickForMenu(boolean RightClickForMenu) {
        this._RightClickForMenu = RightClickForMenu;
    }
    
    public int getAsYouTypeDelay() {
        return _AsYouTypeDelay;
    }

    public void setAsYouTypeDelay(int AsYouTypeDelay) {
        this._AsYouTypeDelay = AsYouTypeDelay;
    }

    public boolean isCheckAsYouType() {
        return _CheckAsYouType;
    }

    public void setCheckAsYouType(boolean CheckAsYouType) {
        this._CheckAsYouType = CheckAsYouType;
        // Turning on as-you-type also turns off the no-errors message; turning it off does not
        // restore it.
        if(_CheckAsYouType)setShowNoErrorsMessage(false); //as no message when checks as you type
    }

    
    public boolean isCheckAsYouTypeOnPageLoad() {
        return _CheckAsYouTypeOnPageLoad;
    }

    public void setCheckAsYouTypeOnPageLoad(boolean CheckAsYouTypeOnPageLoad) {
        this._CheckAsYouTypeOnPageLoad = CheckAsYouTypeOnPageLoad;
        // Checking on page load implies as-you-type, so enabling it also enables as-you-type and
        // through that hides the no-errors message.
        if(CheckAsYouTypeOnPageLoad)setCheckAsYouType(true);
    }
    
    public boolean isDoubleClickSwitchesMode() {
        return _doubleClickSwitchesMode;
    }

    public void setDoubleClickSwitchesMode(boolean doubleClickSwitchesMode) {
        this._doubleClickSwitchesMode = doubleClickSwitchesMode;
    }
    
    public boolean isUseXMLHTTPWhenAvailable() {
        return _UseXMLHTTPWhenAvailable;
    }

    public void setUseXMLHTTPWhenAvailable(boolean UseXMLHTTPWhenAvailable) {
        this._UseXMLHTTPWhenAvailable = UseXMLHTTPWhenAvailable;
    }

	public String getNoSpellErrorsText() {
		return _noSpellErrorsText;
	}

	public void setNoSpellErrorsText(String noSpellErrorsText) {
		this._noSpellErrorsText = noSpellErrorsText;
	}

	public String getIgnoreAllMenuText() {
		return _ignoreAllMenuText;
	}

	public void setIgnoreAllMenuText(String ignoreAllMenuText) {
		this._ignoreAllMenuText = ignoreAllMenuText;
	}

	
	
	public String getAddMenuText() {
		return _addMenuText;
	}

	public void setAddMenuText(String addMenuText) {
		this._addMenuText = addMenuText;
	}

	public String getRemoveDuplicateMenuText() {
		return _removeDuplicateMenuText;
	}

	public void setRemoveDuplicateMenuText(String removeDuplicateMenuText) {
		this._removeDuplicateMenuText = removeDuplicateMenuText;
	}

	public String getEditMenuText() {
		return _editMenuText;
	}

	public void setEditMenuText(String editMenuText) {
		this._editMenuText = editMenuText;
	}

	public String getNoSuggestionsMenuText() {
		return _noSuggestionsMenuText;
	}

	public void setNoSuggestionsMenuText(String noSuggestionsMenuText) {
		this._noSuggestionsMenuText = noSuggestionsMenuText;
	}

	public String getChangeAllText() {
		return _ChangeAllText;
	}

	public void setChangeAllText(String ChangeAllText) {
		this._ChangeAllText = ChangeAllText;
	}

	public boolean isShowChangeAllItem() {
		return _ShowChangeAllItem;
	}

	public void setShowChangeAllItem(boolean ShowChangeAllItem) {
		this._ShowChangeAllItem = ShowChangeAllItem;
	}

	public boolean isShowAddItemAlways() {
		return _ShowAddItemAlways;
	}

	public void setShowAddItemAlways(boolean ShowAddItemAlways) {
		this._ShowAddItemAlways = ShowAddItemAlways;
	}

	public boolean isShowButton() {
		return _showButton;
	}

	public void setShowButton(boolean showButton) {
		this._showButton = showButton;
	}

	public boolean isShowNoErrorsMessage() {
		return _showNoErrorsMessage;
	}

	public void setShowNoErrorsMessage(boolean showNoErrorsMessage) {
		this._showNoErrorsMessage = showNoErrorsMessage;
	}

	public String getTextComponentID() {
		return _textComponentID;
	}

	public void setTextComponentID(String textComponentID) {
		this._textComponentID = textComponentID;
	}

	public RSButton getButton() {
		return _button;
	}

	public void setButton(RSButton button) {
		this._button = button;
	}

	public String getButtonText() {
		return _buttonText;
	}

	public void setButtonText(String buttonText) {
		this._buttonText = buttonText;
	}

	public String getButtonTextSpellMode() {
		return _buttonTextSpellMode;
	}

	public void setButtonTextSpellMode(String buttonTextSpellMode) {
		this._buttonTextSpellMode = buttonTextSpellMode;
	}

	public String getButtonTextSpellChecking() {
		return _buttonTextSpellChecking;
	}

	public void setButtonTextSpellChecking(String buttonTextSpellChecking) {
		this._buttonTextSpellChecking = buttonTextSpellChecking;
	}
	public boolean isChangeButtonTextWithState() {
		return changeButtonTextWithState;
	}

	public void setChangeButtonTextWithState(boolean changeButtonTextWithState) {
		this.changeButtonTextWithState = changeButtonTextWithState;
	}

	public boolean isCopyComputedStyleToOverlay() {
		return _copyComputedStyleToOverlay;
	}

	public void setCopyComputedStyleToOverlay(boolean copyComputedStyleToOverlay) {
		this._copyComputedStyleToOverlay = copyComputedStyleToOverlay;
	}

	public String getRsMultipleID() {
		return _rsMultipleID;
	}

	/**
	 * Binding to a multiple-box id hands control to that object: the no-errors message and button
	 * are turned off and its "_NotifyDone" function becomes the finished listener, replacing any
	 * listener set before.
	 */
	public void setRsMultipleID(String rsMultipleID) {
		this._rsMultipleID = rsMultipleID;
		_showNoErrorsMessage= false; //as handling the message ourselves with rsmultiple
		_finishedListener = rsMultipleID+"_NotifyDone"; //register rs multiple as a listener (so we always notify it)
		_showButton = false; //no button
        _autoLaunchWhenTextInvalid = false;
	}

	public int getGuiLanguage() {
		return _guiLanguage;
	}

	/**
	 * Changing the GUI language resets all captions and menu texts to translated defaults,
	 * overwriting custom texts set earlier, so custom texts must be set after the language.
	 */
	public void setGuiLanguage(int guiLanguage) {
		this._guiLanguage = guiLanguage;
		updateUIText();
	}

	public short getTabIndex() {
		return _tabIndex;
	}

	public void setTabIndex(short tabIndex) {
		this._tabIndex = tabIndex;
	}

	public String getFinishedListener() {
		return _finishedListener;
	}

	public void setFinishedListener(String finishedListener) {
		this._finishedListener = finishedListener;
	}
    
    /**
	 * @return Returns the name of the text component interface type
	 */
	public String getTextComponentInterface() {
		return TextComponentInterfaceType.getNameFor(textComponentInterface);
	}

    /**
     * The name is mapped to the numeric code used in RegisterObjectInitJS; the getter maps it
     * back.
     */
    public void setTextComponentInterface(String value) {
        textComponentInterface = TextComponentInterfaceType.getIntFor(value);
    }

	public boolean isEnterEditModeWhenNoMoreErrors() {
		return _enterEditModeWhenNoMoreErrors;
	}

	public void setEnterEditModeWhenNoMoreErrors(
			boolean enterEditModeWhenNoMoreErrors) {
		this._enterEditModeWhenNoMoreErrors = enterEditModeWhenNoMoreErrors;
	}

	public String getEnterStaticSpellCheckListener() {
		return _enterStaticSpellCheckListener;
	}

	public void setEnterStaticSpellCheckListener(
			String enterStaticSpellCheckListener) {
		this._enterStaticSpellCheckListener = enterStaticSpellCheckListener;
	}

	public String getLeaveStaticSpellCheckListener() {
		return _leaveStaticSpellCheckListener;
	}

	public void setLeaveStaticSpellCheckListener(
			String leaveStaticSpellCheckListener) {
		this._leaveStaticSpellCheckListener = leaveStaticSpellCheckListener;
	}

	public String getSslFriendlyPage() {
		return _sslFriendlyPage;
	}

	public void setSslFriendlyPage(String sslFriendlyPage) {
		this._sslFriendlyPage = sslFriendlyPage;
	}
	
	void updateUIText() {
		setButtonText(CultureText.get("Check Spelling",_guiLanguage));
		setButtonTextSpellChecking(CultureText.get("Checking...",_guiLanguage));
		setButtonTextSpellMode(CultureText.get("Resume Editing",_guiLanguage));
		setAddMenuText(CultureText.get("Add",_guiLanguage));
		setRemoveDuplicateMenuText(CultureText.get("Remove duplicate word",_guiLanguage));
		setIgnoreAllMenuText(CultureText.get("Ignore All",_guiLanguage));
		setEditMenuText(CultureText.get("Edit...",_guiLanguage));
		setNoSuggestionsMenuText(CultureText.get("No suggestions",_guiLanguage));
		setNoSpellErrorsText(CultureText.get("No Spelling Errors In Text.",_guiLanguage));
		setChangeAllText(CultureText.get("All",_guiLanguage));
	}
    
    static Class rapidSpellWInlineClass;
    static Class rapidSpellWInlineBeanClass;

    /**
     * Wraps the checked lookup so a missing class surfaces as NoClassDefFoundError rather than a
     * checked exception at each call site.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
