/*
 * Parses the pre/post-op menu tree from an XML file in the app's assets with a pull parser.
 * fromXml opens the asset and hands the parser, positioned on the root pre-post-op element, to
 * readPrePostOp. That method builds the root category and passes each nested category element to
 * readCategory, which recurses; skip passes over any other element. Parse and read errors are
 * printed and give a null result, and the asset stream is closed either way.
 */
package com.selsavia.ftuappcore.prepostop;

import android.content.Context;
import android.util.Xml;

import com.selsavia.ftuappcore.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PrePostOpData {
    private PrePostOpCategory rootCategory;
    public PrePostOpData(PrePostOpCategory rootCategory) {
        this.rootCategory = rootCategory;
    }

    public static PrePostOpData fromXml(Context context, String fileName) {

        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(in, null);
            // Moves past the prolog to the first start tag, which readPrePostOp requires to be
            // pre-post-op.
            parser.nextTag();
            PrePostOpCategory category = readPrePostOp(context, parser);
            return new PrePostOpData(category);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    private static PrePostOpCategory readPrePostOp(Context context, XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "pre-post-op");
        String title = parser.getAttributeValue(null, "title");
        // The root title falls back to the app's string resource when the attribute is absent.
        if(title==null){
            title = context.getResources().getString(R.string.prePostOpView_title);
        }
        PrePostOpCategory result = new PrePostOpCategory(title);
        // Each child element is fully consumed by readCategory or skip, so the first END_TAG seen
        // at this level is the root's own closing tag, which ends the loop.
        while (parser.next() != XmlPullParser.END_TAG) {

            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("category")) {
                PrePostOpCategory category = readCategory(parser);
                result.addSubCategory(category);

            } else {
                skip(parser);
            }
        }
        return result;
    }

    private static PrePostOpCategory readCategory(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "category");
        String title = parser.getAttributeValue(null, "title");
        String filePath = parser.getAttributeValue(null, "file");
        PrePostOpCategory category;
        // Without a file attribute the element is a branch and its nested category elements are
        // read recursively; with one it becomes an instruction leaf.
        if(filePath==null) {
            category = new PrePostOpCategory(title);
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (name.equals("category")) {
                    category.addSubCategory(readCategory(parser));

                } else {
                    skip(parser);
                }
            }
        } else {
            PrePostOpInstruction instruction = new PrePostOpInstruction(title, filePath);
            category = instruction;
            category.addInstruction(instruction);
            // A leaf element must be empty: nextTag has to land on its closing tag, and otherwise
            // nextTag or require throws.
            parser.nextTag();
            parser.require(XmlPullParser.END_TAG, null, "category");

        }
        return category;


    }


    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting from the current start tag; for <a><b/></a> depth goes from 1 to 2 at
        // <b>, back to 1 at its end and to 0 at </a>, leaving the parser on the skipped element's
        // end tag.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    public PrePostOpCategory getRootCategory() {
        return rootCategory;
    }
}
