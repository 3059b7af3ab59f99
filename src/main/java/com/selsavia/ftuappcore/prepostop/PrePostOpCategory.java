/*
 * A node in the pre/post-op menu tree, holding a title and an ordered list of children that are
 * subcategories or PrePostOpInstruction leaves; toString returns the title so list adapters
 * display it.
 */
package com.selsavia.ftuappcore.prepostop;

import java.io.Serializable;
import java.util.ArrayList;

public class PrePostOpCategory implements Serializable {
    private String title;
    private ArrayList<PrePostOpCategory> items;

    public PrePostOpCategory(String title) {
        this.title = title;
        items = new ArrayList<>();
    }

    public void addSubCategory(PrePostOpCategory category){
        items.add(category);
    }

    public void addInstruction(PrePostOpInstruction instruction) {
        items.add(instruction);
    }
    public String getTitle() {
        return title;
    }
    public String toString() {
        return title;
    }

    public ArrayList<PrePostOpCategory> getItems() {
        return items;
    }

}
