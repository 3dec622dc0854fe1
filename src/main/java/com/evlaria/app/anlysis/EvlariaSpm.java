package com.evlaria.app.anlysis;

/**
 * Plain holder for one spm entry. Every field is 0 or null until its setter runs. It is an spm of
 * the sdk's EvlariaSpms, the list SpmXmlUtils fills.
 */
public class EvlariaSpm extends com.evlaria.app.sdk.core.anlysis.EvlariaSpm {

    private int id = 0;
    private String key = null;
    private String iosKey = null;
    private String spm = null;
    private String description = null;
    private SpmType type = null;

    /**
     * @return id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return key
     */
    public String getKey() {
        return key;
    }

    /**
     * @param key key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @return iosKey
     */
    public String getIosKey() {
        return iosKey;
    }

    /**
     * @param iosKey iosKey to set
     */
    public void setIosKey(String iosKey) {
        this.iosKey = iosKey;
    }

    /**
     * @return spm
     */
    public String getSpm() {
        return spm;
    }

    /**
     * @param spm spm to set
     */
    public void setSpm(String spm) {
        this.spm = spm;
    }

    /**
     * The spm, under the name the sdk's HeatMap reads it by.
     */
    @Override
    public String getValue() {
        return spm;
    }

    /**
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return type
     */
    public SpmType getType() {
        return type;
    }

    /**
     * @param type type to set
     */
    public void setType(SpmType type) {
        this.type = type;
    }

    /**
     * Prints only spm and key and ends with a newline, so joined entries come out one per line.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("spm=");
        buffer.append(spm);
        buffer.append(",key=");
        buffer.append(key);
        buffer.append("\n");
        return buffer.toString();
    }

    /**
     * Each constant carries a string name and a numeric id. Either one can be used to look the
     * constant up.
     */
    public static enum SpmType {
        HEADER("header", 1), DEFAULT("default", 2), POST("post", 3);
        private String name = null;
        private int id;

        private SpmType(String name, int id) {
            this.name = name;
            this.id = id;
        }

        /**
         * Exact, case-sensitive match: "Header" finds nothing. Returns null when no name matches,
         * including for a null argument.
         */
        public static SpmType valueOfName(String name) {
            SpmType[] types = SpmType.values();
            SpmType type = null;
            for (SpmType t : types) {
                if (t.name.equals(name)) {
                    type = t;
                    break;
                }
            }

            return type;
        }

        /**
         * Returns null for any id outside 1 to 3, such as 0.
         */
        public static SpmType valueOfId(int id) {
            SpmType[] types = SpmType.values();

            SpmType type = null;
            for (SpmType t : types) {
                if (t.id == id) {
                    type = t;
                    break;
                }
            }

            return type;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

    }

}
