/*
 * Holds one pair of strings, a key and a value. getCode and setCode reach the key, and getName and
 * setName reach the value, so the code and key names always agree, as do the name and value names.
 */
package shop.snapkirana.b2b_demo.model;

public class KeyValue {
    String key;
    String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Members as the callers name them.
    public String getCode() { return getKey(); }
    public void setCode(String p0) { setKey(p0); }
    public String getName() { return getValue(); }
    public void setName(String p0) { setValue(p0); }
}
