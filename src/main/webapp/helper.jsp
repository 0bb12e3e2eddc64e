<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="RapidSpellWeb" uri="/WEB-INF/rapidspellweb.tld" %><RapidSpellWeb:rapidSpellWInlineHelper id="helper1"/>
