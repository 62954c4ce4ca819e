package telsanix.activity.leftmenu.registration;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.stepstone.stepper.Step;
import com.stepstone.stepper.VerificationError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AutoCompleteValidator;
import unnamed.FieldSelectionListener;
import unnamed.ItemClickListener;
import unnamed.DatePickerListener;
import androidx.core.content.ContextCompat;
import unnamed.ClickDispatcher;

import telsanix.driver.R;

/**
 * Builds one registration step from the JSON array in the "body" argument. Only elements whose
 * "category" equals this fragment's category become fields. Each field is added to rootLayout in
 * array order and registered with the hosting StepperActivity.
 */
public class Step1Fragment extends Fragment implements Step {
    // данные
    public int position = 0;
    /**
     * Set from getActivity() in onCreateView. The fragment must be hosted by a StepperActivity, or
     * that cast throws ClassCastException.
     */
    public StepperActivity stepperActivity;
    /**
     * Shared by all date fields; each one is prefilled from this calendar's current time when it
     * is built.
     */
    public final Calendar calendar = Calendar.getInstance();        // для даты выбора
    // разметка
    public LinearLayout rootLayout;                   // корневой линейный слой для внутренних слоев

    // индекс для добавляемых кнопок
    public int fieldCount = 0;

    /**
     * Elements with a different "category" are skipped. If the argument has no "category", this
     * becomes null, no element matches, and the step stays empty.
     */
    public String category = "";

    @SuppressWarnings("unchecked")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cloning the inflater with the Stepper theme gives that theme to the inflated layout.
        // Fields created later from view.getContext() get it too.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Stepper));

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.step1, container, false);

        stepperActivity = (StepperActivity) getActivity();
        // Arguments must be set, because these reads run outside the try block below. "position"
        // falls back to 0 when absent.
        position = getArguments().getInt("position");
        category = getArguments().getString("category");

        rootLayout = view.findViewById(R.id.root_step1);

        // создание полей на основании полученных данных
        try {
            // если переданные данные из JSON не пустые
            if (getArguments() != null) {
                // получаем JSON из аргументов
                String jsonAnswer = getArguments().getString("body");
                // проверяем, что массив данных формата JSON
                if (jsonAnswer.startsWith("[")) {
                    // преобразуем строку с JSON-массивом в объект JSON-массив
                    JSONArray jsonArray = new JSONArray(jsonAnswer);
                    // проходим по каждому элементу json-массива
                    for (int i=0; i < jsonArray.length(); ++i) {
                        // A missing "category" or "data_type" key throws here, and the outer catch
                        // then ends the whole loop. Fields already built stay, and later elements
                        // are dropped. A data_type with no branch below is skipped silently.
                        if (jsonArray.getJSONObject(i).getString("category").equals(category)) {
                            jsonArray.getJSONObject(i).toString();
                            // если поле "data_type" рано "text"
                            if (jsonArray.getJSONObject(i).getString("data_type").equals("text")) {
                                // вызывается метод создания поля ввода
                                addTextField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "date"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("date")) {
                                // вызывается метод создания поля выбора с календарем
                                addDateField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "selector"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("selector")) {
                                // вызывается метод создания выпадающего списка
                                addSelectorField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "button"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("button")) {
                                // вызывается метод создания кнопки
                                addButtonField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "year"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("year")) {
                                // вызывается метод создания спиннера выбора года
                                addYearField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "selector_filter"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("selector_filter")) {
                                // вызывается метод создания поля ввода с автокомплитом
                                addSelectorFilterField(view, jsonArray.getJSONObject(i));
                            }
                            // если поле "data_type" рано "car_number"
                            else if (jsonArray.getJSONObject(i).getString("data_type").equals("car_number")) {
                                // вызывается метод создания поля ввода номера автомобиля
                                addCarNumberField(view, jsonArray.getJSONObject(i));
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e){
            // Also reached on a null or malformed "body". A body not starting with "[" builds
            // nothing without an error. In every case the view is returned with whatever fields
            // were built before the stop.
            e.printStackTrace(System.out);
        }

        return view;
    }

    /**
     * The stepper asks this before it leaves the page or sends the form: a shown required field
     * left empty, or a required photo not taken, keeps the driver on the page.
     */
    @Override
    public final VerificationError verifyStep() {
        StepperActivity a = stepperActivity;
        String error = null;
        for (int i = 0; i < a.editTexts.size() && error == null; i++)
            if (category.equals(a.editTextCategories.get(i)) && a.editTexts.get(i).getMinCharacters() > 0
                    && a.editTexts.get(i).getVisibility() == View.VISIBLE && a.editTexts.get(i).getText().toString().trim().isEmpty())
                error = String.valueOf(a.editTexts.get(i).getFloatingLabelText());
        for (int i = 0; i < a.autoCompleteViews.size() && error == null; i++)
            if (category.equals(a.autoCompleteCategories.get(i)) && a.autoCompleteViews.get(i).getValidator() != null
                    && a.autoCompleteViews.get(i).getVisibility() == View.VISIBLE && a.autoCompleteViews.get(i).getText().length() == 0)
                error = String.valueOf(a.autoCompleteLayouts.get(i).getHint());
        for (int i = 0; i < a.app.photoButtons.size() && error == null; i++)
            if (category.equals(a.app.photoCategories.get(i)) && !a.app.photoReadyFlags.get(i)
                    && a.app.photoButtons.get(i).getVisibility() == View.VISIBLE)
                error = a.app.photoTitles.get(i);
        return error == null ? null : new VerificationError(getString(R.string.field_is_not_filled) + ": " + error);
    }

    // МЕТОД ВИДИМОСТИ ЭЛЕМЕНТА
    @Override
    public final void onResume() {
        super.onResume();
        for (int i = 0; i < this.rootLayout.getChildCount(); ++i) {
            // проверка видимости дочернего элемента
            rootLayout.getChildAt(i).getVisibility();
        }
    }


    // МЕТОД СОЗДАНИЯ ТЕКСТОВОГО ПОЛЯ
    @SuppressWarnings("unchecked")
    public final void addTextField(View view, JSONObject jsonObject) {
        // "name", "key" and "required" must all be present. If any is missing, the field is
        // neither registered nor shown.
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            // Always a JSONObject, which is empty when the element has no usable
            // "visibility_filtr".
            JSONObject objectParam = parseVisibilityFilter(jsonObject);

            // создание нового текстового поля
            MaterialEditText editText = new MaterialEditText(view.getContext());

            // если ключ поля является фамилией, именем или отчеством
            if (fieldKey.equals("surname") || fieldKey.equals("name") || fieldKey.equals("patronymic")){
                // создание метода ввода се слов с заглавной буквы
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            }
            // иначе, если с параметрами по умолчанию
            else{
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // вывод из JSON в поле "title" значение поля "name"
            editText.setHint(fieldName);
            // установка цвета шрифта
            editText.setTextColor(getResources().getColor(R.color.white_color));
            // установка минимального кол-ва символов если поле обязательно для заполнения
            if (fieldRequired) editText.setMinCharacters(1);
            // установка цвета текста ошибки
            editText.setMetTextColor(getResources().getColor(R.color.white_color));
            // установка цвет текста-приглашения до введения текста
            editText.setHintTextColor(getResources().getColor(R.color.gray));
            // установка цвета текста-приглашения после начала ввода
            editText.setMetHintTextColor(getResources().getColor(R.color.gray));
            // установка размера текста
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // установка цвета линии под полем ввода и "плавающей" надписи до получения фокуса
            editText.setBaseColor(getResources().getColor(R.color.white_color));
            // установка цвета линии под полем ввода и "плавающей" надписи в момент ошибки
            editText.setErrorColor(getResources().getColor(R.color.colorPrimary));
            // установка 'плавающего' заголовка
            editText.setFloatingLabel(2);
            // цвет линии под полем ввода и "плавающей" надписи после получения фокуса
            editText.setPrimaryColor(getResources().getColor(R.color.white_color));
            // отображает текст-подсказку в поле в одну строку "Name"
            editText.setSingleLineEllipsis(true);
            // цвет текста подсказки и счетчика
            editText.setHelperTextColor(getResources().getColor(R.color.white_color));
            // цвет текста-приглашения после начала ввода
            editText.setFloatingLabelTextColor(getResources().getColor(R.color.white_color));
            // цвет нижнего подчеркивания
            editText.setUnderlineColor(getResources().getColor(R.color.white_color));
            // присваивание текстового поля надписи из переменной
            editText.setFloatingLabelText(fieldName);

            // добавить поле в массив
            stepperActivity.addEditTextField(editText, fieldKey, category, fieldRequired, objectParam);

            // добавление текстового поля в младший линейный слой
            rootLayout.addView(editText);
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    // МЕТОД СОЗДАНИЯ ПОЛЯ С ВЫБОРОМ ДАТЫ
    @SuppressWarnings("unchecked")
    public final void addDateField(View view, JSONObject jsonObject) {
        // Builds a horizontal row: the edit text, then a calendar icon. The icon's click goes to
        // ClickDispatcher together with a DatePickerListener for this edit text. The text starts
        // as the calendar's date in "dd.MM.yyyy", so the fifth of March shows as "05.03." followed
        // by the four-digit year.
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            JSONObject objectParam = parseVisibilityFilter(jsonObject);
            // создание нового слоя
            LinearLayout dateLayout = new LinearLayout(view.getContext());

            // создание календаря на базе View
            final ImageView imageView = new ImageView(view.getContext());

            // установка изображения календаря
            imageView.setBackgroundResource(R.drawable.calendar_white);

            // создание поля ввода
            final MaterialEditText editText = new MaterialEditText(view.getContext());
            // установка метода ввода даты
            editText.setInputType(InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
            // вывод из JSON в поле "title" значение поля "name"
            editText.setHint(fieldName);
            // установка цвета шрифта
            editText.setTextColor(getResources().getColor(R.color.white_color));
            // установка цвета текста ошибки
            editText.setMetTextColor(getResources().getColor(R.color.white_color));
            // установка цвет текста-приглашения до введения текста
            editText.setHintTextColor(getResources().getColor(R.color.gray));
            // установка цвета текста-приглашения после начала ввода
            editText.setMetHintTextColor(getResources().getColor(R.color.gray));
            // установка размера текста
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // установка цвета линии под полем ввода и "плавающей" надписи до получения фокуса
            editText.setBaseColor(getResources().getColor(R.color.white_color));
            // установка цвета линии под полем ввода и "плавающей" надписи в момент ошибки
            editText.setErrorColor(getResources().getColor(R.color.colorPrimary));
            // установка 'плавающего' заголовка
            editText.setFloatingLabel(2);
            // цвет линии под полем ввода и "плавающей" надписи после получения фокуса
            editText.setPrimaryColor(getResources().getColor(R.color.white_color));
            // отображает текст-подсказку в поле в одну строку "Name"
            editText.setSingleLineEllipsis(true);
            // цвет текста подсказки и счетчика
            editText.setHelperTextColor(getResources().getColor(R.color.white_color));
            // цвет текста-приглашения после начала ввода
            editText.setFloatingLabelTextColor(getResources().getColor(R.color.white_color));
            // цвет нижнего подчеркивания
            editText.setUnderlineColor(getResources().getColor(R.color.white_color));
            // присваивание текстового поля надписи из переменной
            editText.setFloatingLabelText(fieldName);

            // создание формата даты
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
            // установка текущей даты в текстовом поле
            editText.setText(dateFormat.format(calendar.getTime()));

            // создание нового экземпляра слушателя календаря
            final DatePickerListener datePickerListener = new DatePickerListener(this, editText);
            // слушатель события - клик
            imageView.setOnClickListener(new ClickDispatcher(7, this, datePickerListener, false));

            // добавить поле в массив
            stepperActivity.addEditTextField(editText, fieldKey, category, fieldRequired, objectParam);

            // установка макета
            dateLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // установка горизонтальной ориентации линейному прямоугольнику
            dateLayout.setOrientation(LinearLayout.HORIZONTAL);
            // добавление в слой поля ввода
            dateLayout.addView(editText);
            // добавление в слой календаря
            dateLayout.addView(imageView);

            // добавление слоя в младший линейный слой
            rootLayout.addView(dateLayout);
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    //----------------------------------------------------------------------------------------------
    // МЕТОД СОЗДАНИЯ ПОЛЯ ВЫБОРА (СПИННЕР) (СУЩЕСТВУЮЩИЕ ЗНАЧЕНИЯ)
    @SuppressWarnings("unchecked")
    public final void addSelectorField(View view, JSONObject jsonObject) {
        // ext_data elements may be plain strings or objects with "ru" and "name". The list shows
        // the strings and the "ru" labels, and the map links each "ru" label to its "name". For
        // example, [{"ru":"Red","name":"r"},"Blue"] yields items ["Blue","Red"] and map
        // {"Red":"r"}.
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            // сохранение массива данных по текущему полю
            JSONArray jsonParents = jsonObject.getJSONArray("ext_data");
            JSONObject objectParam = parseVisibilityFilter(jsonObject);

            // создание списка Spinner
            AppCompatSpinner spinner = new AppCompatSpinner(view.getContext());

            // вывод из JSON в спиннер значения поля "name"
            spinner.setPrompt(fieldName);

            // The map is keyed by display label, so sorting the list afterwards leaves the lookup
            // intact. The sort uses plain String ordering, so character codes decide the order,
            // not the locale. A repeated "ru" label appears twice in the list but maps only to its
            // last "name".
            HashMap<String, String> map = new HashMap<>();
            ArrayList<String> selectorForColor = new ArrayList<>();

            // пробегаем все элементы массива и формируем массив
            for (int i = 0; i < jsonParents.length(); ++i) {
                try {
                    // Elements of any other JSON type are ignored.
                    if(jsonParents.get(i) instanceof String) {
                        selectorForColor.add(jsonParents.getString(i));
                        jsonParents.getString(i);

                    } else if (jsonParents.get(i) instanceof JSONObject) {
                        String ru = jsonParents.getJSONObject(i).getString("ru");
                        String en = jsonParents.getJSONObject(i).getString("name");
                        selectorForColor.add(ru);
                        map.put(ru, en);
                    }
                } catch (JSONException e) {
                    // A bad element is skipped alone, and the rest of the list is still built.
                    e.printStackTrace(System.out);
                }
            }
            // сортировка
            Collections.sort(selectorForColor);

            // создание адаптера
            ArrayAdapter spinnerArrayAdapter = new
                    ArrayAdapter(view.getContext(), R.layout.layout_spinner_item, selectorForColor);

            spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
            // присвоение адаптера списку-спиннеру
            spinner.setAdapter(spinnerArrayAdapter);
            // Preselects the first item after sorting, which is the lowest label in String order.
            spinner.setSelection(0);
            // установка слушателя для поля
            spinner.setOnItemSelectedListener(new FieldSelectionListener(2));

            // создание текстового поля
            TextView textView = new TextView(view.getContext());

            // вывод текстового значения в поле
            textView.setText(fieldName);

            // установка размера текста
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // установка цвета шрифта
            textView.setTextColor(getResources().getColor(R.color.gray));

            // добавить поле в массив
            stepperActivity.addSpinnerField(spinner, fieldName, fieldKey, category, map, fieldRequired, objectParam, textView);

            // добавление заголовка
            rootLayout.addView(textView);

            // добавление спиннера в младший линейный слой
            rootLayout.addView(spinner);
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    //----------------------------------------------------------------------------------------------
    // МЕТОД СОЗДАНИЯ ПОЛЯ ВВОДА С АВТОМАТИЧЕСКИМ ВЫПАДАЮЩИМ СПИСКОМ
    @SuppressWarnings("unchecked")
    public final void addSelectorFilterField(View view, JSONObject jsonObject) {
        // Unlike addSelectorField, ext_data here is a flat list kept in server order, with no
        // sorting and no label-to-name map. An exception on any element abandons the whole field,
        // not just that element.
        try {
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // сохранение массива данных по текущему полю
            JSONArray jsonParents = jsonObject.getJSONArray("ext_data");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");

            // создание поля ввода
            AutoCompleteTextView autoCompleteTextView = new AutoCompleteTextView(view.getContext());

            // присвоение флага нажимаемости по полю ввода
            autoCompleteTextView.setClickable(true);

            // установка слушателя нажатий по выпадающим элементам
            if (fieldRequired) {
                // The validator and the item-click listener are attached only to required fields;
                // optional fields get neither.
                autoCompleteTextView.setValidator(new AutoCompleteValidator(autoCompleteTextView, view));
                autoCompleteTextView.setOnItemClickListener(new ItemClickListener(autoCompleteTextView, 10));
            }

            // заменить отрисовку поля ввода с AutoCompleteTextView на TextInputLayout
            TextInputLayout textInputLayout = new TextInputLayout(new ContextThemeWrapper(view.getContext(),
                    R.style.Widget_MaterialComponents_TextInputLayout_FilledBox_ExposedDropdownMenu));
            // установка заголовка
            textInputLayout.setHint(fieldName);
            // отключение фона поля
            textInputLayout.setBoxBackgroundMode(TextInputLayout.BOX_BACKGROUND_NONE);
            // задаем цвет надписи и стрелки меню
            ColorStateList color = ColorStateList.valueOf(ContextCompat.getColor(view.getContext(), R.color.white));
            // The hint text and the dropdown end icon share one white tint.
            textInputLayout.setHintTextColor(color);
            textInputLayout.setEndIconTintList(color);

            // создание массива строк
            ArrayList<String> selectorForColor = new ArrayList<>();

            // пробегаем все элементы массива и формируем массив
            for (int i = 0; i < jsonParents.length(); ++i) {
                selectorForColor.add(jsonParents.getString(i));
            }

            // создание нового адаптера для выпадающего списка
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(view.getContext(),
                    android.R.layout.simple_spinner_item, selectorForColor);

            // присвоение адаптера выпадающему списку
            autoCompleteTextView.setAdapter(spinnerArrayAdapter);

            // установка слушателя для поля
            autoCompleteTextView.setOnItemSelectedListener(new FieldSelectionListener(0));

            // Read after the views are built. parseVisibilityFilter catches its own errors, so its
            // position here does not decide whether the field is added.
            JSONObject objectParam = parseVisibilityFilter(jsonObject);

            // The wrapper is registered together with the input. The input is added to it only
            // after registration, which makes TextInputLayout adopt it as its edit text, and then
            // the wrapper goes into rootLayout.
            stepperActivity.addAutoCompleteField(autoCompleteTextView, fieldKey, category, fieldRequired, objectParam,  textInputLayout);

            // добавление поля ввода в обертку
            textInputLayout.addView(autoCompleteTextView);

            // добавление обертки в младший линейный слой
            rootLayout.addView(textInputLayout);

        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    //----------------------------------------------------------------------------------------------
    // МЕТОД СОЗДАНИЯ ПОЛЯ С ВЫБОРОМ ГОДА
    @SuppressWarnings("unchecked")
    public final void addYearField(View view, JSONObject jsonObject) {
        // ext_data is a signed offset in years from the current year. The spinner lists each year
        // from currentYear + ext_data up to currentYear, oldest first, and preselects the oldest.
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            JSONObject objectParam = parseVisibilityFilter(jsonObject);
            // Fallback used when ext_data is missing or not an int. It gives 12 entries: the
            // current year and the 11 before it. An offset of 0 yields only the current year, and
            // a positive offset yields an empty list.
            int fieldValue = -11;
            // сохранение массива данных по текущему полю
            try {
                // присвоение переменной длины списка
                fieldValue = jsonObject.getInt("ext_data");
            } catch (JSONException e){
                e.printStackTrace(System.out);
            }
            // получение текущего года
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            // создание списка Spinner
            AppCompatSpinner spinner = new AppCompatSpinner(view.getContext());

            // создание текстового поля
            TextView textView = new TextView(view.getContext());

            // вывод текстового значения в поле
            textView.setText(fieldName);
            // установка цвета шрифта
            textView.setTextColor(getResources().getColor(R.color.gray));

            // установка размера текста
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            // присвоение спиннеру возможности кликов
            spinner.setClickable(true);

            // создание массива строк
            ArrayList<String> selectorForColor = new ArrayList<>();

            // пробегаем все элементы массива и формируем массив
            for (int i = fieldValue + currentYear; i <= currentYear; ++i) {
                // For example, ext_data = -3 gives four items: currentYear-3, currentYear-2,
                // currentYear-1 and currentYear.
                selectorForColor.add(String.valueOf(i));
            }

            // создание нового адаптера для выпадающего списка
            ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(view.getContext(),
                    R.layout.layout_spinner_item, selectorForColor);

            spinnerArrayAdapter.setDropDownViewResource(R.layout.layout_spinner_item);
            // присвоение адаптера выпадающему списку
            spinner.setAdapter(spinnerArrayAdapter);
            // выбор первого элемента списка
            spinner.setSelection(0);
            // установка слушателя выбора элемента списка
            spinner.setOnItemSelectedListener(new FieldSelectionListener(1));

            // добавить поле в массив
            stepperActivity.addSpinnerField(spinner, fieldName, fieldKey, category, null, fieldRequired, objectParam, textView);

            // добавление заголовка
            rootLayout.addView(textView);

            // добавление спиннера в младший линейный слой
            rootLayout.addView(spinner);
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    //----------------------------------------------------------------------------------------------
    // МЕТОД СОЗДАНИЯ КНОПКИ
    @SuppressWarnings("unchecked")
    public final void addButtonField(View view, JSONObject jsonObject) {
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            JSONObject objectParam = parseVisibilityFilter(jsonObject);

            // создание кнопки
            Button button = new Button(view.getContext());
            button.setText(fieldName);
            // 8dp is converted to pixels for the current screen density and truncated by the cast.
            // A density of 2.0 gives 16 px, and 1.5 gives 12 px. It is applied as the top and
            // bottom margin only.
            int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    view.getContext().getResources().getDisplayMetrics());
            LinearLayout.LayoutParams buttonAddLayouParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // установка отступов
            buttonAddLayouParams.setMargins(0, margin, 0, margin);

            button.setLayoutParams(buttonAddLayouParams);
            // установка стиля для кнопки
            button.setBackgroundResource(R.drawable.button_background_foto);
            // цвет текста в кнопке
            button.setTextColor(getResources().getColor(R.color.white_color));
            // задание размера текста на кнопке в sp
            button.setTextSize(20);
            // индекс кнопки для последующего обращения к ней
            final int indez = fieldCount;

            // добавить поле в массив
            button.setOnClickListener(new ClickDispatcher(this, 8, fieldKey));
            // indez holds fieldCount before the increment below, so buttons get 0, 1, 2… in
            // creation order. The counter counts only buttons and lives on the fragment instance.
            // It is not reset in this class, so a recreated view continues the numbering where it
            // stopped.
            stepperActivity.addPhotoField(indez, button, fieldRequired, fieldName, fieldKey, category, objectParam);

            // увеличение значения переменной
            ++fieldCount;

            // добавление кнопки
            rootLayout.addView(button);

        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    //----------------------------------------------------------------------------------------------
    // МЕТОД СОЗДАНИЯ ПОЛЯ ВВОДА НОМЕРА АВТОМОБИЛЯ
    @SuppressWarnings("unchecked")
    public final void addCarNumberField(View view, JSONObject jsonObject) {
        // Styled like addTextField, but the input type is always plain text whatever the key, with
        // no capitalization flag.
        try {
            // получение наименования
            String fieldName = jsonObject.getString("name");
            // получение системного наименования
            String fieldKey = jsonObject.getString("key");
            // получение признака обязательности заполнения коллекции
            boolean fieldRequired = jsonObject.getBoolean("required");
            JSONObject objectParam = parseVisibilityFilter(jsonObject);

            // создание нового текстового поля
            MaterialEditText editText = new MaterialEditText(view.getContext());

            // установка текстового метода ввода
            editText.setInputType(InputType.TYPE_CLASS_TEXT);

            // вывод из JSON в поле "title" значение поля "name"
            editText.setHint(fieldName);
            // установка цвета шрифта
            editText.setTextColor(getResources().getColor(R.color.white_color));

            // установка минимального кол-ва символов если поле обязательно для заполнения
            if (fieldRequired) editText.setMinCharacters(1);

            // установка цвет текста-приглашения до введения текста
            editText.setHintTextColor(getResources().getColor(R.color.gray));
            // установка цвета текста-приглашения после начала ввода
            editText.setMetHintTextColor(getResources().getColor(R.color.gray));
            // установка цвета текста ошибки
            editText.setMetTextColor(getResources().getColor(R.color.white_color));

            // установка размера текста
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            // установка цвета линии под полем ввода и "плавающей" надписи до получения фокуса
            editText.setBaseColor(getResources().getColor(R.color.white_color));
            // установка цвета линии под полем ввода и "плавающей" надписи в момент ошибки
            editText.setErrorColor(getResources().getColor(R.color.colorPrimary));
            // установка 'плавающего' заголовка
            editText.setFloatingLabel(2);
            // цвет линии под полем ввода и "плавающей" надписи после получения фокуса
            editText.setPrimaryColor(getResources().getColor(R.color.white_color));
            // отображает текст-подсказку в поле в одну строку "Name"
            editText.setSingleLineEllipsis(true);

            // цвет текста подсказки и счетчика
            editText.setHelperTextColor(getResources().getColor(R.color.white_color));
            // цвет текста-приглашения после начала ввода
            editText.setFloatingLabelTextColor(getResources().getColor(R.color.white_color));
            // цвет нижнего подчеркивания
            editText.setUnderlineColor(getResources().getColor(R.color.white_color));

            // присваивание текстового поля надписи из переменной
            editText.setFloatingLabelText(fieldName);

            // добавить поле в массив
            stepperActivity.addEditTextField(editText, fieldKey, category, fieldRequired, objectParam);

            // добавление текстового поля в младший линейный слой
            rootLayout.addView(editText);
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns the "visibility_filtr" value parsed as an object, and never null. It returns a new
     * empty object when the key is missing, when the text is not wrapped in braces, or when
     * parsing fails.
     */
    public final JSONObject parseVisibilityFilter(JSONObject jsonObject) {
        JSONObject parseObj = new JSONObject();
        try {
            String json = jsonObject.getString("visibility_filtr");
            // Only the first and last characters are checked. Text like "{x}" still reaches the
            // parser, and its JSONException falls back to the empty object.
            if(json.startsWith("{") && json.endsWith("}")){
                parseObj = new JSONObject(json);
            }
        } catch (JSONException e) {
            e.printStackTrace(System.out);
        }
        return parseObj;
    }
}
