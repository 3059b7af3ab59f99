/*
 * Shows one level of a tree of pre- and post-operative instructions as a list and drills down when
 * an item is tapped. The level comes from the serialized "category" extra; when that extra is
 * absent, the root is parsed from the bundled XML asset. Tapping a plain category starts another
 * instance of this activity with that subcategory as its extra. Tapping an instruction opens
 * MyWebView with the asset URL of its file placed in the intent action.
 */
package com.selsavia.ftuappcore.prepostop;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsavia.ftuappcore.BaseActivity;
import com.selsavia.ftuappcore.MyWebView;
import com.selsavia.ftuappcore.R;

public class PrePostOpActivity extends BaseActivity {
    private PrePostOpCategory category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra means this is the top of the tree; deeper levels started from the click
        // handler below always pass a category.
        category = (PrePostOpCategory)getIntent().getSerializableExtra("category");
        if(category == null) {
            PrePostOpData prePostOpData = PrePostOpData.fromXml(this, "pre-post-op/PrePostOp.xml");
            category = prePostOpData.getRootCategory();
        }
        setTitle();
        renderList();
    }

    private void setTitle()
    {
        TextView txtTitle = (TextView) findViewById(R.id.txtPrePostOpTitle);
        txtTitle.setText(category.getTitle());
    }
    private void renderList()
    {
        ListView prePostOpListView = (ListView) findViewById(R.id.myListView);
        ArrayAdapter<PrePostOpCategory> adapter = new ArrayAdapter<PrePostOpCategory>(this,
                android.R.layout.simple_list_item_1, category.getItems())
        {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // The stock simple_list_item_1 row is a single TextView, so the cast holds; the
                // row shows the item's toString, which is its title, in black.
                TextView textViewResult = (TextView) super.getView(position, convertView, parent);
                textViewResult.setTextColor(Color.BLACK);
                return textViewResult;
            }
        };
        prePostOpListView.setAdapter(adapter);

        prePostOpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Reads the same list that backs the adapter, so the position maps straight to the
                // tapped item; this local name shadows the field.
                PrePostOpCategory category = PrePostOpActivity.this.category.getItems().get(position);
                if(category instanceof PrePostOpInstruction){
                    PrePostOpInstruction instruction = (PrePostOpInstruction)category;
                    Intent intent = new Intent(context, MyWebView.class);
                    // Instruction paths from the XML are relative to the pre-post-op asset folder;
                    // a file attribute of a.html yields the asset URL for pre-post-op/a.html.
                    intent.setAction("file:///android_asset/pre-post-op/" + instruction.filePath);
                    PrePostOpActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, PrePostOpActivity.class);
                    // The whole subtree below the tapped category is serialized into this extra,
                    // which relies on PrePostOpCategory being Serializable.
                    intent.putExtra("category", category);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getLayoutXML() {
        return R.layout.pre_post_op;
    }
}
