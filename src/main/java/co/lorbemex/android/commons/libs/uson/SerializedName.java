/*
 * Field annotation carrying a string value, kept at runtime so reflection can read it.
 */
package co.lorbemex.android.commons.libs.uson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializedName {

    String value();

}
