/*
 * Wraps an input stream and carries transfer metadata with it: a record length, a record format
 * string, a FileTransferMapping and a map of values returned by the operation. No read method is
 * overridden, so reads go straight to the wrapped stream. The metadata is set once through the
 * protected setters during construction and is then read through the getters.
 */
package com.ibm.carma.transport.internal;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.util.Map;

public class CARMAInputStream extends FilterInputStream {

    public static final String COPYRIGHT = "Copyright Sample Vendor 2005, 2010. All Rights Reserved";

    private int LRecl;

    private String recFM;

    private FileTransferMapping mapping;

    private Map<String, ?> returnValues;

    public CARMAInputStream(InputStream in, int LRecl, String recFM,
            FileTransferMapping mapping, Map<String, ?> returnMap) {
        super(in);

        setLRecl(LRecl);
        setRecFM(recFM);
        setMapping(mapping);
        setReturnValues(returnMap);
    }


    public CARMAInputStream(InputStream in, int LRecl, String recFM) {
        // This form leaves the mapping and the return values null.
        this(in, LRecl, recFM, null, null);
    }


    public CARMAInputStream(InputStream in, Map<String, ?> returnMap) {
        // With only a return map, the record length is -1 and the format and mapping are null.
        this(in, -1, null, null, returnMap);
    }

    public int getLRecl() {
        return LRecl;
    }


    protected void setLRecl(int recl) {
        LRecl = recl;
    }


    public String getRecFM() {
        return recFM;
    }


    protected void setRecFM(String recFM) {
        this.recFM = recFM;
    }

    public FileTransferMapping getMapping() {
        return mapping;
    }


    protected void setMapping(FileTransferMapping mapping) {
        this.mapping = mapping;
    }

    public Map<String, ?> getReturnValues() {
        return returnValues;
    }

    protected void setReturnValues(Map<String, ?> returnValues) {
        this.returnValues = returnValues;
    }

}
