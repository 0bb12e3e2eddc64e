/*
 * Renders a page's inline spell-check control: an optional trigger button, which is either an
 * image link or a standard button, plus the client scripts that create and configure a
 * browser-side SpellChecker object for one text component. Each writeHtml form stores the request,
 * localizes the button texts, then calls OnPreRender. OnPreRender registers page-wide blocks once
 * through ClientScriptProxy and this control's own init script, then the button is written and
 * RenderEndTag adds trailing markup. Field state set in OnPreRender (jsObject, textBoxClientID,
 * buttonClientID) is read later by RegisterObjectInitJS, getRunSpellCheckFunctionJS and
 * RenderEndTag, so that call must come first. The many properties feed the generated JavaScript.
 */
package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.CultureText;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Random;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.jsp.PageContext;

/**
 * Renders the inline spell checker button for a text component and registers
 * the client scripts that drive the spell checker in the browser.
 */
public class RapidSpellWInlineBean extends Control {
	/**
	 * Raw id of this control; setId ignores null, so it stays non-null. The JavaScript image
	 * variables use it directly, while element ids and the script object use getClientId().
	 */
	String _id;

	/**
	 * The button starts out with the name "button"; setButton can replace it, and setTabIndex
	 * writes into whichever button is current.
	 */
	public RapidSpellWInlineBean(){
		_button = new RSButton("button");
		// generate unique id
		Random rnd = new Random();
		// Builds a letter-led id from three random digits, each 0 to 8, e.g. "r3a0z7". Because it
		// starts with a letter, getClientId returns it unchanged.
		_id = "r"+rnd.nextInt(9)+"a"+rnd.nextInt(9)+"z"+rnd.nextInt(9);
	}
	public String getId() {
		return _id;
	}
	/**
	 * A null value keeps the current id, so the random default survives a null passed from a tag
	 * attribute.
	 */
	public void setId(String value) {
		if (value != null) {
			_id = value;
		}
	}

	/**
	 * Prefixes "RS" when the id starts with a digit, e.g. "5notes" gives "RS5notes" and "notes"
	 * stays "notes". The result is the base for the button id, the SpellChecker variable name and
	 * this control's init-script key. It requires a non-empty id because it reads the first
	 * character.
	 */
	public String getClientId() {
		if (Character.isDigit(_id.charAt(0))) {
			return ("RS" + _id);
		} else {
			return _id;
		}
	}
	/**
	 * This request-based form writes the button and registers scripts through
	 * ClientScriptProxy.GetCurrent(r, output). Unlike the PageContext form it adds no context-menu
	 * div and no overlay div.
	 */
	public void writeHtml(Writer output, ServletRequest r) throws IOException {
		// Must be stored before OnPreRender, which reads this.request to get the User-Agent
		// header.
		this.request = r;
		// The button's visible value gets the localized text, but the _buttonText field keeps its
		// raw value, and RegisterObjectInitJS writes that raw value as buttonText. The two state
		// texts below are overwritten in place with their localized forms before OnPreRender
		// embeds them in the init script.
		this._button.value = CultureText.get(this._buttonText, _guiLanguage);
		this._buttonTextSpellMode = CultureText.get(_buttonTextSpellMode, _guiLanguage);
		this._buttonTextSpellChecking = CultureText.get(_buttonTextSpellChecking, _guiLanguage);

		// Runs before the button is written because it sets jsObject and _button.id.
		// getRunSpellCheckFunctionJS, used in the onClick below, would otherwise start with
		// "null".
		this.OnPreRender(output, r);
		if (isShowButton()) {
			// A non-empty mouse-out image selects image-link rendering; otherwise the standard
			// button is rendered.
			if (this._ButtonImages[0] != null && !this._ButtonImages[0].equals("")) {
				String tabindexString = "";
				// The tabindex attribute is only emitted for positive values, so the default 0
				// leaves the link in normal tab order.
				if (this._button.tabIndex > 0) tabindexString = "tabindex=" + this._button.tabIndex;
				// Preloads three Image objects named from getId(), e.g. r3a0z7Out, r3a0z7Over and
				// r3a0z7Down. A null over or down image falls back to the mouse-out image, so with
				// only "spell.gif" set all three point at spell.gif. An empty string is not null
				// and would be used as is.
				output.write("<script>" + this.getId() + "Out=new Image();" + this.getId() + "Out.src=\"" + this._ButtonImages[0] + "\";" + this.getId() + "Over=new Image();" + this.getId() + "Over.src=\"" + ((this._ButtonImages[1] != null) ? this._ButtonImages[1] : this._ButtonImages[0]) + "\";" + this.getId() + "Down=new Image();" + this.getId() + "Down.src=\"" + ((this._ButtonImages[2] != null) ? this._ButtonImages[2] : this._ButtonImages[0]) + "\";</script>");
				// The "#stayhere" href keeps the link clickable while the onClick calls the
				// SpellChecker. The mouse handlers swap the img src among the preloaded images,
				// and mouse-up returns to the over image because the pointer is still on it.
				output.write("<a href=\"#stayhere\"  onClick=\"" + this.getRunSpellCheckFunctionJS() + "\" " + tabindexString + "><img border='0' src=\"" + this._ButtonImages[0] + "\" onMouseOver=\"this.src=" + this.getId() + "Over.src\" onMouseOut=\"this.src=" + this.getId() + "Out.src\" onMouseDown=\"this.src=" + this.getId() + "Down.src\" onMouseUp=\"this.src=" + this.getId() + "Over.src\"></a>");
			} else {
				// The click handler is stored as an attribute, so renderControl writes it with the
				// rest of the button markup.
				this._button.attributes.put("onclick", getRunSpellCheckFunctionJS());
				this._button.renderControl(output);
			}
		}
		// Called after the button markup; here it only registers the version comment.
		this.RenderEndTag(output,r);		
	}


	/**
	 * Name of the page-global JavaScript SpellChecker variable, clientId + "_SpellChecker", e.g.
	 * "notes_SpellChecker". It is null until OnPreRender runs.
	 */
	String jsObject;
	/**
	 * Holds the last config literal built by RegisterObjectInitJS; it is rebuilt on each call.
	 */
	String _config;
	/**
	 * Falls back to "oldBrowserBox" when no static-overlay CSS class is set or it is empty. The
	 * result is used both for the overlay div class and for the SpellChecker's
	 * overlayCSSClassName.
	 */
	String getOverlayCSSClassName() {
		String className = "oldBrowserBox";
		if (_CssClassStaticOverlay != null && _CssClassStaticOverlay.length() > 0) {
			className = _CssClassStaticOverlay;
		}
		return className;
	}

	/**
	 * Produces the JavaScript call placed in the button's onclick, e.g.
	 * "notes_SpellChecker.OnSpellButtonClicked()". It depends on jsObject having been set by
	 * OnPreRender.
	 */
	public String getRunSpellCheckFunctionJS() {
		return jsObject + ".OnSpellButtonClicked()";
	}

	/**
	 * Returns External in every case; the script includes, the CSS includes and the blank.html URL
	 * are all resolved with it.
	 */
	ClientFilesLocation getEffectiveClientFilesLocation() {
		return ClientFilesLocation.External;
	}

	/**
	 * Charset that getPageAttribute uses to turn a parameter back into bytes before decoding them
	 * as UTF-8. The default UTF-8 leaves valid text unchanged.
	 */
	String _assumedAppEncoding = "UTF-8";
	public String getAssumedApplicationEncoding() {
		return _assumedAppEncoding;
	}
	public void setAssumedApplicationEncoding(String value) {
		_assumedAppEncoding = value;
	}

	/**
	 * Set by writeHtml; getPageAttribute and the User-Agent lookup both read it, so they rely on a
	 * writeHtml call having stored it.
	 */
	ServletRequest request;
	/**
	 * Re-decodes a request parameter: it encodes the string with _assumedAppEncoding and decodes
	 * those bytes as UTF-8. For example, an "é" sent as two UTF-8 bytes but read as two ISO-8859-1
	 * chars is restored to one char when the assumed encoding is ISO-8859-1.
	 */
	public String getPageAttribute(String name){
		String v = this.request.getParameter(name);
		try {
			// A missing parameter returns null before any encoding is attempted.
			if (v == null) {
				return null;
			}
			else
			return new String(v.getBytes(_assumedAppEncoding), "UTF8");
		}catch(UnsupportedEncodingException e){
			// An unknown charset name prints the message and returns the parameter as the
			// container decoded it.
			System.err.println(e.getMessage());
			return v;
		}
	}
	/**
	 * Registers, in order, the shared script and CSS includes, a hidden iframe, a handler hookup
	 * for Sys.WebForms.PageRequestManager, the optional button-state function, this control's init
	 * script and the optional as-you-type script. Every shared item is guarded by its key under
	 * RapidSpellWInline.class, so a page with several controls gets each one once.
	 */
	protected void OnPreRender(Writer output, ServletRequest r) throws IOException {
		// The button id is derived first because buttonClientID copies it near the end of this
		// method, e.g. "notes_button".
		this._button.id = getClientId() + "_button";

		// The general includes are registered ahead of the inline includes, so the later blocks
		// can rely on them when the page runs in that order.
		if (!ClientScriptProxy.GetCurrent(r,output).IsClientScriptBlockRegistered("rsw_includes", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterClientScriptBlock(this, RapidSpellWInline.class, "rsw_includes", JSProv.rsw_includes, false, false);
		}

		if (!ClientScriptProxy.GetCurrent(r,output).IsClientScriptBlockRegistered("rsw_INLINE_includes", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterClientScriptBlock(this, RapidSpellWInline.class,"rsw_INLINE_includes",
					JSProv.rsw_INLINE_includes(this.getEffectiveClientFilesLocation()),
					false,true);
		}
		if (!ClientScriptProxy.GetCurrent(r,output).IsClientScriptBlockRegistered("rsw_CSS_includes", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterClientScriptBlock(this, RapidSpellWInline.class,"rsw_CSS_includes",
					JSProv.rsw_CSS_includes(this.getEffectiveClientFilesLocation()),
					false,false);
		}
		if (!ClientScriptProxy.GetCurrent(r,output).IsClientScriptBlockRegistered("rsw_TB_includes", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterClientScriptBlock(this, RapidSpellWInline.class,"rsw_TB_includes",
					JSProv.rsw_TB_includes,
					false,true);
		}
		// Defaults the iframe page to blank.html under the client files location. This must happen
		// before the iframe is registered and before RegisterObjectInitJS writes
		// getSslFriendlyPage() into the config.
		if (this._sslFriendlyPage == null || this._sslFriendlyPage.length() == 0) {
			this._sslFriendlyPage = Globals.resourceURL("blank.html", this.getEffectiveClientFilesLocation());
		}
		// The hidden zero-size iframe named "rswinline" is added once per page.
		if (!ClientScriptProxy.GetCurrent(r,output).IsStartupScriptRegistered("rsw_iframe", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterStartupScript(this, RapidSpellWInline.class, "rsw_iframe", "<iframe" + " style='height:0px; width:0px;visibility:hidden;' id=\"rswinline\" name=\"rswinline\" src=\"" + this._sslFriendlyPage + "\"></iframe>", false, false);
		}

		// The startup script only adds the initialize and end request handlers when
		// Sys.WebForms.PageRequestManager exists. The rsw_ASPNETAJAX_OnHandlersAdded flag keeps
		// them from being added twice.
		if (!ClientScriptProxy.GetCurrent(r,output).IsStartupScriptRegistered("rsw_ASPNETAJAXREGISTER", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,output).RegisterStartupScript(this, RapidSpellWInline.class, "rsw_ASPNETAJAXREGISTER", "<script type='text/javascript'>/*<![CDATA[*/" + "if(!rsw_ASPNETAJAX_OnHandlersAdded && typeof(Sys)!='undefined' && typeof(Sys.WebForms)!='undefined' && typeof(Sys.WebForms.PageRequestManager)!='undefined')" + "{" + "Sys.WebForms.PageRequestManager.getInstance().add_initializeRequest(rsw_ASPNETAJAX_OnInitializeRequest);" + "Sys.WebForms.PageRequestManager.getInstance().add_endRequest(rsw_ASPNETAJAX_OnEndRequest);" + "rsw_ASPNETAJAX_OnHandlersAdded=true;" + "}" + "/*]]>*/</script>", false, true);
		}

		String ua = "";
		// The header is only read when a request was stored, and the cast requires an
		// HttpServletRequest. The lowercase name is tried when the first lookup returns null.
		if (this.request!=null) {
			ua = ((HttpServletRequest)this.request).getHeader("User-Agent");
			if (ua == null) {
				ua = ((HttpServletRequest)this.request).getHeader("user-agent");
			}
		}
		boolean isIE = ua != null && ua.toUpperCase().indexOf("MSIE") > -1;
		
		// The state-change function is only needed when a standard button is shown, meaning no
		// mouse-out image is set. It is registered once per page and only when button text should
		// follow the state.
		if (isShowButton() && ((this.getButtonImageMouseOut() == null) || (this.getButtonImageMouseOut().length() == 0)) && !ClientScriptProxy.GetCurrent(r,output).IsClientScriptBlockRegistered("rsw_button_states", RapidSpellWInline.class) ){
			if (isChangeButtonTextWithState()) {
				// The client function sets the button to the checking text and disables it during
				// TRANSITION-CHECKING. It shows the spell-mode text in CHECKING and the normal
				// text in EDITING, re-enabling the button in both of those states.
				ClientScriptProxy.GetCurrent(r,output).RegisterClientScriptBlock(this, RapidSpellWInline.class,"rsw_button_states", "<script type='text/javascript'>/*<![CDATA[*/" + "function rsw_inline_button_OnStateChanged(state, buttonID, buttonTextSpellChecking, buttonTextSpellMode, buttonText){" +"var button = document.getElementById(buttonID);"+
						"if(button!=null && state=='TRANSITION-CHECKING'){ button.value=buttonTextSpellChecking; button.disabled = true;}" +
						"if(button!=null && state=='CHECKING'){ button.value=buttonTextSpellMode;button.disabled = false;}" +
						"if(button!=null && state=='EDITING'){ button.value=buttonText;button.disabled = false;}" +"}" +
						"/*]]>*/</script>", false, true);
			}
		}
		// These three fields must be set before RegisterObjectInitJS, which reads all of them when
		// it builds the script.
		jsObject = getClientId() + "_SpellChecker";
		textBoxClientID = getTBClientID();
		buttonClientID = this._button.id;
		// Keyed by the client id under RapidSpellWInlineBean.class, so each control gets its own
		// init script. Two controls with the same client id would share one key.
		ClientScriptProxy.GetCurrent(r,output).RegisterStartupScript(this, RapidSpellWInlineBean.class, this.getClientId(), RegisterObjectInitJS(), false, true);
		// The as-you-type script is registered only for controls with check-as-you-type on; its
		// key keeps it to one copy per page.
		if (isCheckAsYouType()) {
			RegisterAYTScript(r,output);
		}
	}
	/**
	 * Registers the version comment once per page under the "rsw_version" key.
	 */
	public void RenderEndTag(Writer writer, ServletRequest r) throws IOException
	{
		ClientScriptProxy.GetCurrent(r,writer).RegisterStartupScript(this,RapidSpellWInlineBean.class,"rsw_version", "<!-- "+Version.getVersion()+"-->", false,false);
	}
	/**
	 * Builds a script that wires as-you-type checking to keyboard events. Because the script is
	 * registered once per page, the delay and page-load setting of the first control that
	 * registers it apply page-wide.
	 */
	void RegisterAYTScript(ServletRequest r, Writer w) throws IOException {
		StringBuffer js = new StringBuffer("");
		js.append( "<script type='text/javascript'>/*<![CDATA[*/");
		// The delay is passed to setTimeout, so it is in milliseconds; the default 1500 gives 1.5
		// seconds.
		js.append("var rsw_recheckDelay = " + this._AsYouTypeDelay + ";");
		js.append("var rs_AYT;");
		// Keeps any earlier window.onload by calling it after attachInitHandler.
		js.append("var rsw_oldOnload = window.onload; window.onload = function() {attachInitHandler();if (rsw_oldOnload) rsw_oldOnload(); };");
		js.append("var rsw_autoCheckTimeout;");
		// attachInitHandler queues onRSTextBoxesInit in rsw_aux_oninit_handlers, so the AsYouType
		// object is only created when that handler list is run.
		js.append("function attachInitHandler(){ ");
		js.append("if(typeof(rsw_debug)!='undefined' && rsw_debug)alert('attachInitHandler');");
		js.append("rsw_aux_oninit_handlers[rsw_aux_oninit_handlers.length]='onRSTextBoxesInit()';");
		js.append( "}");
		js.append("function _INT_notifyTextBoxListeners(eventName){");
		// Each keyup restarts the timer. With keys 400 ms apart the check keeps being pushed back,
		// and rs_AYT.onPause runs 1500 ms after the last keyup.
		js.append("if(eventName==\"keyup\")\t{");
		js.append("clearTimeout(rsw_autoCheckTimeout);rsw_autoCheckTimeout=null;");
		js.append("if(rsw_autoCheckTimeout==null)rsw_autoCheckTimeout = setTimeout('rs_AYT.onPause()', rsw_recheckDelay);\t");
		// Keydown cancels a pending check so nothing runs while a key is held or typing resumes.
		js.append("} else if(eventName == \"keydown\" ){clearTimeout(rsw_autoCheckTimeout);rsw_autoCheckTimeout=null;}");
		js.append("else if(eventName == \"spellcheckfinish\" )rs_AYT.onFinish();");
		js.append("}");
		js.append("function onRSTextBoxesInit()\t{ ");
		js.append("if(typeof(rsw_debug)!='undefined' && rsw_debug)alert('onRSTextBoxesInit');");
		js.append("rs_AYT = new RapidSpell_Web_AsYouType();");
		js.append("rs_AYT.checkAsYouTypeOnPageLoad = " + this._CheckAsYouTypeOnPageLoad + ";");
		js.append("rs_AYT.onTextBoxesInit();");
		js.append("}");
		js.append("function _notifySpellCheckListeners(eventName){");
		// When as-you-type finishes initializing, the page scrolls back to the values in the
		// __SCROLLPOSITIONX and __SCROLLPOSITIONY fields. This only happens when the X field
		// exists, and the Y field is then read as well.
		js.append("if(eventName=='ayt_finished_initializing'){");
		js.append("var sx=0;var sy=0; ");
		js.append("if(document.getElementById('__SCROLLPOSITIONX')!=null)\t{");
		js.append("sx=document.getElementById('__SCROLLPOSITIONX').value;");
		js.append("sy=document.getElementById('__SCROLLPOSITIONY').value;");
		js.append("window.scrollTo(sx, sy);\t");
		js.append("} ");
		js.append("}");
		js.append("}");
		js.append("/*]]>*/</script>");
		// The first control to reach this registers the script; later controls find the key and
		// skip it.
		if (!ClientScriptProxy.GetCurrent(r,w).IsStartupScriptRegistered("rsw_ayt_inline", RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(r,w).RegisterStartupScript(this, RapidSpellWInline.class, "rsw_ayt_inline", js.toString(), false,true);
		}
	}
	
	// The page-context forms, used by the tags: besides what the forms above write, they write
	// the context menu holders and the text box's overlay div.
	public void writeHtml(Writer  output,ServletRequest r, PageContext pageC) throws IOException {
           // Stored first, as in the request-based form, because OnPreRender reads it for the
           // User-Agent check.
           request = r;
	    // Localizes in the same way as the request-based writeHtml, before OnPreRender embeds the
	    // state texts in the init script.
	    _button.value = CultureText.get(_buttonText,_guiLanguage);
		_buttonTextSpellMode = CultureText.get(_buttonTextSpellMode,_guiLanguage);
		_buttonTextSpellChecking = CultureText.get(_buttonTextSpellChecking,_guiLanguage);
			
		// Uses the PageContext overload, which also adds the context-menu holders and the IE
		// iframe.
		OnPreRender(output,pageC);
		// With the button hidden, nothing is written here, but RenderEndTag still registers the
		// overlay div and version comment.
		if(!isShowButton()){
			//continue
		}else if(_ButtonImages[0]!=null && !_ButtonImages[0].equals("")){
			String tabindexString = ""; 
			// Only a positive tab index produces the attribute; 0 omits it.
			if(_button.tabIndex>0){
				tabindexString="tabindex="+_button.tabIndex;
			}
			output.write(
					"<script>"
					+getId()+"Out=new Image();"
					+getId()+"Out.src=\""+_ButtonImages[0]+"\";"
					+getId()+"Over=new Image();"
					+getId()+"Over.src=\""+(_ButtonImages[1]!=null?_ButtonImages[1]:_ButtonImages[0])+"\";"
					+getId()+"Down=new Image();"
					+getId()+"Down.src=\""+(_ButtonImages[2]!=null?_ButtonImages[2]:_ButtonImages[0])+"\";"
			         + "</script>");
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
            // Same fallback as the request-based form: a standard button whose onclick calls the
            // SpellChecker.
            _button.attributes.put("onclick", getRunSpellCheckFunctionJS());
            _button.renderControl(output);
		}
		
		// Must follow OnPreRender because it builds the overlay div id from textBoxClientID, which
		// OnPreRender sets; before that the id would start with "null".
		RenderEndTag(output,pageC);
	}

	/**
	 * Matches the request-based OnPreRender, except that includes and URLs are resolved through
	 * the PageContext and the context-menu div and IE menu iframe are added.
	 */
	protected void OnPreRender(Writer output, PageContext page) throws IOException
    	{
        // Set first so buttonClientID can copy it later in this method.
        _button.id=getClientId()+"_button";
		// The RapidSpellWInline class acts as the registration owner type for the shared blocks, so
		// every control on the page checks the same keys.
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered("rsw_includes",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,RapidSpellWInline.class,"rsw_includes", JSProv.rsw_includes, false, false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered("rsw_INLINE_includes",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,RapidSpellWInline.class,"rsw_INLINE_includes", JSProv.rsw_INLINE_includes(page, getEffectiveClientFilesLocation()), false, true);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered("rsw_CSS_includes",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,RapidSpellWInline.class,"rsw_CSS_includes", JSProv.rsw_CSS_includes(page, getEffectiveClientFilesLocation()), false, false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered("rsw_TB_includes",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,RapidSpellWInline.class,"rsw_TB_includes", JSProv.rsw_TB_includes, false, true);			
		}
		// The RS_CM_DIV holder cancels the browser's own context menu inside it, by stopping
		// bubbling and preventing the default.
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered("rsw_MENU_includes",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInline.class,"rsw_MENU_includes", "<div id=\"RS_CM_DIV\" oncontextmenu='try{event.cancelBubble=true;event.preventDefault();}catch(e){}return false;'></div>",false,false);			
		}
		// Defaults to blank.html resolved through the page context, before the iframe and the init
		// script read it.
		if(_sslFriendlyPage==null||_sslFriendlyPage.length()==0)_sslFriendlyPage=Globals.resourceURL(page,"blank.html", getEffectiveClientFilesLocation());
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered("rsw_iframe",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInline.class,"rsw_iframe", "<iframe style='height:0px; width:0px;visibility:hidden;' id=\"rswinline\" name=\"rswinline\" src=\""+_sslFriendlyPage+"\"></iframe>",false,false);			
		}
		if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered("rsw_ASPNETAJAXREGISTER",RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInline.class,"rsw_ASPNETAJAXREGISTER", "<script type='text/javascript'>/*<![CDATA[*/if(!rsw_ASPNETAJAX_OnHandlersAdded && typeof(Sys)!='undefined' && typeof(Sys.WebForms)!='undefined' && typeof(Sys.WebForms.PageRequestManager)!='undefined'){Sys.WebForms.PageRequestManager.getInstance().add_initializeRequest(rsw_ASPNETAJAX_OnInitializeRequest);Sys.WebForms.PageRequestManager.getInstance().add_endRequest(rsw_ASPNETAJAX_OnEndRequest);rsw_ASPNETAJAX_OnHandlersAdded=true;}/*]]>*/</script>", false,true);			
		}
		
		String ua = "";
		// Falls back to the empty string when both header lookups return null, so the MSIE test
		// below never dereferences null.
		if(request!=null) {
			ua = ((HttpServletRequest) request).getHeader("User-Agent");
			if(ua==null) ua = ((HttpServletRequest) request).getHeader("user-agent");
			if(ua==null) ua = "";
		}
		boolean isIE = ua.toUpperCase().indexOf("MSIE")>-1;
		// Only requests whose User-Agent contains "MSIE", case-insensitively, get the hidden
		// RS_CM_IF iframe, and it is added once per page.
		if(isIE){ if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered("rsw_MENU_includes2",RapidSpellWInline.class)) {
		    ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInline.class,"rsw_MENU_includes2", "<iframe id=\"RS_CM_IF\" src=\"javascript: false;\"  scrolling=\"no\"  frameborder=\"0\"  style=\"position:absolute; top:0px; left:0px; display:none;\"></iframe>",false,false);
			}
		}

		// Same three conditions as the request-based form, joined into one test; the function is
		// registered once per page.
		if(isShowButton() && (getButtonImageMouseOut()==null||getButtonImageMouseOut().length()==0) && !ClientScriptProxy.GetCurrent(page).IsClientScriptBlockRegistered("rsw_button_states",RapidSpellWInline.class)
		        && isChangeButtonTextWithState()) {
		    ClientScriptProxy.GetCurrent(page).RegisterClientScriptBlock(this,RapidSpellWInline.class,"rsw_button_states", "<script type='text/javascript'>/*<![CDATA[*/function rsw_inline_button_OnStateChanged(state, buttonID, buttonTextSpellChecking, buttonTextSpellMode, buttonText){var button = document.getElementById(buttonID);if(button!=null && state=='TRANSITION-CHECKING'){ button.value=buttonTextSpellChecking; button.disabled = true;}if(button!=null && state=='CHECKING'){ button.value=buttonTextSpellMode;button.disabled = false;}if(button!=null && state=='EDITING'){ button.value=buttonText;button.disabled = false;}}/*]]>*/</script>",false,true);			
		}
				
		// Produces the same variable name as the request-based form, e.g. "notes_SpellChecker".
		jsObject=getClientId() + "_" + "SpellChecker";
		textBoxClientID=getTBClientID();
		buttonClientID=_button.id;
				
		// One init script per client id, keyed under RapidSpellWInlineBean.class, so it is
		// separate from the shared keys under RapidSpellWInline.class.
		ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this, RapidSpellWInlineBean.class, getClientId(), RegisterObjectInitJS(), false, true);
				
		// The script is registered only when as-you-type checking is on.
		if(isCheckAsYouType()) RegisterAYTScript(page);
	}

	/**
	 * Adds this text box's overlay div and the page-wide version comment.
	 */
	public void RenderEndTag(Writer writer, PageContext page) throws IOException
    {
            // The overlay div id is the text box id plus "_D", e.g. "notes" gives "notes_D" with
            // class "oldBrowserBox" when no CSS class is set. It starts hidden, 1px square and
            // absolutely positioned, and is keyed per text box so two controls on different boxes
            // each get one.
            ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInlineBean.class,getTextBoxOverlayTargetID(textBoxClientID)+"_D", "<div id='"+getTextBoxOverlayTargetID(textBoxClientID)+"_D' class='"+getOverlayCSSClassName()+"' style='display:none;width:1px; height:1px;position:absolute;'></div>",false,false);			
            ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInlineBean.class,"rsw_version", "<!-- "+Version.getVersion()+"-->",false,false);			
    }
	
	/**
	 * Builds the same as-you-type script as the request-based form and registers it under the same
	 * "rsw_ayt_inline" key, so only one copy reaches the page whichever form runs first.
	 */
	void RegisterAYTScript(PageContext page) throws IOException {
		StringBuffer js = new StringBuffer(""); 
		
		js.append("<script type='text/javascript'>/*<![CDATA[*/");
		js.append( "var rsw_recheckDelay = "+_AsYouTypeDelay+";");
        js.append("var rs_AYT;");
        js.append("var rsw_oldOnload = window.onload; window.onload = function() {attachInitHandler();if (rsw_oldOnload) rsw_oldOnload(); };"); //chain any existing onload handler
        js.append("var rsw_autoCheckTimeout;");
        js.append("function attachInitHandler(){ ");
        js.append("if(typeof(rsw_debug)!='undefined' && rsw_debug)alert('attachInitHandler');");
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
        // Registers the script only once per page.
        if (!ClientScriptProxy.GetCurrent(page).IsStartupScriptRegistered("rsw_ayt_inline",RapidSpellWInline.class)) {
        	ClientScriptProxy.GetCurrent(page).RegisterStartupScript(this,RapidSpellWInline.class,"rsw_ayt_inline", js.toString(),false,true);			
 		}
	}

	/**
	 * Returns a script block that creates this control's SpellChecker, assigns its config and UI
	 * texts, attaches a text-box interface and appends it to the page-wide rsw_scs list. It reads
	 * jsObject, textBoxClientID and buttonClientID, so OnPreRender must set them first.
	 */
	String RegisterObjectInitJS() {

		_config = " {keys:['UserDictionaryFile', 'DictFile', 'SuggestionsMethod', 'LanguageParser'," +
			"'SeparateHyphenWords', 'V2Parser'," +
			"'SSLFriendlyPage', 'SuggestSplitWords'," +
			"'IncludeUserDictionaryInSuggestions', 'WarnDuplicates', " +
			"'IgnoreWordsWithDigits', 'CheckCompoundWords', " +
			"'LookIntoHyphenatedText', 'GuiLanguage'," +
			"'IgnoreXML', 'IgnoreCapitalizedWords', 'ConsiderationRange', " +
			"'IgnoreURLsAndEmailAddresses', 'AllowMixedCase'" +
		"],values:['"
		+ this.getUserDictionaryFile().replace('\\', '/') + "', "
		+ "'" + this.getDictFile().replace('\\', '/') + "', "
		+ "'" + this.getSuggestionsMethod() + "', "
		+ "'" + this.getLanguageParser() + "', "
		+ "'" + this.isSeparateHyphenWords() + "', "
		+ "'" + this.isV2Parser() + "', "
		+ "'" + this.getSslFriendlyPage() + "', "
		+ "'" + this.isSuggestSplitWords() + "', "
		+ "'" + this.isIncludeUserDictionaryInSuggestions() + "', "
		+ "'" + this.isWarnDuplicates() + "', "
		+ "'" + this.isIgnoreWordsWithDigits() + "', "
		+ "'" + this.isCheckCompoundWords() + "', "
		+ "'" + this.isLookIntoHyphenatedText() + "', "
		+ "'" + this.getGuiLanguage() + "', "
		+ "'" + this.isIgnoreXML() + "', "
		+ "'" + this.isIgnoreCapitalizedWords() + "', "
		+ "'" + this.getConsiderationRange() + "', "
		+ "'" + this.isIgnoreURLsAndEmailAddresses() + "', "
		+ "'" + this.isAllowMixedCase() + "'"
		+ "]};";

		// The script is built in a StringWriter, and its text is returned at the end.
		StringWriter javascriptBlock = new StringWriter();
		javascriptBlock.write("<script type='text/javascript'>/*<![CDATA[*/");
		// The rsw_inline_script_loaded flag is expected to come from the inline includes; if it is
		// missing, the browser alerts that inline.js was not loaded.
		javascriptBlock.write("if(typeof(rsw_inline_script_loaded)=='undefined')alert('Sorry, the required inline.js script could not be loaded for RapidSpell, please check the deployment section of the user-guide to ensure the client scripts are properly deployed and contact support if need be.');");
		// The SpellChecker is bound to the overlay target id, which is the same id used for the
		// "_D" overlay div.
		javascriptBlock.write("var " + this.jsObject + " = new SpellChecker('" + this.getTextBoxOverlayTargetID(this.textBoxClientID) + "');");
		// _config already ends with ";", so no terminator is added here.
		javascriptBlock.write(this.jsObject + ".config = " + this._config);
		javascriptBlock.write(this.jsObject + ".rapidSpellWebPage = \"" + this.getRapidSpellWInlineHelperPage() + "\";");
		javascriptBlock.write(this.jsObject + ".buttonID = \"" + this.buttonClientID + "\";");
		javascriptBlock.write(this.jsObject + ".showNoSpellingErrorsMesg = " + this.isShowNoErrorsMessage() + ";");
		javascriptBlock.write(this.jsObject + ".noSuggestionsText = '" + this.getNoSuggestionsMenuText() + "';");
		javascriptBlock.write(this.jsObject + ".ignoreAllText = '" + this.getIgnoreAllMenuText() + "';");
		javascriptBlock.write(this.jsObject + ".addText = '" + this.getAddMenuText() + "';");
		javascriptBlock.write(this.jsObject + ".editText = '" + this.getEditMenuText() + "';");
		javascriptBlock.write(this.jsObject + ".changeAllText = '" + this.getChangeAllText() + "';");
		javascriptBlock.write(this.jsObject + ".showChangeAllItem = " + this.isShowChangeAllItem() + ";");
		javascriptBlock.write(this.jsObject + ".showEditMenuItem = " + this.isShowEditItem() + ";");
		javascriptBlock.write(this.jsObject + ".removeDuplicateText = '" + this.getRemoveDuplicateMenuText() + "';");
		javascriptBlock.write(this.jsObject + ".buttonTextSpellChecking = '" + this.getButtonTextSpellChecking() + "';");
		javascriptBlock.write(this.jsObject + ".buttonTextSpellMode = '" + this.getButtonTextSpellMode() + "';");
		javascriptBlock.write(this.jsObject + ".buttonText = '" + this.getButtonText() + "';");
		javascriptBlock.write(this.jsObject + ".noSpellingErrorsText = '" + this.getNoSpellErrorsText() + "';");
		javascriptBlock.write(this.jsObject + ".responseTimeout = '" + this.getResponseTimeout() + "';");
		javascriptBlock.write(this.jsObject + ".responseTimeoutMessage = '" + this.getResponseTimeoutMessage() + "';");
		javascriptBlock.write(this.jsObject + ".changeButtonTextWithState = " + this.isChangeButtonTextWithState() + ";");
		// The Add item appears when a user dictionary file is set or ShowAddItemAlways is true,
		// e.g. an empty file with ShowAddItemAlways false hides it.
		javascriptBlock.write(this.jsObject + ".showAddMenuItem = " + ((this.getUserDictionaryFile() != null && this.getUserDictionaryFile().length() > 0) || this.isShowAddItemAlways()) + ";");
		javascriptBlock.write(this.jsObject + ".doubleClickSwitchesMode = " + this.isDoubleClickSwitchesMode() + ";");
		javascriptBlock.write(this.jsObject + ".useXMLHTTP = " + this.isUseXMLHTTPWhenAvailable() + ";");
		javascriptBlock.write(this.jsObject + ".ignoreXML = " + this.isIgnoreXML() + ";");
		javascriptBlock.write(this.jsObject + ".copyComputedStyleToOverlay = " + this.isCopyComputedStyleToOverlay() + ";");
		javascriptBlock.write(this.jsObject + ".enterEditModeWhenNoErrors = " + this.isEnterEditModeWhenNoMoreErrors() + ";");
		javascriptBlock.write(this.jsObject + ".overlayCSSClassName = '" + this.getOverlayCSSClassName() + "';");

		// Each listener property is only written when it is non-null and non-empty, so unset
		// listeners leave the SpellChecker's own defaults.
		if (this.getFinishedListener() != null && this.getFinishedListener().length() > 0)
		{
			javascriptBlock.write(this.jsObject + ".finishedListener = '" + this.getFinishedListener() + "';");
		}
		if (this.getEnterStaticSpellCheckListener() != null && this.getEnterStaticSpellCheckListener().length() > 0)
		{
			javascriptBlock.write(this.jsObject + ".enterStaticSpellCheckListener = '" + this.getEnterStaticSpellCheckListener() + "';");
		}
		if (this.getLeaveStaticSpellCheckListener() != null && this.getLeaveStaticSpellCheckListener().length() > 0)
		{
			javascriptBlock.write(this.jsObject + ".leaveStaticSpellCheckListener = '" + this.getLeaveStaticSpellCheckListener() + "';");
		}

		// Chooses the text-box interface by code: 10001 gives RSStandardInterface, 10002
		// RSRTBInterface, 10003 RSCustomInterface and 10004, the default, RSAutomaticInterface.
		// Any other code writes no tbInterface.
		if (this.textComponentInterface == 10001)
		{
			javascriptBlock.write(this.jsObject + ".tbInterface = new RSStandardInterface(\"" + this.getTBClientID() + "\");\n");
		}
		else if (this.textComponentInterface == 10002)
		{
			javascriptBlock.write(this.jsObject + ".tbInterface = new RSRTBInterface(\"" + this.getTBClientID() + "\");\n");
		}
		else if (this.textComponentInterface == 10003)
		{
			javascriptBlock.write(this.jsObject + ".tbInterface = new RSCustomInterface(\"" + this.getTBClientID() + "\");");
		}
		else if (this.textComponentInterface == 10004)
		{
			javascriptBlock.write(this.jsObject + ".tbInterface = new RSAutomaticInterface(\"" + this.getTBClientID() + "\");");
		}
		// Appends this checker to the page-wide rsw_scs array, so each control's init adds one
		// entry.
		javascriptBlock.write("rsw_scs[rsw_scs.length] = " + this.jsObject + ";");
		// rsw_MenuOnRightClick is a page global that every control's init script assigns;
		// rsw_absolutePositionStaticOverlay is always set to true.
		javascriptBlock.write("rsw_MenuOnRightClick=" + this.isRightClickForMenu() + ";rsw_absolutePositionStaticOverlay = true;");
		javascriptBlock.write("/*]]>*/</script>");
		try {
			// Closing a StringWriter has no effect, so toString below still returns the full
			// script.
			javascriptBlock.close();
		} catch (IOException e) {
		}
		return javascriptBlock.toString();
	}

	/**
	 * Returns the control id unchanged, so the SpellChecker target and the overlay div share one
	 * id.
	 */
	String getTextBoxOverlayTargetID(String controlID) {
		return controlID;
	}
	/**
	 * Both are copied in OnPreRender: the text box id from getTBClientID and the button id from
	 * _button.id.
	 */
	String textBoxClientID,buttonClientID ;
	/**
	 * Maps a null text component id to "" so the generated script never contains "null". A
	 * non-empty id is returned as is.
	 */
	String getTBClientID() {
		if (this.getTextComponentID() == null || this.getTextComponentID().length() == 0) {
			return "";
		} else {
			return this.getTextComponentID();
		}
	}

	//Button images
	String[] _ButtonImages = new String[3];
	/// <summary>
	/// Gets or sets the image used for the button when the mouse
	/// is not over the button.
	/// </summary>
	public String getButtonImageMouseOut() {
		// Index 0 is the mouse-out image, 1 the mouse-over and 2 the mouse-down; a non-empty index
		// 0 switches rendering to the image link.
		return _ButtonImages[0];
	}
	public void setButtonImageMouseOut(String value) {
		_ButtonImages[0] = value;
	}

	/// <summary>
	/// Gets or sets the image used for the button when the mouse
	/// is over the button.
	/// </summary>
	public String getButtonImageMouseOver() {
		return _ButtonImages[1];
	}
	public void setButtonImageMouseOver(String value) {
		_ButtonImages[1] = value;
	}

	/// <summary>
	/// Gets or sets the image used for the button when the mouse
	/// is on the button down.
	/// </summary>
	public String getButtonImageMouseDown() {
		return _ButtonImages[2];
	}
	public void setButtonImageMouseDown(String value) {
		_ButtonImages[2] = value;
	}

	/**
	 * An empty string, the default, makes getOverlayCSSClassName use "oldBrowserBox".
	 */
	private String _CssClassStaticOverlay = "";
	public String getCssClassStaticOverlay() {
		return _CssClassStaticOverlay;
	}
	public void setCssClassStaticOverlay(String CssClassStaticOverlay) {
		_CssClassStaticOverlay = CssClassStaticOverlay;
	}

	//properties
	private int _responseTimeout = 20;

	/**
	 * Written into the script as a quoted string, e.g. '20'.
	 */
	public int getResponseTimeout() {
		return _responseTimeout;
	}
	public void setResponseTimeout(int responseTimeout) {
		_responseTimeout = responseTimeout;
	}


	/**
	 * Passed to the SpellChecker as responseTimeoutMessage inside single quotes.
	 */
	private String _responseTimeoutMessage = "Sorry the server has failed to respond to the spell check request.  Please check the URL set in the RapidSpellWInlineHelperPage property in the RapidSpellWInlineHelper ctrl.";

	public String getResponseTimeoutMessage() {
		return _responseTimeoutMessage;
	}
	public void setResponseTimeoutMessage(String responseTimeoutMessage) {
		_responseTimeoutMessage = responseTimeoutMessage;
	}

	/**
	 * Relative URL the SpellChecker sends its requests to, written as rapidSpellWebPage.
	 */
	private String _RapidSpellWInlineHelperPage = "a.rapidspellweb?t=a";

	public String getRapidSpellWInlineHelperPage() {
		return _RapidSpellWInlineHelperPage;
	}
	public void setRapidSpellWInlineHelperPage(String RapidSpellWInlineHelperPage) {
		_RapidSpellWInlineHelperPage = RapidSpellWInlineHelperPage;
	}

	/**
	 * Written into the config as the LanguageParser value; the default code is 10001.
	 */
	private int _languageParser = 10001;

	public int getLanguageParser() {
		return _languageParser;
	}
	public void setLanguageParser(int languageParser) {
		_languageParser = languageParser;
	}

	private boolean separateHyphenWords = false;

	public boolean isSeparateHyphenWords() {
		return separateHyphenWords;
	}
	public void setSeparateHyphenWords(boolean separateHyphenWords) {
		this.separateHyphenWords = separateHyphenWords;
	}

	private boolean _lookIntoHyphenatedText = true;

	public boolean isLookIntoHyphenatedText() {
		return _lookIntoHyphenatedText;
	}
	public void setLookIntoHyphenatedText(boolean lookIntoHyphenatedText) {
		_lookIntoHyphenatedText = lookIntoHyphenatedText;
	}

	private String _userDictionaryFile = "";

	public String getUserDictionaryFile() {
		return _userDictionaryFile;
	}
	public void setUserDictionaryFile(String userDictionaryFile) {
		_userDictionaryFile = userDictionaryFile;
	}

	private String _dictFile = "";

	public String getDictFile() {
		return _dictFile;
	}
	public void setDictFile(String dictFile) {
		_dictFile = dictFile;
	}

	private boolean _warnDuplicates = true;

	public boolean isWarnDuplicates() {
		return _warnDuplicates;
	}
	public void setWarnDuplicates(boolean warnDuplicates) {
		_warnDuplicates = warnDuplicates;
	}

	private boolean _ignoreURLsAndEmailAddresses = true;

	public boolean isIgnoreURLsAndEmailAddresses() {
		return _ignoreURLsAndEmailAddresses;
	}
	public void setIgnoreURLsAndEmailAddresses(boolean ignoreURLsAndEmailAddresses) {
		_ignoreURLsAndEmailAddresses = ignoreURLsAndEmailAddresses;
	}

	private boolean _v2Parser = true;

	public boolean isV2Parser() {
		return _v2Parser;
	}
	public void setV2Parser(boolean v2Parser) {
		_v2Parser = v2Parser;
	}

	private boolean _allowMixedCase = false;

	public boolean isAllowMixedCase() {
		return _allowMixedCase;
	}
	public void setAllowMixedCase(boolean allowMixedCase) {
		_allowMixedCase = allowMixedCase;
	}

	private boolean _checkCompoundWords = false;

	public boolean isCheckCompoundWords() {
		return _checkCompoundWords;
	}
	public void setCheckCompoundWords(boolean checkCompoundWords) {
		_checkCompoundWords = checkCompoundWords;
	}

	private boolean _suggestSplitWords = true;

	public boolean isSuggestSplitWords() {
		return _suggestSplitWords;
	}
	public void setSuggestSplitWords(boolean suggestSplitWords) {
		_suggestSplitWords = suggestSplitWords;
	}

	private boolean _ignoreWordsWithDigits = true;

	public boolean isIgnoreWordsWithDigits() {
		return _ignoreWordsWithDigits;
	}
	public void setIgnoreWordsWithDigits(boolean ignoreWordsWithDigits) {
		_ignoreWordsWithDigits = ignoreWordsWithDigits;
	}

	private String _suggestionsMethod = "HASHING_SUGGESTIONS";

	public String getSuggestionsMethod() {
		return _suggestionsMethod;
	}
	public void setSuggestionsMethod(String suggestionsMethod) {
		_suggestionsMethod = suggestionsMethod;
	}

	private boolean _includeUserDictionaryInSuggestions = true;

	public boolean isIncludeUserDictionaryInSuggestions() {
		return _includeUserDictionaryInSuggestions;
	}
	public void setIncludeUserDictionaryInSuggestions(boolean includeUserDictionaryInSuggestions) {
		_includeUserDictionaryInSuggestions = includeUserDictionaryInSuggestions;
	}

	private boolean _ignoreCapitalizedWords = false;

	public boolean isIgnoreCapitalizedWords() {
		return _ignoreCapitalizedWords;
	}
	public void setIgnoreCapitalizedWords(boolean ignoreCapitalizedWords) {
		_ignoreCapitalizedWords = ignoreCapitalizedWords;
	}

	private boolean _ignoreXML = false;

	public boolean isIgnoreXML() {
		return _ignoreXML;
	}
	public void setIgnoreXML(boolean ignoreXML) {
		_ignoreXML = ignoreXML;
	}

	/**
	 * The default -1 is written as-is into the config's ConsiderationRange value.
	 */
	private int _considerationRange = -1;

	public int getConsiderationRange() {
		return _considerationRange;
	}
	public void setConsiderationRange(int considerationRange) {
		_considerationRange = considerationRange;
	}

	private boolean _RightClickForMenu = true;

	public boolean isRightClickForMenu() {
		return _RightClickForMenu;
	}
	public void setRightClickForMenu(boolean RightClickForMenu) {
		_RightClickForMenu = RightClickForMenu;
	}

	/**
	 * Milliseconds between the last keyup and an as-you-type check; it reaches the page only if
	 * as-you-type is on.
	 */
	private int _AsYouTypeDelay = 1500;

	public int getAsYouTypeDelay() {
		return _AsYouTypeDelay;
	}
	public void setAsYouTypeDelay(int AsYouTypeDelay) {
		_AsYouTypeDelay = AsYouTypeDelay;
	}

	private boolean _CheckAsYouType = false;

	public boolean isCheckAsYouType() {
		return _CheckAsYouType;
	}
	/**
	 * Turning as-you-type on also turns off the no-errors message. Turning it off does not restore
	 * that message.
	 */
	public void setCheckAsYouType(boolean CheckAsYouType) {
		_CheckAsYouType = CheckAsYouType;
		if (_CheckAsYouType) {
			this.setShowNoErrorsMessage(false);
		}
	}

	private boolean _CheckAsYouTypeOnPageLoad = true;

	public boolean isCheckAsYouTypeOnPageLoad() {
		return _CheckAsYouTypeOnPageLoad;
	}
	/**
	 * Turning check-on-page-load on also switches as-you-type on, which then hides the no-errors
	 * message. Setting it to false leaves as-you-type unchanged.
	 */
	public void setCheckAsYouTypeOnPageLoad(boolean CheckAsYouTypeOnPageLoad) {
		_CheckAsYouTypeOnPageLoad = CheckAsYouTypeOnPageLoad;
		if (CheckAsYouTypeOnPageLoad) {
			this.setCheckAsYouType(true);
		}
	}

	private boolean _doubleClickSwitchesMode = true;

	public boolean isDoubleClickSwitchesMode() {
		return _doubleClickSwitchesMode;
	}
	public void setDoubleClickSwitchesMode(boolean doubleClickSwitchesMode) {
		_doubleClickSwitchesMode = doubleClickSwitchesMode;
	}

	private boolean _UseXMLHTTPWhenAvailable = true;

	public boolean isUseXMLHTTPWhenAvailable() {
		return _UseXMLHTTPWhenAvailable;
	}
	public void setUseXMLHTTPWhenAvailable(boolean UseXMLHTTPWhenAvailable) {
		_UseXMLHTTPWhenAvailable = UseXMLHTTPWhenAvailable;
	}

	private String _noSpellErrorsText = "No Spelling Errors In Text.";

	public String getNoSpellErrorsText() {
		return _noSpellErrorsText;
	}
	public void setNoSpellErrorsText(String noSpellErrorsText) {
		_noSpellErrorsText = noSpellErrorsText;
	}

	private String _ignoreAllMenuText = "Ignore All";

	public String getIgnoreAllMenuText() {
		return _ignoreAllMenuText;
	}
	public void setIgnoreAllMenuText(String ignoreAllMenuText) {
		_ignoreAllMenuText = ignoreAllMenuText;
	}

	private String _addMenuText = "Add";

	public String getAddMenuText() {
		return _addMenuText;
	}
	public void setAddMenuText(String addMenuText) {
		_addMenuText = addMenuText;
	}

	private String _removeDuplicateMenuText = "Remove duplicate word";

	public String getRemoveDuplicateMenuText() {
		return _removeDuplicateMenuText;
	}
	public void setRemoveDuplicateMenuText(String removeDuplicateMenuText) {
		_removeDuplicateMenuText = removeDuplicateMenuText;
	}

	private String _editMenuText = "Edit...";

	public String getEditMenuText() {
		return _editMenuText;
	}
	public void setEditMenuText(String editMenuText) {
		_editMenuText = editMenuText;
	}

	private String _noSuggestionsMenuText = "No suggestions";

	public String getNoSuggestionsMenuText() {
		return _noSuggestionsMenuText;
	}
	public void setNoSuggestionsMenuText(String noSuggestionsMenuText) {
		_noSuggestionsMenuText = noSuggestionsMenuText;
	}

	private String _ChangeAllText = "All";

	public String getChangeAllText() {
		return _ChangeAllText;
	}
	public void setChangeAllText(String ChangeAllText) {
		_ChangeAllText = ChangeAllText;
	}

	private boolean _ShowEditItem = true;

	public boolean isShowEditItem() {
		return _ShowEditItem;
	}
	public void setShowEditItem(boolean ShowEditItem)
	{
		_ShowEditItem = ShowEditItem;
	}

	private boolean _ShowChangeAllItem = false;

	public boolean isShowChangeAllItem() {
		return _ShowChangeAllItem;
	}
	public void setShowChangeAllItem(boolean ShowChangeAllItem) {
		_ShowChangeAllItem = ShowChangeAllItem;
	}

	private boolean _ShowAddItemAlways = false;
	public boolean isShowAddItemAlways() {
		return _ShowAddItemAlways;
	}
	public void setShowAddItemAlways(boolean ShowAddItemAlways) {
		_ShowAddItemAlways = ShowAddItemAlways;
	}

	private boolean _showButton = true;
	public boolean isShowButton() {
		return _showButton;
	}
	public void setShowButton(boolean showButton){
		_showButton = showButton;
	}

	private boolean _showNoErrorsMessage = true;
	public boolean isShowNoErrorsMessage() {
		return _showNoErrorsMessage;
	}
	public void setShowNoErrorsMessage(boolean showNoErrorsMessage){
		_showNoErrorsMessage = showNoErrorsMessage;
	}

	private String _textComponentID = "";

	public String getTextComponentID() {
		return _textComponentID;
	}
	public void setTextComponentID(String textComponentID) {
		_textComponentID = textComponentID;
	}

	private RSButton _button;

	public RSButton getButton(){
		return _button;
	}
	public void setButton(RSButton button) {
		_button = button;
	}

	private String _buttonText = "Check Spelling";

	public String getButtonText(){
		return _buttonText;
	}
	public void setButtonText(String buttonText) {
		_buttonText = buttonText;
	}

	private String _buttonTextSpellMode = "Resume Editing";

	public String getButtonTextSpellMode(){
		return _buttonTextSpellMode;
	}
	public void setButtonTextSpellMode(String buttonTextSpellMode) {
		_buttonTextSpellMode = buttonTextSpellMode;
	}

	private String _buttonTextSpellChecking = "Checking...";

	public String getButtonTextSpellChecking(){
		return _buttonTextSpellChecking;
	}
	public void setButtonTextSpellChecking(String buttonTextSpellChecking) {
		_buttonTextSpellChecking = buttonTextSpellChecking;
	}

	private boolean changeButtonTextWithState = true;
	public boolean isChangeButtonTextWithState(){
		return changeButtonTextWithState;
	}
	public void setChangeButtonTextWithState(boolean changeButtonTextWithState){
		this.changeButtonTextWithState = changeButtonTextWithState;
	}

	private boolean _copyComputedStyleToOverlay = true;
	public boolean isCopyComputedStyleToOverlay() {
		return _copyComputedStyleToOverlay;
	}
	public void setCopyComputedStyleToOverlay(boolean copyComputedStyleToOverlay) {
		_copyComputedStyleToOverlay = copyComputedStyleToOverlay;
	}

	private String _rsMultipleID = null;
	public String getRsMultipleID()
	{
		return _rsMultipleID;
	}
	public void setRsMultipleID(String rsMultipleID)
	{
		// Besides storing the id, this hides the button and the no-errors message, turns off
		// auto-launch and sets the finished listener to id + "_NotifyDone", e.g. "rsm1" gives
		// "rsm1_NotifyDone". Calling setShowButton or setFinishedListener afterwards overrides
		// these, so setter order matters.
		_rsMultipleID = rsMultipleID;
		this._showNoErrorsMessage = false;
		_finishedListener = rsMultipleID + "_NotifyDone";
		this._showButton = false;
		this._autoLaunchWhenTextInvalid = false;
	}

	private int _guiLanguage = 10001;

	/// <summary>
	/// Gets or sets the dialog and context menu's display language.
	/// </summary>
	public int getGuiLanguage() {
		return _guiLanguage;
	}
	/**
	 * Changing the language replaces the button and menu texts through updateUIText, so custom
	 * texts must be set after the language.
	 */
	public void setGuiLanguage(int guiLanguage) {
		_guiLanguage = guiLanguage;
		updateUIText();
	}

	private short _tabIndex = 0;
	/// <summary>
	/// Tab index for this control (see HTML tabindex attribute).
	/// </summary>
	public short getTabIndex() {
		return _tabIndex;
	}
	/**
	 * Also copies the value onto the current button. A button passed to setButton later does not
	 * receive it, and a null button fails here.
	 */
	public void setTabIndex(short tabIndex) {
		_tabIndex = tabIndex;
		_button.tabIndex = tabIndex;
	}

	private String _finishedListener = "";
	/// <summary>
	/// This can be set to the name of a JavaScript function to be called when spell checking is
	/// finished.
	/// </summary>
	public String getFinishedListener() {
		return _finishedListener;
	}
	public void setFinishedListener(String finishedListener) {
		_finishedListener = finishedListener;
	}

	/**
	 * Default 10004, which RegisterObjectInitJS maps to RSAutomaticInterface. The setter and
	 * getter convert through TextComponentInterfaceType names.
	 */
	private int textComponentInterface = 10004;
	public String getTextComponentInterface()
	{
		return TextComponentInterfaceType.getNameFor(this.textComponentInterface);
	}
	public void setTextComponentInterface(String value)
	{
		this.textComponentInterface = TextComponentInterfaceType.getIntFor(value);
	}

	private boolean _enterEditModeWhenNoMoreErrors = true;

	public boolean isEnterEditModeWhenNoMoreErrors() {
		return _enterEditModeWhenNoMoreErrors;
	}
	public void setEnterEditModeWhenNoMoreErrors(boolean enterEditModeWhenNoMoreErrors) {
		_enterEditModeWhenNoMoreErrors = enterEditModeWhenNoMoreErrors;
	}

	private String _enterStaticSpellCheckListener = "";
	public String getEnterStaticSpellCheckListener() {
		return _enterStaticSpellCheckListener;
	}
	public void setEnterStaticSpellCheckListener(String enterStaticSpellCheckListener) {
		_enterStaticSpellCheckListener = enterStaticSpellCheckListener;
	}

	private String _leaveStaticSpellCheckListener = "";
	public String getLeaveStaticSpellCheckListener() {
		return _leaveStaticSpellCheckListener;
	}
	public void setLeaveStaticSpellCheckListener(String leaveStaticSpellCheckListener) {
		_leaveStaticSpellCheckListener = leaveStaticSpellCheckListener;
	}

	private String _sslFriendlyPage;

	/// <summary>
	/// URL of the page loaded in the hidden iframe; defaults to blank.html
	/// from the client files location when not set.
	/// </summary>
	public String getSslFriendlyPage()
	{
		return _sslFriendlyPage;
	}
	public void setSslFriendlyPage(String sslFriendlyPage)
	{
		_sslFriendlyPage = sslFriendlyPage;
	}

	private boolean _autoLaunchWhenTextInvalid = false;

	private boolean _validator = false;

	private boolean _validatorIsValid = true;

	private String _validatorErrorMessage = "There are spelling errors and spell check hasn't been run.";

	/**
	 * Looks up each English default through CultureText for _guiLanguage and stores the result
	 * through the setters. Any custom button or menu text set before this runs is replaced.
	 */
	void updateUIText() {
		setButtonText(CultureText.get("Check Spelling", _guiLanguage));
		setButtonTextSpellChecking(CultureText.get("Checking...", _guiLanguage));
		setButtonTextSpellMode(CultureText.get("Resume Editing", _guiLanguage));

		setAddMenuText(CultureText.get("Add", _guiLanguage));
		setRemoveDuplicateMenuText(CultureText.get("Remove duplicate word", _guiLanguage));
		setIgnoreAllMenuText(CultureText.get("Ignore All", _guiLanguage));
		setEditMenuText(CultureText.get("Edit...", _guiLanguage));
		setNoSuggestionsMenuText(CultureText.get("No suggestions", _guiLanguage));
		setNoSpellErrorsText(CultureText.get("No Spelling Errors In Text.", _guiLanguage));

		setChangeAllText(CultureText.get("All", _guiLanguage));
	}
}
