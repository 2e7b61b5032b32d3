/*
 * Abstract scroll view base for settings forms. Each constructor stores the context and then calls
 * the subclass's `initialize`, which builds the content. Helper methods give controls the bold
 * font and attach listeners. `setEditText` binds a text field to an integer game setting and saves
 * the value after every edit.
 */
package com.galronix.craftersofwar;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;

import com.galronix.craftersofwar.features.settings.GameSettings;
import com.galronix.craftersofwar.engine.Utility;

public abstract class BaseScrollView extends ScrollView {

	protected Context context;

	public BaseScrollView(Context context) {
		super(context, null);

		// Assigned before `initialize` because subclasses inflate their layouts with it.
		this.context = context;
		initialize();
		// Only this constructor hides the scroll bars.
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
	}

	public BaseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);

		this.context = context;
		initialize();
	}

	public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initialize();
	}

	protected abstract void initialize();

	public void setRadioButton(RadioButton b, View.OnClickListener listener) {
		b.setTypeface(Utility.getBoldFont());
		b.setOnClickListener(listener);
	}

	public void setEditText(final EditText e, final int setting,
			final boolean limitations, final int min, final int max) {
		e.setTypeface(Utility.getBoldFont());
		// The hint shows the default value, and the text shows the current stored value.
		e.setHint(GameSettings.getIntDefault(setting) + "");
		e.setText(GameSettings.getIntValue(setting) + "");
		e.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field stores the default without clamping. Text that fails to parse,
				// such as "-", also keeps the default but is then clamped. For example, with
				// limits 0..898, typing 1000 stores 898.
				int value = GameSettings.getIntDefault(setting);
				if (e.length() > 0) {
					try {
						value = Integer.parseInt(e.getText().toString());
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					if (limitations) {
						if (value < min) {
							value = min;
						}
						if (value > max) {
							value = max;
						}
					}
				}
				GameSettings.setIntValue(setting, value);
			}
		});
	}

	public void setButtonListener(Button b, View.OnClickListener l) {
		b.setOnClickListener(l);
		// The shared touch listener from `Utility` is attached alongside the click listener.
		b.setOnTouchListener(Utility.touchListener);
	}

	public void setButtonListenerWithBold(Button b, View.OnClickListener l) {
		b.setOnClickListener(l);
		b.setTypeface(Utility.getBoldFont());
		b.setOnTouchListener(Utility.touchListener);
	}

}
