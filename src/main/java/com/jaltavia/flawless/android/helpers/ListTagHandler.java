/*
 * An Html.TagHandler that renders list items as a new line, a tab and a marker. parent records the
 * most recent ul or ol tag. Each li is marked with a bullet when that tag was ul and with a
 * running number otherwise.
 */
package com.jaltavia.flawless.android.helpers;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

public final class ListTagHandler implements Html.TagHandler {
    /**
     * Flips on every li call; the marker is written only when it is true.
     */
    boolean first = true;
    String parent = null;
    /**
     * Never reset, so numbering continues across every ordered list this instance handles.
     */
    int index = 1;
    @Override
    public void handleTag(final boolean opening, final String tag,
                          final Editable output, final XMLReader xmlReader) {

        if(tag.equals("ul"))
            parent="ul";
        else if(tag.equals("ol"))
            parent="ol";
        // Each li is reported twice (open and close); only every other call writes a marker
        if(tag.equals("li")){
            if(parent.equals("ul")){
                if(first){
                    output.append("\n\t\u2022 ");
                    first= false;
                }else{
                    first = true;
                }
            }
            else{
                if(first){
                    // Three items give "1. ", "2. " and "3. ", each on its own tabbed line.
                    output.append("\n\t"+index+". ");
                    first= false;
                    index++;
                }else{
                    first = true;
                }
            }
        }
    }
}
