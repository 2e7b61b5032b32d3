/*
 * Shows a collapsible entry with a header and a body that starts hidden. Each click on the header
 * flips the visibility flag, shows or hides the body, and swaps the arrow glyph. It also reports
 * "changes show" or "changes hide" through CoWApplication.sendClick.
 */
package com.galronix.craftersofwar.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CoWApplication;
import com.galronix.craftersofwar.R;

@SuppressLint("ViewConstructor")
public class VersionView extends LinearLayout {

    /**
     * Starts false to match the body, which is hidden at the end of the constructor.
     */
    private boolean visible = false;

    RelativeLayout headerLayout;
    TextView arrow;
    LinearLayout textLayout;

    public VersionView(Context context, String header, String content) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_version, this, true);

        headerLayout = (RelativeLayout) findViewById(R.id.version_header_layout);
        // The listener reads arrow and textLayout, which are assigned only further down; this
        // works because a click can only arrive after the constructor has finished.
        headerLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                visible = !visible;
                if(visible) {
                    CoWApplication.sendClick("changes show");
                    textLayout.setVisibility(VISIBLE);
                    arrow.setText("▲");
                }
                else {
                    CoWApplication.sendClick("changes hide");
                    textLayout.setVisibility(GONE);
                    arrow.setText("▼");
                }
            }
        });

        arrow = (TextView) findViewById(R.id.version_arrow);

        TextView headerText = (TextView) findViewById(R.id.version_header);
        headerText.setText(header);

        TextView descriptionText = (TextView) findViewById(R.id.version_text);
        descriptionText.setText(content);

        textLayout = (LinearLayout) findViewById(R.id.version_text_layout);
        textLayout.setVisibility(GONE);
    }
}
