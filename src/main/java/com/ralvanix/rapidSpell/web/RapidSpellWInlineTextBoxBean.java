/*
 * Renders a spell-checkable text box into a JSP page. writeHtml runs OnInit, OnPreRender and
 * Render in that order, and each step returns at once when the box is not visible. OnInit reads
 * the User-Agent to set compatibleBrowser and registers four shared script or CSS blocks, each
 * once per page. OnPreRender registers a startup script for this control: either a full iframe
 * editor configuration or a down-level object. Render writes the iframe (up-level only) and then a
 * textarea or text input holding the escaped text. isDownLevel depends on compatibleBrowser, so
 * OnPreRender and Render must follow OnInit on the same request.
 */
package com.ralvanix.rapidSpell.web;

import java.io.IOException;
import java.io.Writer;

import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.jsp.PageContext;

public class RapidSpellWInlineTextBoxBean extends Control {

	/**
	 * Set by setBrowserCompatibility in OnInit; before that it stays true, so isDownLevel reports
	 * up-level unless down-level is forced.
	 */
	private boolean compatibleBrowser = true;

	// width and height will be used as pixel units (but should not need to
	// specify pixels)
	int width = 155, height = 22;

	/**
	 * Emitted as a double-quoted string, "true" or "false", as the last config value.
	 */
	boolean textIsXHTML = false;

	/**
	 * Together with readOnly, decides the config "enabled" value; on its own it adds the
	 * "_Disabled" suffix to the computed class name.
	 */
	boolean enabled = true;

	boolean readOnly = false;

	/**
	 * Defaults to an empty string rather than null, so its config key and value are emitted unless
	 * it is set to null.
	 */
	private String stylePosition = "";

	private boolean multiline = true;

	/**
	 * Top, left and zIndex add a config key and value only when non-null; the font and fore-color
	 * fields are emitted on every up-level render.
	 */
	String styleTop = "", styleLeft = "", styleZIndex = "",
			styleFontWeight = "", styleFontFamily = "", styleFontSize = "",
			styleFontTextDecoration = "", styleForeColor = "", styleFontStyle = "";

	private String styleBackColor = "";

	/**
	 * Defaults to 0 and is written into the config as a single-quoted number.
	 */
	private int maxLength;

	/**
	 * A value of zero drops all three border declarations from the shared style in Render.
	 */
	private int styleBorderWidth = 1;

	private String styleBorderColor;

	String styleBorderStyle = "";

	String _CSSSheetURL = "";

	/**
	 * When non-empty, replaces the computed class name in the config and becomes the iframe's
	 * class attribute.
	 */
	String _CssClass = "";

	private boolean _forceDownLevelOnly = false;

	/**
	 * Inserted as-is into the opening tags of both the iframe and the form field.
	 */
	String _CustomAttributes = "";

	boolean visible = true;

	/**
	 * Written only when positive: on the iframe when up-level, and on the form field only when
	 * down-level.
	 */
	int tabIndex;

	String text, _id;

	public String getId() {
		return this._id;
	}

	/**
	 * A null argument is ignored, so a null can never clear an id that was already set.
	 */
	public void setId(String value) {
		if (value != null) {
			this._id = value;
		}
	}

	/**
	 * Serves as the form field's name and id, the base of the "_IF" and "_JSObj" names, and part
	 * of the startup-script key.
	 */
	public String getClientId() {
		return this._id;
	}

	public String getText() {
		return text;
	}

	public void setText(String value) {
		text = value;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int value) {
		width = value;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int value) {
		height = value;
	}

	/**
	 * Passed to JSProv and to Globals.resourceURL to locate client files.
	 */
	ClientFilesLocation getEffectiveClientFilesLocation() {
		return ClientFilesLocation.External;
	}

	public void writeHtml(Writer output, ServletRequest request, PageContext page)
			throws IOException {
		OnInit(output, page);
		OnPreRender(output, page);
		Render(output, page);
	}

	/**
	 * Border width is already 1 from its field initializer; style and color get their defaults
	 * only here.
	 */
	public RapidSpellWInlineTextBoxBean() {
		styleBorderWidth = 1;
		styleBorderStyle = "solid";
		styleBorderColor = "#7F9DB9";
	}

	protected void OnInit(Writer output, PageContext page) throws IOException {
		if (!visible) {
			return;
		}

		// Must run before OnPreRender and Render, which both branch on isDownLevel.
		setBrowserCompatibility(page);

		// Each block is checked and then registered under a fixed key with
		// RapidSpellWInline.class, so several boxes on one page share a single copy.
		if (!ClientScriptProxy.GetCurrent(page)
				.IsClientScriptBlockRegistered("rsw_TB_includes",
						RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page)
					.RegisterClientScriptBlock(
							this,
							RapidSpellWInline.class, "rsw_TB_includes",
							JSProv.rsw_TB_includes, false, true);
		}

		if (!ClientScriptProxy.GetCurrent(page)
				.IsClientScriptBlockRegistered("rsw_INLINE_includes",
						RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page)
					.RegisterClientScriptBlock(
							this,
							RapidSpellWInline.class,
							"rsw_INLINE_includes",
							JSProv.rsw_INLINE_includes(page,
									getEffectiveClientFilesLocation()), false,
							true);
		}

		if (!ClientScriptProxy.GetCurrent(page)
				.IsClientScriptBlockRegistered("rsw_CSS_includes",
						RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page)
					.RegisterClientScriptBlock(
							this,
							RapidSpellWInline.class, "rsw_CSS_includes",
							JSProv.rsw_CSS_includes(page,
									getEffectiveClientFilesLocation()), false,
							false);
		}

		if (!ClientScriptProxy.GetCurrent(page)
				.IsClientScriptBlockRegistered("rsw_includes",
						RapidSpellWInline.class)) {
			ClientScriptProxy.GetCurrent(page)
					.RegisterClientScriptBlock(
							this,
							RapidSpellWInline.class, "rsw_includes",
							JSProv.rsw_includes, false, false);
		}
	}

	public boolean getForceDownLevelOnly() {
		return isForceDownLevelOnly();
	}

	public void setForceDownLevelOnly(boolean value) {
		_forceDownLevelOnly = value;
	}

	public String getCssSheetURL() {
		return _CSSSheetURL;
	}

	public void setCssSheetURL(String value) {
		_CSSSheetURL = value;
	}

	public String getCustomAttributes() {
		return _CustomAttributes;
	}

	public void setCustomAttributes(String value) {
		_CustomAttributes = value;
	}

	public String getCssClass() {
		return _CssClass;
	}

	public void setCssClass(String value) {
		_CssClass = value;
	}

	/**
	 * True when the browser check failed or down-level rendering is forced.
	 */
	public boolean isDownLevel() {
		return !compatibleBrowser || getForceDownLevelOnly();
	}

	protected void OnPreRender(Writer output, PageContext page)
			throws IOException {
		if (!visible) {
			return;
		}

		if (!isDownLevel()) {
			// when this is rendered, ensure clientTB will get values and class
			// will be correct.

			String className;

			// For example, a multiline disabled box gets "RS_MultiLineTB_Disabled"; a non-empty
			// CssClass replaces the whole name.
			if (isMultiline()) {
				className = "RS_MultiLineTB";
			} else {
				className = "RS_SingleLineTB";
			}

			if (!isEnabled()) {
				className += "_Disabled";
			}
			if (getCssClass() != null && getCssClass().length() > 0) {
				className = getCssClass();
			}

			StringBuffer sb = new StringBuffer(
					"<script type='text/javascript'>/*<![CDATA[*/rsw_addTBConfig( ");

			// The keys array and the values array below are built in parallel, so each conditional
			// key must match a value under the same condition in the same order, or the client
			// pairs them wrongly.
			sb.append("{keys:[\"elementID\",\"enabled\", \"CssSheetURL\", \"multiline\", \"ifDoc.body.className\"");

			sb.append(",");
			sb.append("\"iframe.style.height\",");
			sb.append("\"iframe.style.width\",");
			if (getStylePosition() != null) {
				sb.append("\"iframe.style.position\",");
			}
			if (getStyleTop() != null) {
				sb.append("\"iframe.style.top\",");
			}
			if (getStyleLeft() != null) {
				sb.append("\"iframe.style.left\",");
			}
			if (getStyleZIndex() != null) {
				sb.append("\"iframe.style.zIndex\",");
			}

			sb.append("\"ifDoc.body.style.backgroundColor\",");
			if (getStyleBorderColor() != null) {
				sb.append("\"iframe.style.borderColor\",");
			}
			sb.append("\"maxlength\",");
			sb.append("\"ifDoc.body.style.color\",");
			if (getStyleBorderStyle() != null) {
				sb.append("\"iframe.style.borderStyle\",");
			}
			sb.append("\"iframe.style.borderWidth\",");
			sb.append("\"ifDoc.body.style.fontSize\",");
			sb.append("\"ifDoc.body.style.fontWeight\",");
			sb.append("\"ifDoc.body.style.fontStyle\",");
			sb.append("\"ifDoc.body.style.fontFamily\",");
			sb.append("\"ifDoc.body.style.textDecoration\",");
			sb.append("\"textIsXHTML\"");

			sb.append("],");
			sb.append(" values:[\"");
			sb.append(iframeID());
			// Unquoted boolean, true only when the box is enabled and not read-only.
			sb.append("\","
					+ ((isEnabled() && !isReadOnly()) ? "true" : "false"));
			sb.append(",\"" + getCssSheetURL() + "\"");
			sb.append("," + isMultiline());
			sb.append(",\"'" + className + "'\"");
			// Values wrap single quotes inside double quotes, so height 22 becomes "'22'".
			sb.append(",\"'" + height + "'\"");
			sb.append(",\"'" + width + "'\"");
			if (getStylePosition() != null) {
				sb.append(",\"'" + getStylePosition() + "'\"");
			}
			if (getStyleTop() != null) {
				sb.append(",\"'" + getStyleTop() + "'\"");
			}
			if (getStyleLeft() != null) {
				sb.append(",\"'" + getStyleLeft() + "'\"");
			}
			if (getStyleZIndex() != null) {
				sb.append(",\"'" + getStyleZIndex() + "'\"");
			}
			// A null back color still emits an empty value, because its key is always present.
			if (getStyleBackColor() == null) {
				sb.append(",\"''\"");
			} else {
				sb.append(",\"'" + getStyleBackColor() + "'\"");
			}
			if (getStyleBorderColor() != null) {
				sb.append(",\"'" + getStyleBorderColor() + "'\"");
			}
			sb.append(",\"'" + getMaxLength() + "'\"");
			// Like the back color, a null fore color emits an empty value so the pairing holds.
			if (getStyleForeColor() == null) {
				sb.append(",\"''\"");
			} else {
				sb.append(",\"'" + getStyleForeColor() + "'\"");
			}
			if (getStyleBorderStyle() != null) {
				sb.append(",\"'" + getStyleBorderStyle() + "'\"");
			}
			sb.append(",\"'" + getStyleBorderWidth() + "'\"");
			sb.append(",\"'" + getStyleFontSize() + "'\"");
			sb.append(",\"'" + getStyleFontWeight() + "'\"");
			sb.append(",\"'" + getStyleFontStyle() + "'\"");
			sb.append(",\"'" + getStyleFontFamily() + "'\"");
			sb.append(",\"'" + getStyleFontTextDecoration() + "'\"");
			sb.append(",\"" + textIsXHTML + "\"");
			sb.append("]} );");
			// Declares a page-level variable named from the client id, such as "tb1_JSObj".
			sb.append("var " + getClientSideObject()
					+ " = new RSWITextBox('" + getClientId() + "');");
			sb.append("/*]]>*/</script>");
			// Keyed by the client id, so each box registers its own startup script.
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(
					this,
					RapidSpellWInline.class,
					"rsw_tb_includes" + getClientId(), sb.toString(), false,
					true);

		} else {
			// Down-level pages get only the client object and no configuration.
			StringBuffer sb = new StringBuffer(
					"<script type='text/javascript'>/*<![CDATA[*/ ");

			sb.append("var " + getClientSideObject()
					+ " = new RSWITextBox_DownLevel('" + getClientId() + "');");
			sb.append("/*]]>*/</script>");
			ClientScriptProxy.GetCurrent(page).RegisterStartupScript(
					this,
					RapidSpellWInline.class,
					"rsw_tb_includes" + getClientId(), sb.toString(), false,
					true);
		}
	}

	/**
	 * For client id "tb1" this gives "tb1_IF", the same id Render writes on the iframe.
	 */
	String iframeID() {
		return getClientId() + "_IF";
	}

	public String getClientSideObject() {
		return getClientId() + "_JSObj";
	}

	protected void Render(Writer output, PageContext page) throws IOException {
		if (!visible) {
			return;
		}

		StringBuffer styleBuffer = new StringBuffer();

		// A null or empty value becomes "", so no text "null" reaches the tags.
		String customAttribs = (_CustomAttributes != null && _CustomAttributes
				.length() > 0) ? _CustomAttributes : "";

		StringBuffer sb = new StringBuffer("<iframe " + customAttribs + " id=\""
				+ getClientId() + "_IF\"");
		if (getCssClass() != null && getCssClass().length() > 0) {
			sb.append(" class='" + getCssClass() + "' ");
		}
		// The iframe starts from the blank.html resource.
		sb.append(" src='" + Globals.resourceURL(page, "blank.html",
				getEffectiveClientFilesLocation()) + "' style=\" ");

		// styleBuffer is reused for the iframe and for the form field, so both get the same border
		// and size.
		if (getStyleBorderWidth() != 0) {
			styleBuffer.append("border-width:" + getStyleBorderWidth() + "px;");
			styleBuffer.append("border-color:" + getStyleBorderColor() + ";");
			styleBuffer.append("border-style:" + getStyleBorderStyle() + ";");
		}

		// A height or width of zero or less leaves that dimension out.
		if (height > 0) {
			styleBuffer.append("height:" + height + "px;");
		}

		if (width > 0) {
			styleBuffer.append("width:" + width + "px;");
		}

		sb.append(styleBuffer.toString());
		sb.append("\" frameborder='0' "
				+ ((tabIndex > 0) ? "tabindex='" + tabIndex + "'" : "")
				+ " ></iframe>");

		// Only up-level pages get the iframe; down-level pages show the plain form field.
		if (!isDownLevel()) {
			output.write(sb.toString());
		}

		String displayStyle;

		// Up-level hides the field with display:none, but it is still part of the form under the
		// client id.
		if (isDownLevel()) {
			displayStyle = "";
		} else {
			displayStyle = "display:none; ";
		}
		displayStyle += styleBuffer.toString();
		if (isMultiline()) {
			output.write("<textarea "
					+ customAttribs
					+ " name='"
					+ getClientId()
					+ "' id='"
					+ getClientId()
					+ "' style='"
					+ displayStyle
					+ "'  "
					+ ((isDownLevel() && tabIndex > 0) ? "tabindex='"
							+ tabIndex + "'" : "") + ">");
		} else {
			// Single-line mode leaves the value attribute open; the escaped text fills it and the
			// closing quote comes last.
			output.write("<input "
					+ customAttribs
					+ " type='text' name='"
					+ getClientId()
					+ "' id='"
					+ getClientId()
					+ "' style='"
					+ displayStyle
					+ "'"
					+ ((isDownLevel() && tabIndex > 0) ? "tabindex='"
							+ tabIndex + "'" : "") + " value=\"");
		}

		// Ampersands are escaped first, so entities in the text stay as typed. In multiline mode,
		// literal "\r" and "\n" escape sequences in the text become real line breaks. In
		// single-line mode, double quotes are escaped because the text goes inside value="...".
		String writetext = RapidSpellWInlineHelperBean.replace(getText(), "&", "&amp;");
		// For example, single-line text a<b & "c" ends up as a&lt;b &amp; &quot;c&quot;.
		if (isMultiline()) {
			writetext = RapidSpellWInlineHelperBean.replace(writetext, "\\r",
					"\r");
			writetext = RapidSpellWInlineHelperBean.replace(writetext, "\\n",
					"\n");
		} else {
			writetext = RapidSpellWInlineHelperBean.replace(writetext, "\"",
					"&quot;");
		}

		// Angle brackets are escaped in both modes, after ampersands, so these entities are not
		// escaped again.
		writetext = RapidSpellWInlineHelperBean.replace(writetext, "<", "&lt;");
		writetext = RapidSpellWInlineHelperBean.replace(writetext, ">", "&gt;");

		// Nothing is written when the replace chain yields null.
		if (writetext != null) {
			output.write(writetext);
		}

		if (isMultiline()) {
			output.write("</textarea>");
		} else {
			// Closes the value attribute opened in the input tag and ends the element.
			output.write("\"  />");
		}
	}

	/**
	 * Only recognized browser versions count as compatible; anything else, including a missing
	 * header, renders down-level.
	 */
	void setBrowserCompatibility(PageContext page) {
		/* if its IE, then, just check version */
		String userAgent = ((HttpServletRequest) page.getRequest())
				.getHeader("User-Agent");
		if (userAgent == null) { // try lower case
			userAgent = ((HttpServletRequest) page.getRequest())
					.getHeader("user-agent");
		}
		// Without a User-Agent header the browser is treated as down-level.
		if (userAgent == null) {
			compatibleBrowser = false;
			return;
		}

		int msiePos = -1;
		int rvPos = -1;

		// Takes the MSIE branch only when the agent contains "MSIE" and not "Opera".
		if ((msiePos = userAgent.indexOf("MSIE")) > -1
				&& userAgent.indexOf("Opera") == -1) {

			// Needs more than nine characters from "MSIE"; then reads the one character five past
			// it, so "MSIE 6.0;" reads "6" and passes.
			if (userAgent.length() - msiePos > 9) {
				String ver = userAgent.substring(msiePos + 5, msiePos + 6);
				// The isDigit check runs first, so parseInt never sees a non-digit; "MSIE 10.0"
				// reads only "1" and fails.
				if (Character.isDigit(ver.charAt(0))
						&& Integer.parseInt(ver) >= 5) {
					compatibleBrowser = true;
				} else {
					compatibleBrowser = false;
				}
			} else {
				compatibleBrowser = false;
			}
		} else if (userAgent.indexOf("compatible") == -1) {
			// Mozilla/5.0 (Windows; U; Windows NT 5.0; en-US; rv:1.2.1)

			if ((rvPos = userAgent.indexOf("rv:")) > -1 && userAgent.length() > rvPos + 5) {
				// Reads the characters at "rv:" + 3 and + 5 as major and minor digits, so
				// "rv:1.2.1" gives 1 and 2 and fails, while "rv:1.3" passes. A string ending
				// within five characters of "rv:" is not compatible.
				char majorVer = userAgent.charAt(rvPos + 3);
				char minorVer = userAgent.charAt(rvPos + 5);
				// For "rv:11.0" the minor character is ".", not a digit, so the result is false.
				compatibleBrowser = Character.isDigit(majorVer)
						&& Character.isDigit(minorVer)
						&& ((Integer.parseInt(majorVer + "") == 1 && Integer
								.parseInt(minorVer + "") >= 3)
						|| Integer.parseInt(majorVer + "") > 1);
			} else {
				compatibleBrowser = false;
			}
		} else {
			// Agents containing "compatible" but not the MSIE form above are treated as
			// down-level.
			compatibleBrowser = false;
		}
	}

	/**
	 * Returns true if the textbox will be rendered in a way that is not
	 * dependent on Javascript.
	 */
	public boolean isForceDownLevelOnly() {
		return _forceDownLevelOnly;
	}

	public String getStylePosition() {
		return stylePosition;
	}

	/**
	 * Setting null removes the position key and value from the config.
	 */
	public void setStylePosition(String stylePosition) {
		this.stylePosition = stylePosition;
	}

	/**
	 * CSS positioning style of the iframe that will display within the HTML
	 * document.
	 */
	public String getStyleTop() {
		return styleTop;
	}

	/**
	 * Setting null removes the top key and value from the config.
	 */
	public void setStyleTop(String styleTop) {
		this.styleTop = styleTop;
	}

	/**
	 * CSS positioning style of the iframe that will display within the HTML
	 * document.
	 */
	public String getStyleLeft() {
		return styleLeft;
	}

	public void setStyleLeft(String styleLeft) {
		this.styleLeft = styleLeft;
	}

	/**
	 * CSS positioning style of the iframe that will display within the HTML
	 * document.
	 */
	public String getStyleZIndex() {
		return styleZIndex;
	}

	/**
	 * Setting null removes the zIndex key and value from the config.
	 */
	public void setStyleZIndex(String styleZIndex) {
		this.styleZIndex = styleZIndex;
	}

	public String getStyleFontWeight() {
		return styleFontWeight;
	}

	public void setStyleFontWeight(String styleFontWeight) {
		this.styleFontWeight = styleFontWeight;
	}

	public String getStyleFontFamily() {
		return styleFontFamily;
	}

	public void setStyleFontFamily(String styleFontFamily) {
		this.styleFontFamily = styleFontFamily;
	}

	/**
	 * The color value to apply to the background of the textbox.
	 */
	public String getStyleBackColor() {
		return styleBackColor;
	}

	/**
	 * Null gives an empty config value instead of dropping the key.
	 */
	public void setStyleBackColor(String styleBackColor) {
		this.styleBackColor = styleBackColor;
	}

	public String getStyleForeColor() {
		return styleForeColor;
	}

	public void setStyleForeColor(String styleForeColor) {
		this.styleForeColor = styleForeColor;
	}

	public String getStyleFontSize() {
		return styleFontSize;
	}

	public void setStyleFontSize(String styleFontSize) {
		this.styleFontSize = styleFontSize;
	}

	public String getStyleFontStyle() {
		return styleFontStyle;
	}

	public void setStyleFontStyle(String styleFontStyle) {
		this.styleFontStyle = styleFontStyle;
	}

	public String getStyleFontTextDecoration() {
		return styleFontTextDecoration;
	}

	public void setStyleFontTextDecoration(String styleFontTextDecoration) {
		this.styleFontTextDecoration = styleFontTextDecoration;
	}

	/**
	 * The maximum number of characters allowed to be added to the textbox.
	 */
	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getStyleBorderWidth() {
		return styleBorderWidth;
	}

	/**
	 * Zero removes all border declarations from the rendered style; the config still gets the
	 * value.
	 */
	public void setStyleBorderWidth(int styleBorderWidth) {
		this.styleBorderWidth = styleBorderWidth;
	}

	/**
	 * Indicates if the textbox is enabled or not
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean value) {
		enabled = value;
	}

	/**
	 * Is this text box meant to be multiline?
	 */
	public boolean isMultiline() {
		return multiline;
	}

	/**
	 * Decides between a textarea and a text input, the base class name, and how line-break
	 * sequences and quotes in the text are handled.
	 */
	public void setMultiline(boolean value) {
		multiline = value;
	}

	/**
	 * Is this text box readonly?
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Affects only the config "enabled" value; the rendered field gets no readonly attribute.
	 */
	public void setReadOnly(boolean value) {
		readOnly = value;
	}

	public String getStyleBorderColor() {
		return styleBorderColor;
	}

	/**
	 * Setting null removes the border color from the config.
	 */
	public void setStyleBorderColor(String styleBorderColor) {
		this.styleBorderColor = styleBorderColor;
	}

	public String getStyleBorderStyle() {
		return styleBorderStyle;
	}

	/**
	 * Setting null removes the border style from the config.
	 */
	public void setStyleBorderStyle(String styleBorderStyle) {
		this.styleBorderStyle = styleBorderStyle;
	}

	/**
	 * The tab-index for the textbox.
	 */
	public int getTabIndex() {
		return tabIndex;
	}

	public void setTabIndex(int value) {
		tabIndex = value;
	}

	public boolean getVisible() {
		return visible;
	}

	/**
	 * False makes OnInit, OnPreRender and Render all return without output or registration.
	 */
	public void setVisible(boolean value) {
		visible = value;
	}

}
