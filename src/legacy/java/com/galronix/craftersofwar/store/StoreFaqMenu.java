/*
 * Shows a scrollable list of question and answer pairs under a return button, with one inflated
 * row per pair built from two string arrays.
 */
package com.galronix.craftersofwar.store;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.craftersofwar.CraftersofWar;
import com.galronix.craftersofwar.CustomMenu;
import com.galronix.craftersofwar.R;

@SuppressLint("ViewConstructor")
public class StoreFaqMenu extends CustomMenu {

    public StoreFaqMenu(CraftersofWar parent, MenuTransactionListener listener) {
        super(parent, listener);
    }

    @Override
    public void createLayout() {
        addReturnButton();
        LinearLayout layout = (LinearLayout) inflate(R.layout.layout_simple_container);
        String[] headers = getResources().getStringArray(R.array.faq_headers);
        String[] contents = getResources().getStringArray(R.array.faq_contents);
        // Headers and contents are paired by index; if the arrays differ in length, the extra
        // entries of the longer one are dropped.
        for (int i = 0; i < headers.length && i < contents.length; i++) {
            layout.addView(new FaqItem(getContext(), headers[i], contents[i]));
        }
        addFullViewInsideScroll(layout);
    }

    /**
     * A single FAQ row that inflates its layout into itself and fills the header and content text
     * views once, at construction.
     */
    class FaqItem extends LinearLayout {

        public FaqItem(Context context, String header, String content) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.view_faq_item, this, true);
            ((TextView) findViewById(R.id.faq_header)).setText(header);
            ((TextView) findViewById(R.id.faq_content)).setText(content);
        }
    }

    @Override
    protected String getScreenName() {
        return "store faq";
    }
}
