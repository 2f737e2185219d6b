/*
 * Serialises arbitrary objects field by field through reflection and rebuilds them from JSON
 * objects. Both directions walk the class hierarchy from the topmost superclass below Object down
 * to the class itself. At each level ClassMetadataCache supplies the fields and their serialized
 * names, and every field value goes to the converter the TypeConverters registry returns for that
 * field's generic type. When an object is a strict subclass of the declared type, its class name
 * is written under a reserved key, and convert later dispatches on that name to the subclass's
 * converter.
 */
package co.lorbemex.android.commons.libs.uson.converter;

import androidx.annotation.NonNull;

import co.lorbemex.android.commons.libs.uson.ClassMetadata;
import co.lorbemex.android.commons.libs.uson.ClassMetadataCache;
import co.lorbemex.android.commons.libs.uson.TypeConverters;
import co.lorbemex.android.commons.libs.uson.TypeToken;
import co.lorbemex.android.commons.libs.uson.UsonUtil;
import co.lorbemex.android.modulemanager.EntryPointFactory;
import co.lorbemex.android.modulemanager.entrypoints.log.Logger;

import java.lang.reflect.Field;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Convert custom object to json and back.
 */
public class CustomTypeConverter<T> implements TypeConverter<T> {
    /**
     * Written only when the runtime class differs from the declared type; convert reads it to
     * choose the subclass converter.
     */
    private static final String CLASS_NAME_KEY = "__clazz__";
    private final Logger logger = EntryPointFactory.INSTANCE.provideEntryPoint(Logger.class);

    private final TypeConverters typeConverters;
    private final ClassMetadataCache classMetadataCache;
    private final TypeToken<T> typeToken;

    public CustomTypeConverter(TypeToken<T> typeToken, TypeConverters typeConverters, ClassMetadataCache classMetadataCache) {
        this.typeConverters = typeConverters;
        this.classMetadataCache = classMetadataCache;
        this.typeToken = typeToken;
    }

    /**
     * Get hierarchy of {@code typeToken}; popping yields the highest parent class first.
     */
    @NonNull
    private Stack<TypeToken> getTypeHierarchy(TypeToken typeToken) {
        // The class itself is pushed first, so popping returns the topmost superclass first: for C
        // extends B extends A, pops give A, B, C, and parent fields come before child fields.
        Stack<TypeToken> hierarchy = new Stack<>();
        hierarchy.add(typeToken);

        TypeToken superTypeToken = typeToken;
        // Push all parent classes to stack, but not Object class.
        while (superTypeToken.getRawType().getSuperclass() != Object.class) {
            // getGenericSuperclass keeps type arguments, e.g. Base<String> rather than Base, so
            // the next level's token carries them.
            superTypeToken = new TypeToken(superTypeToken.getRawType().getGenericSuperclass());
            hierarchy.add(superTypeToken);
        }

        return hierarchy;
    }

    /**
     * Convert object class to json.
     */
    private void objectToJson(Object src, JSONStringer writer) throws JSONException {
        writer.object();

        Stack<TypeToken> typeHierarchy;
        // The class name is recorded only for a strict subclass of the declared type, and the
        // hierarchy is then taken from the runtime class so that subclass fields are included. An
        // exact match writes fields alone.
        if (typeToken.getRawType() != src.getClass() && typeToken.getRawType().isAssignableFrom(src.getClass())) {
            // Write class name.
            writer.key(CLASS_NAME_KEY);
            writer.value(src.getClass().getName());

            typeHierarchy = getTypeHierarchy(new TypeToken(src.getClass()));
        } else {
            typeHierarchy = getTypeHierarchy(typeToken);
        }

        while (!typeHierarchy.empty()) {
            TypeToken refactorTypeToken = typeHierarchy.pop();
            ClassMetadata classMetadata = classMetadataCache.get(refactorTypeToken.getRawType());
            for (int i = 0; i < classMetadata.size(); i++) {
                Field field = classMetadata.getField(i);
                Object fieldValue = UsonUtil.get(field, src);

                // Null field values are left out, so their key is absent rather than written as
                // null.
                if (fieldValue != null) {
                    TypeToken fieldTypeToken = new TypeToken(field.getGenericType());
                    TypeConverter fieldConverter = typeConverters.getConverter(fieldTypeToken);
                    writer.key(classMetadata.getSerializedName(i));
                    // The field converter is used without a null check, so every field type
                    // serialised here relies on the registry returning a converter.
                    fieldConverter.toJson(fieldValue, writer);
                }
            }
        }

        writer.endObject();
    }

    @Override
    public T convert(Object obj) {
        JSONObject json = UsonUtil.toJsonObject(obj);
        if (json == null) {
            return null;
        }

        // If json has class name and it is different with expected type, convert to the correct one.
        if (json.has(CLASS_NAME_KEY)) {
            // Only a stored name that differs from the declared type's name triggers redirection;
            // a matching name goes straight to field parsing.
            String className = json.optString(CLASS_NAME_KEY);
            if (!className.equals(typeToken.getRawType().getName())) {
                try {
                    // Passing false to Class.forName loads the class without running its static
                    // initialisers, using this class's loader.
                    Class clazz = Class.forName(className, false, CustomTypeConverter.class.getClassLoader());
                    // Only a subtype of the expected type is honoured. Its converter receives the
                    // whole original input, and that nested call finds its own name under the key,
                    // so it does not redirect again.
                    if (typeToken.getRawType().isAssignableFrom(clazz)) {
                        TypeConverter typeConverter = typeConverters.getConverter(clazz);
                        return (T) typeConverter.convert(obj);
                    }
                    // An unrelated class name is logged, and parsing falls through to the declared
                    // type.
                    logger.w("Invalid class name: " + className + ", Expected type: " + typeToken.getRawType());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        // Fields are filled into a new instance of the declared type, parents first, in the same
        // order as serialisation.
        Object newInstance = UsonUtil.newInstance(typeToken);
        Stack<TypeToken> typeHierarchy = getTypeHierarchy(typeToken);

        while (!typeHierarchy.empty()) {
            TypeToken refactorTypeToken = typeHierarchy.pop();
            ClassMetadata classMetadata = classMetadataCache.get(refactorTypeToken.getRawType());

            for (int i = 0; i < classMetadata.size(); i++) {
                String serializedName = classMetadata.getSerializedName(i);
                Object fieldValue = json.opt(serializedName);
                // Keys missing from the JSON leave the field as the new instance holds it. opt
                // returns JSONObject.NULL, not null, for an explicit JSON null, so that value
                // still goes to the field converter.
                if (fieldValue != null) {
                    Field field = classMetadata.getField(i);
                    TypeToken fieldTypeToken = new TypeToken(field.getGenericType());
                    TypeConverter fieldConverter = typeConverters.getConverter(fieldTypeToken);

                    // A field whose type has no converter is skipped without notice.
                    if (fieldConverter != null) {
                        UsonUtil.setField(field, newInstance, fieldConverter.convert(fieldValue));
                    }
                }
            }
        }

        return (T) newInstance;
    }

    @Override
    public void toJson(Object src, JSONStringer writer) {
        try {
            if (src == null) {
                writer.value(JSONObject.NULL);
            } else if (!typeToken.getRawType().isInstance(src)) {
                writer.value(JSONObject.NULL);

                logger.w("Invalid instance type: " + src + ", Expected type: " + typeToken.getRawType());
            } else {
                objectToJson(src, writer);
            }
        } catch (JSONException e) {
        }
    }
}
