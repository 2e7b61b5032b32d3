package com.galronix.craftersofwar.features.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.R;
import com.galronix.craftersofwar.engine.Time;
import com.galronix.craftersofwar.features.customization.CustomizationHandler;
import com.galronix.craftersofwar.features.customization.unit.UnitStyle;

/**
 * Class holding and dealing with all settings and views. This object handles the setting view. Here you should
 * implement all sorts of setting views, to offer new setting options.
 */

public class SettingsView extends LinearLayout {

    /**
     * Views of all boolean settings.
     */
    private SettingView[] booleanViews = null;

    /**
     * Views of all int settings.
     */
    private SettingView[] intViews = null;

    /**
     * Constructor.
     *
     * @param context The application's context
     * @param attrs   The attribute set, mostly no attributes
     */
    public SettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);

        // Must run before the lookups below, which loop over the view arrays and would fail on
        // null.
        loadViews();

        SettingsCategory settingsCategoryGame = new SettingsCategory(context, R.string.game_settings);
        addView(settingsCategoryGame);

        // Lookups go by setting id, not array position. An unknown id returns null, and adding a
        // null child to a ViewGroup throws.
        settingsCategoryGame.addSettingView(getBooleanSetting(0));
        settingsCategoryGame.addSettingView(getBooleanSetting(1));
        settingsCategoryGame.addSettingView(getIntSetting(18));
        settingsCategoryGame.addSettingView(getBooleanSetting(2));

        SettingsCategory settingsCategoryGraphics = new SettingsCategory(context, R.string.graphics_settings);
        addView(settingsCategoryGraphics);

        settingsCategoryGraphics.addSettingView(getBooleanSetting(7));
        settingsCategoryGraphics.addSettingView(getBooleanSetting(16));

        settingsCategoryGraphics.addSettingView(getBooleanSetting(8));
        settingsCategoryGraphics.addSettingView(getIntSetting(17));
        settingsCategoryGraphics.addSettingView(getBooleanSetting(18));

        SettingsCategory settingsCategoryBackground = new SettingsCategory(context, R.string.background_settings);
        addView(settingsCategoryBackground);

        settingsCategoryBackground.addSettingView(getIntSetting(16));
        settingsCategoryBackground.addSettingView(getIntSetting(11));
        settingsCategoryBackground.addSettingView(getBooleanSetting(15));
        settingsCategoryBackground.addSettingView(getIntSetting(8));
        settingsCategoryBackground.addSettingView(getIntSetting(9));
        settingsCategoryBackground.addSettingView(getIntSetting(10));


        SettingsCategory settingsCategoryUnitStyle = new SettingsCategory(context, R.string.unit_style_settings);
        addView(settingsCategoryUnitStyle);

        for(int i = 0; i < CustomizationHandler.getUnitStyleAmount(); i++) {
            UnitStyle unitStyle = CustomizationHandler.getUnitStyle(i);
            // Only purchased unit styles that supply a view get a row.
            if(unitStyle.getPurchasableItem().isPurchased() && unitStyle.getSettingView(context) != null) {
                settingsCategoryUnitStyle.addSettingView(unitStyle.getSettingView(context));
            }
        }

        // Hides the unit style category when no style added a view, so no empty header is shown.
        if(settingsCategoryUnitStyle.getSettingViewCount() == 0) {
            settingsCategoryUnitStyle.setVisibility(GONE);
        }

        // The debug category is built only in debug mode.
        if (GameSettings.isDebug()) {
            SettingsCategory settingsCategoryDebug = new SettingsCategory(context, R.string.debug_settings);
            addView(settingsCategoryDebug);

            settingsCategoryDebug.addSettingView(getBooleanSetting(11));
            settingsCategoryDebug.addSettingView(getBooleanSetting(12));
            settingsCategoryDebug.addSettingView(getBooleanSetting(13));
            settingsCategoryDebug.addSettingView(getIntSetting(0));
            settingsCategoryDebug.addSettingView(getBooleanSetting(17));
        }
    }

    /**
     * Constructor with only the context specified.
     *
     * @param context The application's context
     */
    public SettingsView(Context context) {
        this(context, null);
    }

    /**
     * Method to get a boolean setting by its id.
     *
     * @param id The id of the setting.
     * @return A SettingView object.
     */
    private SettingView getBooleanSetting(int id) {
        // Linear search that returns the first view with a matching id, or null when none matches.
        for (SettingView view : booleanViews) {
            if (view.getSettingId() == id) return view;
        }
        return null;
    }

    /**
     * Method to get an int setting by its id.
     *
     * @param id The id of the setting.
     * @return A SettingView object.
     */
    private SettingView getIntSetting(int id) {
        for (SettingView view : intViews) {
            if (view.getSettingId() == id) return view;
        }
        return null;
    }

    /**
     * Creates the views for all boolean and int settings.
     */
    private void loadViews() {
        // Position in the boolean settings used by the dependency loop below.
        int index = 0;

        BooleanSetting[] booleanSettings = GameSettings.getBooleanSettings();
        booleanViews = new SettingView[booleanSettings.length];

        for (int i = 0; i < booleanSettings.length; i++)
            booleanViews[i] = new BooleanSettingView(this, getContext(), booleanSettings[i]);

        IntSetting[] intSettings = GameSettings.getIntSettings();
        intViews = new SettingView[intSettings.length];
        for (int i = 0; i < intSettings.length; i++)
            intViews[i] = new IntSettingView(this, getContext(), intSettings[i]);

        // Runs once per boolean setting, after all views exist, so a step can refer to any view.
        while (index < GameSettings.getBooleanSettings().length) {
            handleBooleanDependencies(index);
            index++;
        }
    }

    /**
     * Handles dependencies between boolean setting views. Currently there are none.
     *
     * @param i The current i position in the for loop
     */
    public static void handleBooleanDependencies(int i) {

    }

    /**
     * Refreshes the time settings after the settings were changed.
     */
    public void saveSettings() {
        // After destroy() the arrays are null, and Time.refreshSettings is skipped.
        if (booleanViews == null) return;

        Time.refreshSettings();
    }

    /**
     * Refreshes the boolean setting views.
     */
    public void refresh() {
        // Only boolean views are refreshed; int views keep their current state.
        if (booleanViews == null) return;
        for (SettingView view : booleanViews) view.refresh();
    }

    /**
     * Destroys all Arrays.
     */
    public void destroy() {
        // After this, saveSettings and refresh do nothing, and the id lookups would fail.
        booleanViews = null;
        intViews = null;
    }

    /**
     * A titled group of setting rows. Rows go into the inflated content layout, not into this
     * layout directly.
     */
    private class SettingsCategory extends LinearLayout {

        private LinearLayout content;

        public SettingsCategory(Context context, int header) {
            super(context);

            // Attaches the inflated layout to this view so the header and content can be found
            // below.
            LayoutInflater.from(context).inflate(R.layout.view_settings_category, this, true);

            ((TextView)findViewById(R.id.settings_category_header)).setText(header);
            content = (LinearLayout)findViewById(R.id.settings_category_content);
        }

        public void addSettingView(View view) {
            content.addView(view);
        }

        public int getSettingViewCount() {
            // Counts only rows added through addSettingView.
            return content.getChildCount();
        }
    }
}
