/*
 * Handles one calculator key per instance, chosen by the integer given at construction: three
 * digit keys, percent, backspace, and minus as the fallback. Each tap vibrates, then edits three
 * activity views in step: inputView shows the expression with locale separators and "√",
 * expressionView holds the tape passed to evaluateExpression with plain dots and "sqrt", and
 * resultView shows the number being typed. Branches coordinate through integer flags on the
 * activity: errorFlag blocks every key but backspace, justEvaluated marks a shown result,
 * spareCounter a just-added minus, and cursorOffset a just-added percent.
 */
package app.listeners;

import android.os.Vibrator;
import android.view.View;


import com.dorsalia.datescalculator.CalcolatriceActivity;
import com.dorsalia.datescalculator.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public final class CalcButtonListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 append the digits 1, 4 and 7, 3 adds a percent, 4
     * deletes, and any other value appends a minus.
     */
    public final int operation;
    public final CalcolatriceActivity activity;
    /**
     * Every branch vibrates for activity.vibrationDuration before checking any flag, so taps that
     * are blocked still give feedback.
     */
    public final Vibrator vibrator;

    public CalcButtonListener(CalcolatriceActivity calcolatriceActivity, Vibrator vibrator, int i) {
        this.operation = i;
        this.activity = calcolatriceActivity;
        this.vibrator = vibrator;
    }

    @Override
    public final void onClick(View view) {
        // Only the backspace branch fills this, with the last space-separated token of the rebuilt
        // tape; it stays empty when that token does not exist.
        String fullTapeLine = "";
        switch (operation) {
            case 0:
                vibrator.vibrate(activity.vibrationDuration);
                // While errorFlag is set, a digit tap does nothing beyond the vibration.
                if (activity.errorFlag == 0) {
                    String displayResult = activity.resultView.getText().toString();
                    // After the minus key (spareCounter 1), or while the result line shows a bare
                    // "0", the result line is emptied so the digit starts a new number there
                    // instead of extending the old one; tapeCounter is reset with it.
                    if (activity.spareCounter == 1 || displayResult.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }
                    // With a result on screen, the digit starts a fresh expression, so all three
                    // views are emptied before the digit goes in.
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }
                    // Read after the clears above, so the checks below see the emptied text when a
                    // new expression starts.
                    String expression = activity.inputView.getText().toString();
                    String tapeText = activity.expressionView.getText().toString();
                    // A lone leading zero is dropped before the digit is appended
                    if (expression.equals("0") || expression.endsWith("+ 0") || expression.endsWith("\u2212 0") || expression.endsWith("\u00d7 0") || expression.endsWith("\u00f7 0")) {
                        // Only the final "0" is cut from both views, e.g. "5 × 0" becomes "5 × "
                        // and then "5 × 1"; this relies on the tape ending with the same zero as
                        // the input.
                        String strippedInput = expression.substring(0, expression.length() - 1);
                        String strippedTape = tapeText.substring(0, tapeText.length() - 1);
                        activity.inputView.setText(strippedInput);
                        activity.expressionView.setText(strippedTape);
                    }
                    // No digit may follow a percent sign or a closing percent bracket; in that
                    // case the tap changes nothing.
                    if (!expression.endsWith("]") && !expression.endsWith("%")) {
                        // The digit goes into input, tape and result line alike, so the three stay
                        // in step.
                        activity.inputView.append("1");
                        activity.expressionView.append("1");
                        activity.resultView.append("1");
                        activity.scrollInputToEnd();
                        activity.scrollResultToEnd();
                        String tapeAfter = activity.expressionView.getText().toString();
                        // Counts the spaces in the tape; with single spaces around operators that
                        // count is the index of the last token after split(" "), e.g. "12 + 31"
                        // has two spaces and token 2 is "31".
                        int tokenIndex = 0;
                        int charIndex = -1;
                        while (true) {
                            charIndex++;
                            if (charIndex >= tapeAfter.length()) {
                                break;
                            }
                            if (tapeAfter.charAt(charIndex) == ' ') {
                                tokenIndex++;
                            }
                        }
                        String lastToken = "";
                        // If the index is out of range the token stays empty, which still lets the
                        // formatting call below run.
                        try {
                            lastToken = tapeAfter.split(" ")[tokenIndex];
                        } catch (Exception ignored) {
                        }
                        // The activity's formatting call is skipped once the current number holds
                        // a decimal point: after "3.1" it is skipped, after "31" it runs.
                        if (!lastToken.contains(".")) {
                            activity.applyFormatToLastNumber();
                        }
                        // A new digit ends the just-added-minus, just-evaluated and
                        // just-added-percent states.
                        activity.spareCounter = 0;
                        activity.justEvaluated = 0;
                        activity.cursorOffset = 0;
                        return;
                    }
                    return;
                }
                return;
            // Same flow as the digit-1 key, appending 4.
            case 1:
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    String displayResult = activity.resultView.getText().toString();
                    if (activity.spareCounter == 1 || displayResult.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }
                    String expression = activity.inputView.getText().toString();
                    String tapeText = activity.expressionView.getText().toString();
                    if (expression.equals("0") || expression.endsWith("+ 0") || expression.endsWith("\u2212 0") || expression.endsWith("\u00d7 0") || expression.endsWith("\u00f7 0")) {
                        String strippedInput = expression.substring(0, expression.length() - 1);
                        String strippedTape = tapeText.substring(0, tapeText.length() - 1);
                        activity.inputView.setText(strippedInput);
                        activity.expressionView.setText(strippedTape);
                    }
                    if (!expression.endsWith("]") && !expression.endsWith("%")) {
                        activity.inputView.append("4");
                        activity.expressionView.append("4");
                        activity.resultView.append("4");
                        activity.scrollInputToEnd();
                        activity.scrollResultToEnd();
                        String tapeAfter = activity.expressionView.getText().toString();
                        int tokenIndex = 0;
                        int charIndex = -1;
                        while (true) {
                            charIndex++;
                            if (charIndex >= tapeAfter.length()) {
                                break;
                            }
                            if (tapeAfter.charAt(charIndex) == ' ') {
                                tokenIndex++;
                            }
                        }
                        String lastToken = "";
                        try {
                            lastToken = tapeAfter.split(" ")[tokenIndex];
                        } catch (Exception ignored) {
                        }
                        if (!lastToken.contains(".")) {
                            activity.applyFormatToLastNumber();
                        }
                        activity.spareCounter = 0;
                        activity.justEvaluated = 0;
                        activity.cursorOffset = 0;
                        return;
                    }
                    return;
                }
                return;
            // Same flow as the digit-1 key, appending 7.
            case 2:
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    String displayResult = activity.resultView.getText().toString();
                    if (activity.spareCounter == 1 || displayResult.equals("0")) {
                        activity.resultView.setText("");
                        activity.tapeCounter = 0;
                    }
                    if (activity.justEvaluated == 1) {
                        activity.inputView.setText("");
                        activity.expressionView.setText("");
                        activity.resultView.setText("");
                    }
                    String expression = activity.inputView.getText().toString();
                    String tapeText = activity.expressionView.getText().toString();
                    if (expression.equals("0") || expression.endsWith("+ 0") || expression.endsWith("\u2212 0") || expression.endsWith("\u00d7 0") || expression.endsWith("\u00f7 0")) {
                        String strippedInput = expression.substring(0, expression.length() - 1);
                        String strippedTape = tapeText.substring(0, tapeText.length() - 1);
                        activity.inputView.setText(strippedInput);
                        activity.expressionView.setText(strippedTape);
                    }
                    if (!expression.endsWith("]") && !expression.endsWith("%")) {
                        activity.inputView.append("7");
                        activity.expressionView.append("7");
                        activity.resultView.append("7");
                        activity.scrollInputToEnd();
                        activity.scrollResultToEnd();
                        String tapeAfter = activity.expressionView.getText().toString();
                        int tokenIndex = 0;
                        int charIndex = -1;
                        while (true) {
                            charIndex++;
                            if (charIndex >= tapeAfter.length()) {
                                break;
                            }
                            if (tapeAfter.charAt(charIndex) == ' ') {
                                tokenIndex++;
                            }
                        }
                        String lastToken = "";
                        try {
                            lastToken = tapeAfter.split(" ")[tokenIndex];
                        } catch (Exception ignored) {
                        }
                        if (!lastToken.contains(".")) {
                            activity.applyFormatToLastNumber();
                        }
                        activity.spareCounter = 0;
                        activity.justEvaluated = 0;
                        activity.cursorOffset = 0;
                        return;
                    }
                    return;
                }
                return;
            // Percent key: adds "%" to the current number and, after + or −, rewrites it as an
            // amount of the preceding part.
            case 3:
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    // With a result on screen, the input is replaced by that result so the percent
                    // applies to it; the tape is left as it is.
                    if (activity.justEvaluated == 1) {
                        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                        String dotToken = String.valueOf(decimalFormatSymbols.getDecimalSeparator());
                        String commaToken = String.valueOf(decimalFormatSymbols.getGroupingSeparator());
                        // Formatting in Locale.US fixes the separators to "," and "." before the
                        // swap and allows up to 11 fraction digits, e.g. 1234.5 gives "1,234.5",
                        // then "1.234,5" in a locale that groups with "." and marks decimals with
                        // ",".
                        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        decimalFormat.applyPattern("#,###.#");
                        decimalFormat.setMaximumFractionDigits(11);
                        double resultValue = CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString());
                        // Swap US separators for the locale's via temporary placeholders
                        String formattedResult = decimalFormat.format(resultValue).replace(",", "mgl").replace(".", "dcl").replace("mgl", commaToken).replace("dcl", dotToken).replace("-", "\u2212");
                        activity.inputView.setText(formattedResult);
                        activity.justEvaluated = 0;
                    }
                    String expression = activity.inputView.getText().toString();
                    // cursorOffset 0 allows one percent per number; it becomes 1 once a percent is
                    // added and returns to 0 when a digit is typed or backspace removes the
                    // percent.
                    if (activity.cursorOffset == 0 && activity.justEvaluated == 0) {
                        // No percent on an empty input, straight after an operator (which ends
                        // with a space) or after a bare minus.
                        if (expression.endsWith(" ") || expression.isEmpty() || expression.endsWith("\u2212")) {
                            return;
                        }
                        activity.inputView.append("%");
                        activity.expressionView.append("%");
                        activity.cursorOffset = 1;
                        // Joining the root sign to its number keeps "√ 9" as one token, so token
                        // positions match between input and tape.
                        String expression2 = activity.inputView.getText().toString().replace("\u221a ", "\u221a");
                        String tapeText = activity.expressionView.getText().toString().replace("sqrt ", "sqrt");
                        // As in the digit branches, the number of spaces is the index of the last
                        // token.
                        int tokenIndex = 0;
                        int charIndex = -1;
                        while (true) {
                            charIndex++;
                            if (charIndex >= expression2.length()) {
                                break;
                            }
                            if (expression2.charAt(charIndex) == ' ') {
                                tokenIndex++;
                            }
                        }
                        String operatorToken = "";
                        // The token before the last is the operator in front of the percent, e.g.
                        // "200 + 10%" has 2 spaces and operator "+"; with no space there is no
                        // operator and no rewrite.
                        if (tokenIndex > 0) {
                            operatorToken = expression2.split(" ")[tokenIndex - 1];
                        }
                        // A percentage after + or - is taken of the preceding part of the expression
                        if (tokenIndex > 0 && expression2.endsWith("%") && (operatorToken.equals("+") || operatorToken.equals("\u2212"))) {
                            // For tape "200 + 10%" the percent part is "10%" and the base is "200
                            // + ", found by cutting the percent part's length off the end; the
                            // input is split the same way.
                            String percentTapePart = tapeText.split(" ")[tokenIndex];
                            String baseTapePart = tapeText.substring(0, tapeText.length() - percentTapePart.length());
                            String percentInputPart = expression2.split(" ")[tokenIndex];
                            String baseInputPart = expression2.substring(0, expression2.length() - percentInputPart.length());
                            DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                            // Plain pattern with no grouping and up to 100 fraction digits, so the
                            // amount written into the tape stays a bare US number.
                            decimalFormat.applyPattern("#.#");
                            decimalFormat.setMaximumFractionDigits(100);
                            double percentValue = CalcolatriceActivity.evaluateExpression(percentTapePart);
                            double baseValue = CalcolatriceActivity.evaluateExpression(baseTapePart);
                            // The amount is the product of the evaluated percent token and the
                            // evaluated base part, with a minus shown as "−".
                            String formattedPercent = decimalFormat.format(percentValue * baseValue).replace("-", "\u2212");
                            // The input shows the base followed by a bracket holding the percent,
                            // the R.string.di text and the base again; dropping its last three
                            // characters removes the operator with its spaces, e.g. "200 + " gives
                            // "200", so the base must end that way.
                            String bracketedInput = baseInputPart + "[" + percentInputPart + " " + activity.getString(R.string.di) + " " + baseInputPart.substring(0, baseInputPart.length() - 3) + "]";
                            activity.inputView.setText(bracketedInput);
                            // The tape gets the computed amount in place of the percent, so
                            // evaluating the tape later adds or subtracts that amount.
                            String percentTape = baseTapePart + formattedPercent;
                            activity.expressionView.setText(percentTape);
                        }
                    }
                    // Runs even when no percent was added.
                    activity.scrollInputToEnd();
                    return;
                }
                return;
            // Backspace: removes the last element of the input, then rebuilds the tape and result
            // line from it.
            case 4:
                vibrator.vibrate(activity.vibrationDuration);
                // Backspace after a result keeps the shown input and edits it rather than starting
                // over.
                if (activity.justEvaluated == 1) {
                    activity.justEvaluated = 0;
                }
                if (activity.justEvaluated == 0) {
                    // The locale's separators are needed to turn the shown input back into a plain
                    // tape below.
                    DecimalFormatSymbols decimalFormatSymbols2 = new DecimalFormatSymbols();
                    String dotToken2 = String.valueOf(decimalFormatSymbols2.getDecimalSeparator());
                    String commaToken2 = String.valueOf(decimalFormatSymbols2.getGroupingSeparator());
                    String expressionText = activity.inputView.getText().toString();
                    // Backspace clears an error, as clear does.
                    if (activity.errorFlag == 1) {
                        activity.errorFlag = 0;
                    }
                    // Remove the last entered element: root sign, operator, percent, percent bracket or digit
                    if (!expressionText.isEmpty()) {
                        // If a cut would reach past the start, e.g. on a lone space, substring
                        // throws and the text is kept as it was.
                        try {
                            // "√ " is the root sign plus its space, two characters.
                            if (expressionText.endsWith("\u221a ")) {
                                expressionText = expressionText.substring(0, expressionText.length() - 2);
                            } else if (expressionText.endsWith(" ")) {
                                expressionText = expressionText.substring(0, expressionText.length() - 3);
                            } else if (expressionText.endsWith("%")) {
                                expressionText = expressionText.substring(0, expressionText.length() - 1);
                                activity.cursorOffset = 0;
                            } else if (expressionText.endsWith("]")) {
                                // Cuts back to the text before "[", dropping the whole bracket at
                                // once, e.g. "200 + [10% … 200]" becomes "200 + ".
                                expressionText = expressionText.substring(0, expressionText.split("\\[")[0].length());
                                activity.cursorOffset = 0;
                            } else {
                                // A digit or a separator goes one character at a time.
                                expressionText = expressionText.substring(0, expressionText.length() - 1);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    // Grouping separators are dropped and the decimal separator becomes "."; the
                    // placeholders keep the two replacements apart when one separator is a dot,
                    // e.g. "1.234,5" gives "1234.5".
                    String tapeText = expressionText.replace(commaToken2, "mgl").replace(dotToken2, "dcl").replace("mgl", "").replace("dcl", ".").replace("\u221a", "sqrt");
                    activity.inputView.setText(expressionText);
                    activity.expressionView.setText(tapeText);
                    String expressionLine = activity.expressionView.getText().toString();
                    String inputLine = activity.inputView.getText().toString();
                    // Last tokens of tape and input are taken at the same space count, so both
                    // refer to the same number.
                    int tokenIndex2 = 0;
                    int charIndex = -1;
                    while (true) {
                        charIndex++;
                        if (charIndex >= expressionLine.length()) {
                            break;
                        }
                        if (expressionLine.charAt(charIndex) == ' ') {
                            tokenIndex2++;
                        }
                    }
                    String finalInputToken = "";
                    // A tape ending in a space has no token at that index, since split drops
                    // trailing empty strings, so both stay empty, e.g. for "12 + ".
                    try {
                        fullTapeLine = expressionLine.split(" ")[tokenIndex2];
                        finalInputToken = inputLine.split(" ")[tokenIndex2];
                    } catch (Exception ignored) {
                    }
                    // tapeCounter records whether the last number holds a decimal point: 1 for
                    // "3.1", 0 for "31" or for no number.
                    if (!fullTapeLine.contains(".")) {
                        activity.tapeCounter = 0;
                    } else {
                        activity.tapeCounter = 1;
                    }
                    // An integer last number goes through the activity's formatting call, as after
                    // a digit.
                    if (!fullTapeLine.contains(".") && !fullTapeLine.isEmpty()) {
                        activity.applyFormatToLastNumber();
                        return;
                    }
                    // With nothing left to show, as after "12 + " or a full deletion, the result
                    // line reads "0".
                    if (fullTapeLine.isEmpty()) {
                        activity.resultView.setText("0");
                        return;
                    } else {
                        // A number with a decimal point is shown as it stands in the input, with
                        // the locale's separators.
                        activity.resultView.setText(finalInputToken);
                        return;
                    }
                }
                return;
            // Minus key, taken for any operation value not matched above.
            default:
                vibrator.vibrate(activity.vibrationDuration);
                if (activity.errorFlag == 0) {
                    // A pending percent is resolved first: the tape is collapsed to its evaluated
                    // value before the minus is added.
                    if (activity.inputView.getText().toString().contains("%")) {
                        DecimalFormat decimalFormat2 = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        decimalFormat2.applyPattern("#.#");
                        decimalFormat2.setMaximumFractionDigits(100);
                        double resultValue2 = CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString());
                        String formattedResult2 = decimalFormat2.format(resultValue2).replace("-", "\u2212");
                        activity.expressionView.setText(formattedResult2);
                        activity.applyFormatToLastNumber();
                    }
                    String expression = activity.inputView.getText().toString();
                    String tapeText = activity.expressionView.getText().toString();
                    // No second minus is added when the tape already ends in a bare "−".
                    if (tapeText.endsWith("\u2212")) {
                        return;
                    }
                    // A trailing operator is replaced by the minus sign
                    if (expression.endsWith("+ ") || expression.endsWith("\u2212 ") || expression.endsWith("\u00d7 ") || expression.endsWith("\u00f7 ")) {
                        // Cutting two characters keeps the space before the operator, e.g. "5 + "
                        // becomes "5 − "; as the input still ends in a space, no further minus is
                        // appended below.
                        String expression3 = expression.substring(0, expression.length() - 2) + "\u2212 ";
                        String tapeText2 = tapeText.substring(0, tapeText.length() - 2) + "\u2212 ";
                        activity.inputView.setText(expression3);
                        activity.expressionView.setText(tapeText2);
                        activity.scrollInputToEnd();
                    }
                    // An empty input becomes "0" so the minus reads as "0 − ".
                    if (activity.inputView.getText().toString().isEmpty()) {
                        activity.inputView.setText("0");
                        activity.expressionView.setText("0");
                    }
                    // After a result, the input is replaced by the formatted result, as in the
                    // percent branch, so the minus continues from it.
                    if (activity.justEvaluated == 1) {
                        DecimalFormatSymbols decimalFormatSymbols3 = new DecimalFormatSymbols();
                        String dotToken3 = String.valueOf(decimalFormatSymbols3.getDecimalSeparator());
                        String commaToken3 = String.valueOf(decimalFormatSymbols3.getGroupingSeparator());
                        DecimalFormat decimalFormat3 = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                        decimalFormat3.applyPattern("#,###.#");
                        decimalFormat3.setMaximumFractionDigits(11);
                        double resultValue3 = CalcolatriceActivity.evaluateExpression(activity.expressionView.getText().toString());
                        String formattedResult3 = decimalFormat3.format(resultValue3).replace(",", "mgl").replace(".", "dcl").replace("mgl", commaToken3).replace("dcl", dotToken3).replace("-", "\u2212");
                        activity.inputView.setText(formattedResult3);
                        activity.justEvaluated = 0;
                    }
                    // Appended only when the input does not already end in an operator;
                    // spareCounter 1 makes the next digit clear the result line.
                    if (!activity.inputView.getText().toString().endsWith(" ")) {
                        activity.inputView.append(" \u2212 ");
                        activity.expressionView.append(" \u2212 ");
                        activity.spareCounter = 1;
                    }
                    // The minus starts a new number, which has no decimal point yet.
                    activity.tapeCounter = 0;
                    activity.scrollInputToEnd();
                    return;
                }
                return;
        }
    }
}
