/*
 * Keeps reflected fields and their serialized names in two parallel lists, filled pairwise by add
 * and read back by a shared index.
 */
package co.lorbemex.android.commons.libs.uson;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ClassMetadata {

    private ArrayList<Field> fields;
    private ArrayList<String> serializedNames;

    void add(Field field, String name) {
        if (fields == null) {
            fields = new ArrayList<>();
            serializedNames = new ArrayList<>();
        }
        fields.add(field);
        serializedNames.add(name);
    }

    public Field getField(int index) {
        return fields.get(index);
    }

    public String getSerializedName(int index) {
        return serializedNames.get(index);
    }

    public int size() {
        // Both lists stay null until the first add, so an empty instance reports 0 here.
        return fields == null ? 0 : fields.size();
    }
}
