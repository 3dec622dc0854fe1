/*
 * Bean for one configuration entry read from XML. SpmXmlParser.applyAttribute sets its key, value,
 * text, description, click type and definition order one attribute at a time. Only the key and
 * value are read back, and HeatMap uses that pair to fill its lookup table.
 */
package com.evlaria.app.sdk.core.anlysis;

public class EvlariaSpm {

    /** 配置文件定义的顺序 */
    private int index = 0;

    /** 唯一标识ID */
    private String key = null;

    private String text = null;

    private String value = null;

    /** 描述信息 */
    private String description = null;

    /** 点击类型 */
    private EvlariaSpm$SpmType type = null;

    public String getKey() {
        return key;
    }

    /**
     * 设置在配置文件中定义的顺序
     * 
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public void setType(EvlariaSpm$SpmType type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        // Prints the value, then the key, and ends with a newline so that EvlariaSpms.toString can
        // list one entry per line after its header.
        StringBuffer sb = new StringBuffer();
        sb.append("");
        sb.append(value);
        sb.append(",key=");
        sb.append(key);
        sb.append("\n");
        return sb.toString();
    }

}
