/*
 * Provides a minimal ServletRequest whose only working state is a parameter table, a server name
 * and a remote address, each filled through its own setter. getParameter, getServerName and
 * getRemoteAddr return that state, and every other interface method throws a RuntimeException.
 * Code handed this object may therefore read only those three values. setParameters must be called
 * before getParameter, or the lookup fails on a null table.
 */
package com.ralvanix.rapidSpell.web;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import jakarta.servlet.AsyncContext;
import jakarta.servlet.DispatcherType;
import jakarta.servlet.RequestDispatcher;
import jakarta.servlet.ServletConnection;
import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

public class DummyServletRequest implements ServletRequest {

    /**
     * Values are cast to String on read, so a value of any other type makes getParameter throw
     * ClassCastException. Hashtable rejects null keys, so getParameter(null) throws
     * NullPointerException.
     */
    Hashtable params;
    String serverName;
    /**
     * Returns null for a name not in the table; only one value per name is possible, since
     * getParameterValues and getParameterMap throw.
     */
    public String getParameter(String name){
        return (String) params.get(name);
    }
    public String getServerName(){
        return serverName;
    }
    /**
     * Stores the name returned by getServerName without checking or normalising it.
     */
    public void setServerName(String sn){
        this.serverName=sn;
    }
    String remoteAddr;
    public String getRemoteAddr(){
        return remoteAddr;

    }
    /**
     * Kept as given; no lookup or format check is made.
     */
    public void setRemoteAddr(String addr){
        this.remoteAddr=addr;
    }
    /**
     * Keeps the caller's table itself, so later changes to it show through getParameter.
     */
    public void setParameters(Hashtable params){
        this.params=params;
    }
    /**
     * Attributes are unsupported: reading, listing, setting and removing all throw. Passing this
     * request to ClientScriptProxy.GetCurrent fails at its first getAttribute call.
     */
    public Object getAttribute(String name) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public Enumeration getAttributeNames() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getCharacterEncoding() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    /**
     * Throws a RuntimeException rather than the declared UnsupportedEncodingException, so a caller
     * catching only the checked type will not catch it.
     */
    public void setCharacterEncoding(String enc) throws UnsupportedEncodingException {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public int getContentLength() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getContentType() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public ServletInputStream getInputStream() throws IOException {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public Map getParameterMap() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public Enumeration getParameterNames() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String[] getParameterValues(String name) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getProtocol() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getScheme() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    /**
     * Port, scheme and protocol all throw, so a URL cannot be rebuilt from this request even
     * though getServerName works.
     */
    public int getServerPort() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public BufferedReader getReader() throws IOException {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getRemoteHost() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public void setAttribute(String name, Object o) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public void removeAttribute(String name) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public Locale getLocale() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public Enumeration getLocales() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public boolean isSecure() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    /**
     * Dispatch and path mapping are unavailable, so no forward or include can start from this
     * request.
     */
    public RequestDispatcher getRequestDispatcher(String path) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getRealPath(String path) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public int getRemotePort() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getLocalName() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getLocalAddr() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public int getLocalPort() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public long getContentLengthLong() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public ServletContext getServletContext() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public AsyncContext startAsync() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse) {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public boolean isAsyncStarted() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    /**
     * Throws instead of returning false, so a caller cannot test for async support without
     * catching the exception.
     */
    public boolean isAsyncSupported() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public AsyncContext getAsyncContext() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public DispatcherType getDispatcherType() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    /**
     * Request and connection identifiers are not available; these throw like the rest.
     */
    public String getRequestId() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public String getProtocolRequestId() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }

    public ServletConnection getServletConnection() {
        throw new RuntimeException("Method not implemented in DummyServletRequest.");
    }
}
