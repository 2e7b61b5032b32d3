/*
 * Shows one collapsible entry: a title header over a body of change text that starts hidden.
 * Tapping the header toggles the body and the arrow glyph, and reports the show or hide as a click
 * event.
 */
package com.galronix.craftersofwar.features.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;

public class VersionView extends LinearLayout {
    private boolean visible = false;

    RelativeLayout headerLayout;
    LinearLayout textLayout;
    TextView arrow;

    public VersionView(Context context, String title, String changes) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_version, this, true);

        headerLayout = findViewById(R.id.version_header_layout);
        headerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is flipped first, so the branch applies the new state.
                visible = !visible;
                if (visible) {
                    CoWApplication.sendClick("changes show");
                    textLayout.setVisibility(VISIBLE);
                    arrow.setText("▲");
                } else {
                    CoWApplication.sendClick("changes hide");
                    textLayout.setVisibility(GONE);
                    arrow.setText("▼");
                }
            }
        });

        // The listener above refers to arrow and textLayout before they are assigned here. This
        // works because the listener only runs on a later tap, after the constructor has finished.
        arrow = findViewById(R.id.version_arrow);

        // Version and changes.
        TextView headerView = findViewById(R.id.version_header);
        headerView.setText(title);
        TextView textView = findViewById(R.id.version_text);
        textView.setText(changes);

        textLayout = findViewById(R.id.version_text_layout);
        // Starts collapsed, matching visible = false.
        textLayout.setVisibility(GONE);
    }
}
