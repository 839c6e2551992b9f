/*
 * Pairs a list of results with a map of extra values returned alongside them. The constructor
 * stores both as given, and the getters return those same objects without copying.
 */
package com.ibm.carma.transport.internal;

import java.util.List;
import java.util.Map;

public class ContentsReturn<T> {

    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    private Map<String, ?> returnValues;

    private List<T> contents;


    public ContentsReturn(List<T> contents, Map<String, ?> returnValues) {
        this.contents = contents;
        this.returnValues = returnValues;
    }

    public List<T> getContents() {
        return contents;
    }

    public Map<String, ?> getReturnValues() {
        return returnValues;
    }

}
