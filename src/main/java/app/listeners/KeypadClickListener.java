/*
 * Handles presses of one calculator key, chosen by the buttonId fixed at construction: evaluate,
 * the digits 3, 6 and 9, decimal point, clear, and a multiply operator for any other id. Each
 * press vibrates and then edits three views on the shared activity. inputView holds the entry with
 * the locale decimal separator, expressionView holds a parallel form with '.' decimals that
 * evaluateExpression parses, and resultView shows the current operand or result. The flags
 * errorFlag, justEvaluated, tapeCounter, spareCounter and cursorOffset live on the activity and
 * carry state between presses of different listeners, so each case both reads and resets them. A
 * successful evaluation also appends the input, expression and result as one line each to three
 * history files.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;


import com.dorsalia.datescalculator.CalcolatriceActivity;
import com.dorsalia.datescalculator.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * One instance is bound per key; beyond its three final fields it keeps no state, so all
 * calculator state is read from and written to the activity.
 */
public final class KeypadClickListener implements View.OnClickListener {

    /**
     * Selects the switch case: 0 evaluates, 1 to 3 append the digits 3, 6 and 9, 4 adds a decimal
     * separator, 5 clears, and every other value appends a multiply operator.
     */
    public final int buttonId;
    public final CalcolatriceActivity activity;
    /**
     * Used at the start of every case, so the key vibrates even when errorFlag stops the rest of
     * the handler.
     */
    public final Vibrator vibrator;

    public KeypadClickListener(CalcolatriceActivity activity, Vibrator vibrator, int buttonId) {
        this.buttonId = buttonId;
        this.activity = activity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick(View v) {
        switch (buttonId) {

            case 0: {
                vibrator.vibrate(activity.vibrationDuration);
                // errorFlag is 0 in normal use; once it is 1 the press only vibrates.
                if (activity.errorFlag == 0) {
                    String calculation_text_expression = activity.expressionView.getText().toString();

                    // An expression that is empty, ends in a space (a trailing operator such as
                    // "12 × ") or ends in a bare minus sign is incomplete, so pressing evaluate
                    // then does nothing.
                    if (!calculation_text_expression.endsWith(" ") && !calculation_text_expression.endsWith("\u2212") && !calculation_text_expression.isEmpty()) {
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        // The placeholder swap below depends on this pairing.
                        String separatoreDecimale = String.valueOf(symbols.getDecimalSeparator());
                        String separatoreMigliaia = String.valueOf(symbols.getGroupingSeparator());

                        // The US locale fixes the output to ',' grouping and '.' decimal, which
                        // the placeholder swap below turns into the local symbols; with this
                        // pattern 1234.5 formats as "1,234.5".
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        format.applyPattern("#,###.#");
                        format.setMaximumFractionDigits(11);

                        String calculation_change;

                        try {
                            // Any exception thrown while parsing or formatting goes to the catch
                            // below rather than to the caller.
                            double valoreCalcolato = CalcolatriceActivity.evaluateExpression(calculation_text_expression);

                            // NaN and both infinities set errorFlag, which blocks every key except
                            // clear (case 5) and backspace until it is reset.
                            if (Double.isNaN(valoreCalcolato)) {
                                activity.resultView.setText(activity.getResources().getString(R.string.errore));
                                activity.errorFlag = 1;
                                return;
                            }
                            if (valoreCalcolato == Double.POSITIVE_INFINITY) {
                                activity.resultView.setText("\u221e");
                                activity.errorFlag = 1;
                                return;
                            }
                            if (valoreCalcolato == Double.NEGATIVE_INFINITY) {
                                activity.resultView.setText("\u2212\u221e");
                                activity.errorFlag = 1;
                                return;
                            }

                            // Notazione scientifica per valori molto grandi, zero per valori trascurabili
                            if (valoreCalcolato > 0) {
                                // Magnitudes above 1E11 switch the pattern to exponent form,
                                // replacing the grouped pattern and its fraction limit.
                                if (valoreCalcolato > 1E11) {
                                    format.applyPattern("#.######E0");
                                }
                                // Snaps tiny positive leftovers to zero, so a floating residue
                                // such as 5.55E-17 displays as 0.
                                if (valoreCalcolato < 0.00000000001) {
                                    valoreCalcolato = 0;
                                }
                            }
                            if (valoreCalcolato < 0) {
                                if (valoreCalcolato < -1E11) {
                                    format.applyPattern("#.######E0");
                                }
                                // Mirror of the positive case: values between -1E-11 and 0 display
                                // as 0.
                                if (valoreCalcolato > -0.00000000001) {
                                    valoreCalcolato = 0;
                                }
                            }

                            // Sostituisce i separatori US con quelli locali tramite segnaposto
                            calculation_change = format.format(valoreCalcolato)
                                    .replace(",", "mgl")
                                    .replace(".", "dcl")
                                    .replace("mgl", separatoreMigliaia)
                                    .replace("dcl", separatoreDecimale)
                                    .replace("-", "\u2212");
                        } catch (Exception ignore) {
                            // On failure the result view keeps its old text and no history line is
                            // written.
                            activity.errorFlag = 1;
                            return;
                        }

                        // Example of the swap in a locale with '.' grouping and ',' decimal:
                        // "1,234.5" becomes "1mgl234dcl5" and then "1.234,5"; replacing straight
                        // from ',' to '.' would let the second replace overwrite the first. A '-'
                        // becomes the U+2212 minus sign.
                        activity.resultView.setText(calculation_change);

                        // justEvaluated = 1 makes the next digit or decimal key start a new entry,
                        // while the multiply key instead continues from this result.
                        activity.justEvaluated = 1;
                        // Clearing tapeCounter lets the decimal key place a separator in the next
                        // number.
                        activity.tapeCounter = 0;
                        activity.cursorOffset = 0;

                        activity.scrollResultToEnd();

                        // Salvataggio
                        String calculation_text_is = activity.inputView.getText().toString();
                        String calculation_text_expression2 = activity.expressionView.getText().toString();
                        String calculation_text_result = activity.resultView.getText().toString();
                        // FileWriter opens each file in append mode, so every evaluation adds one
                        // line per file and line N of the three files belongs to the same
                        // calculation; a missing directory makes the write throw.
                        File calcoloFile = new File(activity.getFilesDir() + "/crono_calcolatrice/calcolo.txt");
                        File calcolo2File = new File(activity.getFilesDir() + "/crono_calcolatrice/calcolo2.txt");
                        File risFile = new File(activity.getFilesDir() + "/crono_calcolatrice/ris.txt");

                        // The files are written in sequence, so an exception on one skips the ones
                        // after it.
                        try {
                            BufferedWriter buffwriter = new BufferedWriter(new FileWriter(calcoloFile, true));
                            buffwriter.write(calculation_text_is + "\n");
                            buffwriter.flush();
                            buffwriter.close();

                            buffwriter = new BufferedWriter(new FileWriter(calcolo2File, true));
                            buffwriter.write(calculation_text_expression2 + "\n");
                            buffwriter.flush();
                            buffwriter.close();

                            buffwriter = new BufferedWriter(new FileWriter(risFile, true));
                            buffwriter.write(calculation_text_result + "\n");
                            buffwriter.flush();
                            buffwriter.close();
                        } catch (Exception ignore) {
                        }

                        // Plain pattern with no grouping and up to 100 fraction digits, producing
                        // a number evaluateExpression can read back, e.g. 1E12 becomes
                        // "1000000000000" rather than exponent form.
                        DecimalFormat format2 = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        format2.applyPattern("#.#");
                        format2.setMaximumFractionDigits(100);
                        double valueExp;

                        try {
                            // The expression is replaced by its own value so later keys chain onto
                            // the result; the same near-zero snapping applies, and a failure falls
                            // back to 0.
                            valueExp = CalcolatriceActivity.evaluateExpression(calculation_text_expression2);
                            if (valueExp > 0 && valueExp < 0.00000000001) {
                                valueExp = 0;
                            }
                            if (valueExp < 0 && valueExp > -0.00000000001) {
                                valueExp = 0;
                            }
                        } catch (Exception ignore) {
                            valueExp = 0;
                        }

                        // Negative results keep the U+2212 sign in expressionView, matching how
                        // the keys write subtraction there.
                        String result = format2.format(valueExp);

                        result = result.replace("-", "\u2212");

                        activity.expressionView.setText(result);
                    }
                }
                break;
            }

            case 1: {
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    String testoDisplay2 = activity.resultView.getText().toString();

                    // spareCounter is 1 right after the multiply key, and a result of "0" is what
                    // clear leaves; either way resultView is emptied so the digit starts a new
                    // operand, e.g. 3 after clear shows "3" rather than "03".
                    if (activity.spareCounter == 1 || testoDisplay2.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }
                    // After an evaluation a digit begins a completely new calculation.
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }

                    String calculation_text_is = activity.inputView.getText().toString();
                    String calculation_text_expression = activity.expressionView.getText().toString();

                    // A lone zero, either as the whole entry or right after an operator, is
                    // dropped from both views before the digit is added, so "5 + 0" followed by 3
                    // becomes "5 + 3"; this assumes expressionView ends in the same zero.
                    if (calculation_text_is.equals("0") || calculation_text_is.endsWith("+ 0") || calculation_text_is.endsWith("\u2212 0") || calculation_text_is.endsWith("\u00D7 0") || calculation_text_is.endsWith("\u00F7 0")) {
                        String calculation_change = calculation_text_is.substring(0, calculation_text_is.length() - 1);
                        String calculation_change2 = calculation_text_expression.substring(0, calculation_text_expression.length() - 1);
                        activity.inputView.setText(calculation_change);
                        activity.expressionView.setText(calculation_change2);
                    }

                    // No digit may follow an entry ending in "]" or "%"; the check uses the text
                    // read before the zero trim.
                    if (calculation_text_is.endsWith("]") || calculation_text_is.endsWith("%")) {
                        return;
                    }

                    // The digit goes to all three views, with resultView showing the operand being
                    // typed.
                    activity.inputView.append("3");
                    activity.expressionView.append("3");
                    activity.resultView.append("3");

                    activity.scrollInputToEnd();
                    activity.scrollResultToEnd();

                    String tstringa_expression = activity.expressionView.getText().toString();

                    int spaziEspressione = 0;

                    // Counts the spaces; since tokens are separated by single spaces, the count is
                    // also the index of the last token, e.g. "12 × 34" has 2 spaces and split
                    // gives index 2 = "34".
                    for (int i = -1; ++i < tstringa_expression.length(); ) {
                        if (tstringa_expression.charAt(i) == ' ') {
                            spaziEspressione++;
                        }
                    }

                    String tstringa_lastNumber = "";

                    try {
                        // If the expression ends in a space, split drops the trailing empty token,
                        // the index is out of range, and lastNumber stays "".
                        tstringa_lastNumber = tstringa_expression.split(" ")[spaziEspressione];
                    } catch (Exception ignore) {
                    }

                    // Only a number without a '.' is passed to applyFormatToLastNumber; once a
                    // decimal point is typed, the digits after it are left as entered.
                    if (!tstringa_lastNumber.contains(".")) {
                        activity.applyFormatToLastNumber();
                    }

                    // A digit ends both the after-operator and the just-evaluated states.
                    activity.spareCounter = 0;
                    activity.justEvaluated = 0;
                    activity.cursorOffset = 0;
                }
                break;
            }

            // Same steps as the digit-3 key, appending 6 instead.
            case 2: {
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    String testoDisplay2 = activity.resultView.getText().toString();

                    if (activity.spareCounter == 1 || testoDisplay2.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }

                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }

                    String calculation_text_is = activity.inputView.getText().toString();
                    String calculation_text_expression = activity.expressionView.getText().toString();

                    if (calculation_text_is.equals("0") ||
                            calculation_text_is.endsWith("+ 0") ||
                            calculation_text_is.endsWith("\u2212 0") ||
                            calculation_text_is.endsWith("\u00D7 0") ||
                            calculation_text_is.endsWith("\u00F7 0")) {
                        String calculation_change = calculation_text_is.substring(0, calculation_text_is.length() - 1);
                        String calculation_change2 = calculation_text_expression.substring(0, calculation_text_expression.length() - 1);
                        activity.inputView.setText(calculation_change);
                        activity.expressionView.setText(calculation_change2);
                    }

                    if (calculation_text_is.endsWith("]") || calculation_text_is.endsWith("%")) {
                        return;
                    }

                    activity.inputView.append("6");
                    activity.expressionView.append("6");
                    activity.resultView.append("6");

                    activity.scrollInputToEnd();
                    activity.scrollResultToEnd();

                    String tstringa_expression = activity.expressionView.getText().toString();

                    int spaziEspressione = 0;

                    for (int i = -1; ++i < tstringa_expression.length(); ) {
                        if (tstringa_expression.charAt(i) == ' ') {
                            spaziEspressione++;
                        }
                    }

                    String tstringa_lastNumber = "";

                    try {
                        tstringa_lastNumber = tstringa_expression.split(" ")[spaziEspressione];
                    } catch (Exception ignore) {
                    }

                    if (!tstringa_lastNumber.contains(".")) {
                        activity.applyFormatToLastNumber();
                    }

                    activity.spareCounter = 0;
                    activity.justEvaluated = 0;
                    activity.cursorOffset = 0;
                }
                break;
            }

            // Same steps as the digit-3 key, appending 9 instead.
            case 3: {
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    String testoDisplay2 = activity.resultView.getText().toString();

                    if (activity.spareCounter == 1 || testoDisplay2.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }

                    String calculation_text_is = activity.inputView.getText().toString();
                    String calculation_text_expression = activity.expressionView.getText().toString();

                    if (calculation_text_is.equals("0") || calculation_text_is.endsWith("+ 0") || calculation_text_is.endsWith("\u2212 0") || calculation_text_is.endsWith("\u00D7 0") || calculation_text_is.endsWith("\u00F7 0")) {
                        String calculation_change = calculation_text_is.substring(0, calculation_text_is.length() - 1);
                        String calculation_change2 = calculation_text_expression.substring(0, calculation_text_expression.length() - 1);
                        activity.inputView.setText(calculation_change);
                        activity.expressionView.setText(calculation_change2);
                    }

                    if (calculation_text_is.endsWith("]") || calculation_text_is.endsWith("%")) {
                        return;
                    }

                    activity.inputView.append("9");
                    activity.expressionView.append("9");
                    activity.resultView.append("9");

                    activity.scrollInputToEnd();
                    activity.scrollResultToEnd();

                    String tstringa_expression = activity.expressionView.getText().toString();

                    int spaziEspressione = 0;

                    for (int i = -1; ++i < tstringa_expression.length(); ) {
                        if (tstringa_expression.charAt(i) == ' ') {
                            spaziEspressione++;
                        }
                    }

                    String tstringa_lastNumber = "";

                    try {
                        tstringa_lastNumber = tstringa_expression.split(" ")[spaziEspressione];
                    } catch (Exception ignore) {
                    }

                    if (!tstringa_lastNumber.contains(".")) {
                        activity.applyFormatToLastNumber();
                    }

                    activity.spareCounter = 0;
                    activity.justEvaluated = 0;
                    activity.cursorOffset = 0;
                }
                break;
            }

            case 4: {
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    // inputView and resultView get the locale separator, while expressionView
                    // always gets '.' so it stays parseable.
                    char separatoreDecimale = new DecimalFormatSymbols().getDecimalSeparator();

                    // tapeCounter 1 means the current number already has a separator, so further
                    // presses change nothing until evaluate, clear or multiply resets it.
                    if (activity.tapeCounter == 0) {

                        if (activity.justEvaluated == 1) {
                            activity.inputView.setText("");
                            activity.expressionView.setText("");
                            activity.resultView.setText("");
                        }

                        String calculation_text_is = activity.inputView.getText().toString();

                        // With nothing typed, or right after an operator, a leading zero is
                        // supplied, e.g. "0," in a comma locale, and resultView is replaced rather
                        // than appended to.
                        if (calculation_text_is.isEmpty()) {
                            activity.inputView.append("0" + separatoreDecimale);
                            activity.expressionView.append("0.");
                            activity.resultView.setText("0" + separatoreDecimale);

                            activity.scrollInputToEnd();
                        } else if (calculation_text_is.endsWith(" ")) {
                            activity.inputView.append("0" + separatoreDecimale);
                            activity.expressionView.append("0.");
                            activity.resultView.setText("0" + separatoreDecimale);

                            activity.scrollInputToEnd();
                        } else {
                            String tstringa_expression = activity.expressionView.getText().toString();

                            int spaziEspressione = 0;

                            for (int i = -1; ++i < tstringa_expression.length(); ) {
                                if (tstringa_expression.charAt(i) == ' ') {
                                    spaziEspressione++;
                                }
                            }

                            String tstringa_lastNumber = "";

                            try {
                                tstringa_lastNumber = tstringa_expression.split(" ")[spaziEspressione];
                            } catch (Exception ignore) {
                            }

                            // The last number is evaluated to tell whether it already has a
                            // fraction part.
                            double valoreCalcolato = CalcolatriceActivity.evaluateExpression(tstringa_lastNumber);

                            // A number such as 2.5 gives 2.5 % 1 = 0.5, so no second separator is
                            // added; 12 gives 0 and may take one.
                            if (calculation_text_is.endsWith("]") || calculation_text_is.endsWith("%") || !(valoreCalcolato % 1 == 0)) {
                                return;
                            }

                            activity.inputView.append(String.valueOf(separatoreDecimale));
                            activity.expressionView.append(".");
                            activity.resultView.append(String.valueOf(separatoreDecimale));

                            activity.scrollInputToEnd();
                        }
                    }

                    // Reached also when tapeCounter was already 1, and it marks the current number
                    // as having a separator.
                    activity.tapeCounter = 1;
                    activity.spareCounter = 0;
                    activity.justEvaluated = 0;
                }
                break;
            }

            case 5: {
                vibrator.vibrate(activity.vibrationDuration);
                // Clear works after an error, as backspace does; it resets every flag and shows
                // "0".
                if (activity.errorFlag == 1) {
                    activity.errorFlag = 0;
                }
                // resultView shows "0", which the digit keys check so the next digit replaces it.
                activity.inputView.setText("");
                activity.expressionView.setText("");
                activity.resultView.setText("0");

                activity.spareCounter = 0;
                activity.justEvaluated = 0;
                activity.tapeCounter = 0;
                activity.cursorOffset = 0;
                break;
            }

            default: {
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    // When the input holds a percentage, expressionView is first replaced by the
                    // plain value of the whole expression, using the same plain format as after
                    // evaluation, before the operator is added; inputView keeps its '%' text.
                    if (activity.inputView.getText().toString().contains("%")) {
                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        format.applyPattern("#.#");
                        format.setMaximumFractionDigits(100);
                        String calcoloPercentuale = format.format(CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString())).replace("-", "\u2212");
                        activity.expressionView.setText(calcoloPercentuale);
                        activity.applyFormatToLastNumber();
                    }

                    String calculation_text_is = activity.inputView.getText().toString();
                    String calculation_text_expression = activity.expressionView.getText().toString();

                    // A trailing bare minus is a sign still waiting for its number, so no operator
                    // is accepted.
                    if (calculation_text_expression.endsWith("\u2212")) {
                        return;
                    }

                    // A trailing operator is swapped for ×: removing two characters turns "5 + "
                    // into "5 " and appending gives "5 × ", in both views.
                    if (calculation_text_is.endsWith("+ ") ||
                            calculation_text_is.endsWith("\u2212 ") ||
                            calculation_text_is.endsWith("\u00D7 ") ||
                            calculation_text_is.endsWith("\u00F7 ")
                    ) {
                        String calculation_change = calculation_text_is.substring(0, calculation_text_is.length() - 2) + "\u00D7 ";
                        String calculation_change2 = calculation_text_expression.substring(0, calculation_text_expression.length() - 2) + "\u00D7 ";
                        activity.inputView.setText(calculation_change);
                        activity.expressionView.setText(calculation_change2);

                        activity.scrollInputToEnd();
                    }

                    // Pressing multiply on an empty entry starts from zero, giving "0 × ".
                    if (activity.inputView.getText().toString().isEmpty()) {
                        activity.inputView.setText("0");
                        activity.expressionView.setText("0");
                    }

                    // After an evaluation, expressionView already holds the plain result, so only
                    // inputView is rebuilt from it in localized grouped form, letting the
                    // calculation continue from that value.
                    if (activity.justEvaluated == 1) {
                        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
                        String separatoreDecimale = String.valueOf(symbols.getDecimalSeparator());
                        String separatoreMigliaia = String.valueOf(symbols.getGroupingSeparator());

                        DecimalFormat format = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        format.applyPattern("#,###.#");
                        format.setMaximumFractionDigits(11);

                        String calculation_change = format.format(CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString()));

                        // Sostituisce i separatori US con quelli locali tramite segnaposto
                        calculation_change = calculation_change.replace(",", "mgl");

                        calculation_change = calculation_change.replace(".", "dcl");

                        calculation_change = calculation_change.replace("mgl", separatoreMigliaia);

                        calculation_change = calculation_change.replace("dcl", separatoreDecimale);

                        calculation_change = calculation_change.replace("-", "\u2212");

                        activity.inputView.setText(calculation_change);

                        activity.justEvaluated = 0;
                    }

                    // The operator is appended only when the input does not already end in a
                    // space, so after the swap above no second × is added.
                    if (!activity.inputView.getText().toString().endsWith(" ")) {
                        activity.inputView.append(" \u00D7 ");
                        activity.expressionView.append(" \u00D7 ");
                        // spareCounter = 1 tells the next digit key to clear resultView for the
                        // new operand.
                        activity.spareCounter = 1;
                    }

                    // The operand after the operator may take its own decimal separator.
                    activity.tapeCounter = 0;

                    activity.scrollInputToEnd();
                }
                break;
            }

        }
    }
}
