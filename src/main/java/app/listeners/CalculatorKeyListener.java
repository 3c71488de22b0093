/*
 * Handles taps on calculator keys; the code given to the constructor makes one listener class
 * append a digit, start a square root, or place a division or addition operator. Every branch
 * vibrates first and then does nothing more while the activity's errorFlag is nonzero. All state
 * lives in the activity and is shared with other keys: inputView holds the visible text,
 * expressionView the form passed to evaluateExpression, and resultView the result, along with the
 * counters justEvaluated, spareCounter, tapeCounter and cursorOffset. After an evaluation a digit
 * starts over, while an operator continues from the computed value.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorsalia.datescalculator.CalcolatriceActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Listener per i tasti della calcolatrice.
 *
 * L'operazione eseguita al click è determinata dal codice passato al costruttore:
 *   0 = cifra "2", 1 = cifra "5", 2 = cifra "8", 3 = cifra "0",
 *   4 = radice quadrata, 5 = divisione, qualsiasi altro valore = addizione.
 */
public final class CalculatorKeyListener implements OnClickListener {

    /**
     * Fixed for the listener's lifetime: 0 to 3 pick a digit, 4 the square root, 5 division, and
     * any other value addition.
     */
    public final int                  opCode;
    public final CalcolatriceActivity activity;
    public final Vibrator             vibrator;

    /**
     * Costruttore.
     *
     * @param activity la {@link CalcolatriceActivity} associata
     * @param v        il {@link Vibrator} per il feedback tattile
     * @param opCode   il codice operazione
     */
    public CalculatorKeyListener(CalcolatriceActivity activity, Vibrator v, int opCode) {
        this.opCode   = opCode;
        this.activity = activity;
        this.vibrator = v;
    }

    @Override
    public final void onClick(View view) {
        // Codes 0 to 3 share one block, and the digit is chosen inside it, so adding a digit key
        // means extending both switches.
        switch (opCode) {

            // ------------------------------------------------------------------
            // Cifre "2", "5", "8", "0"
            // ------------------------------------------------------------------

            case 0:
            case 1:
            case 2:
            case 3: {
                // The vibration happens before the error check, so keys still buzz while an error
                // is shown.
                vibrator.vibrate(activity.vibrationDuration);

                if (activity.errorFlag == 0) {
                    final String resulttext = activity.resultView.getText().toString();

                    // spareCounter is set to 1 by an operator key, so the first digit after an
                    // operator replaces resultView instead of extending it. A result of "0" is
                    // also replaced, for example "0" followed by "5" gives "5" rather than "05".
                    final boolean resultIsZeroOrSpare =
                            (activity.spareCounter == 1 || resulttext.equals("0"));
                    if (resultIsZeroOrSpare) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }

                    // Typing a digit right after an evaluation discards the old expression in all
                    // three views, so a new calculation begins.
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }

                    // Read after the clearing above, so after an evaluation both strings are empty
                    // and neither trim below applies.
                    final String secondaryresulttext = activity.inputView.getText().toString();
                    final String auxresulttext = activity.expressionView.getText().toString();

                    // A lone "0" operand is dropped from both input and expression so the new
                    // digit takes its place. For example, "0" followed by "8" gives "8".
                    if (secondaryresulttext.equals("0")) {
                        final String formatted = secondaryresulttext.substring(0, secondaryresulttext.length() - 1);
                        final String auxFormatted = auxresulttext.substring(0, auxresulttext.length() - 1);
                        activity.inputView.setText(formatted);
                        activity.expressionView.setText(auxFormatted);
                    }

                    // Removes a zero operand right after an operator in the same way, so "3 + 0"
                    // followed by "5" becomes "3 + 5". The four endings cover plus, the minus sign
                    // U+2212, times and divide, each followed by a space.
                    if (secondaryresulttext.endsWith("+ 0")
                            || secondaryresulttext.endsWith("\u2212 0")
                            || secondaryresulttext.endsWith("\u00d7 0")
                            || secondaryresulttext.endsWith("\u00f7 0")) {
                        final String formatted = secondaryresulttext.substring(0, secondaryresulttext.length() - 1);
                        final String auxFormatted = auxresulttext.substring(0, auxresulttext.length() - 1);
                        activity.inputView.setText(formatted);
                        activity.expressionView.setText(auxFormatted);
                    }

                    // No digit may follow a closing bracket or a percent sign. Returning here also
                    // skips the counter resets at the end of this branch.
                    if (secondaryresulttext.endsWith("]") || secondaryresulttext.endsWith("%")) {
                        return;
                    }

                    // The outer case limits opCode to 0 to 3, so the default here can only mean
                    // the "0" key.
                    final String digitStr;
                    switch (opCode) {
                        case 0:  digitStr = "2"; break;
                        case 1:  digitStr = "5"; break;
                        case 2:  digitStr = "8"; break;
                        default: digitStr = "0"; break;
                    }
                    // The digit goes into all three views so that the display, the evaluable text
                    // and the result stay in step.
                    activity.inputView.append(digitStr);
                    activity.expressionView.append(digitStr);
                    activity.resultView.append(digitStr);

                    activity.scrollInputToEnd();
                    activity.scrollResultToEnd();

                    // Counts the spaces to find the index of the last space-separated token. For
                    // "12 + 5" there are 2 spaces, and split gives ["12", "+", "5"], so index 2 is
                    // "5".
                    final String expressionText = activity.expressionView.getText().toString();
                    int countSpace = 0;
                    int i = -1;
                    while (++i < expressionText.length()) {
                        if (expressionText.charAt(i) == ' ') {
                            countSpace++;
                        }
                    }
                    String lastStr = "";
                    try {
                        // If the index falls outside the split result, the exception is swallowed
                        // and lastStr stays "", which still lets the formatting below run.
                        lastStr = expressionText.split(" ")[countSpace];
                    } catch (Exception ignored) {
                    }
                    // Only an operand without "." is passed to applyFormatToLastNumber, so a
                    // number being typed with a fractional part is left exactly as entered.
                    if (!lastStr.contains(".")) {
                        activity.applyFormatToLastNumber();
                    }

                    // A completed digit entry clears the pending-operator flag, the just-evaluated
                    // flag and the cursor offset.
                    activity.spareCounter   = 0;
                    activity.justEvaluated  = 0;
                    activity.cursorOffset   = 0;
                }
                break;
            }

            // ------------------------------------------------------------------
            // Radice quadrata
            // ------------------------------------------------------------------

            case 4: {
                // Same vibration and error gate as the digit keys.
                vibrator.vibrate(activity.vibrationDuration);

                if (activity.errorFlag == 0) {
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }

                    final String inputText = activity.inputView.getText().toString();
                    // The root sign is accepted only at the start, after an operator (the text
                    // ends in a space) or after a minus sign. For example, "9" followed by the
                    // root key does nothing. The visible text gets "√ " while the expression gets
                    // the word form "sqrt ".
                    if (inputText.isEmpty() || inputText.endsWith(" ") || inputText.endsWith("\u2212")) {
                        activity.inputView.append("\u221a ");
                        activity.expressionView.append("sqrt ");
                        activity.scrollInputToEnd();
                        activity.tapeCounter   = 0;
                        activity.justEvaluated = 0;
                    }
                }
                break;
            }

            // ------------------------------------------------------------------
            // Divisione (codice 5) e addizione (tutti gli altri codici)
            // ------------------------------------------------------------------

            case 5:
            default: {
                // Code 5 shares this block with every other unknown code, and only the symbol
                // differs between them.
                final String operator = opCode == 5 ? "\u00f7" : "+";
                vibrator.vibrate(activity.vibrationDuration);

                if (activity.errorFlag == 0) {
                    // Una percentuale in sospeso viene prima risolta
                    if (activity.inputView.getText().toString().contains("%")) {
                        // The US locale with pattern "#.#" and up to 100 fraction digits gives a
                        // plain number with a "." decimal point and no grouping, for example 12.5
                        // gives "12.5". A "-" becomes U+2212 to match the minus sign used in the
                        // views.
                        final DecimalFormat plainFormat =
                                (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        plainFormat.applyPattern("#.#");
                        plainFormat.setMaximumFractionDigits(100);
                        final String percentResult = plainFormat.format(
                                CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString())).replace("-", "\u2212");
                        activity.expressionView.setText(percentResult);
                        activity.applyFormatToLastNumber();
                    }

                    final String inputText = activity.inputView.getText().toString();
                    final String expressionText = activity.expressionView.getText().toString();

                    // An expression ending in a bare minus sign, with no trailing space, is a sign
                    // still waiting for its number, so no operator is added.
                    if (!expressionText.endsWith("\u2212")) {
                        // Un operatore già presente in coda viene sostituito
                        if (inputText.endsWith("+ ") || inputText.endsWith("\u2212 ")
                                || inputText.endsWith("\u00d7 ") || inputText.endsWith("\u00f7 ")) {
                            // Drops the last two characters, the symbol and its space, and puts
                            // the new operator in their place. For example, "5 × " followed by "+"
                            // gives "5 + ". The expression is assumed to end the same way.
                            final String newInput =
                                    inputText.substring(0, inputText.length() - 2) + operator + " ";
                            final String newExpression =
                                    expressionText.substring(0, expressionText.length() - 2) + operator + " ";
                            activity.inputView.setText(newInput);
                            activity.expressionView.setText(newExpression);
                            activity.scrollInputToEnd();
                        }

                        // On an empty input the operator applies to zero, so "+" gives "0 + ".
                        if (activity.inputView.getText().toString().isEmpty()) {
                            activity.inputView.setText("0");
                            activity.expressionView.setText("0");
                        }

                        // Dopo un risultato si riparte dal valore, con i separatori locali
                        if (activity.justEvaluated == 1) {
                            // Uses the default locale's separators, while the number itself is
                            // first formatted in the US style.
                            final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                            final String decimalSep = String.valueOf(symbols.getDecimalSeparator());
                            final String groupingSep = String.valueOf(symbols.getGroupingSeparator());
                            // For example, 1234.5 formats as "1,234.5". The comma and period are
                            // swapped for temporary tokens before the locale separators go in, so
                            // one replacement cannot overwrite the other, giving "1.234,5" where
                            // "." groups and "," marks decimals. Only inputView is rewritten;
                            // expressionView keeps its text.
                            final DecimalFormat groupedFormat =
                                    (DecimalFormat) NumberFormat.getInstance(Locale.US);
                            groupedFormat.applyPattern("#,###.#");
                            groupedFormat.setMaximumFractionDigits(11);
                            final String formatted = groupedFormat
                                    .format(CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString()))
                                    .replace(",", "mgl").replace(".", "dcl").replace("mgl", groupingSep)
                                    .replace("dcl", decimalSep).replace("-", "\u2212");
                            activity.inputView.setText(formatted);
                            activity.justEvaluated = 0;
                        }

                        // If the input already ends in a space, the operator was just replaced
                        // above, so a second one is not added. spareCounter = 1 makes the next
                        // digit replace resultView.
                        if (!activity.inputView.getText().toString().endsWith(" ")) {
                            activity.inputView.append(" " + operator + " ");
                            activity.expressionView.append(" " + operator + " ");
                            activity.spareCounter = 1;
                        }
                        activity.tapeCounter = 0;
                        activity.scrollInputToEnd();
                    }
                }
                break;
            }
        }
    }
}
