/*
 * Leaf of the menu tree: a titled entry pointing at an instruction file.
 */
package com.selsavia.ftuappcore.prepostop;

public class PrePostOpInstruction extends PrePostOpCategory {
    public String filePath;
    public PrePostOpInstruction(String title, String filePath) {
        super(title);
        this.filePath = filePath;

    }


}
