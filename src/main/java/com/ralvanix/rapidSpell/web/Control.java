package com.ralvanix.rapidSpell.web;

/**
 * Base class of the server controls (the beans that render a part of a page).
 */
public abstract class Control {
}
