/*
 * Builds a compound view that inflates a spinner layout into itself, fills the spinner with the
 * given list, and passes selections to the caller's listener. The list goes through an
 * ArrayAdapter wrapped in SpinnerAdapterWrapper together with the prompt.
 */
package my.altarix;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import unnamed.SpinnerAdapterWrapper;

import telsanix.driver.R;

public class CustomSpinner extends LinearLayout {

    public CustomSpinner(Context context, ArrayList list, String prompt, AdapterView.OnItemSelectedListener listener) {

        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);

        // With attachToRoot set to true, inflate adds the layout's children to this view and
        // returns this view, so v is this CustomSpinner.
        LinearLayout v = (LinearLayout) inflater.inflate(R.layout.custom_spinner, this, true);

        Spinner spinner = v.findViewById(R.id.spinner);

        // Closed rows use hint_row_item, and setDropDownViewResource below switches only the
        // opened list to the platform item.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,R.layout.hint_row_item, list);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setPrompt(prompt);

        SpinnerAdapterWrapper spinnerAdapterWrapper = new SpinnerAdapterWrapper();
        spinnerAdapterWrapper.adapter = spinnerArrayAdapter;
        spinnerAdapterWrapper.context = context;
        spinnerAdapterWrapper.inflater  = LayoutInflater.from(context);
        spinnerAdapterWrapper.prompt = prompt;

        // The spinner gets the wrapper, not the ArrayAdapter, so its rows come from the wrapper's
        // own view code.
        spinner.setAdapter(spinnerAdapterWrapper);

        spinner.setOnItemSelectedListener(listener);
    }


}
