/* inline.js: the client side of the rapidSpellWInline tag (SpellChecker, its menu and as-you-type)
   and of RapidSpellWInlineTextBoxBean (RSWITextBox). The server's output sets the properties read here. */
var rsw_inline_script_loaded = true;
var rsw_scs = [];
var rsw_MenuOnRightClick = true;
var rsw_absolutePositionStaticOverlay = true;
var rsw_aux_oninit_handlers = [];
var rsw_ASPNETAJAX_OnHandlersAdded = false;
var rsw_activeSC = null; // the checker that sent the last check: _rsCallBack's reply is for it
var rsw_tbs = [], rsw_tbConfigs = {};
var rsw_cssURL = document.currentScript ? document.currentScript.src.replace('inline.js', 'inline.css') : '';

function rsw_el(id) { return document.getElementById(id); }
function rsw_call(name) { if (name && typeof window[name] == 'function') window[name].apply(window, [].slice.call(arguments, 1)); }
function rsw_xml(s) { return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }
function rsw_unwrap(spans, text) {
  for (var i = 0; i < spans.length; i++) spans[i].parentNode.replaceChild(document.createTextNode(text == null ? spans[i].textContent : text), spans[i]);
}
function rsw_hideMenu() { var m = rsw_el('RS_CM_DIV'); if (m) m.style.display = 'none'; }

/* The text interfaces: getText/setText on the text component. */
function RSStandardInterface(id) { this.id = id; }
RSStandardInterface.prototype.getText = function () { return rsw_el(this.id).value; };
RSStandardInterface.prototype.setText = function (t) { rsw_el(this.id).value = t; };
function RSRTBInterface(id) { this.id = id; }
RSRTBInterface.prototype.o = function () { return window[this.id + '_JSObj']; };
RSRTBInterface.prototype.getText = function () { return this.o().getText(); };
RSRTBInterface.prototype.setText = function (t) { this.o().setText(t); };
function RSAutomaticInterface(id) { this.id = id; }
RSAutomaticInterface.prototype = new RSRTBInterface();
RSAutomaticInterface.prototype.o = function () { return window[this.id + '_JSObj'] || new RSStandardInterface(this.id); };

/* One checker per rapidSpellWInline tag. */
function SpellChecker(textBoxId) {
  this.textBoxId = textBoxId;
  this.state = 'EDITING';
  this.ignored = [];
  this.responseTimeout = '20';
}
SpellChecker.prototype.target = function () { return rsw_el(this.textBoxId + '_IF') || rsw_el(this.textBoxId); };
SpellChecker.prototype.init = function () {
  var sc = this, t = this.target();
  if (t && this.doubleClickSwitchesMode) (t.contentDocument || t).addEventListener('dblclick', function () { if (sc.state == 'EDITING') sc.check(false); });
};
SpellChecker.prototype.setState = function (s) {
  this.state = s;
  if (this.changeButtonTextWithState && typeof rsw_inline_button_OnStateChanged == 'function')
    rsw_inline_button_OnStateChanged(s, this.buttonID, this.buttonTextSpellChecking, this.buttonTextSpellMode, this.buttonText);
};
SpellChecker.prototype.OnSpellButtonClicked = function () {
  if (this.state == 'CHECKING') this.resume(); else if (this.state == 'EDITING') this.check(false);
};
SpellChecker.prototype.fields = function (f) {
  for (var i = 0; i < this.config.keys.length; i++) f[this.config.keys[i]] = this.config.values[i];
  return f;
};
/* Posts f to the helper page: XML through XMLHttpRequest, or a form into the hidden iframe. */
SpellChecker.prototype.send = function (f, done) {
  var sc = this, k, x, b = '<r>', fm, i;
  if (this.useXMLHTTP && window.XMLHttpRequest) {
    f.resp = 'xml';
    for (k in f) b += '<' + k + '>' + rsw_xml(f[k]) + '</' + k + '>';
    this.xhr = x = new XMLHttpRequest();
    x.open('POST', this.rapidSpellWebPage, true);
    x.setRequestHeader('Content-Type', 'text/xml; charset=UTF-8');
    x.onload = function () {
      var r = x.responseText, e = r.indexOf("id='errorContent'>"), d = document.createElement('div');
      if (e < 0) return done && done(r);
      d.innerHTML = r.substring(e + 18, r.indexOf('</div>', e));
      if (!sc.quiet || !done) alert(d.textContent);
      if (done) sc.fail();
    };
    x.send(b + '</r>');
    return;
  }
  fm = document.createElement('form');
  fm.method = 'post'; fm.action = this.rapidSpellWebPage; fm.target = 'rswinline'; fm.acceptCharset = 'UTF-8';
  for (k in f) { i = document.createElement('input'); i.type = 'hidden'; i.name = k; i.value = f[k]; fm.appendChild(i); }
  // a reply without _rsCallBack (an error the server alerts itself) ends the check when the iframe loads
  rsw_el('rswinline').onload = function () { if (sc.state == 'TRANSITION-CHECKING') sc.fail(); };
  document.body.appendChild(fm); fm.submit(); document.body.removeChild(fm);
};
/* quiet: an as-you-type check, with no messages. */
SpellChecker.prototype.check = function (quiet) {
  var sc = this;
  this.quiet = quiet;
  this.sent = this.tbInterface.getText();
  rsw_activeSC = this;
  this.setState('TRANSITION-CHECKING');
  this.timer = setTimeout(function () {
    if (sc.state != 'TRANSITION-CHECKING') return;
    if (sc.xhr) sc.xhr.abort();
    if (!quiet) alert(sc.responseTimeoutMessage);
    sc.setState('EDITING');
  }, parseFloat(this.responseTimeout) * 1000);
  this.send(this.fields({ textToCheck: this.sent, IAW: this.ignored.join('|'), MaximumNumberOfSuggestions: '8' }), function (r) {
    var p = r.indexOf("id='resultContent'>"), n = r.indexOf("id='numberOfErrors'>");
    if (p < 0 || n < 0) { if (!quiet) alert(sc.responseTimeoutMessage); return sc.fail(); } // not the helper's reply
    sc.onResult(r.substring(p + 19, r.lastIndexOf('</div>', n)), parseInt(r.substring(n + 20), 10));
  });
};
SpellChecker.prototype.fail = function () {
  clearTimeout(this.timer);
  this.setState('EDITING');
};
/* The helper's result: the text with each error in a span.rs_err_hl, and the number of errors. */
SpellChecker.prototype.onResult = function (marked, n) {
  clearTimeout(this.timer);
  this.xhr = null;
  if (this.state == 'CHECKING') return;
  // "" for a non-empty text is an error reply; an as-you-type result for a text since changed is stale
  if ((marked == '' && this.sent != '') || (this.quiet && this.tbInterface.getText() != this.sent)) return this.fail();
  this.errors = n;
  if (n == 0) {
    if (this.quiet) return this.setState('EDITING');
    if (this.showNoSpellingErrorsMesg) alert(this.noSpellingErrorsText);
    if (this.enterEditModeWhenNoErrors) return this.finish();
  }
  this.showOverlay(marked);
  this.setState('CHECKING');
  rsw_call(this.enterStaticSpellCheckListener);
};
var rsw_copiedStyles = ['fontFamily', 'fontSize', 'fontWeight', 'fontStyle', 'lineHeight', 'color', 'backgroundColor', 'textAlign', 'padding', 'borderWidth', 'borderStyle', 'borderColor'];
SpellChecker.prototype.showOverlay = function (marked) {
  var sc = this, t = this.target(), o = rsw_el(this.textBoxId + '_D'), r, cs, cb, i;
  if (!o) {
    o = document.createElement('div');
    o.id = this.textBoxId + '_D';
    document.body.appendChild(o);
    o.addEventListener('dblclick', function (e) { if (sc.doubleClickSwitchesMode && sc.state == 'CHECKING' && e.target == o) sc.resume(); });
  }
  o.className = this.overlayCSSClassName;
  o.rsw_sc = this;
  this.overlay = o;
  o.innerHTML = marked;
  if (this.copyComputedStyleToOverlay) {
    cs = getComputedStyle(t);
    cb = t.contentDocument ? getComputedStyle(t.contentDocument.body) : cs; // a rich text box's font is its body's
    for (i = 0; i < rsw_copiedStyles.length; i++) o.style[rsw_copiedStyles[i]] = (i < 8 ? cb : cs)[rsw_copiedStyles[i]];
  }
  o.style.width = t.offsetWidth + 'px';
  o.style.height = t.offsetHeight + 'px';
  if (rsw_absolutePositionStaticOverlay) {
    r = t.getBoundingClientRect();
    o.style.position = 'absolute';
    o.style.left = (r.left + window.pageXOffset) + 'px';
    o.style.top = (r.top + window.pageYOffset) + 'px';
    t.style.visibility = 'hidden';
  } else {
    o.style.position = 'static';
    t.parentNode.insertBefore(o, t);
    this.targetDisplay = t.style.display;
    t.style.display = 'none';
  }
  o.style.display = 'block';
};
SpellChecker.prototype.marked = function (word) {
  return [].filter.call(this.overlay.getElementsByClassName('rs_err_hl'), function (s) { return word == null || s.textContent == word; });
};
/* Replaces the spans by text (their own text when null); leaves the check when none is left. */
SpellChecker.prototype.change = function (spans, text) {
  rsw_unwrap(spans, text);
  if (this.enterEditModeWhenNoErrors && !this.marked().length) this.resume();
};
SpellChecker.prototype.ignoreAll = function (word) {
  this.ignored.push(word);
  this.change(this.marked(word));
};
/* Back to editing: the corrected text goes back to the text component. */
SpellChecker.prototype.resume = function () {
  var o = this.overlay, t = this.target();
  this.errors = this.marked().length;
  rsw_unwrap(this.marked());
  this.tbInterface.setText(this.ignoreXML ? o.innerHTML : o.textContent);
  o.style.display = 'none';
  t.style.visibility = '';
  if (!rsw_absolutePositionStaticOverlay) t.style.display = this.targetDisplay;
  rsw_hideMenu();
  rsw_call(this.leaveStaticSpellCheckListener);
  this.finish();
};
SpellChecker.prototype.finish = function () {
  this.setState('EDITING');
  rsw_call(this.finishedListener, true, this.errors);
  if (typeof _INT_notifyTextBoxListeners == 'function') _INT_notifyTextBoxListeners('spellcheckfinish');
};

/* Called by the helper's reply in the rswinline iframe. */
function _rsCallBack(markedText, numberOfErrors) {
  if (rsw_activeSC) rsw_activeSC.onResult(markedText, numberOfErrors);
}

/* Called by an error span: the menu of suggestions and commands for that word. */
function rsw_showMenu(suggestions, element, event) {
  var o = element.parentNode, m = rsw_el('RS_CM_DIV'), word = element.textContent, sc, i, r;
  while (o && !o.rsw_sc) o = o.parentNode;
  if (!o || (event && event.button == 2 && !rsw_MenuOnRightClick)) return;
  sc = o.rsw_sc;
  if (!m) {
    m = document.createElement('div');
    m.id = 'RS_CM_DIV';
    m.oncontextmenu = function () { return false; };
    document.body.appendChild(m);
  }
  m.innerHTML = '';
  function item(text, fn, cls) {
    var d = document.createElement('div');
    d.className = cls || 'rs_mi';
    d.appendChild(document.createTextNode(text));
    if (fn) d.onclick = function (e) { e.stopPropagation(); rsw_hideMenu(); fn(); };
    m.appendChild(d);
    return d;
  }
  for (i = 0; i < suggestions.length; i++) (function (s) {
    s = s.replace(/\^apos\^/g, "'").replace(/\^qt\^/g, '"');
    if (s == '#Remove duplicate word') return item(sc.removeDuplicateText, function () { sc.change([element], ''); });
    var a = item(s, function () { sc.change([element], s); });
    if (sc.showChangeAllItem) a.appendChild(item(sc.changeAllText, function () { sc.change(sc.marked(word), s); }, 'rs_all'));
  })(suggestions[i]);
  if (!suggestions.length) item(sc.noSuggestionsText, null, 'rs_mi rs_dis');
  item('', null, 'rs_sep');
  item(sc.ignoreAllText, function () { sc.ignoreAll(word); });
  if (sc.showAddMenuItem) item(sc.addText, function () { sc.send(sc.fields({ action: 'add', w: word })); sc.change(sc.marked(word)); });
  if (sc.showEditMenuItem) item(sc.editText, function () { var t = prompt(sc.editText, word); if (t != null) sc.change([element], t); });
  r = element.getBoundingClientRect();
  m.style.left = (r.left + window.pageXOffset) + 'px';
  m.style.top = (r.bottom + window.pageYOffset) + 'px';
  m.style.display = 'block';
}
document.addEventListener('mousedown', function (e) { var m = rsw_el('RS_CM_DIV'); if (m && !m.contains(e.target)) rsw_hideMenu(); });

/* As you type: the server's script makes rs_AYT once the text boxes are ready. */
function RapidSpell_Web_AsYouType() { this.checkAsYouTypeOnPageLoad = true; }
RapidSpell_Web_AsYouType.prototype.onTextBoxesInit = function () {
  var me = this, i;
  for (i = 0; i < rsw_scs.length; i++) (function (sc) {
    var t = sc.target();
    if (!t) return;
    t = t.contentDocument || t;
    t.addEventListener('keydown', function () { _INT_notifyTextBoxListeners('keydown'); });
    t.addEventListener('keyup', function () { me.last = sc; _INT_notifyTextBoxListeners('keyup'); });
  })(rsw_scs[i]);
  if (this.checkAsYouTypeOnPageLoad) for (i = 0; i < rsw_scs.length; i++) rsw_scs[i].check(true);
  if (typeof _notifySpellCheckListeners == 'function') _notifySpellCheckListeners('ayt_finished_initializing');
};
RapidSpell_Web_AsYouType.prototype.onPause = function () { if (this.last && this.last.state == 'EDITING') this.last.check(true); };
RapidSpell_Web_AsYouType.prototype.onFinish = function () { clearTimeout(rsw_autoCheckTimeout); };

/* RapidSpellWInlineTextBoxBean: an editable iframe kept in step with the hidden field of the same name. */
function rsw_addTBConfig(c) { rsw_tbConfigs[c.values[0]] = c; }
function RSWITextBox(id) { this.id = id; rsw_tbs.push(this); }
RSWITextBox.prototype.init = function () {
  var me = this, c = rsw_tbConfigs[this.id + '_IF'], iframe = rsw_el(this.id + '_IF'), ifDoc = iframe.contentDocument, field = rsw_el(this.id), i, k;
  this.ifDoc = ifDoc;
  this.field = field;
  // the keys name what they set; all but the first four values are expressions
  for (i = 0; i < c.keys.length; i++) {
    k = c.keys[i];
    if (k.indexOf('.') > 0) eval(k + '=' + c.values[i]); else this[k] = i > 3 ? eval(c.values[i]) : c.values[i];
  }
  [rsw_cssURL, this.CssSheetURL].forEach(function (u) {
    if (!u) return;
    var l = ifDoc.createElement('link');
    l.rel = 'stylesheet'; l.href = u;
    ifDoc.head.appendChild(l);
  });
  ifDoc.designMode = this.enabled ? 'on' : 'off';
  this.setText(field.value);
  ifDoc.addEventListener('input', function () { field.value = me.getText(); });
  ifDoc.addEventListener('keydown', function (e) {
    if ((e.keyCode == 13 && !me.multiline) || (me.maxlength > 0 && e.key.length == 1 && me.getText().length >= me.maxlength)) e.preventDefault();
  });
};
RSWITextBox.prototype.getText = function () { return this.textIsXHTML ? this.ifDoc.body.innerHTML : this.ifDoc.body.innerText; };
RSWITextBox.prototype.setText = function (t) {
  if (this.textIsXHTML) this.ifDoc.body.innerHTML = t; else this.ifDoc.body.innerText = t;
  this.field.value = t;
};
/* The plain field, for browsers the server finds unable to edit an iframe. */
function RSWITextBox_DownLevel(id) { this.id = id; }
RSWITextBox_DownLevel.prototype = RSStandardInterface.prototype;

/* After page load: the text boxes, the checkers, then the init handlers (as-you-type). */
function rsw_init() {
  var i;
  for (i = 0; i < rsw_tbs.length; i++) rsw_tbs[i].init();
  for (i = 0; i < rsw_scs.length; i++) rsw_scs[i].init();
  for (i = 0; i < rsw_aux_oninit_handlers.length; i++) eval(rsw_aux_oninit_handlers[i]);
}
// after every load handler, the page's window.onload (which adds the as-you-type handler) included
window.addEventListener('load', function () { setTimeout(rsw_init, 0); });
function rsw_ASPNETAJAX_OnInitializeRequest() {
  for (var i = 0; i < rsw_scs.length; i++) if (rsw_scs[i].state == 'CHECKING') rsw_scs[i].resume();
}
function rsw_ASPNETAJAX_OnEndRequest() { rsw_init(); }
