/*
 * Reacts to a pick in the second unit spinner. The chosen name is copied from units into
 * thirdDisplay, its position is stored as a string in secondUnitIndex, and recalculate is called
 * so the value is converted into the new target unit.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dorsalia.datescalculator.ConvertitoreActivity;

/**
 * Listener per il secondo spinner delle unità di {@link ConvertitoreActivity}.
 */
public final class ConverterSecondUnitListener implements AdapterView.OnItemSelectedListener {

    public final ConvertitoreActivity activity;
    public final String[]             units;

    public ConverterSecondUnitListener(ConvertitoreActivity activity, String[] units) {
        this.activity = activity;
        this.units    = units;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos indexes units directly, so the array must have the same order as the spinner's
        // adapter.
        final String item = units[pos];
        activity.thirdDisplay.setText(item);
        final String posItem = String.valueOf(pos);
        activity.secondUnitIndex = posItem;
        activity.recalculate();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
