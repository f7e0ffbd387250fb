// A small replacement for TypeToken of the HTTP library com.drake.net: a subclass keeps its type
// argument, read back through reflection.
package com.drake.net.reflect

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeToken<T> {
    val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
}

inline fun <reified T> typeTokenOf(): Type = object : TypeToken<T>() {}.type
