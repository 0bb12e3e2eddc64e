package com.ralvanix.rapidSpell.web;

import java.util.ArrayList;

/**
 * The parameters of one text to check, as the CheckMulti request sends them.
 */
public class ParameterCollection extends ArrayList<Parameter> {
}
