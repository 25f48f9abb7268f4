/*
 * Holds an id, title, code, label, note, depth, image URL and leaf flag, all as strings. The alias
 * members at the end read and write the same fields under other names: catId and getCatId use id;
 * getName, setName and desc use title; getLevel and depth use depth; leafFlag uses leafNode; and
 * getImage and imageUrl use imageUrl.
 */
package shop.snapkirana.b2b_demo.model;

public class SimpleRecord {
    /**
     * Five fields declared in one statement; each is null until its setter runs.
     */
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

    String depth;
    String imageUrl;
    String leafNode;

    public String getDepth() {
        return depth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLeafNode() {
        return leafNode;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLeafNode(String leafNode) {
        this.leafNode = leafNode;
    }

    // Members as the callers name them.
    public String getCatId() { return getId(); }
    public void setCatId(String p0) { setId(p0); }
    public String catId() { return getId(); }
    public void catId(String p0) { setId(p0); }
    public String getName() { return getTitle(); }
    public void setName(String p0) { setTitle(p0); }
    public String desc() { return getTitle(); }
    public void desc(String p0) { setTitle(p0); }
    public void imageUrl(String p0) { setImageUrl(p0); }
    public String getImage() { return getImageUrl(); }
    public String depth() { return getDepth(); }
    public void depth(String p0) { setDepth(p0); }
    /**
     * Returns depth as stored text, for example "2", so a caller needing a number must parse it.
     */
    public String getLevel() { return getDepth(); }
    public String leafFlag() { return getLeafNode(); }
    public void leafFlag(String p0) { setLeafNode(p0); }
}
