<%@ page contentType="text/html;charset=UTF-8" %>
<%@ taglib prefix="RapidSpellWeb" uri="/WEB-INF/rapidspellweb.tld" %>
<!DOCTYPE html>
<html>
<head><title>RapidSpell Web example</title></head>
<body>
<h1>RapidSpell Web example</h1>
<form method="post" action="index.jsp">
  <textarea id="text1" name="text1" rows="8" cols="60">This sentense has a speling mistake, and and a repeated word.</textarea>
  <br/>
  <RapidSpellWeb:rapidSpellWInline id="rswi1" textComponentID="text1" userDictionaryFile="/WEB-INF/userdicts/user.txt"/>
  <br/><br/>
  <%-- A rich text box (an editable frame over the hidden field "text2"), checked as you type --%>
  <%
    com.ralvanix.rapidSpell.web.RapidSpellWInlineTextBoxBean text2 = new com.ralvanix.rapidSpell.web.RapidSpellWInlineTextBoxBean();
    text2.setId("text2");
    text2.setText("Type hear and pause: misspelt words are marked as you type.");
    text2.setWidth(480);
    text2.setHeight(80);
    text2.writeHtml(out, request, pageContext);
  %>
  <br/>
  <RapidSpellWeb:rapidSpellWInline id="rswi2" textComponentID="text2" checkAsYouType="true"/>
</form>
<p>The checker asks <code>a.rapidspellweb?t=a</code>; <a href="helper.jsp">helper.jsp</a> answers the same requests through the rapidSpellWInlineHelper tag.</p>
</body>
</html>
