/*
 * Loads glossary terms from a bundled YAML-style asset, sorts them by title and lists them with a
 * fast-scroll indexer adapter. mKeys holds every parsed term. mFiltered is the same list object
 * the adapter displays, so the search box rebuilds it in place and notifies the adapter. A tap
 * hands the tapped filtered entry to EncyclopediaDetail through its static setter before that
 * activity starts.
 */
package com.selsavia.ftuappcore;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavia.ftuappcore.adapter.EncyclopediaIndexerAdapter;
import com.selsavia.ftuappcore.data.EncyclopediaData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * View activity that shows a list of medical encyclopedia items.
 *
 */
public class Encyclopedia extends BaseActivity {
    private final String TAG = "Encyclopedia";

    ArrayList<EncyclopediaData> mKeys = new ArrayList<>();
    ArrayList<EncyclopediaData> mFiltered  = new ArrayList<>();

    EncyclopediaIndexerAdapter<EncyclopediaData> adapter;

    @Override
    public int getLayoutXML() {
        return R.layout.encyclopedia;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An optional title extra replaces the heading; without it, the layout's text stays.
        if(getIntent().getStringExtra("title") != null) {
            TextView txtEncyclopediaTitle = findViewById(R.id.txtEncyclopediaTitle);
            txtEncyclopediaTitle.setText(getIntent().getStringExtra("title"));
        }

        // Read yaml file
        try {
            InputStream is = getAssets().open("encyclopedia/terms.yaml");
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));

            // Parses each line by hand: text before the first colon is the name and the rest is
            // the description. For example, the line - Acne: "A skin condition" gives the name
            // Acne and the description A skin condition, once the outer quotes are stripped and
            // everything up to the first dash is dropped. A line with no colon, or with a colon as
            // its first character, is skipped.
            String line = reader.readLine();
            while(line != null) {
                int pos = line.indexOf(':');
                if(pos > 0) {
                    String name = line.substring(0,pos);
                    // Escaped quotes become plain quotes before the outer pair is checked.
                    String desc = line.substring(pos+1).trim().replace("\\\"", "\"");
                    if(desc.length() >= 2 && desc.charAt(0)=='\"' && desc.charAt(desc.length()-1)=='\"') {
                        desc = desc.substring(1, desc.length()-1).trim();
                    }
                    pos = name.indexOf('-');
                    if(pos>=0) {
                        name = name.substring(pos+1).trim().replace("\\xA9", "©").replace("\"", "");
                    }
                    mKeys.add(new EncyclopediaData(name, desc));
                }

                // Read next line
                line = reader.readLine();
            }

            is.close();
        } catch(IOException ex) {
            // On a read failure the stack trace is printed, and whatever terms were read so far
            // are still listed.
            ex.printStackTrace();
        }

        // compareTo on titles is case-sensitive, so uppercase initials sort before lowercase ones.
        Collections.sort(mKeys, new EncyclopediaDataComparator());

        mFiltered.addAll(mKeys);

        // Locate the ListView
        ListView listview = findViewById(R.id.myListView);
        listview.setFastScrollEnabled(true);

        // Pass results to the indexer adapter
        adapter = new EncyclopediaIndexerAdapter<>(getApplicationContext(), android.R.layout.simple_list_item_1, mFiltered);

        // Binds the Adapter to the ListView
        listview.setAdapter(adapter);

        // Capture ListView item click
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position indexes mFiltered, the list the adapter shows, so a tap during a search
            // opens the entry seen on screen. The entry is stored through
            // EncyclopediaDetail.setData before the intent is fired.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Show Description
                EncyclopediaDetail.setData(mFiltered.get(position));
                Intent intent = new Intent(context, EncyclopediaDetail.class);
                // If a detail screen is already in the task, activities above it are closed
                // instead of another copy being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        // Capture Text in EditText
        EditText editSearch = findViewById(R.id.etSearch);
        editSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is a case-insensitive substring search over titles. An empty query
                // restores the full list, and filtered results keep the sorted order.
                String text = editable.toString().toLowerCase();
                mFiltered.clear();
                if (text.length() > 0) {
                    for (int i = 0; i < mKeys.size(); i++) {
                        if (mKeys.get(i).title
                                .toLowerCase().contains(text)) {
                            mFiltered.add(mKeys.get(i));
                        }
                    }
                } else {
                    mFiltered.addAll(mKeys);
                }

                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,
                                      int count) {

            }
        });

    }


    /**
     * A raw Comparator over Object, so each argument is cast to EncyclopediaData; this is why
     * onCreate suppresses unchecked warnings.
     */
    class EncyclopediaDataComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            EncyclopediaData p1 = (EncyclopediaData) o1;
            EncyclopediaData p2 = (EncyclopediaData) o2;

            return p1.title.compareTo(p2.title);
        }
    }
}
