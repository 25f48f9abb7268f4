package shop.snapkirana.b2b_demo.model;

/**
 * Five string fields, all null until set.
 */
public class SimpleRecord {
    String id, title, code,label,note;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label= label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note= note;
    }
}
