package com.selsavia.ftuappcore;

import android.os.Bundle;
import android.widget.TextView;

import com.selsavia.ftuappcore.data.EncyclopediaData;

/**
 * View for a given Encyclopedia's entry detail.
 *
 */
public class EncyclopediaDetail extends BaseActivity {

    /**
     * Holds the entry to show. setData must be called before this activity starts, because
     * onCreate reads it directly. After a process restart it is null, and the screen closes.
     */
    private static EncyclopediaData msEncyclopediaData;

    public static void setData(EncyclopediaData item) {
        msEncyclopediaData = item;
    }

    @Override
    public int getLayoutXML() {
        return R.layout.encyclopedia_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (msEncyclopediaData == null) {
            finish();
            return;
        }

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(msEncyclopediaData.title);

        TextView txtDescription = findViewById(R.id.txtDescription);
        txtDescription.setText(msEncyclopediaData.description);

    }
}
