/*
 * Mutable holder of a title, description, button text, icon and schema string, with plain getters
 * and setters over public fields.
 */
package basicinfo.model;

public final class ExtendModel {
    public String title;
    public String desc;
    public String btn;
    /**
     * Typed as Object, so any value can be stored; toString prints it through its own toString, or
     * prints null if it is unset.
     */
    public Object icon;
    public String schema;

    public final String getBtn() {
        return this.btn;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final Object getIcon() {
        return this.icon;
    }

    public final String getSchema() {
        return this.schema;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setBtn(String btn) {
        this.btn = btn;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setIcon(Object icon) {
        this.icon = icon;
    }

    public final void setSchema(String schema) {
        this.schema = schema;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Labels four of the fields with tips_ keys and leaves schema out of the text entirely.
        return "{tips_title='" + title + '\'' +
                ", tips_desc='" + desc + '\'' +
                ", tips_btn='" + btn + '\'' +
                ", tips_icon='" + icon + '\'' +
                '}';
    }
}
