/*
 * Captures a full generic type, including its type arguments, as a value object built on Gson's
 * type helpers. Each constructor canonicalizes the type once and derives the raw class and cached
 * hash from it; equals compares the canonical types structurally, and toString prints them.
 */
package app.typeref;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {

  public final Type type;
  public final Class<? super T> rawType;
  public final int hash;


  // The type argument is read from the anonymous subclass that fixes it.
  public TypeToken() {
    // new TypeToken<List<String>>() {} gives type List<String> and rawType List; a direct new
    // TypeToken() sees a plain Class superclass and throws.
    final Type superclass = getClass().getGenericSuperclass();
    if (superclass instanceof Class) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType parameterizedType = (ParameterizedType) superclass;
    this.type = $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  public TypeToken(Type type) {
    this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hash = this.type.hashCode();
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken<?>
        && $Gson$Types.equals(this.type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return this.hash;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(this.type);
  }

}
