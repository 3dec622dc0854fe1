/*
 * List of parsed configuration entries that also carries header data from the XML: version,
 * version code, type and message. SpmXmlParser creates it and appends one entry each time an entry
 * tag closes. HeatMap walks the list to build its key-to-value map.
 */
package com.evlaria.app.sdk.core.anlysis;

import java.util.ArrayList;

public class EvlariaSpms extends ArrayList<com.evlaria.app.sdk.core.anlysis.EvlariaSpm> {

    private String version = null;

    /**
     * Stays -1 until the XML supplies a version code.
     */
    private int versionCode = -1;

    private String type = null;
    private String extra = null;

    private String message = null;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Output is message, type and version, each followed by a semicolon, then the entry count,
        // then every entry in list order.
        StringBuffer sb = new StringBuffer();
        sb.append("message=");
        sb.append(message);
        sb.append(";\n");
        sb.append("type=");
        sb.append(type);
        sb.append(";\n");
        sb.append("version=");
        sb.append(version);
        sb.append(";");
        sb.append(" size=");
        sb.append(this.size());
        sb.append("\n");
        int size = this.size();
        for (int i = 0; i < size; i++) {
            sb.append(this.get(i).toString());
        }

        return sb.toString();
    }
}
