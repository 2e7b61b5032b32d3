package com.galronix.craftersofwar.features.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galronix.craftersofwar.R;

import java.lang.ref.WeakReference;

/**
 * Abstract class for handling setting content. This handles the view for a setting only.
 * <p>
 * Sub classes have to implement their own setting view.
 */
public abstract class SettingView extends LinearLayout {

    /**
     * Hold the settings parent, usually a {@link SettingsView} object.
     */
    private WeakReference<SettingsView> parent = new WeakReference<>(null);

    /**
     * The setting belonging to this view
     */
    private CustomSetting setting;

    TextView headerText;

    LinearLayout textLayout;
    TextView settingText;

    CheckBox checkbox;
    EditText editText;
    Spinner spinner;

    /**
     * Constructor.
     *
     * @param parent  The parent holding a SettingsView object.
     * @param context The applications context.
     * @param setting The setting that needs a view
     */
    public SettingView(SettingsView parent, Context context, CustomSetting setting) {
        super(context);
        // The parent is held weakly, so getSettingsViewParent can return null once the
        // SettingsView is gone.
        this.parent = new WeakReference<>(parent);
        this.setting = setting;

        // Inflates into this layout with attach set to true, so the findViewById calls below find
        // the child views. The fields are only valid after this call.
        LayoutInflater.from(context).inflate(R.layout.view_setting, this, true);

        headerText = (TextView) findViewById(R.id.setting_header);

        textLayout = (LinearLayout) findViewById(R.id.setting_text_layout);
        settingText = (TextView) findViewById(R.id.setting_text);

        checkbox = (CheckBox) findViewById(R.id.setting_checkbox);
        spinner = (Spinner) findViewById(R.id.setting_spinner);

        editText = (EditText) findViewById(R.id.setting_edittext);

        // The header shows the setting's decal, while subclasses put the description into
        // settingText.
        headerText.setText(setting.getDecal());
    }

    /**
     * Getter for the parent
     *
     * @return The settings view parent
     */
    public SettingsView getSettingsViewParent() {
        return parent.get();
    }

    /**
     * Handles an activation and deactivation for this setting view.
     *
     * @param enabled {@code true} to enable this setting, {@code false} if not
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only the checkbox and spinner change state; the edit text and this layout's own enabled
        // flag are left unchanged.
        checkbox.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    /**
     * Method to get the setting id. Usually the setting view saves a {@link CustomSetting} object which contains
     * the id of the setting.
     *
     * @return The id of the contained setting.
     */
    public int getSettingId() {
        return setting.getId();
    }

    /**
     * Method to refresh the setting view. This method gets called through {@link SettingsView} when the
     * {@link SettingsMenu} gets refreshed.
     */
    public void refresh() {

    }
}
