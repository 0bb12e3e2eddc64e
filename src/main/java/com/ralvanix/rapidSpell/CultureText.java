/*
 * Translates fixed user interface strings by an exact match on their English wording, using a
 * table whose rows hold the English key followed by the French, German and Italian texts. Callers
 * pass the English text and a language code. The English text comes back whenever no translation
 * applies, so the caller always gets a string it can display.
 */
package com.ralvanix.rapidSpell;

/**
 * User interface texts in English, French, German and Italian. The key is the English text.
 */
public class CultureText {
  /** Each row: the English key, then French, German and Italian. */
  private static final String[][] TEXTS = {
    {"Find Suggestions?", "Rechercher des suggestions ?", "Vorschläge suchen?", "Cercare suggerimenti?"},
    {"Spelling", "Orthographe", "Rechtschreibung", "Ortografia"},
    {"Checking Document...", "Vérification du document...", "Dokument wird geprüft...", "Controllo del documento..."},
    {"Ignore", "Ignorer", "Ignorieren", "Ignora"},
    {"Ignore All", "Ignorer tout", "Alle ignorieren", "Ignora tutto"},
    {"Add", "Ajouter", "Hinzufügen", "Aggiungi"},
    {"Not in Dictionary:", "Absent du dictionnaire :", "Nicht im Wörterbuch:", "Non nel dizionario:"},
    {"Change All", "Remplacer tout", "Alle ändern", "Cambia tutto"},
    {"Cancel", "Annuler", "Abbrechen", "Annulla"},
    {"Change", "Remplacer", "Ändern", "Cambia"},
    {"Resume", "Reprendre", "Fortsetzen", "Riprendi"},
    {"The spelling check is complete.", "La vérification orthographique est terminée.",
        "Die Rechtschreibprüfung ist abgeschlossen.", "Il controllo ortografico è completato."},
    {"Finished checking selection, would you like to check the rest of the text?",
        "La sélection a été vérifiée, voulez-vous vérifier le reste du texte ?",
        "Die Auswahl wurde geprüft. Möchten Sie den Rest des Textes prüfen?",
        "La selezione è stata controllata, controllare il resto del testo?"},
    {"Finished Checking Selection", "Vérification de la sélection terminée", "Prüfung der Auswahl abgeschlossen",
        "Controllo della selezione completato"},
    {"Suggestions:", "Suggestions :", "Vorschläge:", "Suggerimenti:"},
    {"Finding Suggestions...", "Recherche de suggestions...", "Vorschläge werden gesucht...", "Ricerca dei suggerimenti..."},
    {"No Suggestions.", "Aucune suggestion.", "Keine Vorschläge.", "Nessun suggerimento."},
    {"Check Spelling", "Vérifier l'orthographe", "Rechtschreibung prüfen", "Controlla ortografia"},
    {"Checking...", "Vérification...", "Prüfung läuft...", "Controllo in corso..."},
    {"Resume Editing", "Reprendre la modification", "Bearbeitung fortsetzen", "Riprendi la modifica"},
    {"Remove duplicate word", "Supprimer le mot répété", "Doppeltes Wort entfernen", "Rimuovi la parola ripetuta"},
    {"Edit...", "Modifier...", "Bearbeiten...", "Modifica..."},
    {"No suggestions", "Aucune suggestion", "Keine Vorschläge", "Nessun suggerimento"},
    {"No Spelling Errors In Text.", "Aucune faute d'orthographe dans le texte.", "Keine Rechtschreibfehler im Text.",
        "Nessun errore di ortografia nel testo."},
    {"All", "Tout", "Alle", "Tutto"},
  };

  /**
   * @return text in the language languageCode (10002 French, 10003 German, 10004 Italian); the
   * text itself for English, other languages and texts it does not know
   */
  public static String get(String text, int languageCode) {
    // Codes outside 10002 to 10004, including English 10001 and any unknown code, return the input
    // unchanged; this check also keeps the column index below between 1 and 3.
    if (languageCode < 10002 || languageCode > 10004) return text;
    // The scan uses equals, so the match is exact in case and punctuation: "Cancel" finds its row
    // but "cancel" does not. The column is languageCode - 10001, so German 10003 picks column 2,
    // "Abbrechen". A null text matches no row and comes back as null.
    for (String[] row : TEXTS)
      if (row[0].equals(text)) return row[languageCode - 10001];
    // Texts missing from the table fall through here untranslated, so adding a translation means
    // adding a row whose first entry is the exact English wording.
    return text;
  }
}
