package co.lorbemex.android.commons.libs.uson;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * The serialized fields of each class, looked up once per class: every non-static,
 * non-transient field carrying {@link SerializedName}, from the class up through its
 * superclasses, under the name the annotation gives.
 */
public class ClassMetadataCache {

    private final HashMap<Class<?>, ClassMetadata> cache = new HashMap<>();

    public synchronized ClassMetadata get(Class<?> type) {
        ClassMetadata metadata = cache.get(type);
        if (metadata == null) {
            metadata = new ClassMetadata();
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    final int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)) {
                        continue;
                    }
                    final SerializedName name = field.getAnnotation(SerializedName.class);
                    if (name == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    metadata.add(field, name.value());
                }
            }
            cache.put(type, metadata);
        }
        return metadata;
    }
}
