/*
 * Helpers for converting types, testing runtime instances and building TypeInfo.
 */
package app.typeinfo

import java.lang.reflect.Type
import kotlin.jvm.java
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.javaType

/**
 * javaType is experimental in the standard library, hence the opt-in.
 */
@OptIn(ExperimentalStdlibApi::class)
fun KType.toJavaType(): Type = javaType

fun Any.isInstanceOf(type: KClass<*>) = type.java.isInstance(this)
/**
 * Reorders its arguments to match TypeInfo's constructor.
 */
fun createTypeInfo(reifiedType: Type, kClass: KClass<*>, type: KType?) = TypeInfo(kClass, reifiedType, type)
