package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.LanguageType;

import java.io.IOException;

import jakarta.servlet.jsp.JspTagException;
import jakarta.servlet.jsp.JspWriter;
import jakarta.servlet.jsp.tagext.TagSupport;

/**
 * This is the tag class for RapidSpell W Inline.
 * The properties are passed on to a RapidSpellWInlineBean, which
 * renders the control.
 */
public class RapidSpellWInline extends TagSupport {
	
	/** 
	 * @see RapidSpellWInlineBean
	 */
	RapidSpellWInlineBean rswlBean;
	
	/**
	 * Create the RapidSpellWInline instance.
	 */
	public RapidSpellWInline() {
		// One bean per tag instance; every property setter below writes straight into it, so it
		// must exist before any setter runs.
		rswlBean = new RapidSpellWInlineBean();
	}

	
	/**
	 * Gets the unique identifier of this RapidSpell W Inline instance.
	 * @return String Id
	 * @see RapidSpellWInlineBean
	 */
	public String getId() {
		return rswlBean.getId();
	}

	/**
	 * Sets the unique identifier of this RapidSpell W Inline instance.
	 * A <code>null</code> value is ignored.
	 * For example: rapidSpellWInline1.
	 * @param value the Id String
	 * @see RapidSpellWInlineBean
	 */
	public void setId(String value) {
		// A null id keeps whatever id the bean already holds.
		if(value!=null){
			rswlBean.setId(value);
		}
	}

   /**
	 * Writes the Javascript/Html for the control to the servlet output stream.
	 * @return int The value indicating further processing i.e. SKIP_BODY
	 * @throws JspTagException
	 */
	public int doStartTag() throws JspTagException {
		try {
			JspWriter output = pageContext.getOut();
			// The whole control is rendered here, at the start tag; the bean gets both the request
			// and the page context.
			rswlBean.writeHtml(output,pageContext.getRequest(),this.pageContext);
			// Any body between the tags is never evaluated.
			return SKIP_BODY;
		} catch (IOException e) {
			// Only the message survives; the trailing space keeps the text non-null when the cause
			// had no message.
			throw new JspTagException(e.getMessage()+" ");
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

	 
	 /**
	  * Returns whatever the bean holds for the mouse-out image.
	  */
	 public String getButtonImageMouseOut() {
		return rswlBean.getButtonImageMouseOut();
	 }
	 /**
	  * Sets the image that will be displayed on the button when the mouse is off the button.
	  * @param value String
	  * @see RapidSpellWInlineBean
	  */
	 public void setButtonImageMouseOut(String value) {
		rswlBean.setButtonImageMouseOut(value);
	 }


	 /**
	  * Returns whatever the bean holds for the mouse-over image.
	  */
	 public String getButtonImageMouseOver() {
		return rswlBean.getButtonImageMouseOver();
	 }
	 /**
	  * Sets the image that will be displayed on the button when the mouse is over the button.
	  * @see RapidSpellWInlineBean
	  * @param value
	  */
	 public void setButtonImageMouseOver(String value) {
		rswlBean.setButtonImageMouseOver(value);
	 }



	 /**
	  * Returns whatever the bean holds for the mouse-down image.
	  */
	 public String getButtonImageMouseDown() {
		return rswlBean.getButtonImageMouseDown();
	 }

	 /**
	  * Sets the image that will be displayed on the button when the user has clicked the button.
	  * @param value
	  * @see RapidSpellWInlineBean
	  */
	 public void setButtonImageMouseDown(String value) {
		rswlBean.setButtonImageMouseDown(value);
	 }

	 /**
	  * Returns the css class used for the static overlay div.
	  */
	 public String getCssClassStaticOverlay() {
		return rswlBean.getCssClassStaticOverlay();
	}
	/**
	 * Sets the css class to be applied to the div holding the static rich text display.
	 * @see RapidSpellWInlineBean
	 * @param cssClassStaticOverlay
	 */
		public void setCssClassStaticOverlay(String cssClassStaticOverlay) {
		rswlBean.setCssClassStaticOverlay(cssClassStaticOverlay);
	}

	/**
		 * Gets the time in milliseconds that RapidSpellWInline will wait after a call to the server for a response.
		 * If that time is exceeded then a message will be displayed. 
		 * @return the response time out
		 * @see RapidSpellWInlineBean
		 */
		public int getResponseTimeout() {
		// The value is in milliseconds, as held by the bean.
		return rswlBean.getResponseTimeout();
	}

	/**
	 * Sets the time in milliseconds that RapidSpellWInline will wait after a call to the server for a response.
	 * If that time is exceeded then a message will be displayed.
	 * @param responseTimeout
	 * @see RapidSpellWInlineBean
	 */
		public void setResponseTimeout(int responseTimeout) {
		rswlBean.setResponseTimeout(responseTimeout);
	}

	/**
	 * Gets the timeout message that will be shown to users after the response timeout period has been exceeded.
	 * @see RapidSpellWInlineBean
	 * @return Returns the responseTimeoutMessage.
	 */
	public String getResponseTimeoutMessage() {
		return rswlBean.getResponseTimeoutMessage();
	}
	/**
	 * Sets the timeout message that will be shown to users after the response timeout period has been exceeded.
	 * @see RapidSpellWInlineBean
	 * @param responseTimeoutMessage The responseTimeoutMessage to set.
	 */
	public void setResponseTimeoutMessage(String responseTimeoutMessage) {
		rswlBean.setResponseTimeoutMessage(responseTimeoutMessage);
	}


	/**
	 * Returns the helper page url the bean holds.
	 */
	public String getRapidSpellWInlineHelperPage() {
		return rswlBean.getRapidSpellWInlineHelperPage();
	}

	/**
	 * Sets the url of the RapidSpellWInlineHelper page.
	 * @param RapidSpellWInlineHelperPage
	 * @see RapidSpellWInlineBean
	 */
	public void setRapidSpellWInlineHelperPage(String RapidSpellWInlineHelperPage) {
		rswlBean.setRapidSpellWInlineHelperPage(RapidSpellWInlineHelperPage);
	}

	/**
	 * @return the language parser used for the spell check
	 */
	public int getLanguageParser() {
		// The parser is an int code passed through to the bean as is.
		return rswlBean.getLanguageParser();
	}
	/**
	 * @param languageParser  the language parser used for the spell check
	 */
	public void setLanguageParser(int languageParser) {
		rswlBean.setLanguageParser(languageParser);
	}

	/**
	 * Gets whether words that contain hyphens should be broken up
	 * in to separate words.
	 * @return <code>true</code> to break words into separate parts
	 */
	public boolean isSeparateHyphenWords() {
		return rswlBean.isSeparateHyphenWords();
	}
	/**
	 * Sets whether words that contain hyphens should be broken up
	 * in to separate words.
	 * @param separateHyphenWords <code>true</code> to break words into separate parts
	 */
	public void setSeparateHyphenWords(boolean separateHyphenWords) {
		rswlBean.setSeparateHyphenWords(separateHyphenWords);
	}

	/**
	 * Gets whether spell check will look into hyphenated text.
	 *  
	 * @return <code>true</code> whether hyphenated text is spell checked.
	 */
	public boolean isLookIntoHyphenatedText() {
		return rswlBean.isLookIntoHyphenatedText();
	}
	/**
	 * Sets whether spell check will look into hyphenated text.
	 *  
	 * @param lookIntoHyphenatedText <code>true</code> whether hyphenated text is spell checked.
	 */
	public void setLookIntoHyphenatedText(boolean lookIntoHyphenatedText) {
		rswlBean.setLookIntoHyphenatedText(lookIntoHyphenatedText);
	}

	/**
	 * Gets the file path to the user dictionary.
	 */
	public String getUserDictionaryFile(){
		return rswlBean.getUserDictionaryFile();
	}

	/**
	 * Sets the file path to the user dictionary.
	 *
	 */
	public void setUserDictionaryFile(String userDictionaryFile){
		rswlBean.setUserDictionaryFile(userDictionaryFile);
	}
	/**
	 * Gets the file path to the external dictionary.
	 */
	public String getDictFile(){
		return rswlBean.getDictFile();
	}
	
	/**
	 * Sets the file path to the external dictionary.
	 */
	public void setDictFile(String dictFile){
		rswlBean.setDictFile(dictFile);
	}

	/**
	 * Gets whether duplicate words should be warned about.
	 */
	public boolean isWarnDuplicates(){
		return rswlBean.isWarnDuplicates();
	}

	/**
	 * Sets whether duplicate words should be warned about.
	 */
	public void setWarnDuplicates(boolean warnDuplicates){
		rswlBean.setWarnDuplicates(warnDuplicates);
	}

	/**
	 * @return <code>true</code> If the v2 parser is used
	 */
	public boolean isV2Parser() {
		return rswlBean.isV2Parser();
	}

	/**
	 * @param v2Parser If the v2 parser is used
	 */
	public void setV2Parser(boolean v2Parser) {
		rswlBean.setV2Parser(v2Parser);
	}

	/**
	 * Gets whether words with mixed case should be allowed.
	 * @see #setAllowMixedCase(boolean)
	 */
	public boolean isAllowMixedCase() {
		return rswlBean.isAllowMixedCase();
	}

	/**
	 *
	 * @param allowMixedCase
	 * @see #isAllowMixedCase()
	 */
	public void setAllowMixedCase(boolean allowMixedCase) {
		rswlBean.setAllowMixedCase(allowMixedCase);
	}

	/**
	 * Gets whether compound words should be checked or not.
	 */
	public boolean isCheckCompoundWords() {
		return rswlBean.isCheckCompoundWords();
	}

	/**
	 * Sets whether compound words should be checked or not.
	 */
	public void setCheckCompoundWords(boolean checkCompoundWords) {
		rswlBean.setCheckCompoundWords(checkCompoundWords);
	}

	/**
	 * Gets whether split words are suggested.
	 * @return <code>true</code> if split words are suggested
	 */
	public boolean isSuggestSplitWords(){
		return rswlBean.isSuggestSplitWords();
	}

	/**
	 * Sets whether split words are suggested.
	 * @param suggestSplitWords
	 */
	public void setSuggestSplitWords(boolean suggestSplitWords){
		rswlBean.setSuggestSplitWords(suggestSplitWords);
	}

	/**
	 * Gets whether words with digits should be ignored.
	 */
	public boolean isIgnoreWordsWithDigits() {
		return rswlBean.isIgnoreWordsWithDigits();
	}

	/**
	 * Sets whether words with digits should be ignored.
	 */
	public void setIgnoreWordsWithDigits(boolean ignoreWordsWithDigits) {
		rswlBean.setIgnoreWordsWithDigits(ignoreWordsWithDigits);
	}

	/**
	 * Gets the method which will be used to find suggestions for misspelled words.
	 * See {@link #setSuggestionsMethod(java.lang.String)}.
	 */ 
	public String getSuggestionsMethod() {
		return rswlBean.getSuggestionsMethod();
	}
	/**
	 * Sets the method which will be used to find suggestions for misspelled words.
	 */
	public void setSuggestionsMethod(String suggestionsMethod) {
		rswlBean.setSuggestionsMethod(suggestionsMethod);
	}

	/**
	 * Gets whether words from the user dictionary should be included in suggestions.
	 * @see #setIncludeUserDictionaryInSuggestions(boolean)
	 */
	public boolean isIncludeUserDictionaryInSuggestions() {
		return rswlBean.isIncludeUserDictionaryInSuggestions();
	}

	/**
	 * Sets whether words from the user dictionary should be included in suggestions.
	 * @see #isIncludeUserDictionaryInSuggestions()
	 */
	public void setIncludeUserDictionaryInSuggestions(boolean includeUserDictionaryInSuggestions) {
		rswlBean.setIncludeUserDictionaryInSuggestions(includeUserDictionaryInSuggestions);
	}

	/**
	 * Gets whether capitalized words should be ignored.
	 * @see #setIgnoreCapitalizedWords(boolean) 
	 */
	public boolean isIgnoreCapitalizedWords() {
		return rswlBean.isIgnoreCapitalizedWords();
	}

	/**
	 * Sets whether capitalized words should be ignored.
	 * @see #isIgnoreCapitalizedWords()
	 */
	public void setIgnoreCapitalizedWords(boolean ignoreCapitalizedWords){
		rswlBean.setIgnoreCapitalizedWords(ignoreCapitalizedWords);
	}

	/**
	 *
	 * Gets whether XML/HTML like markup should be ignored or not.
	 */
	public boolean isIgnoreXML() {
		return rswlBean.isIgnoreXML();
	}

	/**
	 * Sets whether XML/HTML like markup should be ignored or not.
	 */
	public void setIgnoreXML(boolean ignoreXML) {
		rswlBean.setIgnoreXML(ignoreXML);
	}

	/**
	 * Gets the consideration range.
	 */
	public int getConsiderationRange() {
		return rswlBean.getConsiderationRange();
	}

	/**
	 *
	 * Sets the consideration range.
	 *
	 * @param considerationRange
	 */

	public void setConsiderationRange(int considerationRange) {
		rswlBean.setConsiderationRange(considerationRange);
	}

	/**
	 * Gets whether the menu will popup using a right click.
	 */
	public boolean isRightClickForMenu() {
		return rswlBean.isRightClickForMenu();
	}

	/**
	 * Sets whether the menu will popup using a right click.
	 */
	public void setRightClickForMenu(boolean RightClickForMenu) {
		rswlBean.setRightClickForMenu(RightClickForMenu);
	}

	/**
	 * Gets the delay in milliseconds after text is typed and before the spell check is triggered.
	 */
	public int getAsYouTypeDelay() {
		return rswlBean.getAsYouTypeDelay();
	}

	/**
	 * Sets the delay in milliseconds after text is typed and before the spell check is triggered.
	 */
	public void setAsYouTypeDelay(int AsYouTypeDelay){
		rswlBean.setAsYouTypeDelay(AsYouTypeDelay);
	}

	/**
	 * Gets whether as you type live spell check is enabled.
	 */
	public boolean isCheckAsYouType() {
		return rswlBean.isCheckAsYouType();
	}

	/**
	 * Sets whether as you type live spell check is enabled.
	 */
	public void setCheckAsYouType(boolean CheckAsYouType) {
		rswlBean.setCheckAsYouType(CheckAsYouType);
	}

	/**
	 *Gets if the spell check should be performed when the page loads.
	 */
	public boolean isCheckAsYouTypeOnPageLoad() {
		return rswlBean.isCheckAsYouTypeOnPageLoad();
	}

	/**
	 *Sets if the spell check should be performed when the page loads.
	 */
	public void setCheckAsYouTypeOnPageLoad(boolean CheckAsYouTypeOnPageLoad) {
		rswlBean.setCheckAsYouTypeOnPageLoad(CheckAsYouTypeOnPageLoad);
	}

	/**
	 * @return Returns <code>true</code> the mode will switch from edit mode to spell mode when the textcomponent is double clicked.
	 */
	public boolean isDoubleClickSwitchesMode() {
		return rswlBean.isDoubleClickSwitchesMode();
	}
	/**
	 * Sets the mode will switch from edit mode to spell mode when the textcomponent is double clicked.
	 * @param doubleClickSwitchesMode
	 */
	public void setDoubleClickSwitchesMode(boolean doubleClickSwitchesMode) {
		rswlBean.setDoubleClickSwitchesMode(doubleClickSwitchesMode);
	}

  /**
   * Gets whether XMLHTTP should be used when it is available.
   */
  public boolean isUseXMLHTTPWhenAvailable(){
  	return rswlBean.isUseXMLHTTPWhenAvailable();
  }

  /**
   * Sets whether XMLHTTP should be used when it is available.
   *
   * @param UseXMLHTTPWhenAvailable
   */
  public void setUseXMLHTTPWhenAvailable(boolean UseXMLHTTPWhenAvailable) {
  	rswlBean.setUseXMLHTTPWhenAvailable(UseXMLHTTPWhenAvailable);
  }
	/**
	 * Returns the message shown when a check finds no errors.
	 */
	public String getNoSpellErrorsText() {
	return rswlBean.getNoSpellErrorsText();
}
/** 
 * Sets the message to be displayed if a check is requested and no
 * errors were found.  
 * @param noSpellErrorsText
 */
	public void setNoSpellErrorsText(String noSpellErrorsText) {
	rswlBean.setNoSpellErrorsText(noSpellErrorsText);
}
	/**
	 * Returns the text of the 'Ignore All' item.
	 */
	public String getIgnoreAllMenuText(){
		return rswlBean.getIgnoreAllMenuText();
	}

	/**
	 * Sets the item text for the 'Ignore All' item.
	 * @param ignoreAllMenuText
	 */
	public void setIgnoreAllMenuText(String ignoreAllMenuText){
		rswlBean.setIgnoreAllMenuText(ignoreAllMenuText);
	}

	/**
	 * Returns the text of the 'Add to Dictionary' item.
	 */
	public String getAddMenuText(){
		return rswlBean.getAddMenuText();
	}
	/**
	 * Sets the item text for the 'Add to Dictionary' item.
	 * @param addMenuText
	 */
	public void setAddMenuText(String addMenuText){
		rswlBean.setAddMenuText(addMenuText);
	}

	/**
	 * Returns the text of the 'Remove Duplicate' item.
	 */
	public String getRemoveDuplicateMenuText(){
		return rswlBean.getRemoveDuplicateMenuText();
	}

	/**
	 * Sets the item text for the 'Remove Duplicate' item.
	 * @param removeDuplicateMenuText
	 */
	public void setRemoveDuplicateMenuText(String removeDuplicateMenuText){
		rswlBean.setRemoveDuplicateMenuText(removeDuplicateMenuText);
	}

	/**
	 * Returns the text of the 'Edit' item.
	 */
	public String getEditMenuText() {
	return rswlBean.getEditMenuText();
}
/**
 * Sets the item text for the 'Edit' item.
 * @param editMenuText
 */
	public void setEditMenuText(String editMenuText) {
		rswlBean.setEditMenuText(editMenuText);
	}

	/**
	 * Returns the text of the 'No suggestions' item.
	 */
	public String getNoSuggestionsMenuText() {
	return rswlBean.getNoSuggestionsMenuText();
}
/**
 * Sets the item text for the 'No suggestions' item.
 * @param noSuggestionsMenuText
 */
	public void setNoSuggestionsMenuText(String noSuggestionsMenuText) {
	rswlBean.setNoSuggestionsMenuText(noSuggestionsMenuText);
}
	/**
	 * Returns the text of the 'Change All' item.
	 */
	public String getChangeAllText() {
	return rswlBean.getChangeAllText();
}
/**
 * Sets the item text for the 'Change All' item.
 * @param ChangeAllText
 */
	public void setChangeAllText(String ChangeAllText) {
	rswlBean.setChangeAllText(ChangeAllText);
}
	/**
	 * Returns whether the 'Change All' item is shown.
	 */
	public boolean isShowChangeAllItem() {
	return rswlBean.isShowChangeAllItem();
}
/**
 * Sets whether the 'Change All' item will be visible or not.
 * @param ShowChangeAllItem
 */
	public void setShowChangeAllItem(boolean ShowChangeAllItem) {
	rswlBean.setShowChangeAllItem(ShowChangeAllItem);
}


	/**
	 * Returns whether the 'Add' item is always shown.
	 */
	public boolean isShowAddItemAlways() {
	return rswlBean.isShowAddItemAlways();
}
	/**
	 * Sets whether the 'Add' item will always be visible.
	 */
	public void setShowAddItemAlways(boolean ShowAddItemAlways) {
	rswlBean.setShowAddItemAlways(ShowAddItemAlways);
}

	/**
	 * @return <code>true</code> if the built in button should be displayed.
	 * @see #getButton()
	 * @see #setButton(RSButton)
	 * @see RSButton
	 */
	public boolean isShowButton(){
	return rswlBean.isShowButton();
}
	/**
	 * sets whether the built in button should be displayed.
	 * @see #getButton()
	 * @see #setButton(RSButton)
	 * @see RSButton
	 */
	public void setShowButton(boolean showButton){
	rswlBean.setShowButton(showButton);
}

	/**
	 * Returns whether the no-errors message is shown.
	 */
	public boolean isShowNoErrorsMessage() {
	return rswlBean.isShowNoErrorsMessage();
}
	/**
	 * Sets whether a message should be shown if spell check is over and no errors were found.
	 * @param showNoErrorsMessage
	 */
	public void setShowNoErrorsMessage(boolean showNoErrorsMessage) {
	rswlBean.setShowNoErrorsMessage(showNoErrorsMessage);
}
	
	/**
	 * Gets the ID of the text box that spell checking is linked to.
	 */
	public String getTextComponentID(){
		return rswlBean.getTextComponentID();
	}
	
	/**
	 * Sets the ID of the text box that spell checking is linked to.
	 */
	public void setTextComponentID(String textComponentID) {
		rswlBean.setTextComponentID(textComponentID);
	}
	
	/** 
	 * Sets the button.
	 * The button will not be visible if {@link #setShowButton(boolean)} is set to
	 * <code>false</code>.
	 */
	public void setButton(RSButton button) {
		rswlBean.setButton(button);
	}
	

	/**
	 * Gets the button.
	 *
	 *@return the button
	 */
	public RSButton getButton(){
		return rswlBean.getButton();
	}
	/**
	 * Gets the text that will be displayed on the button.
	 */
	public String getButtonText(){
		return  rswlBean.getButtonText();
	}

	/**
	 * Sets the text that will be displayed on the button.
	 * @see #getButtonText()
	 */
	public void  setButtonText(String buttonText){
		rswlBean.setButtonText(buttonText);
	}

	/**
	 * Gets the text to be displayed on the button when spell mode is active.  
	 * @return String text to be displayed on the button when spell mode is active.
	 * @see #isChangeButtonTextWithState()
	 */
	public String getButtonTextSpellMode(){
		return rswlBean.getButtonTextSpellMode();
	}

	/**
	 * Sets the text to be displayed on the button when spell mode is active.  
	 * @param buttonTextSpellMode
	 * @see #isChangeButtonTextWithState()
	 */
	public void setButtonTextSpellMode(String buttonTextSpellMode){
		rswlBean.setButtonTextSpellMode(buttonTextSpellMode);
	}

	/**
	 * Gets the text to be displayed on the button when spell checking.
	 * @return String - The text to be displayed on the button when spell checking is active.
	 */
	public String getButtonTextSpellChecking(){
		return rswlBean.getButtonTextSpellChecking();
	}

	/**
	 * Sets the text to be displayed on the button when spell checking.
	 * @param buttonTextSpellChecking
	 */
	public void setButtonTextSpellChecking(String buttonTextSpellChecking){
		rswlBean.setButtonTextSpellChecking(buttonTextSpellChecking);
	}

	/**
	 *Gets if the button text will change with the state.
	 */
	public boolean isChangeButtonTextWithState(){
		return rswlBean.isChangeButtonTextWithState();
	}

	/**
	 *Sets if the button text will change with the state.
	 *@param changeButtonTextWithState
	 */
	public void setChangeButtonTextWithState(boolean changeButtonTextWithState){
		rswlBean.setChangeButtonTextWithState(changeButtonTextWithState);
	}

	/**
	 * Sets whether the computed style from the text component should be copied
	 * to the overlay.
	 * @param copyComputedStyleToOverlay
	 */
	public void setCopyComputedStyleToOverlay(boolean copyComputedStyleToOverlay){
		  rswlBean.setCopyComputedStyleToOverlay(copyComputedStyleToOverlay);
	}

	/**
	 * Gets whether the computed style from the text component should be copied
	 * to the overlay.
	 */
	public boolean isCopyComputedStyleToOverlay(){
		return rswlBean.isCopyComputedStyleToOverlay();
	}

	/**
	 * Gets the ID in which multiple RSControls are contained.
	 */
	public String getRsMultipleID(){
		return rswlBean.getRsMultipleID();
	}

	/**
	 * Sets the ID in which multiple RSControls are contained.
	 * @param rsMultipleID
	 */
	public void setRsMultipleID(String rsMultipleID){
		rswlBean.setRsMultipleID(rsMultipleID);
	}

	// the name of the language of the gui (menu items, messages etc)
	String guiLang = "English";
	/**
	 * Returns the name last given to the setter, not a value read back from the bean; it is
	 * "English" until set.
	 */
	public String getGuiLanguage(){
		return guiLang;
	}
	/**
	 * The bean gets the language type converted from the name, while this tag keeps the raw string
	 * for the getter.
	 */
	public void setGuiLanguage(String value) {
		rswlBean.setGuiLanguage(LanguageType.getLanguageTypeFromString(value));
		// Stored after the conversion call, so if that call throws, the old name is kept.
		guiLang = value;
	}

	/**
	 * The tab index is a short, as held by the bean.
	 */
	public short getTabIndex(){
		return rswlBean.getTabIndex();
	}

	/**
	 * Sets the tabIndex for the RapidSpellWInline.
	 * @param tabIndex
	 */
	public void setTabIndex(short tabIndex){
		rswlBean.setTabIndex(tabIndex);
	}

	/**
	 * Gets the function that is to be called when static spell checking has finished.
	 */
	public String getFinishedListener(){
		return rswlBean.getFinishedListener();
	}

	/**
	 * Sets the function that is to be called when static spell checking has finished.
	 * @param finishedListener
	 */
	public void setFinishedListener(String finishedListener){
		rswlBean.setFinishedListener(finishedListener);
	}
	/**
	 * Returns the text component interface the bean holds.
	 */
	public String	getTextComponentInterface(){
		return rswlBean.getTextComponentInterface();
	}

	/**
	 * Optional property for advanced users.  Sets the text component interface.
	 */
	public void setTextComponentInterface(String value){
		rswlBean.setTextComponentInterface(value);
	}
	/**
	 *	Gets whether edit mode will be automatically enabled when all static
	 * errors are corrected.
	 */
	public boolean isEnterEditModeWhenNoMoreErrors() {
		return rswlBean.isEnterEditModeWhenNoMoreErrors();
	}

	/**
	 * Sets whether edit mode will be automatically enabled when all static
	 * errors are corrected.
	 */
	public void setEnterEditModeWhenNoMoreErrors(boolean enterEditModeWhenNoMoreErrors) {
		rswlBean.setEnterEditModeWhenNoMoreErrors(enterEditModeWhenNoMoreErrors);
	}


	/**
	 * Gets a function that will be called when the spell check engine is about to enter static ui mode. 
	 */
	public String getEnterStaticSpellCheckListener(){
		return rswlBean.getEnterStaticSpellCheckListener();
	}
	/**
	 * Sets a function that will be called when the spell check engine is about to enter static ui mode.
	 * @param enterStaticSpellCheckListener
	 */
	public void setEnterStaticSpellCheckListener(String enterStaticSpellCheckListener) {
		rswlBean.setEnterStaticSpellCheckListener(enterStaticSpellCheckListener);
	}

	/**
	 * Returns the function called on leaving static ui mode.
	 */
	public String getLeaveStaticSpellCheckListener(){
		return rswlBean.getLeaveStaticSpellCheckListener();
	}

	/**
	 * Sets a function that will be called when the spell check engine is about to leave static ui mode.
	 * @param leaveStaticSpellCheckListener
	 */
	public void setLeaveStaticSpellCheckListener(String leaveStaticSpellCheckListener) {
		rswlBean.setLeaveStaticSpellCheckListener(leaveStaticSpellCheckListener);
	}
	
	/**
	 * Gets the page that RapidSpellWInline Javascript should call to make a request when the
	 * context is secure (using https).
	 */
	public String getSslFriendlyPage() {
		return rswlBean.getSslFriendlyPage();
	}

	/**
	 * Sets the page that RapidSpellWInline Javascript should call to make a request when the
	 * context is secure (using https).
	 * @param sslFriendlyPage
	 */
	public void setSslFriendlyPage(String sslFriendlyPage) {
		rswlBean.setSslFriendlyPage(sslFriendlyPage);
	}
}
