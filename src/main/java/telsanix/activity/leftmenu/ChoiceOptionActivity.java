/*
 * Lets the user switch optional services on or off. Its data comes from the application's parallel
 * arrays optionIds, optionNames, optionPrices and optionStates, which share one index per option.
 * onCreate inflates one row with a switch for each named option. The row's view id is set to the
 * option id and the switch's id to the option id plus 100, and onClick uses that offset to map a
 * click back to the option. Toggling rewrites app.optionStates in place between "t" and "f". Save
 * starts ActionThread(0, this) and closes the screen.
 */
package telsanix.activity.leftmenu;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import androidx.core.view.ViewCompat;
import unnamed.BaseActivity2;
import unnamed.ActionThread;
import unnamed.ToolbarInsetsListener;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public class ChoiceOptionActivity extends BaseActivity2 implements View.OnClickListener {

    public OsmandApplication app;
    public LinearLayout optionsContainer;
    public static final int DEFAULT_CODE;

    @Override
    public final void attachBaseContext(Context newBase) {
        // Resources of this activity go through the application's wrapContext.
        OsmandApplication osmandApplication = (OsmandApplication) newBase.getApplicationContext();
        super.attachBaseContext(osmandApplication.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chose_tarifs_activity);
        app = (OsmandApplication) getApplication();

        // Toolbar
        androidx.appcompat.widget.Toolbar toolbar = findViewById(R.id.options_toolbar);
        setSupportActionBar(toolbar);
        android.util.TypedValue typedValue = new android.util.TypedValue();
        int actionBarHeight = 0;
        if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
            actionBarHeight = android.util.TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
        } else {
            // Fallback toolbar height of 56dp scaled by screen density when the theme lacks
            // actionBarSize.
            actionBarHeight = (int) (56 * getResources().getDisplayMetrics().density);
        }
        ActionBar actionBarHost = getSupportActionBar();
        if (actionBarHost != null) {
            actionBarHost.setDisplayHomeAsUpEnabled(true); // Включаем кнопку "назад"
            actionBarHost.setTitle(R.string.selection_options); // Устанавливаем заголовок
        }

        // Находим контейнер для динамических вью
        optionsContainer = findViewById(R.id.LinearLayoutTarif);

        View rootView = findViewById(android.R.id.content);
        // Same inset listener as the chat screen, with mode 2.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new ToolbarInsetsListener(toolbar, actionBarHeight, 2));

        // Создаем динамические option_row для каждой опции из app
        if (app.optionNames != null) {
            // Only indexes with a non-null name get a row. A null or empty price is shown as the
            // localized "free" label.
            for (int key = 0; key < app.optionNames.length; key++) {
                if (app.optionNames[key] != null) {
                    String price = app.optionPrices[key];
                    if (price == null || price.equals("")) {
                        price = getResources().getString(R.string.besplatno);
                    }
                    addOptionRow(app.optionIds[key], app.optionNames[key], price);
                }
            }
        }

    }


    @Override
    public void onClick(View v) {
        // Обрабатываем клики по Switch и option_row
        if (v instanceof androidx.appcompat.widget.SwitchCompat) {
            // Клик напрямую по Switch
            int optionId = v.getId() - 100;
            toggleOption(optionId);
        } else {
            // Клик по option_row - переключаем Switch и опцию
            androidx.appcompat.widget.SwitchCompat switchButton = v.findViewById(v.getId() + 100);
            if (switchButton == null) {
                switchButton = ((android.view.View) v.getParent()).findViewById(v.getId() + 100);
            }
            
            if (switchButton != null) {
                switchButton.setChecked(!switchButton.isChecked());
                toggleOption(v.getId());
            }
        }
    }

    /**
     * Добавляет динамическую опцию в контейнер
     */
    public final void addOptionRow(int optionId, String optionName, String optionPrice) {
        LayoutInflater inflater = getLayoutInflater();
        View optionView = inflater.inflate(R.layout.item_choice_option, optionsContainer, false);
        
        View optionRow = optionView.findViewById(R.id.option_row);
        optionRow.setId(optionId);
        optionRow.setOnClickListener(this);
        
        TextView titleView = optionView.findViewById(R.id.option_title);
        TextView priceView = optionView.findViewById(R.id.option_price);
        androidx.appcompat.widget.SwitchCompat switchButton = optionView.findViewById(R.id.option_switch);
        
        titleView.setText(optionName);
        priceView.setText(optionPrice);
        // Устанавливаем ID для Switch
        switchButton.setId(optionId + 100);
        // Устанавливаем состояние Switch
        String optionState = "";
        // The starting switch state is looked up by id, not by index. An id with no entry leaves
        // the state as "" and the switch unchecked. The loop is bounded by optionStates, so
        // optionIds must be at least as long.
        for (int i = 0; i < app.optionStates.length; i++) {
            if (app.optionIds[i] == optionId) {
                optionState = app.optionStates[i];
                break;
            }
        }
        switchButton.setChecked(optionState.equals("t"));
        switchButton.setOnClickListener(this);
        
        optionsContainer.addView(optionView);
    }

    /**
     * Переключает состояние опции
     */
    public final void toggleOption(int optionId) {
        for (int j = 0; j < app.optionStates.length; j++) {
            if (app.optionIds[j] == optionId) {
                if (app.optionStates[j].equals("t")) {
                    app.optionStates[j] = "f";
                } else if (app.optionStates[j].equals("f")) {
                    app.optionStates[j] = "t";
                }
            }
        }
    }

    /**
     * The thread is started and the activity finishes at once without waiting, using the states
     * already written into the application's arrays.
     */
    public void SaveOnClick(View view) {
        new ActionThread(0, ChoiceOptionActivity.this).start();
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
}
